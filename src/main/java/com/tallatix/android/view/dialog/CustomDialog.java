package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog around a ready-made content view, sized to the screen width.
 */
public class CustomDialog extends BaseDialog {

    /**
     * @param cancelable            back key closes it
     * @param cancelOnTouchOutside  a tap outside the content closes it
     * @param atBottom              sits at the bottom of the screen instead of the centre
     */
    public CustomDialog(Activity activity, View content, boolean cancelable, boolean cancelOnTouchOutside,
                        boolean atBottom) {
        super(activity);
        setContentLayout(content);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(atBottom ? Gravity.BOTTOM : Gravity.CENTER);
    }
}
