/*
 * Drives the bookshelf tab. It inflates the shelf layout and wires the pull-down header, the menu,
 * check-in and feedback buttons. Shelf rendering goes to LoadDataRunnable, which loadOperation
 * runs through the main-thread executor to show either the drag grid or the empty view. A pull
 * that fully opens the header calls onOpened, which posts refreshData to fetch a header ad that is
 * cut off after 5 s. When the stored update time is older than updateInterval, onOpened also calls
 * loadUpdates. Replies come back through the callback classes, which write fields shared here
 * (hasUpdate, adapter, gridView, the menu animations).
 */
package com.tallatix.android.view.bookshelf;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.OperationTop;
import com.tallatix.android.model.OperationTopBookInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.FeedBackAliActivity;
import com.tallatix.android.view.bookshelf.adapter.BookShelfAdapter;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;
import com.tallatix.android.view.bookshelf.controller.OperationBannerView;
import com.tallatix.android.view.bookshelf.controller.OperationBookOneView;
import com.tallatix.android.view.bookshelf.controller.OperationBottomView;
import com.tallatix.android.view.bookshelf.controller.OperationGridView;
import com.tallatix.android.view.bookshelf.drag.DragGridView;
import com.tallatix.android.view.bookstore.BaseBookStoreView;
import com.tallatix.android.view.customControls.BookshelfMenuPopup;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;
import z.ext.concurrent.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class BookShelfManager extends BaseBookStoreView implements View.OnClickListener, InterceptLayout.PullListener {
	View rootView = null;
	DragGridView gridView = null;
	LinearLayout noDataLayout = null;
	BookShelfAdapter<BookShelfItemInfo> adapter = null;
	BookShelfPresenter dataManager = null;
	/**
	 * Set by UpdateCallBack once the server reports updates and cleared at the start of each
	 * loadUpdates; read through hasUpdate().
	 */
	boolean hasUpdate = false;
	private OperationTop operationTop;
	private List<OperationTopBookInfo> operationBooks;
	private View operationBottomView;
	/**
	 * Loader and timer of the latest refreshData call; OperationTask nulls each only if it still
	 * holds the one the task was created with, so an older timeout cannot clear a newer request.
	 */
	private BookRepository operationLoader;
	private Timer operationTimer;
	View footerView;
	private RelativeLayout feedbackLayout;
	BookShelfBgLayout bgLayout;
	InterceptLayout interceptLayout;
	private int menuState = 1;
	/**
	 * Minimum age in milliseconds of the stored bookshelf_update_time before onOpened checks for
	 * updates: 3600000 ms is one hour.
	 */
	private long updateInterval = 3600000;
	/**
	 * Given to the adapter and the download manager by LoadDataRunnable; any call from them
	 * rebuilds the shelf through loadOperation.
	 */
	CallBackInterface callBack = new RefreshCallBack(this);
	ImageView menuButton;
	Animation translationEnterAnim = null;
	Animation rotatingEnterAnim = null;
	AnimationSet menuAnimSet = null;
	private ImageView checkInButton;
	private com.nineoldandroids.animation.ObjectAnimator checkInAnim;
	private BookshelfMenuPopup bookshelfMenu;
	TDMainActivity activity;

	public BookShelfManager(TDMainActivity activity) {
		super();
		this.activity = activity;
		// The presenter is created before initViews because the menu popup and LoadDataRunnable
		// both read dataManager.
		dataManager = new BookShelfPresenter(this);
		initViews();
	}

	private void initViews() {
		this.rootView = View.inflate(activity, R.layout.bookshelf_main_layout, null);
		bgLayout = (BookShelfBgLayout) rootView.findViewById(R.id.book_shelf_bg);
		interceptLayout = (InterceptLayout) rootView.findViewById(R.id.interceptLayout);
		// bindViews looks up the grid and progress view inside the inflated layout, so it can only
		// run after the inflate above.
		interceptLayout.bindViews();
		interceptLayout.setListener(this);

		noDataLayout = (LinearLayout) rootView.findViewById(R.id.bookshelf_no_data_layout_ll);
		menuButton = (ImageView) rootView.findViewById(R.id.bookshelf_bottom_menu_view);
		menuButton.setOnClickListener(this);
		// 签到图标
		checkInButton = (ImageView) rootView.findViewById(R.id.iv_chekin);
		// Runs only after checkInButton is assigned, since hideCheckIn and showCheckIn leave a
		// null button alone.
		checkCheckIn();
		checkInButton.setOnClickListener(this);
		LayoutInflater inflater = LayoutInflater.from(TDMainActivity.instance);
		// The footer holds the feedback entry; it is only inflated here, and LoadDataRunnable adds
		// it to the grid or removes it depending on edit mode.
		footerView = inflater.inflate(R.layout.bookshelf_gridview_footer_layout, null);
		feedbackLayout = (RelativeLayout) footerView.findViewById(R.id.bookshelf_activity_main_layout_feedback_rl);
		feedbackLayout.setOnClickListener(this);

		// getRootView returns rootView, so this lookup depends on the inflate at the start of this
		// method.
		operationBottomView = getRootView().findViewById(R.id.bookshelf_activity_main_layout_operation_fl_bottom);
        loadOperation();
		// The bottom pop-up ad: shows the stored one in its time window and asks for the next.
		new OperationBottomView(operationBottomView, activity);

		// The popup works on the presenter; when it closes, MenuDismissListener plays the exit
		// animation on the menu button.
		bookshelfMenu = new BookshelfMenuPopup(activity, dataManager);
		bookshelfMenu.setOnDismissListener(new MenuDismissListener(this));

	}

	/**
	 * Offline, the icon is hidden. Online, it shows unless today's date equals the stored
	 * check_in_date and check_in_if_success is nonzero. For example, yesterday's date shows it,
	 * today's date with flag 0 shows it, and today's date with flag 1 hides it.
	 */
	public void checkCheckIn() {
		if (!ToastUtil.getNetworkState().isConnectToNetwork()) {
			hideCheckIn();
		} else {
			// 今天已签到成功则隐藏签到图标，否则显示
			String checkInDate = PrefUtil.getString("check_in_date", "");
			if (!ToastUtil.getCurrentDate().equals(checkInDate)) {
				showCheckIn();
			} else {
				int checkInSuccess = PrefUtil.getInt("check_in_if_success", 0);
				if (checkInSuccess == 0) {
					showCheckIn();
				} else {
					hideCheckIn();
				}
			}
		}
	}

	public void setRefreshEnabled(boolean enabled) {
	}

	/**
	 * Rebuilds the shelf. LoadDataRunnable, run through the main-thread executor, shows the grid
	 * with its adapter and footer when the presenter has items, and the empty view otherwise.
	 */
	public void loadOperation() {
		MainThreadExecutor.execute(new LoadDataRunnable(this));
	}

	/**
	 * Called by LoadDataRunnable when the shelf has no items: hides the shelf background, shows
	 * the no-data layout and attaches new listeners to its three buttons on every call.
	 */
	final void showEmptyView() {
		bgLayout.hide();
		noDataLayout.setVisibility(View.VISIBLE);
		View goBookstoreButton = rootView.findViewById(R.id.bookshelf_no_data_layout_go_bookstore_btn);
		goBookstoreButton.setOnClickListener(new EmptyBookstoreClickListener(this));
		View wifiButton = rootView.findViewById(R.id.bookshelf_no_data_layout_wifi_pass_btn);
		wifiButton.setOnClickListener(new EmptyWifiClickListener(this));
		View sdcardButton = rootView.findViewById(R.id.bookshelf_no_data_layout_local_import_btn);
		sdcardButton.setOnClickListener(new EmptySdcardClickListener(this));
	}

	public BookShelfPresenter getDataManager() {
		return dataManager;
	}

	/**
	 * The flag is cleared before the request so an earlier result is not kept. The check only runs
	 * for a logged-in user, and UpdateCallBack sets the flag again on success.
	 */
	public void loadUpdates() {
		this.hasUpdate = false;
		if (ApplicationData.instance.getUserSession().isLogin()) {
			new BookRepository().checkUpdates(activity, new UpdateCallBack(this), new EmptyCallBack(this));
		}
	}

	/**
	 * The header was pulled open: asks the server for the header ad; a reply later than 5 s is
	 * dropped (OperationTask).
	 */
	final void refreshData() {
		BookRepository loader = new BookRepository();
		operationLoader = loader;
		loader.fetchTopOperation(new OperationCallBack());
		// The timer fires OperationTask once after 5000 ms; the task also cancels the timer so its
		// thread ends.
		Timer timer = new Timer();
		operationTimer = timer;
		timer.schedule(new OperationTask(loader, timer), 5000);
	}

	public boolean hasUpdate() {
		return hasUpdate;
	}

	public boolean isEditing() {
		// False until LoadDataRunnable has created gridView, which only happens when the shelf has
		// items.
		return gridView == null ? false : gridView.isDragging();
	}

	public void setUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public View getRootView() {
		return rootView;
	}

	public DragGridView getGridView() {
		return gridView;
	}

	/**
	 * A serial download finished (called on the download thread, after the row was marked
	 * finished): the shelf is read again on the main thread so the cell drops its download overlay.
	 */
	public void onBookDownloaded(BookInfo bookInfo) {
		MainThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				dataManager.reload();
			}
		});
	}

	/**
	 * Receives views from the header ad views, and always returns null. A two-element list [View,
	 * Boolean] adds the view to the header and animates it in when the Boolean is true and
	 * menuState is not 2. A bare View is added without animation, and Integer 1 leaves edit mode
	 * if it is on. Anything else, including null, is ignored.
	 */
	private class ListCallBack implements CallBackInterface {
		public synchronized Object callBack(final Object obj) {
			if (obj != null && obj instanceof List) {
				List<Object> list = (ArrayList<Object>) obj;
				if (list.size() == 2) {
					if (list.get(0) instanceof View) {
						interceptLayout.addToContent((View) list.get(0));
						// The second element is unboxed, so it must be a Boolean.
						if (menuState != 2 && (Boolean) list.get(1)) {
							interceptLayout.animateIn((View) list.get(0));
						}
					}
				}
			} else if (obj != null && obj instanceof View) {
				interceptLayout.addToContent((View) obj);
			} else if (obj != null && obj instanceof Integer) {
				if ((Integer) obj == 1) {
					if (dataManager.isEditMode()) {
						dataManager.exitEditMode();
					}
				}
			}
			return null;
		}
	}

	/**
	 * The header ad from the server: the banner when it has a picture, else three books when it
	 * has three or more, else one book. Each view hands itself to a ListCallBack.
	 */
	private class OperationCallBack implements CallBackInterface {
		public Object callBack(Object obj) {
			operationTop = (OperationTop) obj;
			// A null reply adds nothing to the header.
			if (operationTop == null) {
				return null;
			}
			// Index 0 of the intercept layout is the header laid out above the top edge. Inflating
			// with it as parent but without attaching gives the view header layout params. The
			// view is added later by ListCallBack through addToContent.
			ViewGroup header = (ViewGroup) interceptLayout.getChildAt(0);
			LayoutInflater inflater = LayoutInflater.from(activity);
			if (operationTop.getPicInfo() != null) {
				new OperationBannerView(inflater.inflate(R.layout.bookshelf_operation_banner, header, false), operationTop, new ListCallBack(), true);
			} else if (operationTop.getBookList().size() >= 3) {
				new OperationGridView(inflater.inflate(R.layout.bookshelf_operation_bookmore, header, false), operationTop, new ListCallBack());
			} else {
				new OperationBookOneView(inflater.inflate(R.layout.bookshelf_operation_bookone, header, false), operationTop, new ListCallBack(), true);
			}
			return null;
		}
	}

	/**
	 * Cancels its own loader and timer, and nulls each field only while it still holds them.
	 */
	private class OperationTask extends TimerTask {
		private final BookRepository loader;
		private final Timer timer;

		OperationTask(BookRepository loader, Timer timer) {
			this.loader = loader;
			this.timer = timer;
		}

		@Override
		public void run() {
			ToastUtil.log("OperationTask");
			loader.cancel();
			if (operationLoader == loader) {
				operationLoader = null;
			}
			timer.cancel();
			if (operationTimer == timer) {
				operationTimer = null;
			}
		}
	}

	// 反馈、菜单、签到按钮的点击事件
	@Override
	public void onClick(View v) {
		// Each path pairs the click-tracing enter with an exit, including the early return below.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// While the grid is dragging, taps on these buttons do nothing.
		if (isEditing()) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		switch (v.getId()) {
		case R.id.bookshelf_activity_main_layout_feedback_rl:
			MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_feedback");
			EventTracker.INSTANCE.onEvent("bookshelf_feedback", false);
			Intent feedbackIntent = new Intent(activity, FeedBackAliActivity.class);
			String username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
			// Feedback opens only for a user with a non-empty username; otherwise a login prompt
			// dialog appears instead.
			if(null!=username&&username.length()>0){
				activity.startActivity(feedbackIntent);			
			}else{
                AppDialogHelper.goLoginDialog(activity, "您还没有登录哦~", "取消", "去登录");
			}
			break;
		case R.id.bookshelf_bottom_menu_view:
			// The popup is shown first, then the enter rotation and translation run together on
			// the button. fillAfter keeps the button in its end pose until MenuDismissListener
			// starts the exit set.
			bookshelfMenu.showAtLocation(menuButton, Gravity.BOTTOM, 0, 0);

			translationEnterAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_bookshelf_menu_translation_enter);
			rotatingEnterAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_bookshelf_menu_rotating_enter);
			menuAnimSet = new AnimationSet(true);
			menuAnimSet.addAnimation(rotatingEnterAnim);
			menuAnimSet.addAnimation(translationEnterAnim);
			menuAnimSet.setFillAfter(true);
			menuButton.startAnimation(menuAnimSet);

			break;

		case R.id.iv_chekin:
			MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_signin");
			EventTracker.INSTANCE.onEvent("bookshelf_signin", false);
			Intent checkIntent = new Intent(ApplicationData.instance, CheckInActivity.class);
			activity.startActivity(checkIntent);
			// A custom enter animation replaces the default activity transition; 0 means no exit
			// animation.
			activity.overridePendingTransition(R.anim.anim_checkin_activity_show, 0);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * The animator is built once and reused until stopCheckInAnim discards it. It moves the icon's
	 * translationY through 10, -10, -10, 10 in 600 ms and repeats without end (repeat count -1).
	 */
	public void startCheckInAnim() {
		if (null == checkInAnim) {
			checkInAnim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(checkInButton, "translationY", new float[] { 10, -10, -10, 10 });
			checkInAnim.setDuration(600L);
			checkInAnim.setRepeatCount(-1);
		}
		checkInAnim.start();
	}

	/**
	 * Nulling the animator after cancel makes the next startCheckInAnim build a fresh one.
	 */
	public void stopCheckInAnim() {
		if (null != checkInAnim) {
			checkInButton.clearAnimation();
			checkInAnim.cancel();
			checkInAnim = null;
		}
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public String getTitle() {
		return "书架";
	}

	@Override
	public void onOpened() {
		PrefUtil.putInt("pull_tip", -2);
		// The header has just snapped fully open; refreshData asks for the header ad to fill it.
		MainThreadExecutor.execute(new RefreshRunnable(this));
		// With nothing stored the time defaults to 0, so the difference exceeds 3600000 ms and the
		// check runs; only UpdateCallBack rewrites the stored time.
		if (System.currentTimeMillis() - PrefUtil.getLong("bookshelf_update_time", 0L) > updateInterval) {
			loadUpdates();
		}
	}

	@Override
	public void onClosed() {

	}

	public boolean isPulling() {
		// True during a vertical drag of the intercept layout, reset when the finger lifts.
		return interceptLayout.isHasMoved();
	}

	/**
	 * percent 0 leaves the button opaque and 1 makes it fully transparent; 0.25 gives alpha 0.75.
	 */
	public void setMenuAlpha(float percent) {
		com.nineoldandroids.view.ViewHelper.setAlpha(menuButton, 1.0f - percent);
	}

	public void showMenu() {
		menuButton.setVisibility(View.VISIBLE);
	}

	public void hideMenu() {
		// The fill-after menu animation would otherwise keep holding the button's animated state.
		menuButton.clearAnimation();
		menuButton.setVisibility(View.GONE);
	}

	public void hideCheckIn() {
		if (null != checkInButton) {
			stopCheckInAnim();
			checkInButton.setVisibility(View.GONE);
		}
	}

	public void showCheckIn() {
        ToastUtil.log("iv_chekin===========================show0=========================");
		if (checkInButton != null) {
			// Only a GONE icon is shown and animated, so repeated calls do not restart the bounce.
			if (checkInButton.getVisibility() == View.GONE) {
				checkInButton.setVisibility(View.VISIBLE);
                ToastUtil.log("iv_chekin===========================show1=========================");
				startCheckInAnim();
			}
		} else {
            ToastUtil.log("iv_chekin===========================show2=========================");
        }
	}
}
