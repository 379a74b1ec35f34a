package com.tallatix.android.view.reader.view;

/**
 * Callback of the custom colour picker.
 */
public class CustomThemePicker {

    public interface OnCustomThemeChangeListener {
        /** The picked colours and the picker positions of the font and background markers. */
        void onThemeChanged(int fontColor, int bgColor, float fontX1, float fontY1, float bgX1, float bgY1, float fontX2, float bgX2);
    }
}
