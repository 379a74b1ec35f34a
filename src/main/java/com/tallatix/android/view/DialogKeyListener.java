/*
 * Key listener for a loading-screen dialog. Any key event cancels the dialog and resumes loading,
 * and returning false leaves the event unconsumed.
 */
package com.tallatix.android.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener
    implements DialogInterface.OnKeyListener
{

    DialogKeyListener(LoadingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        dialoginterface.cancel();
        activity.proceedLoading();
        return false;
    }

    final LoadingActivity activity;
}
