/*
 * Focus listener that sets the dialog's window to keep the soft keyboard visible whenever focus
 * changes on the watched view, whether focus is gained or lost; the focus flag is not checked.
 */
package com.tallatix.android.view.customControls;

import android.view.View;
import android.view.WindowManager;

import com.tallatix.android.view.dialog.BaseDialog2;

/**
 * 焦点变化监听器 并且改变输入法的状态
 */
class FocusSoftInputListener implements View.OnFocusChangeListener {
    final UserInfoLayout layout;
    final BaseDialog2 dialog;

    FocusSoftInputListener(UserInfoLayout layout, BaseDialog2 dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    public void onFocusChange(View view, boolean flag) {
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
