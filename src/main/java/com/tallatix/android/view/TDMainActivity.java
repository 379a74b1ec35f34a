/*
 * Runs the app's main screen: a MainPager holds the bookshelf (BookShelfManager) and bookstore
 * (BookStoreView) pages, with a UserInfoLayout panel as the sliding menu behind them. onCreate
 * builds the views, the menu and the pager adapter, then subscribes to EventBus. Tab taps, page
 * changes and back presses route through showContent, onPageSelected and the shelf presenter. The
 * static instance lets other screens reach the live activity. folderShowing, edit mode and touch
 * locks together decide whether the menu may slide, and Updater fetches version info and offers a
 * download or an install.
 */
package com.tallatix.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.net.request.DownloadRequest;
import com.tallatix.android.common.statistics.EventConstants;
import com.tallatix.android.common.statistics.UpdateManager;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.bookshelf.BookShelfManager;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;
import com.tallatix.android.view.bookstore.BaseBookStoreView;
import com.tallatix.android.view.bookstore.BookStoreView;
import com.tallatix.android.view.browser.MainBrowserActivity;
import com.tallatix.android.view.customControls.UserInfoLayout;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;
import com.tallatix.android.view.customControls.slidingLayer.view.SlidingFragmentActivity;
import com.tallatix.android.view.sync.ShelfSyncHelper;
import com.tallatix.mmshuwu.R;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the bookshelf and bookstore tabs in a pager, with the user panel as a sliding
 * menu behind them.
 */
