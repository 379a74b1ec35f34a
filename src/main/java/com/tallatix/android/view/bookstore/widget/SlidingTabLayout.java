package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Tab strip over the bookstore pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told when the selected tab changes, by a tap on the tab or by swiping the pager.
     */
    public interface TabSwitchListener {
        void onTabSwitch(int index, boolean bySwitchClick);
    }
}
