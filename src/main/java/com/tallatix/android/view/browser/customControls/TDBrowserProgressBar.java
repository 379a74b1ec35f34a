/*
 * Horizontal progress bar for page loading. Its maximum is fixed at 100 to match the 0–100
 * progress a WebView reports.
 */
package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Thin horizontal page-load progress bar (0..100).
 */
public class TDBrowserProgressBar extends ProgressBar {

    public TDBrowserProgressBar(Context context) {
        // Delegates with null attributes, so both constructors get the horizontal style and the
        // maximum of 100.
        this(context, null);
    }

    public TDBrowserProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style is passed as the default style attribute, so the bar is horizontal
        // even when the XML sets no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
