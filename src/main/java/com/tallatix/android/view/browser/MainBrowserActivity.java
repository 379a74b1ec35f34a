/*
 * Shows a server page in a WebView under a title bar and a progress bar. onCreate wires the web
 * view to MainBrowserWebViewClient, MainBrowserChromeClient, BrowserNativeInterface (exposed to
 * script as TaduNative) and MainBrowserPopupListener. Those classes share this activity's package
 * fields, such as progressBar, currentUrl, isReloading and historyStep. Every page load goes
 * through loadUrl, which adds analytics parameters and checks the session cookie for server
 * addresses. A static instance points at the browser most recently created or resumed. onPause
 * records the login state so that onRestart can refresh the session after a login change.
 */
package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.RequestHeaders;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDBrowserProgressBar;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.mmshuwu.R;

/**
 * In-app browser for server pages. Started with the extras "url" and "title". Links go to
 * UrlSchemeHandler first; the others load here. Page script reaches BrowserNativeInterface as
 * TaduNative.
 */
public class MainBrowserActivity extends BaseActivity {
    /**
     * Set in onCreate and onResume, so getInstance returns the browser shown last; it is null
     * after that browser is destroyed.
     */
    private static MainBrowserActivity instance;

    boolean isVerifyPage;
    boolean showProgress;
    boolean isLoading;
    boolean isReloading;
    String currentUrl;
    int historyStep;
    long lastTitleClickTime;
    /**
     * Created with the activity on the main thread, so its tasks run there; it carries the page
     * timeout and the cookie check after a login change.
     */
    Handler timeoutHandler = new Handler();
    Runnable timeoutRunnable = new PageTimeoutRunnable(this);
    /**
     * The timeout in milliseconds: 10000 ms is 10 seconds.
     */
    long timeoutDelay = 10000L;
    TDBrowserProgressBar progressBar;
    Animation fadeOutAnimation;
    TextView titleView;
    TDWebView browserView;
    /**
     * Holds the login state at the last pause, which onRestart compares with the current one.
     */
    private boolean loggedInAtPause;

    public static MainBrowserActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.main_browser_layout);
        titleView = (TextView) findViewById(R.id.main_browser_tv_title);
        // getTitleKey lets a subclass read its title from a different extra.
        titleView.setText(getIntent().getStringExtra(getTitleKey()));
        titleView.setOnClickListener(new TitleDoubleClickListener(this));
        findViewById(R.id.main_browser_btn_refresh).setOnClickListener(new RefreshClickListener(this));
        findViewById(R.id.main_browser_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = (TDBrowserProgressBar) findViewById(R.id.main_browser_pb);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.browser_progress_fade_out);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The web view is inserted at index 0 so it lies beneath the views the layout already
        // placed in the frame.
        browserView = new TDWebView(this);
        FrameLayout content = (FrameLayout) findViewById(R.id.main_browser_fl_content);
        content.addView(browserView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = browserView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        browserView.setWebViewClient(new MainBrowserWebViewClient(this));
        browserView.setWebChromeClient(new MainBrowserChromeClient(this));
        browserView.addJavascriptInterface(new BrowserNativeInterface(this), "TaduNative");
        browserView.setListener(new MainBrowserPopupListener(this));

        currentUrl = getIntent().getStringExtra("url");
        // With no network the bundled anomaly page is shown, but currentUrl still holds the
        // requested address, so a later refresh or reload loads it.
        if (!ToastUtil.getNetworkInfo().isConnectToNetwork()) {
            loadUrl("file:///android_asset/pages/network-anomaly.html", false);
        } else {
            loadUrl(currentUrl, true);
        }
    }

    String getTitleKey() {
        return "title";
    }

    /**
     * A "tadu:" link goes to UrlSchemeHandler; any other address loads in this browser.
     */
    public void openUrl(String url) {
        // BrowserJsCallback receives the result of a scheme action for this browser.
        if (!UrlSchemeHandler.handleUrl(this, url, new BrowserJsCallback(this))) {
            loadUrl(url, true);
        }
    }

    /**
     * Server pages get the analytics parameters, the session cookie and the request headers; local
     * asset pages load as they are.
     */
    public void loadUrl(String url, boolean showProgress) {
        // A null or empty address is ignored, and showProgress and the current page stay as they
        // were.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.showProgress = showProgress;
        // Local file and javascript addresses skip the parameters, the cookie check and the extra
        // headers.
        if (url.startsWith("file:") || url.startsWith("javascript:")) {
            browserView.loadUrl(url);
            return;
        }
        // From here on, url is the address with the analytics parameters added.
        url = ApplicationData.instance.getAnalysisTracker().appendParams(url);
        try {
            // Cookies are synced only when the cookie for this address lacks "sessionid="; if
            // reading the cookie throws, they are synced anyway.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
                TDWebView.syncCookie();
            }
        } catch (Exception e) {
            TDWebView.syncCookie();
        }
        // The headers are built from currentUrl, not from the address being loaded.
        browserView.loadUrl(url, RequestHeaders.create(currentUrl));
    }

    /**
     * Loads the last finished page again without the progress bar.
     */
    public void reload() {
        isReloading = true;
        loadUrl(currentUrl, false);
    }

    /**
     * The refresh button: the last finished page again, with the progress bar.
     */
    public void refresh() {
        // Without a network the user gets a toast, and the current page stays as it is.
        if (!ToastUtil.getNetworkInfo().isConnectToNetwork()) {
            ToastUtil.showToast("网络异常，请检查网络！", false);
            return;
        }
        isReloading = true;
        loadUrl(currentUrl, true);
    }

    /**
     * On a verification page the user is asked first. Otherwise back steps through the pages this
     * browser opened, then leaves.
     */
    @Override
    public void onBackPressed() {
        if (isVerifyPage) {
            AppDialogHelper.createExitDialog(this, getString(R.string.browser_verify_exit), getString(R.string.browser_verify_leave),
                    getString(R.string.browser_verify_continue), new BackPressCallback(this));
        } else if (historyStep > 1 && browserView.canGoBack()) {
            // The WebView goes back only while historyStep is above 1; at 1 or less, back leaves
            // the screen even if the WebView could still go back.
            historyStep--;
            isReloading = true;
            browserView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        browserView.onResume();
    }

    @Override
    protected void onPause() {
        // Records the login state here so onRestart can tell whether another screen logged the
        // user in or out.
        loggedInAtPause = ApplicationData.instance.getUserSession().isLogin();
        browserView.onPause();
        super.onPause();
    }

    /**
     * Back from another screen with a changed login (e.g. tadu:loginNow): the page is loaded again
     * with the new session.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A change in either direction, login or logout, triggers the cookie sync and the posted
        // check.
        if (loggedInAtPause != ApplicationData.instance.getUserSession().isLogin()) {
            TDWebView.syncCookie();
            // The check is posted to run on a later turn of the main thread instead of inside
            // onRestart.
            timeoutHandler.post(new CookieCheckRunnable(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending timeout so it cannot run against the destroyed web view.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        browserView.destroy();
        // Another browser may have replaced instance, so the field is cleared only while it still
        // points here.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
