/*
 * Shows one bookstore tab, or a given URL, in a TDWebView that the fragment builds lazily and
 * keeps when its view is recreated. preload and onShow create the web view, which first loads a
 * bundled default page; onShow then posts retryRunnable after 800 ms while that page is still
 * current. loadBookstorePage builds the real URL from the tab config or the url argument and loads
 * it with request headers, or loads an asset page when offline. The sibling client, chrome client,
 * listener and script-bridge classes hold this fragment and read its package-private fields
 * (mainActivity, handler, timeoutRunnable, showProgressBar, webView). Each load stores its final
 * URL as the WebView tag, which onShow compares with the default page.
 */
package com.tallatix.android.view.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.net.RequestHeaders;
import com.tallatix.android.common.statistics.BookStoreConfig;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.BookStoreView.BookStoreTab;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.mmshuwu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

public class BookStoreBrowserFragment extends BookStorePage {
    /**
     * Query key that loadBookstorePage appends with a counter from 1 to 99, so repeated loads of
     * the same tab URL differ.
     */
    private static final String INNER_PARAM_KEY = "_innerParam";
    private static final String TAG = "tadu:BookStoreBrowerFragment";
    /**
     * Static, so it is shared by every instance: once one instance sees a session ID and a
     * logged-in user, no instance runs the login step in loadBookstorePage again.
     */
    private static boolean loginChecked = false;
    TDWebView webView;
    TDMainActivity mainActivity;
    /**
     * Set by loadBookstorePage and read by BookStoreWebViewClient.onPageStarted to choose whether
     * the progress bar is visible.
     */
    boolean showProgressBar = false;
    /**
     * Delay before timeoutRunnable runs; onPageStarted cancels and reposts it, so the time counts
     * from the latest page start.
     */
    long timeoutMillis = 10000L;
    Handler handler = new Handler();
    private View rootView;
    private BookStoreTab tab = BookStoreTab.首页;
    private String url = null;
    /**
     * Last value used for the _innerParam suffix; it is reset before it would pass 99.
     */
    private int innerParamCounter = 0;
    /**
     * Keeps initWebView from building a second web view in the same instance.
     */
    private boolean webViewAdded = false;
    Runnable timeoutRunnable = new LoadTimeoutRunnable(this);
    private Runnable retryRunnable = new RetryLoadRunnable(this);

    /**
     * Stores the tab under "tabname"; onCreateView reads it back, and without it tab stays 首页.
     */
    public static Fragment newInstance(BookStoreTab tabname) {
        ToastUtil.log(TAG, "newInstance");
        Bundle bundle = new Bundle();
        bundle.putSerializable("tabname", tabname);
        Fragment pageFragment = new BookStoreBrowserFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * With a url argument, onViewCreated calls onShow at once and loadBookstorePage loads this URL
     * instead of the tab config URL.
     */
    public static Fragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Fragment pageFragment = new BookStoreBrowserFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        ToastUtil.log(TAG, "onAttach");
        super.onAttach(activity);
        // The hosting activity must be a TDMainActivity; the web view callbacks and openUrl use
        // mainActivity.
        mainActivity = (TDMainActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.getWebView().resumeTimers();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToastUtil.log(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.bookstore_brower_fragment_layout, container, false);
        // A web view kept from an earlier view of this fragment moves into the new root.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            ((ViewGroup) rootView).addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Registered on each view creation and unregistered in onDestroyView, so the two calls
        // stay paired.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("tabname") != null) {
                tab = (BookStoreTab) bundle.getSerializable("tabname");
            }
            if (bundle.getString("url") != null) {
                url = bundle.getString("url");
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ToastUtil.log(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Only URL-based instances show themselves here; tab instances wait for BookStoreView to
        // call onShow.
        if (url != null) {
            onShow();
        }
    }

    /**
     * Needs rootView from onCreateView. The web view uses the application context, and the default
     * page is loaded before the settings and clients are set, through loadUrl2, so it gets no
     * common params and no cookie check.
     */
    private void initWebView() {
        if (webViewAdded || mainActivity == null) {
            return;
        }
        ToastUtil.log(TAG, "addWebView2Root" + tab.toString());
        webViewAdded = true;
        webView = new TDWebView(mainActivity.getApplicationContext());
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) rootView).addView(webView, params);
        loadUrl2("file:///android_asset/pages/default_page.html");
        WebSettings webSettings = webView.getWebView().getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // From API 19 images load at once; below it they stay off until
        // BookStoreWebViewClient.onPageFinished turns them on.
        if (currentapiVersion >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webView.setListener(new BookStoreWebViewListener(this));
        webView.getWebView().setWebViewClient(new BookStoreWebViewClient(this));
        webView.getWebView().setWebChromeClient(new BookStoreChromeClient(this));
        // Page scripts reach TaduJsInterface through the global name "TaduNative".
        webView.getWebView().addJavascriptInterface(new TaduJsInterface(this), "TaduNative");
    }

    private void loadUrlWithHeaders(String url, Map<String, String> headers) {
        // The default and error asset pages skip this block; every other URL gets the tracker's
        // common params and a cookie check first.
        if (!"file:///android_asset/pages/default_page.html".equals(url) && !"file:///android_asset/pages/error_page.html"
                .equals(url)) {
            url = ApplicationData.instance.getAnalysisTracker().addCommonParams(url);
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                String cookieStr = cookieManager.getCookie(url);
                // A cookie string such as "a=1; sessionid=x" is kept; an empty string, one without
                // "sessionid=", or a lookup that throws clears all cookies.
                if (TextUtils.isEmpty(cookieStr) || !cookieStr.contains("sessionid=")) {
                    TDWebView.clearCookies();
                }
            } catch (Exception e) {
                TDWebView.clearCookies();
            }
        }
        if (headers == null) {
            webView.getWebView().loadUrl(url);
        } else {
            webView.getWebView().loadUrl(url, headers);
        }
        // The tag holds the URL after common params were added; onShow reads it.
        webView.getWebView().setTag(url);
    }