public class TDMainActivity extends SlidingFragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Set at the start of onCreate and cleared in onDestroy only if it still points at this
     * activity; callers such as the check-in screen must check it for null.
     */
    public static TDMainActivity instance;
    public static final String PUSH_ALIAS_TYPE = "username";
    /**
     * Width of the behind menu in pixels, three quarters of the screen width.
     */
    static float menuOffset;

    public boolean needShowNoviceGift = true;
    public boolean dialogDismissed;

    MainPager mainPager;
    View contentLayout;
    View maskView;
    ImageView avatarView;
    android.app.Dialog growthDialog;
    UserInfoLayout menuFragment;
    UserInfoLayout menuView;
    BookShelfManager homeView;
    BookShelfManager shelfView;
    public final Updater updater = new Updater();
    ShelfSyncHelper shelfSyncHelper;

    private BookStoreView bookStoreView;
    private BaseBookStoreView[] tabs;
    private View bottomBar;
    /**
     * Read by onKeyDown to decide whether back closes the menu; changed only through
     * setMenuShowing.
     */
    private boolean menuShowing;
    /**
     * While true, setTouchLocked and onExitEditMode keep the menu slide disabled.
     */
    private boolean folderShowing;
    /**
     * Bound to the main looper; every pending post is dropped in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TabHelper tabHelper = new TabHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so instance already refers to this activity while the
        // superclass and the views built below run.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        contentLayout = findViewById(R.id.main_page_layout);
        maskView = findViewById(R.id.main_mask);
        bottomBar = findViewById(R.id.main_footer);
        avatarView = (ImageView) findViewById(R.id.main_avatar);
        avatarView.setOnClickListener(new MainClickListener(this));
        findViewById(R.id.main_tab_bookshelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });
        findViewById(R.id.main_tab_bookstore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });

        menuFragment = new UserInfoLayout(this);
        menuView = menuFragment;
        setBehindContentView(menuFragment);
        // For example, a 1080-pixel-wide screen gives a menu 810 pixels wide.
        menuOffset = getResources().getDisplayMetrics().widthPixels * 0.75f;
        SlidingMenu menu = getSlidingMenu();
        menu.setBehindWidth((int) menuOffset);
        menu.setOnOpenedListener(new MenuOpenedListener(this));
        menu.setOnClosedListener(new MenuClosedListener(this));
        // Closing the menu brings the bottom bar back, whatever hid it.
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                setBottomBarVisibility(View.VISIBLE);
            }
        });
        menu.setOnScrollListener(new SlidingAnimationListener(this, maskView));

        shelfSyncHelper = new ShelfSyncHelper(this, menuFragment);
        shelfSyncHelper.checkVersionUpgrade();
        homeView = new BookShelfManager(this);
        shelfView = homeView;
        bookStoreView = new BookStoreView(this);
        // The pager's pages are these two views in this order, so index 0 is the shelf and 1 is
        // the store in switchTab, onPageSelected and refreshCurrentTab.
        tabs = new BaseBookStoreView[]{homeView, bookStoreView};
        mainPager = (MainPager) findViewById(R.id.main);
        mainPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same root view object is reused each time a page is built, so destroyItem
                // must take it out of the container before it can be added again.
                View view = tabs[position].getRootView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mainPager.addOnPageChangeListener(this);
        // ViewPager does not report the first page when an adapter is set, so the initial
        // show/hide and tab highlight are applied here by hand.
        onPageSelected(0);

        // Registered before the posts below, so this activity also receives those two strings;
        // onEvent ignores them.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(EventConstants.EVENT_CLOSE_LOADING_ACTIVITY);
        EventBus.getDefault().post(EventConstants.EVENT_CLOSE_GUIDE_ACTIVITY);
        // ActivityTask runs once, two seconds after creation, unless onDestroy removes it first.
        handler.postDelayed(new ActivityTask(this), 2000L);
        // Acts on any action carried by the launch intent; onNewIntent does the same for later
        // intents.
        AppDialogHelper.dispatchIntentAction(this, getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindPushAlias();
        // The flag is passed to showCheckInGift and replaced by its return, so each resume decides
        // whether the next one checks again.
        needShowNoviceGift = shelfSyncHelper.showCheckInGift(needShowNoviceGift);
    }

    /** Binds push messages to the signed-in user; the alias kept is replaced when the user changes. */
    void bindPushAlias() {
        String alias = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
        String last = PrefUtil.getString("lastaliasname", "");
        // Nothing to do without a signed-in name, or when this name is already the stored alias;
        // "lastaliasname" is only read here.
        if (alias == null || alias.length() == 0 || alias.equals(last))
            return;
        PushAgent agent = PushAgent.getInstance(this);
        // The stored alias is removed before the new one is added, e.g. stored "a" and current "b"
        // gives removeAlias("a") and then addAlias("b").
        if (last.length() > 0)
            agent.removeAlias(last, PUSH_ALIAS_TYPE, new EmptyPushCallBack(this));
        agent.addAlias(alias, PUSH_ALIAS_TYPE, new PushAliasCallBack(this, alias));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one the activity
        // started with.
        setIntent(intent);
        AppDialogHelper.dispatchIntentAction(this, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("event_bind_login_refresh".equals(event))
            refreshUserInfo();
    }

    @Override
    public void onPageSelected(int position) {
        // The tab at position gets viewShow and every other tab gets viewHide; an index outside
        // the array hides them all.
        for (int i = 0; i < tabs.length; i++) {
            if (i == position)
                tabs[i].viewShow();
            else
                tabs[i].viewHide();
        }
        findViewById(R.id.main_tab_bookshelf).setSelected(position == 0);
        findViewById(R.id.main_tab_bookstore).setSelected(position == 1);
        // The shelf is told it was opened each time it becomes the current page.
        if (position == 0)
            homeView.onOpened();
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void switchTab(int index) {
        // showContent closes the menu first, so a tab tap made from the open panel lands on the
        // content.
        showContent();
        mainPager.setCurrentItem(index);
    }

    /** The avatar button opens and closes the user panel. */
    void handleClick() {
        toggle();
    }

    void setMenuShowing(boolean showing) {
        menuShowing = showing;
    }

    void setBottomBarVisibility(int visibility) {
        bottomBar.setVisibility(visibility);
    }

    void refreshState(boolean force) {
        // The bottom bar is always shown; the shelf reloads only when force is true.
        setBottomBarVisibility(View.VISIBLE);
        if (force)
            refreshBookshelf();
    }

    public void refreshUserInfo() {
        menuFragment.requestUserInfo(false);
    }

    /** The level-up dialog: the new level and its reward to take (RewardClickListener). */
    public void showGrowthDialog(int level) {
        View view = View.inflate(this, R.layout.dialog_levelup, null);
        TextView rewardText = (TextView) view.findViewById(R.id.dialog_levelup_reward_btn);
        ((TextView) view.findViewById(R.id.tv_dialog_levelup_mylevel)).setText("Lv." + level);
        rewardText.setOnClickListener(new RewardClickListener(this, view.findViewById(R.id.dialog_levelup_loading), rewardText,
                level, view.findViewById(R.id.dialog_levelup_reward_ll), view.findViewById(R.id.dialog_levelup_done_ll),
                (TextView) view.findViewById(R.id.dialog_levelup_message), String.valueOf(level)));
        view.findViewById(R.id.dialog_levelup_close).setOnClickListener(new DismissDialogListener(this));
        growthDialog = new android.app.Dialog(this, R.style.TANUNCStyle);
        growthDialog.setContentView(view);
        growthDialog.show();
        // The width is set after show, on the dialog's own window: 270 dp in pixels, e.g. 810 at
        // density 3.
        android.view.WindowManager.LayoutParams p = growthDialog.getWindow().getAttributes();
        p.width = ToastUtil.dpToPx(270.0F);
        growthDialog.getWindow().setAttributes(p);
    }

    /** The signed-in user's picture on the avatar button. */
    public void showAvatar(String url) {
        // Glide loads the image as a bitmap and hands it to BitmapImageTarget asynchronously.
        com.bumptech.glide.Glide.with(this).load(url).asBitmap().into(new BitmapImageTarget(this));
    }

    public void refreshAccountState() {
        menuFragment.refreshViews();
    }

    public void refreshTaskState() {
        menuFragment.refreshViews();
    }

    public void refreshCurrentTab() {
        // Any page other than the store, including the shelf, refreshes the shelf.
        if (mainPager.isSecondTab())
            bookStoreView.reloadCurrentFragment();
        else
            refreshBookshelf();
    }

    public void refreshBookshelf() {
        getBookShelfPresenter().refreshView();
    }

    public void openUrl(String url) {
        Intent intent = new Intent(this, MainBrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void onEnterEditMode() {
        setBottomBarVisibility(View.GONE);
        // Edit mode hides the bottom bar and stops the menu from sliding until onExitEditMode.
        setSlidingEnabled(false);
    }

    public void onExitEditMode() {
        setBottomBarVisibility(View.VISIBLE);
        // Leaving edit mode re-enables sliding only when no folder is open.
        setSlidingEnabled(!folderShowing);
    }

    public void setFolderShowing(boolean showing) {
        folderShowing = showing;
        // Opening a folder disables sliding, and closing one enables it again.
        setSlidingEnabled(!showing);
    }

    public void setFolderOpen(boolean open) {
        setFolderShowing(open);
    }

    /** A page that handles its own swipes locks the menu's slide meanwhile. */
    public void setTouchLocked(boolean locked) {
        // Sliding is allowed only when neither a lock nor an open folder holds it: unlocked with a
        // folder open still keeps it off.
        setSlidingEnabled(!locked && !folderShowing);
    }

    public BookStoreView getBookStoreView() {
        return bookStoreView;
    }

    public BookShelfManager getBookShelf() {
        return homeView;
    }

    public BookShelfPresenter getBookShelfPresenter() {
        return homeView.getDataManager();
    }

    public BookShelfPresenter getShelfPresenter() {
        return getBookShelfPresenter();
    }

    public BookShelfPresenter getBookshelf() {
        return getBookShelfPresenter();
    }

    public BookShelfPresenter getBookOpener() {
        return getBookShelfPresenter();
    }

    public ShelfSyncHelper getShelfSyncHelper() {
        return shelfSyncHelper;
    }

    public TabHelper getTabHelper() {
        return tabHelper;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: open menu, then open bottom sheet, then edit mode.
        // Each of these consumes the key, and the default back runs only when none applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && menuShowing) {
            showContent();
            return true;
        }
        // Back closes an open folder's sheet first, as a tap on its overlay does.
        if (keyCode == KeyEvent.KEYCODE_BACK && getBookShelfPresenter().getOpener().isBottomSheetShowing()) {
            getBookShelfPresenter().getOpener().hideBottomSheet();
            return true;
        }
        // Back leaves the shelf's edit mode (its bottom bar is an overlay that takes no keys).
        if (keyCode == KeyEvent.KEYCODE_BACK && getBookShelfPresenter().isEditMode()) {
            getBookShelfPresenter().setEditMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops the pending ActivityTask so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Clears the static only if a newer main activity has not already replaced it.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    /** Hands out the view of the current tab, in which the shelf's bottom sheets open. */
    public class TabHelper {
        public View getCurrentTab() {
            // Returns the main page layout whichever tab is current.
            return contentLayout;
        }
    }

    /** Checks for a newer version of the app and offers it; the user panel's check offers it here too. */
    public class Updater implements CallBackInterface {
        void update() {
            // fetchUpdateInfo reports back through callBack below, with this activity as context.
            new BookRepository().fetchUpdateInfo(TDMainActivity.this, this);
        }

        @Override
        public Object callBack(Object obj) {
            UpdateInfo info = (UpdateInfo) obj;
            // Offers nothing unless there is info, a non-empty download source and a version that
            // differs from ToastUtil.getAppVersion(), and the activity is not finishing. Any
            // different version string counts, not only a higher one.
            if (info != null && UpdateInfo.getSrc().length() > 0 && info.getUpdateVersion() != null
                    && !info.getUpdateVersion().equals(ToastUtil.getAppVersion()) && !isFinishing()) {
                // A package already downloaded with the offered MD5 is offered for install.
                DownloadRequest request = new DownloadRequest();
                request.setUrl(UpdateInfo.getSrc());
                // The source URL decides which local file is checked, and the hex digests are
                // compared ignoring case. A match offers to install that file's path; otherwise
                // the download dialog is shown.
                if (request.isDownloaded() && UpdateInfo.getMD5().equalsIgnoreCase(DownloadManager.md5Of(request.getFile())))
                    new UpdateManager().showInstallDialog(TDMainActivity.this, info, request.getFile().getPath());
                else
                    new UpdateManager().showUpdateDialog(TDMainActivity.this, info);
            }
            // The return value carries nothing.
            return null;
        }
    }
}
