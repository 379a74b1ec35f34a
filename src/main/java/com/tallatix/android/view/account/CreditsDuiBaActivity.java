/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript on, and routes page
 * events back to this activity. The web view client sends link loads to handleUrlLoading, and the
 * chrome client sends page titles to onTitleReceived. The static creditsListener must be set
 * before onCreate; it then receives share clicks and the script calls made through the "duiba_app"
 * bridge. Back steps through the web history before it closes the screen.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.mmshuwu.R;

/**
 * 积分商城页面（WebView）。页面可通过 JS 桥与宿主的 creditsListener 交互。
 */
public class CreditsDuiBaActivity extends BaseActivity {
    /** Set by the host app before opening the mall; page actions are passed to it. */
    public static CreditsListener creditsListener;

    /**
     * Package-private so the bridge, the click listeners and the clients built with this activity
     * can reach it.
     */
    WebView webView;
    String url;
    /**
     * The share fields hold the values from the last share link and stay null until such a link is
     * seen.
     */
    String shareUrl;
    String shareThumbnail;
    String shareTitle;
    String shareSubtitle;
    private TextView titleText;
    private View shareButton;
    private CreditsReloadHandler reloadHandler;

    /**
     * Each host callback gets the web view, so the host can load pages or run script in it.
     */
    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

        void onUrlAction(WebView webView, String currentUrl);

        void onLoadData(WebView webView, String payload);

        void onSyncData(WebView webView, String payload);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_duiba);
        url = getIntent().getStringExtra("url");
        titleText = (TextView) findViewById(R.id.credits_duiba_title);
        shareButton = findViewById(R.id.credits_duiba_share);
        shareButton.setOnClickListener(new CreditsShareClickListener(this));
        findViewById(R.id.credits_duiba_back).setOnClickListener(new CreditsBackClickListener(this));
        reloadHandler = new CreditsReloadHandler(this);
        webView = (WebView) findViewById(R.id.credits_duiba_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CreditsWebViewClient(this));
        webView.setWebChromeClient(new CreditsChromeClient(this));
        // The bridge is added only when a listener exists at creation time, so a listener set
        // later gets no script calls from this page.
        if (creditsListener != null) {
            webView.addJavascriptInterface(new CreditsBridge(this), "duiba_app");
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back (e.g. from login) shows the mall afresh.
        reloadHandler.sendEmptyMessage(0);
    }

    void onBackClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    void onTitleReceived(WebView view, String title) {
        titleText.setText(title);
    }

    /**
     * A link of the form "duiba://share?url=..&thumbnail=..&title=..&subtitle=.." fills in the share
     * fields and shows the share button; other links load in place.
     */
    boolean handleUrlLoading(WebView view, String link) {
        // Share links are consumed and never loaded; a parameter missing from the query comes back
        // null.
        if (link.startsWith("duiba://share")) {
            android.net.Uri uri = android.net.Uri.parse(link);
            shareUrl = uri.getQueryParameter("url");
            shareThumbnail = uri.getQueryParameter("thumbnail");
            shareTitle = uri.getQueryParameter("title");
            shareSubtitle = uri.getQueryParameter("subtitle");
            shareButton.setVisibility(TextUtils.isEmpty(shareUrl) || creditsListener == null ? View.GONE : View.VISIBLE);
            return true;
        }
        // Every other link is loaded into this same view, and true tells the caller the link was
        // handled.
        view.loadUrl(link);
        return true;
    }
}
