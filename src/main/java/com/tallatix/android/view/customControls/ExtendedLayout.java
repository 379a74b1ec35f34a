/*
 * Folds a child view away and back by animating its height with a ValueAnimator. Before folding,
 * collapse saves the child's height and weight in this layout's own LayoutParams and sets the
 * weight to 0; expand measures the child to find its natural height. Both then call animate, which
 * passes the child, a direction and the params to an update listener and an end listener. The
 * LayoutParams overrides ensure every child carries those params, so the casts in collapse and
 * expand hold.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Vertical layout whose child can be folded away and unfolded again by animating its height.
 */
public class ExtendedLayout extends LinearLayout {

    /**
     * Reports how far a fold or unfold has gone.
     */
    public interface OnExpandListener {
        /** 0 = folded, 1 = open. */
        void onExpandProgress(float fraction);
    }

    OnExpandListener expandListener;
    boolean collapsed = false;
    /**
     * Animation length in milliseconds, shared by both directions.
     */
    private int duration = 300;

    public ExtendedLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExtendedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void toggle(View child) {
        // Chooses the direction from the collapsed flag: true unfolds, false folds.
        if (collapsed) {
            expand(child);
        } else {
            collapse(child);
        }
    }

    /** Folds the child from its height down to 0, then hides it. */
    public void collapse(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // Height and weight are saved so the end listener can get them back.
        params.originalHeight = params.height;
        params.originalWeight = params.weight;
        // The weight is set to 0 so the layout stops stretching the child while its height
        // animates down.
        params.weight = 0;
        animate(child, child.getHeight(), 0, 0, params);
    }

    /** Shows the child and grows it back to its measured height. */
    public void expand(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        collapsed = false;
        // The child is measured at this layout's exact width with no height limit, which gives its
        // natural height as the animation's target.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animate(child, 0, child.getMeasuredHeight(), 1, params);
    }

    private void animate(View child, int from, int to, int direction, LayoutParams params) {
        // Runs from, for example, 0 to 240 px over 300 ms. Direction 0 means folding and 1 means
        // unfolding.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ExpandAnimatorUpdateListener(this, child, direction));
        animator.addListener(new VisibilityAnimatorListener(this, child, direction, params));
        animator.start();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        // Only this class's params pass, so other params are converted by generateLayoutParams
        // before a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        int originalHeight;
        float originalWeight;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Saves the inflated height and weight as the values to return to.
            originalHeight = height;
            originalWeight = weight;
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            originalHeight = height;
        }
    }
}
