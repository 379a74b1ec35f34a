/*
 * A FrameLayout for the bookshelf background that keeps five bitmaps (top, middle, bottom, wood
 * and light), matching RectF fields, three offsets and a visible flag. loadBitmaps fills the
 * bitmaps from drawable resources through the instrumented BitmapFactory wrapper. show and hide
 * flip the flag and then call invalidate to request a redraw.
 */
package com.tallatix.android.view.bookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.mmshuwu.R;

@NBSInstrumented
public class BookShelfBgLayout extends FrameLayout {

    private Bitmap lightBitmap;
    private Bitmap topBitmap;
    private Bitmap middleBitmap;
    private Bitmap bottomBitmap;
    private Bitmap woodBitmap;

    private RectF topRect;
    private RectF middleRect;
    private RectF bottomRect;
    private RectF woodRect;
    private RectF lightRect;

    private int topOffset, middleOffset, bottomOffset;

    /**
     * Starts true, so the layout counts as shown until hide is first called.
     */
    private boolean visible = true;

    public BookShelfBgLayout(Context context) {
        super(context);
    }

    public BookShelfBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call decodes fresh bitmaps from the given context's resources and replaces all five
     * previous references.
     */
    private void loadBitmaps(Context context) {

        topBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.book_shlef_bg_top);
        middleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.book_shlef_bg_middle);
        bottomBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.book_shlef_bg_bottom);
        woodBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.book_shlef_wood);
        lightBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.book_shelf_light);

    }

    /**
     * Only sets the flag and schedules a redraw; the View's own visibility is not changed, so
     * layout and touch handling stay as they are.
     */
    public void show() {
        visible = true;
        invalidate();
    }

    public void hide() {
        visible = false;
        invalidate();
    }

}
