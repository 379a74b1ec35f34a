/*
 * Paint set to fill style on creation; the flags go to Paint, and the owning strip is kept.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Paint;

/**
 * TaduTabStrip 使用的填充画笔
 */
class TabStripPaint extends Paint {

    final TaduTabStrip tabStrip;

    TabStripPaint(TaduTabStrip tabStrip, int flags) {
        super(flags);
        this.tabStrip = tabStrip;
        setStyle(Style.FILL);
    }

}
