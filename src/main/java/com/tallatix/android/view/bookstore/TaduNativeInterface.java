package com.tallatix.android.view.bookstore;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.BookShelfDao;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.account.LoginActivity;

/**
 * The "TaduNative" object that store and browser pages script. Calls arrive on the WebView's
 * JavaScript thread, so UI work is posted to the main thread. Hosts override what they can do
 * with their own screen.
 */
public abstract class TaduNativeInterface {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void changeTitle(String title) {
    }

    @JavascriptInterface
    public void lockTouchEvent() {
    }

    @JavascriptInterface
    public void releaseTouchEvent() {
    }

    @JavascriptInterface
    public void showNetworkAnomaly() {
    }

    @JavascriptInterface
    public void showLogin() {
        Intent intent = new Intent(ApplicationData.instance, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationData.instance.startActivity(intent);
    }

    @JavascriptInterface
    public void showToast(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(text, false);
            }
        });
    }

    /**
     * 1 when the book is on the local shelf, else 0.
     */
    @JavascriptInterface
    public int verifyBookInBookrack(String bookId) {
        return new BookShelfDao().queryBookById(bookId) != null ? 1 : 0;
    }

    @JavascriptInterface
    public void doCopy(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) ApplicationData.instance
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                ToastUtil.showToast("已复制到剪贴板", false);
            }
        });
    }

    /**
     * Hosts that can open the batch download screen do so before calling this.
     */
    @JavascriptInterface
    public void showBatchDownload(String bookId) {
    }

    @JavascriptInterface
    public abstract void doShareBook(String title, String description, String image, String url,
                                     String activityType);

    @JavascriptInterface
    public abstract void doShareBook(String title, String description, String image, String url,
                                     String activityType, int displayMode);

    @JavascriptInterface
    public abstract void doShareBook(String title, String description, String image, String url,
                                     String activityType, int displayMode, int shareType);
}
