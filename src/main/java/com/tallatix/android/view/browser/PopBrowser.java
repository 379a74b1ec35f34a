/*
 * Shows a web page in a full-screen dialog over an activity, with a title bar, close button and
 * progress bar. The constructor order matters: the views are inflated first, then the dialog takes
 * rootView as its content and is shown, and only then does initWebView start loading and attach
 * its listeners and clients. PopWebViewClient writes back into the package-visible fields loading,
 * navigating, historyCount and currentUrl, which reload and handleBack then read. Loss of network
 * is reported through a TextDialog whose buttons open network settings or close the browser.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.mmshuwu.R;

import org.apache.http.util.EncodingUtils;

public class PopBrowser {
    public static final String urlKey = "rdourl";
    public static final String titleKey = "rdotitle";
    /**
     * Set true in onPageStarted and false in onPageFinished; while it is true, handleBack stops
     * the load instead of navigating.
     */
    boolean loading;
    View rootView;
    TDWebView webView;
    Activity activity;
    private String url = "";
    private String title = "";
    private Dialog dialog;
    private Button closeButton;
    private FrameLayout webContainer;
    private TextView titleView;
    private final int reservedFirst = 0;
    private final int reservedSecond = 0;
    /**
     * When true, close also finishes the host activity after cancelling the dialog.
     */
    private boolean finishOnClose;
    /**
     * Counts history entries added while navigating is false. handleBack goes back only while this
     * is above zero, and close and dismiss reset it.
     */
    int historyCount = 0;
    /**
     * True from a reload or back step until the page finishes or fails, so those moves do not add
     * to historyCount.
     */
    boolean navigating = false;
    /**
     * The last page that finished or failed; reload targets it, and loadPage builds request
     * headers from it.
     */
    String currentUrl = "";

    public PopBrowser(Activity activity, String url) {
        this.activity = activity;
        setUrl(url);
        // initViews must run before showDialog, because showDialog sets rootView as the dialog's
        // content.
        initViews();
        showDialog();
        // Loading starts only after the dialog is showing, and the first load request is issued
        // before the clients are attached.
        initWebView();
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void initViews() {
        rootView = View.inflate(activity, R.layout.popbrowser_activity, null);
        titleView = (TextView) rootView.findViewById(R.id.pop_browser_layout_title);
        titleView.setText(title);
        webContainer = (FrameLayout) rootView.findViewById(R.id.pop_browser_webview_fl);
        // The web view is built with the application context rather than the activity, and it
        // fills the container frame.
        webView = new TDWebView(activity.getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, params);
        closeButton = (Button) rootView.findViewById(R.id.pop_browser_layout_btn_close);
        closeButton.setOnClickListener(new PopCloseClickListener(this));
    }

    private void showDialog() {
        dialog = new Dialog(activity, R.style.dialog_full_title);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopuAnimationDown);
        dialog.setContentView(rootView);
        dialog.setOnKeyListener(new PopKeyListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void initWebView() {
        // The part before '?' is the address, the rest is sent as the POST body
        int pause = url.indexOf("?");
        // For example, "a/b?x=1&y=2" posts "x=1&y=2" to "a/b". Without a query there is nothing
        // to post, and the page is opened with a plain GET.
        if (pause == -1) {
            loadPage(url);
        } else {
            // Only the first '?' splits the string, so any later '?' characters stay in the posted
            // body.
            String u = url.substring(0, pause);
            String binParams = url.substring(pause + 1, url.length());
            ((WebView) webView.getWebView()).postUrl(u, EncodingUtils.getBytes(binParams, "utf-8"));
        }
        webView.setRefreshListener(new BrowserRefreshListener(this));

        ((WebView) webView.getWebView()).setWebViewClient(new PopWebViewClient(this));

        ((WebView) webView.getWebView()).setWebChromeClient(new PopWebChromeClient(this));
    }

    /**
     * The bundled default and error pages load exactly as given. Every other url first gets the
     * analysis tracker's parameters appended and may trigger a cookie sync.
     */
    final void loadPage(String url) {
        if (!"file:///android_asset/pages/default_page.html".equals(url)
                && !"file:///android_asset/pages/error_page.html".equals(url)) {
            url = ApplicationData.instance.getAnalysisTracker().appendParams(url);

            try {
                String cookie = CookieManager.getInstance().getCookie(url);

                // An empty cookie, or one without "sessionid=", calls TDWebView.syncCookie. If
                // reading the cookie throws, the catch does the same.
                if (TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
                    TDWebView.syncCookie();
                }
            } catch (Exception e) {
                TDWebView.syncCookie();
            }
        }

        // The request headers come from currentUrl, which is the last finished (or failed) page and
        // not the url being loaded.
        NetworkInfo nInfo = ToastUtil.getNetworkInfo();

        // Behind a proxy, empty credentials are stored for the proxy host on the web view before
        // loading.
        if (nInfo.isProxy()) {
            ((WebView) webView.getWebView()).setHttpAuthUsernamePassword(nInfo.getProxyHost(), "", "", "");
        }

        ((WebView) webView.getWebView()).loadUrl(url, com.tallatix.android.common.net.RequestHeaders.create(currentUrl));
    }

    /**
     * When offline, this stops the refresh indicator and shows the network error dialog. When the
     * web view has no url yet, the initial POST is repeated. Otherwise the last finished page, or
     * the one that failed, is reloaded.
     */
    public void reload() {
        if (ToastUtil.getNetworkInfo().isConnectToNetwork()) {
            // This local hides the field of the same name. Only whether the web view's own url is
            // null is tested here, while the load further down uses the field this.currentUrl.
            String currentUrl = ((WebView) webView.getWebView()).getUrl();
            if (currentUrl == null && url.indexOf("?") == -1) {
                loadPage(url);
            } else if (currentUrl == null) {
                // Here url is known to contain '?', so pause is not -1 and both substring calls
                // stay in range.
                int pause = url.indexOf("?");
                String u = url.substring(0, pause);
                String binParams = url.substring(pause + 1, url.length());
                ((WebView) webView.getWebView()).postUrl(u, EncodingUtils.getBytes(binParams, "utf-8"));
            } else {
                // Set before loadUrl so that doUpdateVisitedHistory does not count the reload as a
                // new history entry.
                this.navigating = true;
                ((WebView) webView.getWebView()).loadUrl(ApplicationData.instance.getAnalysisTracker().appendParams(this.currentUrl), com.tallatix.android.common.net.RequestHeaders.create(this.currentUrl));
            }
        } else {
            webView.refreshComplete();
            showNetworkError();
        }
    }

    /**
     * Builds a TextDialog with a settings button, a cancel button and a NetworkDialogKeyListener.
     * An exception while building or showing it is printed and swallowed, so in that case no
     * dialog appears.
     */
    final void showNetworkError() {
        try {
            TextDialog errorDialog = new TextDialog(activity);
            errorDialog.setTitle(R.string.network_error);
            errorDialog.setContentText(R.string.network_title);
            errorDialog.setFirstButton(R.string.setting, new SettingsClickListener(this, errorDialog));
            errorDialog.setSecondButton(R.string.cancel, new CancelClickListener(this, errorDialog));
            errorDialog.setOnKeyListener(new NetworkDialogKeyListener(this));
            errorDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles Back inside the browser. A running load is stopped first. Otherwise the web view
     * steps back when it can and historyCount is above zero. Otherwise the browser closes.
     */
    final void handleBack() {
        if (loading) {
            this.stopLoading();
        } else if (webView.getWebView() != null && ((WebView) webView.getWebView()).canGoBack() && this.historyCount > 0) {
            if (this.historyCount > 0) {
                this.historyCount--;
            }

            // historyCount has already dropped by one, and navigating keeps this back step from
            // being counted again in doUpdateVisitedHistory.
            this.navigating = true;
            ((WebView) webView.getWebView()).goBack();
        } else {
            this.close();
        }
    }

    private void stopLoading() {
        ((WebView) webView.getWebView()).stopLoading();
    }

    /**
     * Resets historyCount and cancels the dialog if it is showing; unlike close, it never finishes
     * the activity.
     */
    public void dismiss() {
        historyCount = 0;

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public void close() {
        historyCount = 0;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            // Finishing depends on the dialog still showing, so a second close call does nothing
            // more.
            if (finishOnClose) {
                activity.finish();
            }
        }
    }

}
