package com.tallatix.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tallatix.mmshuwu.R;

/**
 * Base of the app's dialogs: a plain Dialog in the app's dialog theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.TANUNCStyle);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses a ready-made view as the dialog's content.
     */
    public void setContentLayout(View view) {
        setContentView(view);
    }
}
