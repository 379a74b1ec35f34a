/*
 * Slides its one content child right by scrolling itself to a negative x, so the offset is
 * -getScrollX. For each gesture, touch handling decides through canStartDrag whether a horizontal
 * drag may start, follows the finger while dragging, then on release asks the SlidingMenu to open
 * or close by fling speed or distance. setOpen animates from the current offset to 0 or to the
 * menu width. Every offset change goes through moveTo, which tells the menu and the scroll
 * listener; onSettled is reported only for slides that finish.
 */
package com.tallatix.android.view.customControls.slidingLayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The content layer of a SlidingMenu. It slides right by up to the menu width to uncover the menu
 * behind it, by a finger drag or animated by open/close.
 */
public class CustomViewAbove extends FrameLayout {

    public interface OnScrollListener {
        /** offset: how far the content has slid, in pixels (0 = closed). */
        void onScroll(float offset);
    }

    private final SlidingMenu menu;
    private ValueAnimator animator;
    private View content;
    private OnScrollListener scrollListener;
    /**
     * MARGIN lets only a drag starting near the left edge open the menu, FULLSCREEN lets one start
     * anywhere, and NONE allows no dragging.
     */
    private int touchMode = SlidingMenu.TOUCHMODE_MARGIN;
    private boolean enabled = true;
    /**
     * Target state; it is set when a slide starts, not when it ends.
     */
    private boolean open = false;
    private int touchSlop;
    private int marginWidth;
    private float downX;
    /**
     * Last finger x handled, so each move applies only the change since the previous one.
     */
    private float lastX;
    private float downY;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public CustomViewAbove(Context context, SlidingMenu menu) {
        super(context);
        this.menu = menu;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 48 dp in pixels, e.g. 96 at density 2.
        marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return content;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public int getTouchMode() {
        return touchMode;
    }

    public void setSlidingEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return enabled;
    }

    public boolean isMenuOpen() {
        return open;
    }

    /** How far the content has slid right. */
    public int getOffset() {
        return -getScrollX();
    }

    public void setOpen(final boolean open, boolean animate) {
        int target = open ? menu.getMenuWidth() : 0;
        boolean running = animator != null && animator.isRunning();
        // Returns early only when state, position and animator already agree; content left mid-way
        // by a drag still animates.
        if (this.open == open && getOffset() == target && !running) {
            return;
        }
        this.open = open;
        if (running) {
            animator.cancel();
        }
        if (animate) {
            // Starts from wherever the content is, so a release mid-drag or a reversal mid-slide
            // carries on from there.
            animator = ValueAnimator.ofInt(getOffset(), target);
            animator.setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    moveTo((Integer) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                // Kept per animator: a slide cancelled by a newer setOpen reports no settling, and
                // the newer one does.
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        menu.onSettled(open);
                    }
                }
            });
            animator.start();
        } else {
            moveTo(target);
            menu.onSettled(open);
        }
    }

    private void moveTo(int offset) {
        // A negative scroll moves the children right by offset.
        scrollTo(-offset, 0);
        menu.onOffsetChanged(offset);
        if (scrollListener != null) {
            scrollListener.onScroll(offset);
        }
    }

    private boolean canStartDrag(float x) {
        if (!enabled || touchMode == SlidingMenu.TOUCHMODE_NONE) {
            return false;
        }
        if (open) {
            // While open, only drags that start on the visible part of the content count.
            return x >= getOffset();
        }
        // When closed with a 96 px margin, a drag from x = 50 counts, while one from x = 200
        // counts only in full-screen mode.
        return touchMode == SlidingMenu.TOUCHMODE_FULLSCREEN || x <= marginWidth;
    }

    /** While open, touches on the uncovered menu strip go to the menu behind. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (open && !dragging && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < getOffset()) {
            // Declining the down lets the parent offer the gesture to the menu layer drawn
            // beneath.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A tap on the slid-away content closes the menu.
                return open && ev.getX() >= getOffset();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // Takes the gesture from the content's children only for a mostly horizontal move
                // past the touch slop from an allowed start.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > dy && canStartDrag(downX)) {
                    dragging = true;
                    lastX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return canStartDrag(downX) || open;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && canStartDrag(downX)) {
                    dragging = true;
                }
                if (dragging) {
                    // Clamped to 0..menu width; e.g. width 500, offset 480 and a finger move of
                    // +40 give 500.
                    int offset = (int) Math.max(0, Math.min(menu.getMenuWidth(), getOffset() + ev.getX() - lastX));
                    lastX = ev.getX();
                    moveTo(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    // Flings faster than 500 px/s choose the direction; slower releases settle on
                    // the nearer side, e.g. 260 of a 500 px menu opens.
                    boolean toOpen = Math.abs(velocity) > 500 ? velocity > 0 : getOffset() > menu.getMenuWidth() / 2;
                    menu.animateTo(toOpen);
                } else if (open) {
                    // A release without a drag while open closes the menu.
                    menu.animateTo(false);
                }
                dragging = false;
                // Recycled at the end of each gesture and obtained afresh by the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }
}
