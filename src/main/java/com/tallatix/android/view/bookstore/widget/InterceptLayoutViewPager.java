package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bookstore pager: keeps all its pages alive and can switch its pages to hardware layers
 * while it scrolls.
 */
public class InterceptLayoutViewPager extends ViewPager {

    public InterceptLayoutViewPager(Context context) {
        super(context);
    }

    public InterceptLayoutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageLimit(int limit) {
        setOffscreenPageLimit(limit);
    }

    public void setHardwareLayer(boolean useHardware) {
        int layerType = useHardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayerType(layerType, null);
        }
    }
}
