/*
 * Shows a store category's book list in a WebView. onCreate picks the title, using the
 * sub-category title when it is present and the category title otherwise. It builds the page
 * address from the category and sub-category ids through BookStoreConfig and loads it.
 * CategoryWebViewClient passes each clicked link to openUrl, which lets UrlSchemeHandler act on it
 * with this activity as the callback. callBack then reloads the page, loads a new address or
 * leaves the page alone. The progressBar field is shared with the web view client, which shows and
 * hides it.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallatix.android.common.net.RequestHeaders;
import com.tallatix.android.common.statistics.BookStoreConfig;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.browser.customControls.TDBrowserProgressBar;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.mmshuwu.R;

/**
 * The book list of a store category (and sub-category), a server page. Started with the extras
 * category_book_list_id and _title, optionally _sub_id and _sub_title. Links go to
 * UrlSchemeHandler first and otherwise load here.
 */
public class CategoryBookListActivity extends BaseActivity implements CallBackInterface {
    TDWebView webView;
    TDBrowserProgressBar progressBar;
    /**
     * Holds the first page address; every later request passes this address to
     * RequestHeaders.create, not the address being loaded.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_book_list_layout);
        String title = getIntent().getStringExtra("category_book_list_sub_title");
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("category_book_list_title");
        }
        ((TextView) findViewById(R.id.category_book_list_tv_title)).setText(title);
        findViewById(R.id.category_book_list_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (TDBrowserProgressBar) findViewById(R.id.category_book_list_pb);
        // The view is created in code and inserted at index 0, so it sits beneath any views the
        // layout already placed in the frame.
        webView = new TDWebView(this);
        ((FrameLayout) findViewById(R.id.category_book_list_fl_content)).addView(webView, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CategoryWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        // The sub-category id is null when the extra was not passed.
        url = BookStoreConfig.getInstance().getCategoryUrl(getIntent().getStringExtra("category_book_list_id"),
                getIntent().getStringExtra("category_book_list_sub_id"));
        loadUrl(url);
    }

    void loadUrl(String url) {
        // Cookies are synced before each load, including loads started from openUrl and callBack.
        TDWebView.syncCookie();
        // this.url is the field, not the parameter, so the header input is always the first page
        // address.
        webView.loadUrl(url, RequestHeaders.create(this.url));
    }

    /**
     * Returns true: a link is either a scheme action or a page loaded in this view.
     */
    boolean openUrl(String url) {
        if (!UrlSchemeHandler.handleUrl(this, url, this)) {
            loadUrl(url);
        }
        // Returning true stops the WebView from loading the link by itself; when the handler
        // declines it, loadUrl loads it here with the extra headers.
        return true;
    }

    /**
     * End of a scheme action: null reloads the page, a returned address is loaded.
     */
    @Override
    public Object callBack(Object obj) {
        if (obj == null) {
            webView.reload();
        } else if (!String.valueOf(obj).endsWith("close_popBrower") && !String.valueOf(obj).endsWith("book_add_success")) {
            loadUrl(String.valueOf(obj));
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the activity is still intact.
        webView.destroy();
        super.onDestroy();
    }
}
