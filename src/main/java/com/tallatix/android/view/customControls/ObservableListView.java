/*
 * Keeps a header view that lies over the list in step with scrolling. setHeaderView adds an empty
 * placeholder row of the header's measured height. getScrollOffset turns the list position into
 * pixels, and notifyScrollChanged caps that by headerOffset, moves the header up by it and passes
 * it to the registered callbacks. Touches over the placeholder are also posted to the header,
 * shifted into its coordinates.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView that reports its scroll offset, and moves a header that lies over its top with the
 * list: an empty placeholder row of the header's height stands in for it inside the list.
 */
public class ObservableListView extends ListView implements ListHeaderController {

    public interface ScrollCallback {
        void onScrollChanged(int scrollOffset);
    }

    /**
     * setOnScrollListener stores the client listener here instead of passing it to super, so the
     * listener installed by init stays the list's own.
     */
    AbsListView.OnScrollListener onScrollListener;
    private final List<ScrollCallback> callbacks = new ArrayList<ScrollCallback>();
    private ViewGroup headerContainer;
    private View placeholder;
    /**
     * Upper bound on how far the header may move up; Integer.MAX_VALUE means no bound.
     */
    private int headerOffset = Integer.MAX_VALUE;

    public ObservableListView(Context context) {
        super(context);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new ObservableListViewScrollListener(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void setHeaderOffset(int offset) {
        headerOffset = offset;
    }

    @Override
    public void setHeaderView(ViewGroup container) {
        headerContainer = container;
        placeholder = new View(getContext());
        // UNSPECIFIED specs let the header report its natural height even before layout, and the
        // placeholder copies that height.
        container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        placeholder.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                container.getMeasuredHeight()));
        addHeaderView(placeholder, null, false);
    }

    @Override
    public void addScrollCallback(ScrollCallback callback) {
        registerScrollCallback(callback);
    }

    @Override
    public void registerScrollCallback(ScrollCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterScrollCallback(ScrollCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Pixels scrolled past the top; once the first row is out of sight, the header's full height.
     */
    @Override
    public int getScrollOffset() {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        // Example: with the first row's top at -30 the offset is 30; once it scrolls off, a 120 px
        // placeholder gives 120, so the header moves fully away.
        if (getFirstVisiblePosition() == 0) {
            return -first.getTop();
        }
        return placeholder != null ? placeholder.getHeight() : -first.getTop();
    }

    @Override
    public void reset() {
        setSelection(0);
        notifyScrollChanged();
    }

    void notifyScrollChanged() {
        // Example: with a 120 px header and headerOffset 80, the header moves up 80, its bottom 40
        // px stay visible, and the callbacks get 80.
        int offset = Math.min(getScrollOffset(), headerOffset);
        if (headerContainer != null) {
            headerContainer.setTranslationY(-offset);
        }
        for (ScrollCallback callback : callbacks) {
            callback.onScrollChanged(offset);
        }
    }

    /**
     * Touches on the placeholder row go to the real header lying over it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getParent() == this holds only while the placeholder is one of the list's laid-out rows.
        // The event still goes on to the list afterwards.
        if (headerContainer != null && placeholder != null && placeholder.getParent() == this
                && ev.getY() < placeholder.getBottom()) {
            MotionEvent copy = MotionEvent.obtain(ev);
            // The header is translated up by the capped offset, so adding it turns a list y into
            // the header's own y.
            copy.offsetLocation(0, getScrollOffset() > 0 ? Math.min(getScrollOffset(), headerOffset) : 0);
            post(new TouchDispatchRunnable(this, headerContainer, copy));
        }
        return super.dispatchTouchEvent(ev);
    }
}
