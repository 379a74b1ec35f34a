package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tallatix.android.common.net.ApiRequestClient;
import com.tallatix.android.common.util.ToastUtil;

/**
 * The app's web view. A downward pull at the top of the page starts a refresh, which is reported
 * to the listener until refreshComplete or finishLoading ends it. The static cookie helpers put
 * the app session into the shared CookieManager as "sessionid".
 */
public class TDWebView extends WebView {
    private BrowserViewListener listener;
    private boolean refreshing;
    private float downY;

    public TDWebView(Context context) {
        this(context, null);
    }

    public TDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView getWebView() {
        return this;
    }

    public void setListener(BrowserViewListener listener) {
        this.listener = listener;
    }

    public void setRefreshListener(BrowserViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A pull of a quarter of the view height from the top starts one refresh.
                if (!refreshing && getScrollY() == 0 && event.getY() - downY > getHeight() / 4f
                        && listener != null) {
                    refreshing = true;
                    listener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;
            if (listener != null) {
                listener.onRefreshEnd();
            }
        }
    }

    public void finishLoading() {
        refreshComplete();
    }

    /**
     * Stops any load and forgets the history, ready for a fresh full load.
     */
    public void reset() {
        stopLoading();
        clearHistory();
        refreshComplete();
    }

    /**
     * Writes the current session id (the one the API calls carry) as the "sessionid" cookie of the
     * app server.
     */
    public static void syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String sessionId = ApiRequestClient.getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            cookieManager.setCookie(ToastUtil.getApiHost(), "sessionid=" + sessionId);
        }
        cookieManager.flush();
    }

    /**
     * Drops stale cookies and writes the current session again.
     */
    public static void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
        syncCookie();
    }

    /**
     * A cancelled web authorisation (Weibo) may leave its cookies behind: they are dropped and the
     * session is written again.
     */
    public static void onAuthCanceled() {
        clearCookies();
    }
}
