/*
 * Builds, shows, updates and tears down the overlay windows of a book reader screen on behalf of a
 * BookActivity: the full-screen menu with its chapter seek bar, the theme, brightness, font and
 * custom-colour popups, the read-aloud bar and its timer bar, the settings dialog, confirmation
 * and failure dialogs, a loading popup and a red paper dialog. Most show methods inflate a layout,
 * read the current state from activity.getSettings() and the book manager, wire listener classes
 * that are handed this manager, and keep the window in a field so that isAnyShowing,
 * closeAllDialogs and the dismiss helpers can find it later. showMenu and showSpeakerBar compute
 * screenWidth and menuHeight, which the later popup placements and the background drawing read, so
 * those popups are placed assuming one of them ran first. closeAllDialogs dismisses and nulls
 * every tracked window and, when the static needReloadBook flag or the activity asks for it, makes
 * the page redraw in full.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.FontDao;
import com.tallatix.android.common.db.SpeakerDao;
import com.tallatix.android.common.net.request.DownloadRequest;
import com.tallatix.android.common.statistics.DownloadManager;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ThemeColors;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.FontInfo;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.model.json.result.RedPaperBitmap;
import com.tallatix.android.model.json.result.RedpaperGetBean;
import com.tallatix.android.view.dialog.CustomDialog;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.LoadingPopup;
import com.tallatix.android.view.reader.view.adapter.FontListAdapter;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ReadDialogManager {
    /**
     * Host activity that supplies the settings, book manager, screen metrics and the reader view
     * that every popup is anchored to.
     */
    BookActivity activity;//书籍
    /**
     * Width in pixels, written only by showMenu and showSpeakerBar and read by
     * createBackgroundBitmap; it stays 0 until one of them has run, and Bitmap.createBitmap
     * rejects a zero width.
     */
    private int screenWidth;
    /**
     * Height in pixels of the bottom menu bar: 67dp on screens wider than 540 and at most 600
     * pixels and taller than 960 and at most 1024 pixels, otherwise 47dp. At density 3 the usual
     * case gives 141 pixels. The theme, brightness and font popups use it as their bottom offset.
     */
    private int menuHeight;
    /**
     * Top bar height, worked out by showMenu after the dialog is shown, using the same screen-size
     * rule as menuHeight but with 70dp or 50dp.
     */
    private int menuTopHeight;
    /* 章节总数 */
    int chapterCount;

    /**
     * Starts at -1.
     */
    int currentIndex = -1;

    /**
     * Slides a view down from 48dp above its place to its resting position in 200 ms, and hideAnim
     * runs the same path in reverse; toggleBookmark plays them on the bookmark view.
     */
    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;//隐藏书签

    /**
     * Holds whichever bar was shown last, the read-aloud bar from showSpeakerBar or the timer bar
     * from showSpeakerTimer, since both assign this field.
     */
    PopupWindow speakerPopup;
    /**
     * The full-screen menu built by showMenu; a non-null showing value makes showMenu do nothing
     * but log and call onMenuShow.
     */
    Dialog menuDialog;
    PopupWindow themePopup;
    PopupWindow dialogPopup;
    PopupWindow extraPopup;

    /**
     * The popup most recently opened through showPopup (theme, brightness or font panel);
     * dismissTimerPopup closes and clears it.
     */
    PopupWindow animatedPopup;

    private LinearLayout container;

    ImageView dayNightIcon;

    LinearLayout bottomLayout;
    View topBar;
    View moreView;
    private ImageView bookmarkIcon;

    boolean settingShown;

    /**
     * Snapshot of the current chapter, cloned when the menu opens so that later page turns do not
     * change it; refreshReadMenu replaces it unless chapterLocked is set.
     */
    ChapterInfo chapterInfo;
    SeekBar chapterSeekBar;
    boolean menuHidden;
    /**
     * Set by showSpeakerBar and cleared by showMenu; closeAllDialogs checks it before dismissing
     * menuDialog.
     */
    boolean menuOpening;
    boolean fontChanging;
    boolean themeChanged;
    /**
     * Cleared by closeAllDialogs and showSpeakerTimer.
     */
    boolean ready;
    /**
     * Read by handleChapterLoad to choose between starting to read and offering a retry.
     */
    public boolean chapterLoaded = true;

    public boolean enabledFlag = true;
    /**
     * Reset to true each time showExitDialog opens, before its buttons' listeners run.
     */
    public boolean addToShelfOnExit = true;

    private View menuView;
    private ImageButton menuButton;

    private final int modeZero = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;

    private final String[] flipEffectNames = {"\u4eff\u771f\u7ffb\u9875", "\u5e73\u6ed1\u7ffb\u9875"};
    private final String[] orientationNames = {"\u7ad6\u5c4f\u9605\u8bfb", "\u6a2a\u5c4f\u9605\u8bfb"};

    private final int themeLimit = 5;
    private final int progressMax = 100;

    /**
     * Font size bounds for showFontDialog: at 13 or less the shrink button is disabled, and at 32
     * or more the enlarge button is disabled.
     */
    private final int minFontSize = 13;
    private final int maxFontSize = 32;

    TextView titleView;
    TextView subtitleView;
    private LoadingPopup loadingPopup;
    private PopupWindow progressPopup;
    TextView textView;
    private PopupWindow colorPopup;
    private PopupWindow tipPopup;
    private PopupWindow timerPopup;
    private boolean pendingFlag;
    private boolean pendingFlagTwo;
    private int readMode = 1;
    boolean speakerShowing;
    private Dialog secondaryDialog;
    public static Button sharedButton;
    FontListAdapter fontAdapter;
    boolean chapterLocked;
    private int lastPosition;
    private boolean pendingClose;
    boolean flag;
    private final String nativeTag = "ReaderNative";
    /**
     * Handler that is given this manager; showBrightnessView posts message 1 to it after building
     * its view.
     */
    Handler menuHandler = new MenuHandler(this);
    private Handler handler;
    boolean progressUpdating;
    /**
     * 剩余时间
     */
    int remainSeconds;
    /**
     * 朗读定时（分钟）
     */
    int timerMinutes;
    float offsetX;
    float offsetY;
    private ImageView imageView;
    private RelativeLayout relativeLayout;
    Dialog settingDialog;//弹出设置界面
    /**
     * Brightness panel built by showBrightnessView; it is inflated here but not shown here.
     */
    View brightnessView;

    View speakerView;

    /**
     * Process-wide request for a full page redraw; closeAllDialogs clears it before calling
     * refreshPage(true), so each request causes one refresh.
     */
    public static boolean needReloadBook;

    /**
     * 构造
     */
    public ReadDialogManager(BookActivity bookActivity) {
        activity = bookActivity;
        // Vertical translation from minus 48dp to 0, so the view enters from just above its final
        // place.
        showAnim = new TranslateAnimation(0.0F, 0.0F, -ToastUtil.dpToPx(48.0F), 0.0F);
        showAnim.setDuration(200L);
        hideAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, -ToastUtil.dpToPx(48.0F));
        hideAnim.setDuration(200L);
    }

    /**
     * Paints a screen-wide background strip of the given height for the active theme. Night mode
     * fills it with the colour in themes[6][0]; theme 1 draws the top or bottom edge images
     * through drawFlipEdges; other themes below 5 tile the drawable whose id is themes[theme][0];
     * theme 5 and above fill with the colour in themes[5][0]. The same column holds a colour in
     * some rows and a resource id in others, so the branch decides how the value is read.
     */
    private Bitmap createBackgroundBitmap(int height, int flipPosition) {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Starts from fully transparent pixels, so anything a branch does not paint, such as the
        // space below the edge images, stays see-through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (activity.getSettings().isNightMode()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(ThemeColors.themes[6][0]);
            canvas.drawRect(0, 0, screenWidth, height, paint);
        } else {
            int theme = activity.getSettings().getTheme();
            if (theme < 5) {
                if (theme == 1) {
                    drawFlipEdges(flipPosition, canvas);
                } else {
                    Bitmap tile = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), ThemeColors.themes[theme][0]);
                    int tileWidth = tile.getWidth();
                    int tileHeight = tile.getHeight();
                    // One column and one row more than fit whole, so the last tile covers the
                    // remainder and is clipped. For example, a width of 1080 with 200-pixel tiles
                    // gives 5 full columns and 6 drawn, the last at 1000 to 1200; with a width of
                    // exactly 1000 the sixth column starts at the edge and is clipped away
                    // entirely.
                    int fullColumns = screenWidth / tileWidth;
                    int columns = fullColumns + 1;
                    int fullRows = height / tileHeight;
                    int rows = fullRows + 1;

                    int i = 0;
                    while (i < rows) {
                        int j = 0;
                        while (j < columns) {
                            canvas.drawBitmap(tile, (float) (tileWidth * j), (float) (i * tileHeight), (Paint) null);
                            ++j;
                        }
                        ++i;
                    }
                    // The tile has been copied onto the canvas bitmap, so its pixel memory is
                    // released at once rather than waiting for collection.
                    if (tile != null) {
                        tile.recycle();
                    }
                }
            } else {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(ThemeColors.themes[5][0]);
                canvas.drawRect(0, 0, screenWidth, height, paint);
            }
        }
        return bitmap;
    }

    /**
     * Draws the decorative edge strip at y = 0: top images when flipPosition is 0, bottom images
     * for any other value. Centre pieces are tiled first, stepping by the left piece's width, and
     * then the right and left corner pieces are drawn over the ends, so the corners always end up
     * on top.
     */
    private void drawFlipEdges(int flipPosition, Canvas canvas) {
        int edgeWidth;
        Bitmap leftBitmap;
        Bitmap secondBitmap;
        float rightX;
        int count;
        if (0 == flipPosition) {
            leftBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.read_top_left_bg);
            secondBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.read_top_right_bg);
            Bitmap centerBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.read_top_center_bg);
            edgeWidth = leftBitmap.getWidth();
            // Uses the activity's screen width rather than screenWidth, which sized the canvas.
            rightX = activity.getScreenInfo().width - edgeWidth;
            // Number of steps across. For a 1080-pixel screen and 100-pixel edges, rightX is 980
            // and count is (880 / 100 + 2) = 10.8, truncated to 10, so the centres are drawn at
            // 100 through 900 and the last one overlaps the right piece at 980.
            count = (int) ((rightX - edgeWidth) / edgeWidth + 2.0F);

            for (int j = 1; j < count; ++j) {
                canvas.drawBitmap(centerBitmap, (float) (edgeWidth * j), 0.0F, null);
            }

            if (centerBitmap != null) {
                centerBitmap.recycle();
            }

            canvas.drawBitmap(secondBitmap, rightX, 0.0F, null);
            if (secondBitmap != null) {
                secondBitmap.recycle();
            }

            canvas.drawBitmap(leftBitmap, 0.0F, 0.0F, null);
            if (leftBitmap != null) {
                leftBitmap.recycle();
            }
        } else {
            leftBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.read_bottom_left_bg);
            secondBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.read_bottom_center_bg);
            Bitmap rightBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.read_bottom_right_bg);
            edgeWidth = leftBitmap.getWidth();
            rightX = activity.getScreenInfo().width - edgeWidth;
            count = (int) ((rightX - edgeWidth) / edgeWidth + 2.0F);

            for (int j = 1; j < count; ++j) {
                canvas.drawBitmap(secondBitmap, (float) (edgeWidth * j), 0.0F, null);
            }

            if (secondBitmap != null) {
                secondBitmap.recycle();
            }

            canvas.drawBitmap(rightBitmap, rightX, 0.0F, null);
            if (rightBitmap != null) {
                rightBitmap.recycle();
            }

            canvas.drawBitmap(leftBitmap, 0.0F, 0.0F, null);
            if (leftBitmap != null) {
                leftBitmap.recycle();
            }
        }

    }

    /**
     * True when the menu, the read-aloud or timer bar, the showPopup panel, themePopup or
     * dialogPopup is on screen. The settings dialog, colour popup, progress popup, extraPopup and
     * loading popup are not counted.
     */
    public boolean isAnyShowing() {
        return menuDialog != null && menuDialog.isShowing() || speakerPopup != null && speakerPopup.isShowing() || animatedPopup != null && animatedPopup.isShowing() || themePopup != null && themePopup.isShowing() || dialogPopup != null && dialogPopup.isShowing();
    }

    /**
     * Adds or clears the current page's bookmark, passing true to updateBookmark when the page
     * already has one and false otherwise, then redraws the page without a full reload. Nothing
     * happens while activity.bookmarkAnimating is set. With a view, the slide animation's listener
     * class handles the end; with a null view, no animation runs, so the flag is cleared here
     * directly. Any exception is printed and swallowed.
     */
    void toggleBookmark(View view) {
        try {
            if (!activity.bookmarkAnimating) {
                if (activity.getBookManager().getCurrentPage().hasBookmark()) {
                    if (view != null) {
                        hideAnim.setAnimationListener(new AnimationEndHideListener(this, view));
                        activity.getBookManager().updateBookmark(true);
                        view.startAnimation(hideAnim);
                        activity.refreshPage(false);
                    } else {
                        activity.getBookManager().updateBookmark(true);
                        activity.refreshPage(false);
                        activity.bookmarkAnimating = false;
                    }
                } else {
                    // The add event is logged to both analytics trackers; removing a bookmark logs
                    // nothing.
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_addbookmark");
                    EventTracker.INSTANCE.onEvent("reader_menu_addbookmark", false);
                    if (view != null) {
                        showAnim.setAnimationListener(new ShowAnimEndListener(this));
                        activity.getBookManager().updateBookmark(false);
                        // Clears any running animation first, so a leftover hide animation cannot
                        // override the new show animation before the view becomes visible.
                        view.clearAnimation();
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(showAnim);
                        activity.refreshPage(false);
                    } else {
                        activity.getBookManager().updateBookmark(false);
                        activity.refreshPage(false);
                        activity.bookmarkAnimating = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示菜单
     */
    public void showMenu(boolean showGuide) {
        int width;
        int height;
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menuon");
        EventTracker.INSTANCE.onEvent("reader_menuon", false);
        activity.onMenuShow();
        if (menuDialog == null || !menuDialog.isShowing()) {
            screenWidth = ToastUtil.getScreenWidth();
            width = screenWidth;
            height = ToastUtil.getScreenHeight();
            // Taller bar only for screens wider than 540 and at most 600 pixels and taller than
            // 960 and at most 1024 pixels; for example, 600 x 1024 at density 1.5 gives 100
            // pixels, while 1080 x 1920 at density 3 gives 141.
            if (width <= 600 && width > 540 && height > 960 && height <= 1024) {
                menuHeight = (int) (67.0F * activity.getScreenInfo().density);
            } else {
                menuHeight = (int) (47.0F * activity.getScreenInfo().density);
            }
            // Anchor x for the seek bar's pop-out: 3/10 of the width minus 86dp, plus half of
            // 300dp, minus half of 46dp. At 1080 pixels and density 3 that is 324 - 258 + 450 - 69
            // = 447. relY is 130dp plus menuHeight, which is 390 + 141 = 531 in the same case.
            int relX = (ToastUtil.getScreenWidth() * 3 / 10 - (int) (86.0F * activity.getScreenInfo().density)) + (int) (300.0F * activity.getScreenInfo().density) / 2 - (int) (46.0F * activity.getScreenInfo().density) / 2;
            int relY = (int) (130.0F * activity.getScreenInfo().density) + menuHeight;
            chapterInfo = activity.getBookManager().getCurrentPage().getChapterInfo().cloneChapterinfo();
            chapterLocked = false;
            progressUpdating = false;
            menuOpening = false;
            menuView = View.inflate(activity, R.layout.book_menubar_layout, null);
            dayNightIcon = (ImageView) menuView.findViewById(R.id.book_menubar_bottom_layout_daynight_iv);
            bottomLayout = (LinearLayout) menuView.findViewById(R.id.book_menubar_bottom_layout_bottom);

            // The icon shows the mode the tap will switch to, so day mode gets the night icon and
            // night mode gets the day icon.
            if (!activity.getSettings().isNightMode()) {
                dayNightIcon.setImageResource(R.drawable.dialog_model_night);
            } else {
                dayNightIcon.setImageResource(R.drawable.dialog_model_day);
            }
            menuView.setOnClickListener(new MenuClickListener(this));
            bottomLayout.setOnClickListener(new EmptyClickListener(this));
            Animation enterAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_day_night_enter);
            dayNightIcon.startAnimation(enterAnim);
            AnimationUtils.loadAnimation(activity, R.anim.anim_day_night_exit);
            View ib0 = menuView.findViewById(R.id.book_menubar_bottom_layout_ib_0);
            View ib1 = menuView.findViewById(R.id.book_menubar_bottom_layout_ib_1);
            View ib2 = menuView.findViewById(R.id.book_menubar_bottom_layout_ib_2);
            ImageView commentNewsIcon = (ImageView) menuView.findViewById(R.id.book_menubar_bottom_layout_comment_news_iv);
            View ib3 = menuView.findViewById(R.id.book_menubar_bottom_layout_ib_3);
            // Users not marked as old get both guide flags set to true up front, so the dot below
            // stays hidden for them unless a flag is later cleared.
            if (!PrefUtil.parseBoolean(PrefUtil.getProperty("oldUser"), false)) {
                PrefUtil.putBoolean("autoscroll.dot", true);
                PrefUtil.putBoolean("guide.setting.upanddown", true);
            }

            // The settings dot is shown while either guide flag is still false.
            if (!PrefUtil.getBoolean("guide.setting.upanddown", false) || !PrefUtil.getBoolean("autoscroll.dot", false)) {
                menuView.findViewById(R.id.setting_iv_dot).setVisibility(View.VISIBLE);
            }

            RelativeLayout guideLayout = (RelativeLayout) menuView.findViewById(R.id.read_guide_layout);

            ImageView knowButton = (ImageView) menuView.findViewById(R.id.i_know);

            if(showGuide) {
                guideLayout.setVisibility(View.VISIBLE);
            } else {
                guideLayout.setVisibility(View.GONE);
            }

            int theme = activity.getSettings().getTheme();
            if (activity.getSettings().isNightMode() || theme < 6) {
            }

            chapterSeekBar = (SeekBar) menuView.findViewById(R.id.dialog_jump_layout_seekbar);
            try {
                // If the directory list cannot be read, chapterCount keeps its previous value,
                // which is 0 on the first call and disables the bar.
                chapterCount = activity.getDirectoryList().getList().size();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (chapterCount <= 0) {
                chapterSeekBar.setEnabled(false);
            } else {
                // Float division gives the percentage, which is multiplied by 100 again, so the
                // bar works in hundredths of a percent. For example, chapter 25 of 200 gives 12.5,
                // which becomes progress 1250.
                float progress = (float) activity.getBookManager().getCurrentPage().getChapterInfo().getChapterNum() / (float) chapterCount * 100.0F;
                chapterSeekBar.setProgress((int) (progress * 100.0F));
                chapterSeekBar.setSecondaryProgress((int) (progress * 100.0F));
            }

            guideLayout.setOnClickListener(new NoOpClickListener(this));

            knowButton.setOnClickListener(new KnowClickListener(this, guideLayout));

            chapterSeekBar.setOnSeekBarChangeListener(new ChapterSeekListener(this, relX, relY));

            menuView.findViewById(R.id.dialog_jump_layout_btn_pre_chapter).setOnClickListener(new PreChapterClickListener(this));

            ChapterJumpCallback chapterJumpCallback = new ChapterJumpCallback(this);
            dayNightIcon.setOnClickListener(new DayNightClickListener(this, chapterJumpCallback));

            menuView.findViewById(R.id.dialog_jump_layout_btn_next_chapter).setOnClickListener(new NextChapterClickListener(this));

            if (PrefUtil.getBoolean("isShowCommentNews", true)) {
                commentNewsIcon.setVisibility(View.VISIBLE);
            } else {
                commentNewsIcon.setVisibility(View.GONE);
            }

            ib2.setOnClickListener(new CommentNewsClickListener(this));

            ib1.setOnClickListener(new MenuDotClickListener(this, ib2, ib0, ib3));

            ib0.setOnClickListener(new CatalogClickListener(this));

            ib3.setOnClickListener(new SettingClickListener(this));

            menuDialog = new ReaderMenuDialog(this, activity, R.style.dialog_full_title);

            menuDialog.setContentView(menuView);
            // A value of -1 is MATCH_PARENT in both directions, so the menu covers the whole
            // screen and its root click listener can catch taps outside the bars.
            menuDialog.getWindow().setLayout(-1, -1);
            menuDialog.getWindow().setWindowAnimations(R.style.menubar_anim);
            menuDialog.show();

            if (width <= 600 && width > 540 && height <= 1024 && height > 960) {
                menuTopHeight = (int) (70.0F * activity.getScreenInfo().density);
            } else {
                menuTopHeight = (int) (50.0F * activity.getScreenInfo().density);
            }

            topBar = menuDialog.findViewById(R.id.view_top);
            topBar.setOnClickListener(new EmptyClickListener2(this));
            ImageView speakerIcon = (ImageView) topBar.findViewById(R.id.book_menubar_top_layout_speaker_img_ll);
            // The SDK level is parsed from its string form. Above 10, the read-aloud icon is
            // selected only for books whose getCanRead() is not 1; on older levels it is always
            // selected.
            if (Integer.parseInt(Build.VERSION.SDK) > 10) {
                if (activity.getBookManager().getBookInfo().getCanRead() != 1) {
                    speakerIcon.setSelected(true);
                }
            } else {
                speakerIcon.setSelected(true);
            }
            speakerIcon.setOnClickListener(new ReadAloudClickListener(this));
            topBar.findViewById(R.id.book_menubar_top_layout_back).setOnClickListener(new BackClickListener(this));
            topBar.findViewById(R.id.book_menubar_top_layout_reward).setOnClickListener(new RewardClickListener(this));
            Boolean bookmarkOff = PrefUtil.getBoolean("isOFFBookMarkKey", PrefUtil.defaultBookmarkOff.booleanValue());
            topBar.findViewById(R.id.book_menubar_top_layout_download).setOnClickListener(new DownloadClickListener(this));
            View moreButton = topBar.findViewById(R.id.book_menubar_top_layout_more);
            ImageView moreDot = (ImageView) topBar.findViewById(R.id.book_menubar_top_layout_more_dot);
            // The "more" dot is hidden only when chapter-error news is switched off and the
            // autoscroll dot flag is true; any other combination shows it.
            if (!PrefUtil.getBoolean("isShowChapterErrorNews", true) && PrefUtil.getBoolean("autoscroll.dot", false)) {
                moreDot.setVisibility(View.GONE);
            } else {
                moreDot.setVisibility(View.VISIBLE);
            }

            // The "more" panel is inflated now but shown only when MoreClickListener runs, and it
            // is wired here so that it is ready by then.
            moreView = View.inflate(activity, R.layout.book_menubar_top_more_content, null);
            moreButton.setOnClickListener(new MoreClickListener(this));
            ((ImageView) moreView.findViewById(R.id.book_menubar_top_more_angle)).setAlpha(216);
            moreView.findViewById(R.id.book_menubar_top_more_share).setOnClickListener(new ShareClickListener(this));
            LinearLayout bookmarkLayout = (LinearLayout) moreView.findViewById(R.id.book_menubar_top_more_bookmark);
            TextView bookmarkText = (TextView) moreView.findViewById(R.id.book_menubar_top_more_mark_tv);
            ImageView bookmarkImage = (ImageView) moreView.findViewById(R.id.book_menubar_top_more_mark_iv);
            // With bookmarks switched off the row still shows, but it does not respond to taps.
            if (bookmarkOff) {
                bookmarkLayout.setClickable(false);
            } else {
                bookmarkLayout.setClickable(true);
            }

            // The label and icon are chosen from the page's current bookmark state;
            // BookmarkClickListener is given the label so that it can change the text after a
            // toggle.
            if (activity.getBookManager().getCurrentPage().hasBookmark()) {
                bookmarkText.setText("\u53d6\u6d88\u4e66\u7b7e");
                bookmarkImage.setImageResource(R.drawable.book_menubar_top_more_bookmark_cancel);
            } else {
                bookmarkText.setText("\u6dfb\u52a0\u4e66\u7b7e");
                bookmarkImage.setImageResource(R.drawable.book_menubar_top_more_bookmark_add);
            }
            bookmarkLayout.setOnClickListener(new BookmarkClickListener(this, bookmarkText));
            moreView.findViewById(R.id.book_menubar_top_more_bookdetail).setOnClickListener(new BookDetailClickListener(this));
            moreView.findViewById(R.id.book_menubar_top_more_chapterError).setOnClickListener(new ChapterErrorClickListener(this));
            ImageView chapterErrorDot = (ImageView) moreView.findViewById(R.id.book_menubar_top_more_chapterError_dot);
            if (PrefUtil.getBoolean("isShowChapterErrorNews", true)) {
                chapterErrorDot.setVisibility(View.VISIBLE);
            } else {
                chapterErrorDot.setVisibility(View.GONE);
            }
            moreView.findViewById(R.id.book_menubar_top_more_autoscroll).setOnClickListener(new AutoScrollClickListener(this));
            ImageView autoScrollDot = (ImageView) moreView.findViewById(R.id.book_menubar_top_more_dot_autoscroll);
            // The autoscroll dot is shown until the autoscroll.dot preference becomes true.
            if (PrefUtil.getBoolean("autoscroll.dot", false)) {
                autoScrollDot.setVisibility(View.GONE);
            } else {
                autoScrollDot.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 显示Popup弹框
     */
    private void showPopup(View contentView, int animationStyle, int gravity, int offsetX, int offsetY,
                           int width, int height) {
        // Opens a popup in the shared animatedPopup slot. Gravity values are raw Gravity constants
        // (81 is BOTTOM | CENTER_HORIZONTAL and 83 is BOTTOM | LEFT), and -2 means WRAP_CONTENT.
        // The y offset is scaled to two thirds, so a menuHeight of 141 places the panel 94 pixels
        // up.
        animatedPopup = new PopupWindow(contentView, width, height);
        animatedPopup.setAnimationStyle(animationStyle);
        // Anchored to the reader view, which supplies the window token the popup needs.
        animatedPopup.showAtLocation(activity.getReaderView(), gravity, offsetX, offsetY * 2 / 3);
        animatedPopup.update();
        animatedPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * 显示 主题选择弹出框
     */
    final void showThemeDialog() {
        // Row index into ThemeColors.panelBackgrounds: 6 in night mode, otherwise the saved theme,
        // with values of 6 or more folded back to 0.
        int theme;
        View themePanel = View.inflate(activity, R.layout.dialog_theme_layout, null);
        if (activity.getSettings().isNightMode()) {
            theme = 6;
        } else {
            theme = activity.getSettings().getTheme();
            if (theme >= 6) {
                theme = 0;
            }
        }

        themePanel.findViewById(R.id.dialog_theme_layout_bg).setBackgroundResource(ThemeColors.panelBackgrounds[theme][0]);
        ImageButton themeButton0 = (ImageButton) themePanel.findViewById(R.id.dialog_theme_layout_ib_0);
        ImageButton themeButton1 = (ImageButton) themePanel.findViewById(R.id.dialog_theme_layout_ib_1);
        ImageButton themeButton2 = (ImageButton) themePanel.findViewById(R.id.dialog_theme_layout_ib_2);
        ImageButton themeButton3 = (ImageButton) themePanel.findViewById(R.id.dialog_theme_layout_ib_3);
        ImageButton themeButton4 = (ImageButton) themePanel.findViewById(R.id.dialog_theme_layout_ib_4);
        ImageButton themeButton5 = (ImageButton) themePanel.findViewById(R.id.dialog_theme_layout_ib_5);
        // The selection frame is drawn only in day mode and only for themes 0 to 5; night mode
        // instead dims every swatch below.
        if (!activity.getSettings().isNightMode()) {
            switch (activity.getSettings().getTheme()) {
                case 0:
                    themeButton0.setBackgroundResource(R.drawable.book_theme_sellect);
                    break;
                case 1:
                    themeButton1.setBackgroundResource(R.drawable.book_theme_sellect);
                    break;
                case 2:
                    themeButton2.setBackgroundResource(R.drawable.book_theme_sellect);
                    break;
                case 3:
                    themeButton3.setBackgroundResource(R.drawable.book_theme_sellect);
                    break;
                case 4:
                    themeButton4.setBackgroundResource(R.drawable.book_theme_sellect);
                    break;
                case 5:
                    themeButton5.setBackgroundResource(R.drawable.book_theme_sellect);
                    break;
            }
        }

        if (activity.getSettings().isNightMode()) {
            // Alpha 127 of 255 draws the swatches at about half opacity, since a day theme tap
            // applies while night mode is on.
            themeButton0.getDrawable().setAlpha(127);
            themeButton1.getDrawable().setAlpha(127);
            themeButton2.getDrawable().setAlpha(127);
            themeButton3.getDrawable().setAlpha(127);
            themeButton4.getDrawable().setAlpha(127);
            themeButton5.getDrawable().setAlpha(127);
        }
        // Cleared before the shared listener is attached, so it only reflects taps made in this
        // panel.
        themeChanged = false;
        ThemeColorClickListener listener = new ThemeColorClickListener(this, themeButton0, themeButton1, themeButton2, themeButton3, themeButton4,
                themeButton5, themePanel);
        themeButton0.setOnClickListener(listener);
        themeButton1.setOnClickListener(listener);
        themeButton2.setOnClickListener(listener);
        themeButton3.setOnClickListener(listener);
        themeButton4.setOnClickListener(listener);
        themeButton5.setOnClickListener(listener);
        themePanel.findViewById(R.id.dialog_theme_angle).setBackgroundResource(ThemeColors.panelBackgrounds[theme][1]);
        // Placed at bottom centre, just above the bottom bar, with the enter and exit animation
        // style.
        showPopup(themePanel, R.style.BookActivity_DialogLooKOverAnimation, 81, 0, menuHeight, -2, -2);
    }

    /**
     * 初始化亮度设置界面
     */
    final void showBrightnessDialog() {
        // Builds the brightness panel and shows it in the shared popup slot. The seek bar range of
        // 0 to 95, offset by 5, maps to stored brightness values of 5 to 100; for example, a saved
        // value of 60 becomes progress 55. Night mode reads and shows its own separate brightness
        // value.
        View themeLayout = View.inflate(activity, R.layout.dialog_brightness_layout, null);
        int theme;
        if (activity.getSettings().isNightMode()) {
            theme = 6;
        } else {
            theme = activity.getSettings().getTheme();
            if (theme >= 6) {
                theme = 0;
            }
        }

        SeekBar seekBar = (SeekBar) themeLayout.findViewById(R.id.dialog_brightness_layout_sb);
        seekBar.setMax(95);
        if (activity.getSettings().isNightMode()) {
            seekBar.setProgress(activity.getSettings().getBrightnessNight() - 5);
        } else {
            seekBar.setProgress(activity.getSettings().getBrightness() - 5);
        }

        ToggleButton sb_big = (ToggleButton) themeLayout.findViewById(R.id.dialog_brightness_layout_sb_big);
        // Runs before any listener is attached, so setChecked inside syncFollowSystem cannot call
        // back into the brightness listeners; it does log an analytics event and apply the
        // brightness each time the panel opens.
        syncFollowSystem(Boolean.valueOf(activity.getSettings().isCheckFollowSystem()), sb_big, theme, seekBar);
        // The toggle gets both a checked-change listener and a click listener; each is given the
        // toggle and the seek bar.
        sb_big.setOnCheckedChangeListener(new BrightnessToggleListener(this, sb_big, seekBar));
        sb_big.setOnClickListener(new BrightnessToggleClickListener(this, sb_big, seekBar));
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this, seekBar, sb_big));
        showPopup(themeLayout, R.style.BookActivity_DialogLooKOverAnimation, 81, 0, menuHeight, -2, -2);
    }

    /**
     * Makes the toggle, the window brightness and the saved settings agree. Following the system
     * passes -1 to ToastUtil.setBrightness; otherwise the seek bar value plus 5 is applied, so
     * progress 0 gives 5. The choice is stored in the settings and saved every time. A null
     * checkFollowSystem would fail when unboxed.
     */
    void syncFollowSystem(Boolean checkFollowSystem, ToggleButton sb_big, int theme, SeekBar seekBar) {
        sb_big.setChecked(checkFollowSystem);
        if (checkFollowSystem) {
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_light_systemlighton");
            EventTracker.INSTANCE.onEvent("reader_menu_light_systemlighton", false);
            ToastUtil.setBrightness(activity, -1);
        } else {
            MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_light_systemlightoff");
            EventTracker.INSTANCE.onEvent("reader_menu_light_systemlightoff", false);
            int brightness = seekBar.getProgress() + 5;
            ToastUtil.setBrightness(activity, brightness);
        }

        activity.getSettings().setCheckFollowSystem(checkFollowSystem);
        PrefUtil.saveSettings(activity.getSettings());
    }

    /**
     * 显示字体设置界面
     */
    final void showFontDialog() {
        // Builds the font panel using the same theme row rule as the other panels. It greys out
        // and disables the shrink or enlarge button at the size limits, wires the font change and
        // line spacing buttons, and shows the panel in the shared popup slot.
        View fontPanel = View.inflate(activity, R.layout.dialog_font_layout, null);
        int theme;
        if (activity.getSettings().isNightMode()) {
            theme = 6;
        } else {
            theme = activity.getSettings().getTheme();
            if (theme >= 6) {
                theme = 0;
            }
        }

        fontPanel.findViewById(R.id.dialog_font_layout_bg).setBackgroundResource(ThemeColors.panelBackgrounds[theme][0]);
        ImageButton ib_small = (ImageButton) fontPanel.findViewById(R.id.dialog_font_layout_btn_font_small);
        ImageButton ib_large = (ImageButton) fontPanel.findViewById(R.id.dialog_font_layout_btn_font_large);
        ib_small.setBackgroundDrawable(ToastUtil.createButtonDrawable(activity, ThemeColors.buttonBackgrounds[theme]));
        ib_small.setImageDrawable(ToastUtil.createButtonDrawable(activity, ThemeColors.fontSmallIcons[theme]));
        ib_small.setOnClickListener(new FontSmallClickListener(this, ib_large, ib_small));
        ib_large.setBackgroundDrawable(ToastUtil.createButtonDrawable(activity, ThemeColors.buttonBackgrounds[theme]));
        ib_large.setImageDrawable(ToastUtil.createButtonDrawable(activity, ThemeColors.fontLargeIcons[theme]));
        ib_large.setOnClickListener(new FontLargeClickListener(this, ib_large, ib_small));
        int fontSize = activity.getSettings().getFontSize();

        // Both buttons are fully opaque and enabled inside the range; at a limit, alpha 102 (about
        // 40 percent) and a disabled state show the button cannot go further. For example, size 13
        // disables only shrink, and size 32 disables only enlarge.
        if (fontSize > minFontSize) {
            ib_small.getBackground().setAlpha(255);
            ib_small.getDrawable().setAlpha(255);
            ib_small.setEnabled(true);
        } else {
            ib_small.getBackground().setAlpha(102);
            ib_small.getDrawable().setAlpha(102);
            ib_small.setEnabled(false);
        }

        if (fontSize < maxFontSize) {
            ib_large.getBackground().setAlpha(255);
            ib_large.getDrawable().setAlpha(255);
            ib_large.setEnabled(true);
        } else {
            ib_large.getBackground().setAlpha(102);
            ib_large.getDrawable().setAlpha(102);
            ib_large.setEnabled(false);
        }

        Button btn_fontChange = (Button) fontPanel.findViewById(R.id.dialog_font_layout_btn_font_change);
        btn_fontChange.setBackgroundDrawable(ToastUtil.createButtonDrawable(activity, ThemeColors.buttonBackgrounds[theme]));
        btn_fontChange.setTextColor(ThemeColors.textColors[theme][0]);
        // The touch listener is given the button and the theme row, which it needs to restyle the
        // button while it is pressed.
        btn_fontChange.setOnTouchListener(new FontChangeTouchListener(this, btn_fontChange, theme));
        btn_fontChange.setOnClickListener(new FontChangeClickListener(this));

        View lineSpace_0 = fontPanel.findViewById(R.id.dialog_font_layout_btn_linespace0);
        View lineSpace_1 = fontPanel.findViewById(R.id.dialog_font_layout_btn_linespace1);
        View lineSpace_2 = fontPanel.findViewById(R.id.dialog_font_layout_btn_linespace2);
        lineSpace_0.setOnClickListener(new LineSpaceClickListener0(this));
        lineSpace_1.setOnClickListener(new LineSpaceClickListener1(this));
        lineSpace_2.setOnClickListener(new LineSpaceClickListener2(this));
        ((ImageView) fontPanel.findViewById(R.id.dialog_font_layout_angle)).setImageResource(ThemeColors.panelBackgrounds[theme][1]);
        // Bottom-left gravity (83), with x set to 3/10 of the screen width minus 86dp, the same
        // term that begins relX in showMenu, so the panel sits over its menu button.
        showPopup(fontPanel, R.style.BookActivity_DialogFontAnimation, 83, ToastUtil.getScreenWidth() * 3 / 10 - (int) (86.0F * activity.getScreenInfo().density), menuHeight, -2, -2);
    }

    /**
     * Shows a bottom-centred panel holding a percentage and a caption. It keeps the two text views
     * in fields, so later calls can change the text without rebuilding the panel. The width is 70
     * percent of the screen (756 pixels on a 1080-pixel screen). The popup is not focusable, so
     * the reader keeps receiving input, and only y is used for placement.
     */
    void showProgressPopup(String percentage, String txt, int x, int y) {
        View popupView = View.inflate(activity, R.layout.dialog_show_layout, null);
        titleView = (TextView) popupView.findViewById(R.id.dialog_show_layout_percent_tv);
        titleView.setText(percentage);
        subtitleView = (TextView) popupView.findViewById(R.id.dialog_show_layout_tv);
        subtitleView.setText(txt);
        progressPopup = new PopupWindow(popupView, (int) ((double) activity.getScreenInfo().width * 0.7D), -2);
        progressPopup.setFocusable(false);
        progressPopup.setAnimationStyle(R.style.menubar_anim);
        progressPopup.showAtLocation(activity.getReaderView(), 81, 0, y);
        progressPopup.update();
    }

    /**
     * Dismiss进度 弹框
     */
    final void dismissProgressPopup() {
        // Clearing the field makes a second call do nothing.
        if (progressPopup != null) {
            progressPopup.dismiss();
            progressPopup = null;
        }

    }

    /**
     * 显示连接情况
     */
    public void showConnectDialog(String message, BookInfo bookInfo, ChapterInfo chapterInfo, boolean isReading, boolean isAutoLoad) {
        TextDialog dialog = new TextDialog(activity);
        dialog.setTitle(R.string.connect_message);
        dialog.setContentText(message);
        dialog.setFirstButton(R.string.certain, new ConnectCertainListener(this, dialog, chapterInfo, isReading, bookInfo, isAutoLoad));
        dialog.setSecondButton(R.string.cancel, new CancelDialogClickListener(this, dialog));
        dialog.setOnKeyListener(new ConsumeKeyListener(this));
        dialog.show();
    }

    /**
     * Confirmation dialog for the book being taken off; only the confirm listener acts, and cancel
     * just dismisses.
     */
    public void showOffDialog() {
        TextDialog dialog = new TextDialog(activity);
        dialog.setTitle(R.string.book_off_title);
        dialog.setContentText(R.string.book_activity_off_message);
        dialog.setFirstButton(R.string.certain, new OffConfirmListener(this, dialog));
        dialog.setSecondButton(R.string.cancel, new DismissDialogClickListener(this, dialog));
        dialog.setOnKeyListener(new ConsumeKeyListener(this));
        dialog.show();
    }

    /**
     * Asks whether to add the book to the bookshelf before leaving. The flag is reset to true
     * first, so each exit starts from the default; the text is set after show, on views the dialog
     * already holds.
     */
    public void showExitDialog(BookActivity bookActivity) {
        addToShelfOnExit = true;
        View view = View.inflate(bookActivity, R.layout.dialog_exit_layout, null);
        Button certainButton = (Button) view.findViewById(R.id.dialog_exit_certain_btn);
        Button cancelButton = (Button) view.findViewById(R.id.dialog_exit_cancel_btn);
        TextView infoText = (TextView) view.findViewById(R.id.dialog_exit_layout_tv);
        CustomDialog dialog = new CustomDialog(bookActivity, view, true, true, false);
        dialog.show();
        infoText.setText(R.string.bookshelf_exit_info);
        certainButton.setText(R.string.bookshelf_exit_info_yes);
        cancelButton.setText(R.string.bookshelf_exit_info_no);
        certainButton.setOnClickListener(new AddToBookshelfClickListener(this, bookActivity, dialog));
        cancelButton.setOnClickListener(new CancelAddToBookshelfClickListener(this, dialog, bookActivity));
    }

    /**
     * Clearing the field lets showColorPopup create a fresh popup next time.
     */
    private void dismissColorPopup() {
        if (colorPopup != null) {
            colorPopup.dismiss();
            colorPopup = null;
        }
    }

    /**
     * Builds the full-screen settings dialog from the saved settings: page-turn style, chapter
     * caching count, the switch rows and the per-book auto-pay switch, plus a reset button that is
     * given every control. Any earlier settings dialog is cancelled first, so only one is held,
     * and after it shows, closeAllDialogs(true) removes the menu and popups behind it and tells
     * the activity the menu is hidden.
     */
    final void showSettingDialog() {
        View settingView = View.inflate(activity, R.layout.book_setting_activity, null);

        ImageView ib_close = (ImageView) settingView.findViewById(R.id.dialog_setting_layout_btn_close);
        speakerShowing = false;
        ib_close.setOnClickListener(new ClosePopupClickListener(this));
        settingView.findViewById(R.id.dialog_setting_layout_tv).setOnClickListener(new ClosePopupRefreshClickListener(this));
        RadioGroup flipEffRadioGroup = (RadioGroup) settingView.findViewById(R.id.dialog_setting_layout_ll_flip);

        RadioButton flipButton1 = (RadioButton) settingView.findViewById(R.id.dialog_setting_layout_flipeffect_smooth);
        RadioButton flipButton2 = (RadioButton) settingView.findViewById(R.id.dialog_setting_layout_flipeffect_simulation);
        int flipEffType = activity.getSettings().getFlipPageModel();
        // Flip type 1 highlights flipButton1 and 0 highlights flipButton2; any other value leaves
        // both at their layout colours.
        if (flipEffType == 1) {
            flipButton1.setTextColor(Color.parseColor(ToastUtil.getString(R.string.tadu_color)));
            flipButton2.setTextColor(Color.parseColor("#ff555555"));
        } else if (flipEffType == 0) {
            flipButton2.setTextColor(Color.parseColor(ToastUtil.getString(R.string.tadu_color)));
            flipButton1.setTextColor(Color.parseColor("#ff555555"));
        }
        flipEffRadioGroup.setOnCheckedChangeListener(new FlipEffectCheckedListener(this, flipButton1, flipButton2));
        RadioGroup number = (RadioGroup) settingView.findViewById(R.id.dialog_setting_layout_cach_chapter);
        RadioButton numRadio10 = (RadioButton) settingView.findViewById(R.id.fl_setting_cach_chapter_0);
        RadioButton numRadio20 = (RadioButton) settingView.findViewById(R.id.fl_setting_cach_chapter_5);
        RadioButton numRadio30 = (RadioButton) settingView.findViewById(R.id.fl_setting_cach_chapter_10);
        int cachingChapterNum = activity.getSettings().getCachingChapterNum();
        // Only the values 0, 5 and 10 highlight a button; any other saved count highlights none.
        if (cachingChapterNum == 0) {
            selectRadio(numRadio10, numRadio20, numRadio30);
        } else if (cachingChapterNum == 5) {
            selectRadio(numRadio20, numRadio10, numRadio30);
        } else if (cachingChapterNum == 10) {
            selectRadio(numRadio30, numRadio10, numRadio20);
        }

        number.setOnCheckedChangeListener(new CachingChapterNumCheckedListener(this, numRadio10, numRadio20, numRadio30));
        final ImageButton eff1Button = (ImageButton) settingView.findViewById(R.id.dialog_setting_layout_btn_wifi);
        setToggleImage(eff1Button, activity.getSettings().isWifiSaveChapters());

        eff1Button.setOnClickListener(new WifiSaveChaptersClickListener(this, eff1Button));

        final ImageButton eff2Button = (ImageButton) settingView
                .findViewById(R.id.dialog_setting_layout_btn_fullscreen);

        setToggleImage(eff2Button, activity.getSettings().isStatebar());
        eff2Button.setOnClickListener(new StatebarToggleClickListener(this, eff2Button));

        final ImageButton eff3Button = (ImageButton) settingView.findViewById(R.id.dialog_setting_layout_btn_volume);
        setToggleImage(eff3Button, activity.getSettings().isFilpVolume());
        eff3Button.setOnClickListener(new FlipVolumeToggleClickListener(this, eff3Button));

        ImageButton eff4Button = (ImageButton) settingView.findViewById(R.id.dialog_setting_layout_btn_left_flippage_mode);

        setToggleImage(eff4Button, activity.getSettings().isLeftFlipPageMode());

        eff4Button.setOnClickListener(new LeftFlipPageModeToggleClickListener(this, eff4Button));

        ImageButton eff5Button = (ImageButton) settingView.findViewById(R.id.dialog_setting_layout_btn_autopay);

        BookInfo bi = activity.getBookManager().getBookInfo();

        // Auto-pay is stored per book id, unlike the other switches, which are read from the
        // activity settings.
        setToggleImage(eff5Button, PrefUtil.isAutoPay(bi.getBookId()));

        eff5Button.setOnClickListener(new BookSettingToggleClickListener(this, bi, eff5Button));

        settingView.findViewById(R.id.dialog_setting_layout_btn_reset).setOnClickListener(new DefaultThemeClickListener(this, flipButton1, flipButton2, numRadio20, numRadio10, numRadio30, eff1Button,
                eff2Button, eff3Button, eff4Button, eff5Button));
        // Done before the new dialog is created, so the field never points at a dialog that is no
        // longer tracked.
        dismissSettingDialog();
        settingDialog = new Dialog(activity, R.style.dialog_full_title);
        settingDialog.setOnKeyListener(new BackKeyDismissListener(this));
        settingView.requestFocus();
        settingDialog.setContentView(settingView);
        settingDialog.getWindow().setWindowAnimations(R.style.setting_anim);
        settingDialog.show();
        closeAllDialogs(true);
    }

    /**
     * Colours the chosen radio with the app colour from resources and the other two grey; it
     * changes only text colour, not the checked state.
     */
    void selectRadio(RadioButton selected, RadioButton other1, RadioButton other2) {
        selected.setTextColor(Color.parseColor(ToastUtil.getString(R.string.tadu_color)));
        other1.setTextColor(Color.parseColor("#ff555555"));
        other2.setTextColor(Color.parseColor("#ff555555"));
    }

    public boolean isSettingShowing() {
        return settingDialog != null && settingDialog.isShowing();
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener on the dialog also runs; the field
     * is cleared even when the dialog was already hidden.
     */
    public void dismissSettingDialog() {
        if (settingDialog != null) {
            if (settingDialog.isShowing()) {
                settingDialog.cancel();
            }

            settingDialog = null;
        }

    }

    /**
     * Shows the on or off image; a null button is ignored.
     */
    void setToggleImage(ImageButton button, boolean checked) {
        if (button != null) {
            if (checked) {
                button.setImageResource(R.drawable.btn_toggle_on);
            } else {
                button.setImageResource(R.drawable.btn_toggle_off);
            }
        }
    }

    private void setToggleChecked(ToggleButton button, boolean checked) {
        if (button != null) {
            button.setChecked(checked);
        }
    }

    /**
     * Starts the read-aloud plugin download only when the active network's type is 1.
     */
    public void checkSpeaker() {
        if (ToastUtil.getActiveNetwork().getType() == 1) {
            downloadSpeakerPlugin();
        }

    }

    /**
     * Ensures the first read-aloud plugin entry is downloaded. An empty or null store gets a
     * built-in default entry, which is saved only when the download starts. A stored percent of
     * 100 restarts from 0 only if the plugin path's file state is not 3; any other percent resumes
     * from its stored value. A lookup that throws leaves the percent at 0, which counts as not
     * finished.
     */
    public void downloadSpeakerPlugin() {
        List<SpeakerInfo> speaker = new SpeakerDao().getAll();

        if (speaker == null || speaker.size() == 0) {
            speaker = new ArrayList<>();
            SpeakerInfo mSpeaker = new SpeakerInfo();
            mSpeaker.setID("1");
            mSpeaker.setName("\u542c\u4e66\u63d2\u4ef6");
            mSpeaker.setSize(3322532L);
            mSpeaker.setDownLoadUrl("https://media.reader.example/readPlug.zip");
            speaker.add(mSpeaker);
        }

        SpeakerInfo firstSpeaker = speaker.get(0);
        int percent = 0;

        try {
            // findById may throw for an entry that was never saved, such as the built-in default;
            // the catch keeps percent at 0.
            percent = new SpeakerDao().findById(firstSpeaker.getID()).getPercent();
        } catch (Exception e) {
        }

        if (100 == percent) {
            if (FileUtils.getFileState(AppConstants.speakerPluginPath) != 3) {
                firstSpeaker.setDownload(true);
                firstSpeaker.setPercent(0);
                List<SpeakerInfo> listSpeaker = new ArrayList<>();
                listSpeaker.add(firstSpeaker);
                // The entry is saved before the download starts, so the stored record already
                // shows it as downloading.
                new SpeakerDao().saveAll(listSpeaker);
                DownloadManager.getInstance().download(firstSpeaker, null);
            }
        } else {
            try {
                firstSpeaker.setPercent(new SpeakerDao().findById(firstSpeaker.getID()).getPercent());
            } catch (Exception e) {
            }

            firstSpeaker.setDownload(true);
            List<SpeakerInfo> np = new ArrayList<>();
            np.add(firstSpeaker);

            new SpeakerDao().saveAll(np);

            DownloadManager.getInstance().download(firstSpeaker, null);
        }

    }

    /**
     * Builds the full-screen font picker. A null font list is seeded with one downloadable font
     * and saved; an empty list is not seeded. The system font entry is then put in front, in
     * memory only. The preview image follows the saved style: "2" has its own image, and
     * everything else uses the default image.
     */
    private void showFontPluginDialog(TextView textView) {
        View contentView = View.inflate(activity, R.layout.fontplugin_activity, null);
        Dialog dialog = new Dialog(activity, R.style.dialog_full_title);
        contentView.findViewById(R.id.changefont_layout_btn_close).setOnClickListener(new CancelDialogClickListener(this, dialog));
        contentView.findViewById(R.id.changefont_layout_tv_readfont).setOnClickListener(new ChangeTypeDoneClickListener(this, dialog));
        dialog.setOnDismissListener(new ReaderSettingsDismissListener(this));
        dialog.setOnKeyListener(new BackKeyCancelListener(this, dialog));
        ListView fontList = (ListView) contentView.findViewById(R.id.dialog_change_font_layout_lv_font);
        FontInfo defaultFont = new FontInfo();
        defaultFont.setID("default");
        defaultFont.setName("\u7cfb\u7edf\u5b57\u4f53");
        List<FontInfo> fonts = new FontDao().getAll();
        if (fonts == null) {
            fonts = new ArrayList<>();
            FontInfo extraFont = new FontInfo();
            extraFont.setID("2");
            extraFont.setName("\u601d\u6e90\u9ed1\u4f53");
            extraFont.setSize(8099264L);
            extraFont.setDownloadURL("https://media.reader.example//d/e/9/8/c3d03ae4f35231029bfa18a754c981a3.TTF");
            // the default font is inserted in front below, leaving this one at index 1
            fonts.add(extraFont);

            new FontDao().saveAll(fonts);
        }

        fonts.add(0, defaultFont);
        String fontStyle = activity.getSettings().getFontStyle();
        ImageView poemImage = (ImageView) contentView.findViewById(R.id.changefont_layout_iv_fonttype_poem);
        if (fontStyle.equals("default")) {
            poemImage.setImageResource(R.drawable.xtht_poem);
        } else if ("2".equals(fontStyle)) {
            poemImage.setImageResource(R.drawable.syht_poem);
        } else {
            poemImage.setImageResource(R.drawable.xtht_poem);
        }

        fontAdapter = new FontListAdapter(activity, fonts, fontStyle);
        fontList.setAdapter(fontAdapter);
        fontList.setSelection(0);
        ToastUtil.initListView(fontList);
        // Cleared before the item listener is attached, so a change in progress is counted only
        // from taps in this picker.
        fontChanging = false;
        fontList.setOnItemClickListener(new FontItemClickListener(this, fonts, poemImage));

        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 显示主题设置界面
     */
    final void showColorPopup() {
        // Shows the custom colour panel at the bottom of the screen. It is focusable, and a
        // transparent ColorDrawable is set as its background; the change listener is given this
        // manager.
        CustomThemeDialog themeDialog = new CustomThemeDialog(activity);
        themeDialog.bind(activity.getSettings(), new CustomThemeChangeListener(this));
        colorPopup = new PopupWindow(themeDialog, -2, -2);
        colorPopup.setFocusable(true);
        colorPopup.setBackgroundDrawable(new ColorDrawable(0));
        colorPopup.showAtLocation(activity.getReaderView(), 81, 0, 0);
        colorPopup.update();
    }

    /**
     * 关闭所有对话框
     */
    public void closeAllDialogs(boolean needShowMenu) {
        try {
            ready = false;
            activity.bookmarkAnimating = false;
            menuHidden = false;
            dismissColorPopup();
            dismissTimerPopup();

            // While the read-aloud bar is opening, the menu dialog is dismissed before the bar is
            // closed; the later check covers the normal case, and the field is already null by
            // then if this branch ran.
            if (menuOpening && menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }

            if (speakerPopup != null) {
                speakerPopup.dismiss();
                speakerPopup = null;
            }

            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }

            if (menuButton != null) {
                menuButton = null;
            }

            if (themePopup != null) {
                themePopup.dismiss();
                themePopup = null;
            }

            if (dialogPopup != null) {
                dialogPopup.dismiss();
                dialogPopup = null;
            }

            if (extraPopup != null) {
                extraPopup.dismiss();
                extraPopup = null;
            }

            if (needShowMenu) {
                activity.onMenuHide();
            }
            if (ReadDialogManager.needReloadBook || activity.needsRefresh()) {
                // The flag is cleared before the refresh, so a refresh that sets it again is
                // handled on the next close rather than being lost.
                ReadDialogManager.needReloadBook = false;
                activity.refreshPage(true);
            }

            // Only a hint to the runtime after dropping references to several views and bitmaps.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes animatedPopup, the panel opened by showPopup, and clears the field.
     */
    private void dismissTimerPopup() {
        if (animatedPopup != null) {
            animatedPopup.dismiss();
            animatedPopup = null;
        }
    }

    /**
     * Offers a retry after a read failure; the cancel listener reacts whether the dialog is closed
     * with the cancel button or with back.
     */
    public void showReadFailDialog() {
        TextDialog dialog = new TextDialog(activity);
        dialog.setTitle(R.string.book_activity_read_fail_title);
        dialog.setContentText(R.string.book_activity_read_fail2);
        dialog.setFirstButton(R.string.certain, new RetryClickListener(this, dialog));
        dialog.setSecondButton(R.string.cancel, new CancelDialogClickListener(this, dialog));
        dialog.setOnCancelListener(new ReadFailCancelDismissListener(this));
        dialog.show();
    }

    /**
     * Offers to download a missing file, and leaves the reader open if the user chooses later.
     */
    public void showNoFileDialog() {
        TextDialog dialog = new TextDialog(activity);
        dialog.setTitle(R.string.book_activity_read_nofile_title);
        dialog.setContentText(R.string.book_activity_read_nofile_message);
        dialog.setFirstButton(R.string.downloadnow, new DownloadNowListener(this, dialog));
        dialog.setSecondButton(R.string.downloadlatter, new CancelDialogClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Same prompt as showNoFileDialog, but the second button's listener handles exiting instead of
     * simply closing.
     */
    public void showNoFileExitDialog() {
        TextDialog dialog = new TextDialog(activity);
        dialog.setTitle(R.string.book_activity_read_nofile_title);
        dialog.setContentText(R.string.book_activity_read_nofile_message);
        dialog.setFirstButton(R.string.downloadnow, new NoFileDownloadListener(this, dialog));
        dialog.setSecondButton(R.string.exitread, new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Records the chapter for the book first, whatever happens next. It starts reading if
     * chapterLoaded is set; otherwise it shows a retry dialog whose listener is given everything
     * needed to load the chapter again.
     */
    public void handleChapterLoad(boolean isReading, BookInfo bookInfo, ChapterInfo chapterInfo) {
        BookCacheUtils.recordChapter(bookInfo.getBookId(), chapterInfo.getChapterNum());
        if (chapterLoaded) {
            activity.startReading(true);
        } else {
            TextDialog dialog = new TextDialog(activity);
            dialog.setTitle(R.string.book_activity_read_fail_title);
            dialog.setContentText(R.string.book_activity_read_fail);
            dialog.setFirstButton(R.string.retry, new RetryChapterListener(this, bookInfo, chapterInfo, isReading, dialog));
            dialog.setSecondButton(R.string.cancel, new CancelDialogClickListener(this, dialog));
            dialog.setOnKeyListener(new BackKeyCancelListener(this, dialog));
            dialog.show();
        }

    }

    /**
     * Brings an open menu up to date after the page changes. The seek bar is recomputed the same
     * way as in showMenu, with progressUpdating set around the programmatic change, and the
     * chapter snapshot is refreshed unless chapterLocked holds it. The flag reset sits outside the
     * try, so it is cleared even when the update throws.
     */
    public void refreshReadMenu() {
        try {
            if (chapterSeekBar != null && chapterSeekBar.isShown()) {
                progressUpdating = true;
                try {
                    chapterCount = activity.getDirectoryList().getList().size();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (chapterCount <= 0) {
                    chapterSeekBar.setEnabled(false);
                } else {
                    float progress = (float) activity.getBookManager().getCurrentPage().getChapterInfo().getChapterNum() / (float) chapterCount * 100.0F;
                    chapterSeekBar.setProgress((int) (progress * 100.0F));
                    chapterSeekBar.setSecondaryProgress((int) (progress * 100.0F));
                }

                if (!chapterLocked) {
                    chapterInfo = activity.getBookManager().getCurrentPage().getChapterInfo().cloneChapterinfo();
                }
            }

            if (bookmarkIcon != null) {
                if (activity.getBookManager().getCurrentPage().hasBookmark()) {
                    bookmarkIcon.setVisibility(View.VISIBLE);
                } else {
                    bookmarkIcon.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (progressUpdating) {
            progressUpdating = false;
        }

    }

    /**
     * Shows the read-aloud bar at the bottom of the screen if the slot is empty; a timer bar still
     * held in speakerPopup blocks it. It recomputes menuHeight with the same screen rule, sets the
     * speed and voice from the settings, shows the remaining time if a timer is running, and wires
     * the controls. onMenuShow is called even when nothing new is shown.
     */
    public void showSpeakerBar() {
        activity.onMenuShow();
        if (speakerPopup == null) {
            menuOpening = true;

            screenWidth = ToastUtil.getScreenWidth();

            int width = screenWidth;
            int height = ToastUtil.getScreenHeight();
            if (width <= 600 && width > 540 && height > 960 && height <= 1024) {
                menuHeight = (int) (67.0F * activity.getScreenInfo().density);
            } else {
                menuHeight = (int) (47.0F * activity.getScreenInfo().density);
            }

            menuView = View.inflate(activity, R.layout.book_speakerbar_layout, null);
            TextView timeText = (TextView) menuView.findViewById(R.id.book_speakbar_speak_remain_time);

            SeekBar seekBar = (SeekBar) menuView.findViewById(R.id.book_speakbar_speak_speed);
            seekBar.setProgress(activity.getSettings().getSpeakeSpeed());
            View femaleView = menuView.findViewById(R.id.book_speakbar_speaker_female);
            View maleView = menuView.findViewById(R.id.book_speakbar_speaker_male);
            String speakerStyle = activity.getSettings().getSpearkerStyle();
            // A style of "1" selects the male voice; any other value, including an unset one,
            // selects the female voice.
            if (speakerStyle.equals("1")) {
                maleView.setSelected(true);
                MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_boy");
                EventTracker.INSTANCE.onEvent("reader_menu_reading_boy", false);
            } else {
                femaleView.setSelected(true);
                MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_girl");
                EventTracker.INSTANCE.onEvent("reader_menu_reading_girl", false);
            }

            if (remainSeconds > 0) {
                // Minutes, then seconds padded to two digits: 125 seconds gives "2:05" and 610
                // gives "10:10".
                String timeString = remainSeconds % 60 >= 10 ? remainSeconds / 60 + ":" + remainSeconds % 60 : remainSeconds / 60 + ":0" + remainSeconds % 60;
                Drawable size = activity.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time_selected);
                // setCompoundDrawables needs bounds already set, so the drawable is sized to its
                // minimum size first.
                size.setBounds(0, 0, size.getMinimumWidth(), size.getMinimumHeight());
                timeText.setCompoundDrawables(null, size, null, null);
                timeText.setTextColor(activity.getResources().getColor(R.color.title_text_color_selcted));
                timeText.setText(timeString);
            } else {
                timeText.setText("");
                // Size 0 hides the text, so only the idle clock icon shows when no timer runs.
                timeText.setTextSize(0.0F);
                Drawable size = activity.getResources().getDrawable(R.drawable.book_speakbar_speak_on_time);
                size.setBounds(0, 0, size.getMinimumWidth(), size.getMinimumHeight());
                timeText.setCompoundDrawables(null, size, null, null);
            }

            femaleView.setOnClickListener(new SpeakerFemaleClickListener(this, maleView));
            maleView.setOnClickListener(new SpeakerMaleClickListener(this, femaleView));
            menuView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener(new SpeakerExitListener(this));
            seekBar.setOnSeekBarChangeListener(new SpeakSpeedListener(this));
            menuView.findViewById(R.id.book_speakbar_speak_remain_time).setOnClickListener(new RemainTimeClickListener(this));

            speakerPopup = new PopupWindow(menuView, -1, -2);
            speakerPopup.setFocusable(false);

            speakerPopup.setAnimationStyle(R.style.menubar_top_anim);
            speakerPopup.showAtLocation(activity.getReaderView(), 81, 0, 0);
            speakerPopup.update();
        }
    }

    /**
     * Replaces whatever is on screen with the timer bar. It closes the menu, the popups and any
     * current bar much like closeAllDialogs, but does not call onMenuHide or trigger a reload, and
     * silently ignores failures. It then highlights the current timer length and puts the new bar
     * in speakerPopup.
     */
    final void showSpeakerTimer() {
        try {
            ready = false;
            activity.bookmarkAnimating = false;
            dismissColorPopup();
            dismissTimerPopup();
            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }

            if (speakerPopup != null && speakerPopup.isShowing()) {
                speakerPopup.dismiss();
                speakerPopup = null;
            }

            if (menuButton != null) {
                menuButton = null;
            }

            if (timerPopup != null) {
                timerPopup.dismiss();
                timerPopup = null;
            }
        } catch (Exception e) {
        }

        menuView = View.inflate(activity, R.layout.book_speakerbar_time_layout, null);
        if (remainSeconds > 0) {
            // Only 15, 30, 45 and 60 have buttons; any other value highlights nothing, and each
            // match is also logged.
            switch (timerMinutes) {
                case 15:
                    menuView.findViewById(R.id.book_speakbar_time_15).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_timing_15");
                    EventTracker.INSTANCE.onEvent("reader_menu_reading_timing_15", false);
                    break;
                case 30:
                    menuView.findViewById(R.id.book_speakbar_time_30).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_timing_30");
                    EventTracker.INSTANCE.onEvent("reader_menu_reading_timing_30", false);
                    break;
                case 45:
                    menuView.findViewById(R.id.book_speakbar_time_45).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_timing_45");
                    EventTracker.INSTANCE.onEvent("reader_menu_reading_timing_45", false);
                    break;
                case 60:
                    menuView.findViewById(R.id.book_speakbar_time_60).setSelected(true);
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_reading_timing_60");
                    EventTracker.INSTANCE.onEvent("reader_menu_reading_timing_60", false);
            }
        }

        menuView.findViewById(R.id.book_speakbar_time_15).setOnClickListener(new Timer15ClickListener(this));
        menuView.findViewById(R.id.book_speakbar_time_30).setOnClickListener(new Timer30ClickListener(this));
        menuView.findViewById(R.id.book_speakbar_time_45).setOnClickListener(new Timer45ClickListener(this));
        menuView.findViewById(R.id.book_speakbar_time_60).setOnClickListener(new Timer60ClickListener(this));
        menuView.findViewById(R.id.book_speakbar_exit_speak).setOnClickListener(new TimerExitListener(this));
        speakerPopup = new PopupWindow(menuView, -1, -2);
        speakerPopup.setFocusable(false);
        speakerPopup.setAnimationStyle(R.style.menubar_anim);
        speakerPopup.showAtLocation(activity.getReaderView(), 81, 0, 0);
        speakerPopup.update();
    }

    /**
     * Stores the new count and, if a bar is held, rewrites its remaining time label in place (59
     * gives "0:59" and 9 gives "0:09"). If the held content has no such label, only the field
     * changes.
     */
    public void updateRemainTime(int seconds) {
        remainSeconds = seconds;
        if (speakerPopup != null) {
            menuView = speakerPopup.getContentView();
            TextView timeView = (TextView) menuView.findViewById(R.id.book_speakbar_speak_remain_time);
            if (timeView != null) {
                try {
                    String timeText = seconds % 60 >= 10 ? seconds / 60 + ":" + seconds % 60 : seconds / 60 + ":0" + seconds % 60;
                    timeView.setText(timeText);
                    speakerPopup.update();
                } catch (Exception e) {
                    Log.e("BookDialogManange", e.getMessage());
                }
            }

        }
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public void setRemainSeconds(int seconds) {
        remainSeconds = seconds;
    }

    /**
     * Prepares the brightness controls in brightnessView without showing them, then posts message
     * 1 to menuHandler. As in showBrightnessDialog, the state is synced before listeners are
     * attached so the initial setChecked does not reach them; here the raw saved theme is passed,
     * and the toggle gets only a checked-change listener.
     */
    private void showBrightnessView() {
        brightnessView = View.inflate(activity, R.layout.dialog_brightness_layout, null);
        SeekBar seekBar = (SeekBar) brightnessView.findViewById(R.id.dialog_brightness_layout_sb);
        seekBar.setMax(95);
        if (activity.getSettings().isNightMode()) {
            seekBar.setProgress(activity.getSettings().getBrightnessNight() - 5);
        } else {
            seekBar.setProgress(activity.getSettings().getBrightness() - 5);
        }

        ToggleButton toggleButton = (ToggleButton) brightnessView.findViewById(R.id.dialog_brightness_layout_sb_big);
        syncFollowSystem(Boolean.valueOf(activity.getSettings().isCheckFollowSystem()), toggleButton, activity.getSettings().getTheme(), seekBar);
        toggleButton.setOnCheckedChangeListener(new BrightnessCheckListener(this, toggleButton, seekBar));
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this, seekBar, toggleButton));
        menuHandler.sendEmptyMessage(1);
    }

    public void showLoadingPopup(BookActivity bookActivity) {
        // A new popup is created only when none is showing, so repeated calls do not stack loading
        // popups.
        if (loadingPopup == null || !loadingPopup.isShowing()) {
            loadingPopup = new LoadingPopup(bookActivity, true);
            loadingPopup.showAtLocation(bookActivity.getReaderView(), 81, 0, 0);
        }
    }

    /**
     * Returns true only if a showing popup was dismissed here; the field is kept, so
     * showLoadingPopup can test it later.
     */
    public boolean hideLoadingPopup() {
        boolean dismissed = false;
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
            dismissed = true;
        }

        return dismissed;
    }

    /**
     * Shows the red paper dialog full screen, so it cannot be dismissed by touching outside it.
     * Images come from cached JSON: the sealed image is shown only if already downloaded, and the
     * opened image's path is passed to the open listener, or null when there is no JSON or no
     * file. Open windows are closed first without calling onMenuHide.
     */
    public void showRedPaperDialog(BookActivity book_activity, RedpaperGetBean.Data data) {
        MobclickAgent.onEvent(ApplicationData.instance, "reader_showluckymoney");
        EventTracker.INSTANCE.onEvent("reader_showluckymoney", false);
        Dialog dialog = new Dialog(book_activity, R.style.mini_Dialog);
        dialog.setContentView(R.layout.dialog_redpaper);
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().setWindowAnimations(R.style.dialog_redpaper);
        dialog.setCanceledOnTouchOutside(false);
        ImageView rp_bg = (ImageView)dialog.findViewById(R.id.iv_center);
        View btn_start_opne = dialog.findViewById(R.id.bt_startnow);
        View pd_waite = dialog.findViewById(R.id.pd_waite);
        View topImage = dialog.findViewById(R.id.redpaper_iv_top);
        TextView tv_redpaper_count = (TextView) dialog.findViewById(R.id.tv_redpaper_count);
        dialog.findViewById(R.id.redpaper_iv_close).setOnClickListener(new CancelDialogClickListener(this, dialog));
        TextView tv_redpaper_more = (TextView) dialog.findViewById(R.id.tv_more);
        tv_redpaper_more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_redpaper_more.getPaint().setAntiAlias(true);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String redPaperJson = PrefUtil.getString("red_paper_bitmap");
        String openPicPath = null;
        RedPaperBitmap redPaperBitmap = null;

        if (!TextUtils.isEmpty(redPaperJson)) {
            redPaperBitmap = gson.fromJson(redPaperJson, RedPaperBitmap.class);
            // One request object is reused, with its URL switched between the two images, and only
            // its downloaded state and file are read; nothing is fetched here.
            DownloadRequest downloadRequest = new DownloadRequest();
            downloadRequest.setUrl(redPaperBitmap.getSealPic());
            if (downloadRequest.isDownloaded()) {
                rp_bg.setImageBitmap(ToastUtil.decodeBitmap(downloadRequest.getFile().getAbsolutePath()));
            }
            downloadRequest.setUrl(redPaperBitmap.getOpenPic());
            if (downloadRequest.isDownloaded()) {
                openPicPath = downloadRequest.getFile().getAbsolutePath();
            }
        }

        // The link row appears only when the cached data has a URL; it shows the stored text and
        // hands the href to its listener.
        if(redPaperBitmap != null && redPaperBitmap.haseUrl()) {
            tv_redpaper_more.setVisibility(View.VISIBLE);
            tv_redpaper_more.setText(redPaperBitmap.getHrefText());
            String href = redPaperBitmap.getHref();
            tv_redpaper_more.setOnClickListener(new RedPaperLinkListener(this, book_activity, href));
        } else {
            tv_redpaper_more.setVisibility(View.GONE);
        }

        TextView sp_value = (TextView) dialog.findViewById(R.id.tv_redpaper_type);
        btn_start_opne.setOnClickListener(new RedPaperOpenListener(this, pd_waite, btn_start_opne, data, openPicPath, rp_bg, dialog, tv_redpaper_count, sp_value, topImage, book_activity));

        closeAllDialogs(false);
        dialog.show();
    }

}
