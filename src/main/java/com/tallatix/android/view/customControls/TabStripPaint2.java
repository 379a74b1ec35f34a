/*
 * A Paint set to fill style at construction that holds a reference to its tab strip.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Paint;

/** 自定义Paint类，做自定义初始化 */
class TabStripPaint2 extends Paint
{
	final TaduTabStrip	strip;

	TabStripPaint2(TaduTabStrip tabStrip, int flags)
	{
		super(flags);
		this.strip = tabStrip;
		setStyle(Style.FILL);
	}
}
