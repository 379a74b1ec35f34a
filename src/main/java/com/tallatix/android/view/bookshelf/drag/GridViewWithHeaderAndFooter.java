package com.tallatix.android.view.bookshelf.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of DragGridView: the header/footer grid of in.srain.cube under the name the drag code uses.
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library keeps a removed footer inside its full-width wrapper; it is taken out here so the
     * same view can be added again (the shelf drops its footer in edit mode and adds it back after).
     */
    @Override
    public boolean removeFooterView(View v) {
        boolean removed = super.removeFooterView(v);
        if (removed && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return removed;
    }
}
