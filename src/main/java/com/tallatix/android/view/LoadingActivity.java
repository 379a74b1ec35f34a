/*
 * Decides and launches the screen that follows the splash. On the very first launch it shows a
 * shortcut dialog once; later launches go straight to proceedLoading. initData picks the next
 * screen from the stored guide version, and forward attaches the launch action and Uri. skip leads
 * on at most once, whoever calls it, and the screen stays until the next screen posts
 * EVENT_CLOSE_LOADING_ACTIVITY.
 */
package com.tallatix.android.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.net.request.DownloadRequest;
import com.tallatix.android.common.statistics.EventConstants;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.mmshuwu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * Launcher: the splash with its skip countdown. The first start goes on to the guide, a start
 * after an update to the function guide, any other start to the main screen. Actions it is
 * started with (OPEN_* and a data Uri) are handed on to the next screen.
 */
public class LoadingActivity extends BaseActivity {
    /**
     * Holds the app version whose guide was last shown. An empty or missing value means the
     * first-run guide; a different version means the function guide.
     */
    static final String PREF_GUIDE_VERSION = "guide_version";
    /**
     * Set to true before the dialog shows, so the shortcut dialog appears at most once, even if
     * this first launch is left midway.
     */
    static final String PREF_SHORTCUT_ASKED = "shortcut_asked";

    long lastClickTime;
    String action;
    Uri uri;
    Intent nextIntent;
    /**
     * Set by skip and by the back key; once it is true, any further skip returns at once.
     */
    boolean hasJumped;
    TextView skipText;
    private SkipCountDownTimer timer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        action = getIntent().getAction();
        uri = getIntent().getData();
        EventBus.getDefault().register(this);
        if (PrefUtil.getBoolean(PREF_SHORTCUT_ASKED, false)) {
            proceedLoading();
        } else {
            PrefUtil.putBoolean(PREF_SHORTCUT_ASKED, true);
            showShortcutDialog();
        }
    }

    private void showShortcutDialog() {
        BaseDialog dialog = new BaseDialog(this, R.style.TANUNCStyle);
        View view = View.inflate(this, R.layout.dialog_shortcut, null);
        dialog.setContentLayout(view);
        view.findViewById(R.id.dialog_shortcut_ok).setOnClickListener(new DialogCancelClickListener(this, dialog));
        view.findViewById(R.id.dialog_shortcut_cancel).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.show();
    }

    void proceedLoading() {
        new LoadingCallBack(this).callBack(null);
    }

    void initView() {
        skipText = (TextView) findViewById(R.id.skip);
        skipText.setOnClickListener(new SkipClickListener(this));
    }

    void initData() {
        String version = ToastUtil.getAppVersion();
        String guideVersion = PrefUtil.getString(PREF_GUIDE_VERSION);
        Class<?> next;
        // Examples: a stored "" gives GuidePageActivity; a stored "3.1" with the app at "3.2"
        // gives FunctionGuideActivity; equal versions give TDMainActivity.
        if (guideVersion == null || guideVersion.length() == 0) {
            next = GuidePageActivity.class;
        } else if (!guideVersion.equals(version)) {
            next = FunctionGuideActivity.class;
        } else {
            next = TDMainActivity.class;
        }
        // Built once here; openUri may later overwrite its action and Uri before skip launches it.
        nextIntent = forward(new Intent(this, next), action, uri);
    }

    /** Hands an OPEN_* action and its data on to the next screen. */
    static Intent forward(Intent intent, String action, Uri uri) {
        // A plain MAIN launch adds nothing. Action VIEW with a data Uri sets both, and an action
        // with a null Uri sets only the action.
        if (action != null && !Intent.ACTION_MAIN.equals(action)) {
            intent.setAction(action);
            if (uri != null)
                intent.setData(uri);
        }
        return intent;
    }

    /** Shows the saved splash picture, if any; tapping it opens its link. */
    void initAd() {
        // Reads the picture from the logo folder under the storage root. With no file there,
        // neither the picture nor the link is applied.
        File logo = new File(ToastUtil.getStorageRoot() + AppConstants.LOGO_DIR, AppConstants.LOADING_LOGO_NAME);
        String link = PrefUtil.getString("loading_link");
        if (logo.exists()) {
            ImageView image = (ImageView) findViewById(R.id.iv_loading);
            // decodeFile returns null for a file it cannot decode, which leaves the ImageView
            // empty.
            image.setImageBitmap(BitmapFactory.decodeFile(logo.getAbsolutePath()));
            // A link counts only when it is non-empty, so an empty stored value leaves the picture
            // without a click action.
            if (link != null && link.length() > 0)
                image.setOnClickListener(new AdClickListener(this, link));
        }
    }

    void initTimer() {
        // Kept in timer so that skip, the back key and onDestroy can cancel it.
        timer = new SkipCountDownTimer(this, 3000L, 1000L);
        timer.start();
    }

    void skip() {
        // Prevents a second launch when the countdown and a tap both reach skip.
        if (hasJumped)
            return;
        hasJumped = true;
        // timer is still null if skip runs before initTimer.
        if (timer != null)
            timer.cancel();
        // The actual move to nextIntent is left to LoadingAsyncTask.
        new LoadingAsyncTask(this, this).execute();
    }

    void openUri(Uri uri, String action) {
        // Forwards onto nextIntent, so this action and uri replace the launch ones. nextIntent is
        // null until initData runs, so initData must come first.
        nextIntent = forward(nextIntent, action, uri);
        skip();
    }

    void downloadApp(Activity activity, String url) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url.substring(url.indexOf("/") + 1));
        DownloadManager.getInstance().addTask(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (EventConstants.EVENT_CLOSE_LOADING_ACTIVITY.equals(event))
            handler.post(new LoadingFinishRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves instead of moving on: hasJumped blocks any later skip, and the countdown
            // stops.
            hasJumped = true;
            if (timer != null)
                timer.cancel();
            finish();
            // Consumes the key so the default back handling does not run as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels again in case the screen is destroyed while the countdown is still running.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
}
