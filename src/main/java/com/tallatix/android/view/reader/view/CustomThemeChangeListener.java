/*
 * Applies a colour theme chosen in the custom theme picker: it selects theme 5, stores both
 * colours and the six picker positions in the reader settings, saves them, redraws the page and
 * closes all dialogs.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.util.PrefUtil;

class CustomThemeChangeListener implements CustomThemePicker.OnCustomThemeChangeListener {
    final ReadDialogManager reader;

    CustomThemeChangeListener(ReadDialogManager readDialogManager) {
        this.reader = readDialogManager;
    }

    @Override
    public void onThemeChanged(int fontColor, int bgColor, final float fontX1, final float fontY1, final float bgX1, final float bgY1, final float fontX2, float bgX2) {
        this.reader.activity.getSettings().setTheme(5);
        // Each colour is written twice, to the custom slot and to the active colour, so both hold
        // the picked value.
        this.reader.activity.getSettings().setCustomBgColor(bgColor);
        this.reader.activity.getSettings().setCustomFontColor(fontColor);
        this.reader.activity.getSettings().setBgColor(bgColor);
        this.reader.activity.getSettings().setFontColor(fontColor);
        this.reader.activity.getSettings().setCustomFontX1(fontX1);
        this.reader.activity.getSettings().setCustomFontY1(fontY1);
        this.reader.activity.getSettings().setCustomBgX1(bgX1);
        this.reader.activity.getSettings().setCustomBgY1(bgY1);
        this.reader.activity.getSettings().setCustomFontX2(fontX2);
        this.reader.activity.getSettings().setCustomBgX2(bgX2);

        // Saved before the refresh calls, so the redrawn page and the stored preferences agree.
        PrefUtil.saveSetting(this.reader.activity.getSettings());
        this.reader.activity.refreshSetting();
        this.reader.activity.refreshContent(false);
        this.reader.closeAllDialogs(true);
    }
}
