/*
 * Runs on the main looper once TimedSmsListener's wait is over. It hides the sending progress
 * dialog and opens the confirm dialog with the values stored on the originating
 * SendSmsTimedClickListener.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.ToastUtil;

class DelayedSmsRunnable implements Runnable {
    final TimedSmsListener owner;

    DelayedSmsRunnable(TimedSmsListener parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        ToastUtil.dismissProgressDialog();
        UrlSchemeHandler.showConfirmDialog(this.owner.owner.activity, this.owner.owner.confirmTitle, this.owner.owner.confirmText, this.owner.owner.confirmPhone, this.owner.owner.confirmContent, this.owner.owner.callback);
    }
}
