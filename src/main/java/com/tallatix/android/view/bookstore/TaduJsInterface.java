/*
 * Methods that page scripts call under the name "TaduNative". They act on the owning fragment and
 * its main activity: touch lock, the offline page, login, a share popup, and several calls handed
 * to TaduNativeInterface. Script-bridge calls arrive off the main thread, so showNetworkAnomaly
 * posts to the fragment's handler and doShareBook runs its popup code with runOnUiThread.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.mmshuwu.R;

/**
 * js 定制接口
 */
class TaduJsInterface extends TaduNativeInterface {
    final BookStoreBrowserFragment owner;

    TaduJsInterface(BookStoreBrowserFragment bookStoreBrowserFragment) {
        owner = bookStoreBrowserFragment;
    }

    @JavascriptInterface
    @Override
    public void changeTitle(String title) {
    }

    @JavascriptInterface
    @Override
    public void lockTouchEvent() {
        // The touch lock stays on until the page calls releaseTouchEvent.
        owner.mainActivity.setTouchLocked(true);
    }

    @JavascriptInterface
    @Override
    public void releaseTouchEvent() {
        owner.mainActivity.setTouchLocked(false);
    }

    @JavascriptInterface
    @Override
    public void showNetworkAnomaly() {
        // Script calls arrive on the bridge thread; the web view is used on the main thread.
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                owner.loadUrl2("file:///android_asset/pages/network-anomaly.html");
            }
        });
    }

    @JavascriptInterface
    @Override
    public void showLogin() {
        // Opens LoginActivity with custom enter and exit animations.
        Intent intent = new Intent(owner.mainActivity,LoginActivity.class);
        owner.mainActivity.startActivity(intent);
        owner.mainActivity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
    }

    @JavascriptInterface
    @Override
    public void showToast(final String string) {
        super.showToast(string);
    }

    @JavascriptInterface
    @Override
    public int verifyBookInBookrack(final String string) {
        return super.verifyBookInBookrack(string);
    }

    @JavascriptInterface
    @Override
    public void doCopy(String string) {
        super.doCopy(string);
    }

    @JavascriptInterface
    @Override
    public void doShareBook(final String bookId,
                            final String bookName,
                            final String bookAuthor,
                            final String imageUrl,
                            final String summary) {
        // Fills the missing arguments with shareToNotFriend 0 and shareToClub -1.
        doShareBook(bookId, bookName, bookAuthor, imageUrl, summary, 0, -1);
    }

    @JavascriptInterface
    @Override
    public void doShareBook(final String bookId,
                            final String bookName,
                            final String bookAuthor,
                            final String imageUrl,
                            final String summary,
                            final int shareToNotFriend) {
        // Forwards the given shareToNotFriend and uses -1 for shareToClub.
        doShareBook(bookId, bookName, bookAuthor, imageUrl, summary, shareToNotFriend, -1);
    }

    @JavascriptInterface
    @Override
    public void doShareBook(final String bookId,
                            final String bookName,
                            final String bookAuthor,
                            final String imageUrl,
                            final String summary,
                            final int shareToNotFriend,
                            final int shareToClub) {
        owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharePopupWindow renew = new SharePopupWindow(owner.getActivity(), bookId, bookName, bookAuthor, imageUrl,
                        summary, shareToNotFriend, shareToClub);
                // Shows the popup at the bottom of the activity's decor view.
                renew.showAtLocation(owner.getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
    }
}
