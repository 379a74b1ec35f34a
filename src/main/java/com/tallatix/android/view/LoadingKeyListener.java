/*
 * Dialog key listener for the loading screen. Any key cancels the dialog and passes the activity
 * to AppDialogHelper.onDestory; returning false leaves the key event unconsumed.
 */
package com.tallatix.android.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppDialogHelper;

class LoadingKeyListener
    implements DialogInterface.OnKeyListener
{

    LoadingKeyListener(LoadingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        dialoginterface.cancel();
        AppDialogHelper.onDestory(activity);
        return false;
    }

    final LoadingActivity activity;
}
