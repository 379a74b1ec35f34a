/*
 * When the dialog it is attached to closes, sets dialogDismissed on the static
 * TDMainActivity.instance, which must be non-null at that moment.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;

import com.tallatix.android.view.TDMainActivity;

final class TDMainDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        TDMainActivity.instance.dialogDismissed = true;
    }
}
