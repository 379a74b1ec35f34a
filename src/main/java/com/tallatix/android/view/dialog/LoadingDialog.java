package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tallatix.mmshuwu.R;

/**
 * Small "working..." dialog: a spinner and a message.
 */
public class LoadingDialog extends BaseDialog {

    /**
     * Not shown here: whoever holds it (e.g. the share library) shows and hides it.
     */
    public LoadingDialog(Activity activity, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        super(activity);
        View view = View.inflate(activity, R.layout.dialog_loading_layout, null);
        ((TextView) view.findViewById(R.id.dialog_loading_layout_tv)).setText(message);
        setContentLayout(view);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelable);
    }
}