    void loadUrl2(String url) {
        loadUrlWithHeaders(url, null);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @SuppressLint("NewApi")
    public void setHardwareLayer(boolean useHardware) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(useHardware ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_SOFTWARE,
                    null);
        }
    }

    void loadBookstorePage(boolean isShowProgressBar) {
        ToastUtil.log(TAG, "isShowProgressBar:" + isShowProgressBar + "---name:" + tab.toString());
        if (getActivity() == null) {
            return;
        }

        // When no session is found, login is started with no callback and loginChecked stays
        // false, so the next load checks again.
        if (!loginChecked) {
            if (!TextUtils.isEmpty(ApplicationData.instance.getUserSession().getSessionId()) &&
                    ApplicationData.instance.getUserSession().isLogin()) {
                loginChecked = true;
            } else {
                try {
                    BookRepository mBookRepository = new BookRepository();
                    mBookRepository.login(getActivity(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Stored before the network check, so it also applies to the offline page.
            showProgressBar = isShowProgressBar;
            if (!ToastUtil.getNetworkInfo().isConnectToNetwork()) {
                loadUrl2("file:///android_asset/pages/network-anomaly.html");
                return;
            }
            // A local copy, so the suffixes below never build up in the url field across loads.
            String url = this.url;
            if (TextUtils.isEmpty(url)) {
                url = BookStoreConfig.getInstance().getTabConfig(tab).getTabUrl() + getReadLikeParam();
            }
            // The 排行, 分类 and 书吧 tabs load their URL without the counter suffix.
            if (tab != BookStoreTab.排行 && tab != BookStoreTab.分类 && tab != BookStoreTab.书吧 && url != null) {
                // Example: counter 99 resets to 0 and the next load uses 1; "x/index?a=1" with
                // counter 4 becomes "x/index?a=1&_innerParam=5".
                if (innerParamCounter >= 99) {
                    innerParamCounter = 0;
                }
                if (url.contains("?")) {
                    url += "&" + INNER_PARAM_KEY + "=" + (++innerParamCounter);
                } else {
                    url += "?" + INNER_PARAM_KEY + "=" + (++innerParamCounter);
                }
            }
            ToastUtil.log(TAG, "url" + url);
            loadUrlWithHeaders(url, RequestHeaders.create(""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String getReadLikeParam() {
        return "&readLike=" + PrefUtil.getInt("isReadingPreference");
    }

    /**
     * Always returns true; links not handled by the scheme handler open in a new page.
     */
    final boolean openUrl(String url) {
        // Links the scheme handler does not take go to mainActivity.openUrl when logged in;
        // otherwise login runs first and LoginCallback opens the link on success.
        if (!UrlSchemeHandler.handleUrl(mainActivity, url, new BrowserCallback(this))) {
            if (!ApplicationData.instance.getUserSession().isLogin()) {
                BookRepository mBookRepository = new BookRepository();
                mBookRepository.login(getActivity(), new LoginCallback(this, url));
            } else {
                mainActivity.openUrl(url);
            }
        }
        return true;
    }

    @Override
    public void preload() {
        if (webView == null) {
            initWebView();
        }
    }

    @Override
    public void onShow() {
        preload();
        // Only while the default page is still shown; onHide removes the pending retry.
        if (webView != null && webView.getWebView().getTag() != null && TextUtils.equals(webView.getWebView().getTag().toString(),
                "file:///android_asset/pages/default_page.html")) {
            handler.postDelayed(retryRunnable, 800);
        }
    }

    @Override
    public void onHide() {
        handler.removeCallbacks(retryRunnable);
    }

    /**
     * Needs the web view; called from BookStoreWebViewListener.onReload, and reloads without the
     * progress bar.
     */
    public void reload() {
        webView.reset();
        loadBookstorePage(false);
    }

    @Override
    public void refresh() {
        ToastUtil.log(TAG, "menuUNFlushPage1");
        if (!ToastUtil.getNetworkInfo().isConnectToNetwork()) {
            loadUrl2("file:///android_asset/pages/network-anomaly.html");
        } else {
            ToastUtil.log(TAG, "menuUNFlushPage2");
            ToastUtil.log(TAG, "menuUNFlushPage3");
            loadBookstorePage(true);
        }
    }

    public void invalidateWebView() {
        if (webView != null) {
            webView.getWebView().invalidate();
        }
    }

    @Override
    public void scrollToTop() {
        if (webView != null) {
            webView.getWebView().scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        // After the web view is destroyed the field is nulled, so the null-checked methods such as
        // scrollToTop and setHardwareLayer do nothing.
        if (webView != null) {
            webView.getWebView().destroy();
            webView = null;
            if (handler != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Reloads without the progress bar, and only once the web view exists.
        if (TextUtils.equals("event_update_bookstore", event)) {
            if (webView != null) {
                loadBookstorePage(false);
            }
        }
    }
}
