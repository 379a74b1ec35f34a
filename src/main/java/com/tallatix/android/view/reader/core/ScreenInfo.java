package com.tallatix.android.view.reader.core;

import android.util.DisplayMetrics;

/**
 * Screen metrics used to place the reader's panels.
 */
public class ScreenInfo {
    public final float density;
    public final int width;
    public final int height;

    public ScreenInfo(DisplayMetrics metrics) {
        density = metrics.density;
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
