/*
 * Gives press feedback on the change-font button by dimming it while a finger is down.
 */
package com.tallatix.android.view.reader.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Dims the "change font" button while it is pressed.
 */
class FontChangeTouchListener implements View.OnTouchListener {
    final ReadDialogManager owner;
    final Button button;
    final int theme;

    FontChangeTouchListener(ReadDialogManager readDialogManager, Button fontButton, int themeIndex) {
        owner = readDialogManager;
        button = fontButton;
        theme = themeIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Alpha is 0.6 on press. Up and cancel both restore 1, so a drag off the button still
            // ends undimmed.
            button.setAlpha(0.6f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            button.setAlpha(1f);
        }
        // Returning false leaves the event unconsumed, so the button's click still fires.
        return false;
    }
}
