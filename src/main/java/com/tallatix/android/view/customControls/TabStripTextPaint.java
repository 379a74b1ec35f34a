/*
 * Text paint that draws each string centred on the x passed to drawText, so callers give the
 * midpoint of each label.
 */
package com.tallatix.android.view.customControls;

import android.text.TextPaint;

/**
 * TaduTabStrip 使用的文字画笔, 居中对齐
 */
class TabStripTextPaint extends TextPaint {

    final TaduTabStrip tabStrip;

    TabStripTextPaint(TaduTabStrip tabStrip, int flags) {
        super(flags);
        this.tabStrip = tabStrip;
        setTextAlign(Align.CENTER);
    }

}
