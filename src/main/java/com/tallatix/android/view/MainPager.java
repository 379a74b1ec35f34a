package com.tallatix.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tallatix.android.view.bookshelf.drag.DragGridView;

/**
 * The main screen's tab pager: bookshelf, bookstore.
 */
public class MainPager extends ViewPager {

    public MainPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A book dragged on the shelf keeps its horizontal moves: the pager does not take them as a page swipe. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !DragGridView.dragging && super.onInterceptTouchEvent(ev);
    }

    public boolean isFirstTab() {
        return getCurrentItem() == 0;
    }

    public boolean isSecondTab() {
        return getCurrentItem() == 1;
    }

    public boolean isThirdTab() {
        return getCurrentItem() == 2;
    }
}
