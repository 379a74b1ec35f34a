package com.tallatix.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's tab pager: bookshelf, bookstore.
 */
public class MainPager extends ViewPager {

    public MainPager(Context context, AttributeSet attrs) {
        super(context, attrs);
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
