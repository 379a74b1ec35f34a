/*
 * Repaints the reader after a setting change by reapplying the settings and then redrawing the
 * content.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.model.CallBackInterface;

/**
 * Repaints the page after the day/night switch.
 */
class ChapterJumpCallback implements CallBackInterface {
    final ReadDialogManager owner;

    ChapterJumpCallback(ReadDialogManager readDialogManager) {
        owner = readDialogManager;
    }

    @Override
    public Object callBack(Object obj) {
        // Settings are reapplied before the redraw. The argument is ignored and null is returned.
        owner.activity.refreshSetting();
        owner.activity.refreshContent(false);
        return null;
    }
}
