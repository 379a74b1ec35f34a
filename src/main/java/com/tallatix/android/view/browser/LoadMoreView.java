package com.tallatix.android.view.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tallatix.mmshuwu.R;

/**
 * Footer of the result list: hidden while there are no rows, otherwise "more" or "no more".
 */
public class LoadMoreView extends TextView {

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    void setState(boolean empty, boolean hasNextPage) {
        setVisibility(empty ? GONE : VISIBLE);
        setText(hasNextPage ? R.string.search_load_more : R.string.search_no_more);
    }
}
