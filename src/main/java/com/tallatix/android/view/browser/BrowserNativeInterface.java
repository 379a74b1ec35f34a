/*
 * Gives page JavaScript access to phone features for the browser activity: sending SMS, dialing,
 * share and charge dialogs, batch download and a verify-page flag. Bridge methods are called on a
 * WebView background thread, so every method that shows a dialog or popup posts its work to the UI
 * thread. SMS goes either through an in-app confirmation dialog and SMSSender, or out to the
 * system composer.
 */
package com.tallatix.android.view.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.android.view.listPage.BatchDownloadActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * MainBrowserActivity需要的AndroidInterface
 */
class BrowserNativeInterface extends TaduNativeInterface {
    final MainBrowserActivity activity;

    BrowserNativeInterface(MainBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * The content arrives URL-encoded; for example "Hello%20World" decodes to "Hello World", and
     * "+" also becomes a space.
     */
    @JavascriptInterface
    public void doSendMessage(String phoneNum, String content, int sims) {
        String contentStr = content;
        if (content != null) {
            try {
                contentStr = URLDecoder.decode(content, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // If decoding fails, contentStr keeps the raw encoded text, so the message is
                // still sent.
                e.printStackTrace();
            }
        }
        // The app sends the SMS only when the SIM is ready, SMS is enabled and sims is not 1; in
        // every other case the user finishes the message in the composer.
        if (ToastUtil.isSimReady(activity) && ToastUtil.isSmsEnabled() && (sims != 1)) {
            final String number = phoneNum;
            final String text = contentStr;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    confirmSendMessage(number, text);
                }
            });
        } else {
            ToastUtil.openSmsComposer(activity, phoneNum, contentStr);
        }

    }

    /**
     * Sends only after OK is pressed; Cancel closes the dialog and sends nothing.
     */
    private void confirmSendMessage(final String phoneNum, final String content) {
        new AlertDialog.Builder(activity)
                .setMessage("确认向 " + phoneNum + " 发送短信？\n" + content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener keeps a reference to this interface, so the send result can
                        // reach this object.
                        new SMSSender(activity, new NativeSmsSendListener(BrowserNativeInterface.this))
                                .send(phoneNum, content);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @JavascriptInterface
    public String getPhoneNumber() {
        return ToastUtil.getPhoneNumber(activity);
    }

    @JavascriptInterface
    public void isVerifyPage() {
        activity.isVerifyPage = true;
    }

    @JavascriptInterface
    public void unicomRdoRecharge(final String payUrl) {
        // The payUrl is handed on unchanged; all of the work happens on the UI thread.
        activity.runOnUiThread(new UnicomRechargeRunnable(this, payUrl));
    }

    @JavascriptInterface
    public void callPhoneNumber(String number) {
        Uri call = Uri.parse("tel:" + number);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, call);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void showCodeCanotReceive() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppDialogHelper.createCodeDialog(activity);
            }
        });
    }

    @JavascriptInterface
    public void showBatchDownload(String bookId) {
        // Opens the download screen first, then lets the superclass run its own handling for the
        // same book.
        Intent intent = new Intent(activity, BatchDownloadActivity.class);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
        super.showBatchDownload(bookId);
    }

    @JavascriptInterface
    public void showToast(String text) {
        super.showToast(text);
    }

    @JavascriptInterface
    public void showFirstRechangeDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppDialogHelper.showFirstCharge(activity);
            }
        });
    }

    /**
     * The short form defaults isFriendsCircle to 1 and type to -1.
     */
    @JavascriptInterface
    public void doShareBook(String code, String title, String addr,
                            String logo, String summary) {
        doShareBook(code, title, addr, logo, summary, 1, -1);
    }

    @JavascriptInterface
    public void doShareBook(String code, String title, String addr,
                            String logo, String summary, int isFriendsCircle) {
        // Passes type -1, like the five-argument form.
        doShareBook(code, title, addr, logo, summary, isFriendsCircle, -1);
    }

    @JavascriptInterface
    public void doShareBook(final String code, final String title, final String addr,
                            final String logo, final String summary, final int isFriendsCircle, final int type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharePopupWindow shareBook = new SharePopupWindow(activity, code, title, addr, logo, summary, isFriendsCircle, type);
                // The popup is anchored to the bottom of the window's decor view, so it shows over
                // the whole page.
                shareBook.showAtLocation(activity.getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * This and the other re-declared methods carry the bridge annotation here and pass straight to
     * the superclass.
     */
    @JavascriptInterface
    public int verifyBookInBookrack(String bookId) {
        return super.verifyBookInBookrack(bookId);
    }

    @JavascriptInterface
    public void doCopy(String mLogUrl) {
        super.doCopy(mLogUrl);
    }
}
