/*
 * Pull-down header container for the shelf. Child 0 is a header laid out above the top edge and
 * child 1 is the content; the layout scrolls itself to negative Y to bring the header into view.
 * onInterceptTouchEvent takes over vertical moves once the grid sits at its top or is empty.
 * handleTouch maps the finger to a damped scroll and, on release, snaps fully open (-headerHeight)
 * or closed (0) with a Scroller. computeScroll drives that animation, calling
 * PullListener.onOpened at the open end and onClosed at 0. addToContent and animateIn let the
 * listener place a view in the header.
 */
package com.tallatix.android.view.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.drag.DragGridView;
import com.tallatix.mmshuwu.R;

public class InterceptLayout extends FrameLayout {
    //Y轴滑动阻尼 值越大阻尼越大
    private int dampingFactor = 2;

    private PullListener listener;
    private Context context;
    private int screenWidth;

    private DragGridView gridView;
    //头部布局高度
    private int headerHeight;

    private CircleProgress progressView;

    /**
     * downX/downY are rewritten at the end of every event, while lastX/lastY are set only on
     * ACTION_DOWN, so in handleTouch they measure from the touch-down point to the previous event.
     */
    private float downX;
    private float downY;
    /**
     * Anchor for the slop test in onInterceptTouchEvent; it only advances on a move past the slop
     * that was not intercepted.
     */
    private float lastTouchY;
    private float lastX;
    private float lastY;

    /**
     * Set during a vertical drag while the grid is visible, or while the layout is already
     * scrolled but not open; cleared on ACTION_UP.
     */
    private boolean hasMoved;

    /** 拖动开始的Y坐标 */
    private float dragStartY = -100000;

    //状态定义
    private int STATE_NORMAL = 1;
    private int STATE_DRAGGING = 2;
    private int STATE_READY = 3;
    private int STATE_LOADING = 4;
    private int STATE_OPENED = 5;
    private int STATE_CLOSING = 6;

    /**
     * STATE_NORMAL while closed, STATE_DRAGGING once a pull starts and STATE_OPENED when the
     * scroll animation reaches -headerHeight; addToContent only acts outside STATE_NORMAL.
     */
    private int state = STATE_NORMAL;

    //滚动器，Scroller是一个专门用于处理滚动效果的工具类
    private Scroller scroller = null;
    //系统所能识别的最小滑动距离
    private int touchSlop = 0;

    /**
     * onOpened fires when the open animation ends with one child in the header and the progress
     * stopped; onClosed fires when the scroll animation reaches 0.
     */
    public interface PullListener {
        void onOpened();

        void onClosed();
    }

    public InterceptLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public InterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        screenWidth = ToastUtil.getScreenWidth();
        headerHeight = 0;
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 此方法必须在视图填充后调用
     */
    public void bindViews() {
        gridView = (DragGridView) findViewById(R.id.bookshelf_activity_main_layout_gridView);
        progressView = (CircleProgress) findViewById(R.id.progressView);
        progressView.setRadius(headerHeight / 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header's measured height is read on every layout and the header is placed from
        // -headerHeight to 0, so it stays hidden until the layout scrolls to a negative Y. The
        // content fills the screen height. At least two children are required.
        headerHeight = getChildAt(0).getMeasuredHeight();
        getChildAt(0).layout(0, -headerHeight, screenWidth, 0);
        getChildAt(1).layout(0, 0, screenWidth, ToastUtil.getScreenHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // In edit mode a resting layout never takes touches, so the grid can drag its cells.
        if (TDMainActivity.instance.getBookShelfPresenter() != null && TDMainActivity.instance.getBookShelfPresenter().isEditMode() && state == STATE_NORMAL) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentTouchY = event.getY();
                // 如果移动事件y坐标和按下事件y坐标的距离大于系统所能识别的最小距离则继续执行代码
                boolean yDiff = (int) Math.abs(currentTouchY - lastTouchY) >= touchSlop;
                if (yDiff && !DragGridView.dragging) {
                    int mScrollY = getScrollY();
                    // Pulling is only considered when the first grid cell is at the very top, or
                    // when there is no grid, adapter or item to scroll.
                    if ((gridView != null && gridView.getChildCount() > 0 && gridView.getFirstVisiblePosition() == 0 && gridView.getChildAt(0).getTop() == 0) || gridView == null || gridView.getAdapter() == null || gridView.getAdapter().getCount() == 0) {
                        //头部已拉出时向上滑动，拦截事件
                        if (event.getY() - lastTouchY < 0 && mScrollY <= headerHeight && mScrollY != 0) {
                            return true;
                        }
                        //向下滑动，拦截事件
                        if (event.getY() - lastTouchY > 0 && mScrollY >= -headerHeight) {
                            return true;
                        }
                    }
                    //记录纵坐标
                    lastTouchY = currentTouchY;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return true;
    }

    private void handleTouch(MotionEvent event) {
        float dx, dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dy = Math.abs(lastY - downY);
                dx = Math.abs(lastX - downX);
                // A move counts as a pull only when its vertical travel beats both the slop and
                // the horizontal travel.
                if (dy > touchSlop && dy > dx) {
                    // The first qualifying move while the grid is at its top sets the anchor; the
                    // value -100000 means no anchor yet.
                    if (gridView.isAtTop() && dragStartY == -100000) {
                        dragStartY = (int) event.getY();
                    }

                    int newScrollY = (int) event.getY();
                    // Example with dampingFactor 2 and headerHeight 200. Closed, an anchor of 100
                    // and the finger at 300 give (100 - 300) / 2 = -100, so the header is half
                    // out. Open, a finger 100 px above the anchor gives -200 - (-100) / 2 = -150.
                    if (state == STATE_OPENED) {
                        newScrollY = (int) (-headerHeight - (newScrollY - dragStartY) / dampingFactor);
                    } else {
                        newScrollY = (int) ((dragStartY - newScrollY) / dampingFactor);
                    }
                    if (gridView.getVisibility() == View.VISIBLE) {
                        hasMoved = true;
                    }
                    //已有滚动且未处于展开状态时，也记为已移动
                    if (getScrollY() != 0 && state != STATE_OPENED) {
                        hasMoved = true;
                    }
                    // Scrolling applies only while the grid is at its top and never past
                    // -headerHeight. Positive values are not scrolled, so the content cannot be
                    // pushed up this way.
                    if (gridView.isAtTop() && newScrollY >= -headerHeight) {
                        if (state == STATE_NORMAL) {
                            state = STATE_DRAGGING;
                        }
                        // Back at 0 the pull is over: the progress stops and the state returns to
                        // normal.
                        if (newScrollY == 0) {
                            progressView.stop();
                            state = STATE_NORMAL;
                        }
                        if (newScrollY <= 0) {
                            progressView.updateLoading(-newScrollY);
                            scrollTo(0, (int) newScrollY);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                hasMoved = false;
                dragStartY = -100000;
                // A release past half the header snaps open, otherwise closed. With headerHeight
                // 200 and scrollY -120, -120 <= -100, so the offset is -200 - (-120) = -80 and the
                // scroll ends at -200. At -60 it scrolls +60 back to 0.
                if (getScrollY() <= -headerHeight / 2) {
                    smoothScrollTo(0, -headerHeight - getScrollY());
                } else {
                    smoothScrollTo(0, -getScrollY());
                    state = STATE_NORMAL;
                }
                break;
        }
        downX = event.getX();
        downY = event.getY();
    }

    /**
     * The two arguments are the X and Y distances passed to Scroller.startScroll, not a target;
     * the animation runs 500 ms from the current scroll, and invalidate is what leads to
     * computeScroll.
     */
    private void smoothScrollTo(int newScrollY, int mYOffset) {
        //开始滑动
        scroller.startScroll(scroller.getFinalX(), getScrollY(), newScrollY, mYOffset, 500);
        invalidate();
    }

    @Override
    public void computeScroll() {
        //true说明滚动尚未完成，false说明滚动已经完成
        if (scroller.computeScrollOffset()) {
            //CurrX,CurrY
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // The progress view follows the header height on every frame except the fully open
            // one.
            if (scroller.getCurrY() != -headerHeight)
                progressView.updateLoading(-scroller.getCurrY());
            if (scroller.getCurrY() == -headerHeight) {
                state = STATE_OPENED;
                // onOpened is only called while the header holds a single child and the progress
                // is stopped, so reopening with an ad already added does not request another.
                if (listener != null && ((RelativeLayout) getChildAt(0)).getChildCount() == 1 && progressView.stopped) {
                    listener.onOpened();
                }
                progressView.start();
            }
            if (scroller.getCurrY() == 0) {
                progressView.stop();
                // Closing removes the header view at index 1, so the next open can request a fresh
                // one.
                if (((RelativeLayout) getChildAt(0)).getChildCount() > 1) {
                    ((RelativeLayout) getChildAt(0)).removeViewAt(1);
                }
                if (listener != null) {
                    listener.onClosed();
                }
            }
            // Keeps frames coming until the Scroller reports the animation finished.
            postInvalidate();
        }
        super.computeScroll();
    }

    public void addToContent(View body) {
        // Views are only placed while the header is pulled or open, and the progress view is
        // hidden to make room. A view that already has a parent is first removed from the header.
        if (state != STATE_NORMAL) {
            progressView.setVisibility(View.INVISIBLE);
            if (body.getParent() != null) {
                ((RelativeLayout) getChildAt(0)).removeView(body);
            }
            ((RelativeLayout) getChildAt(0)).addView(body);
        }
    }

    public void animateIn(final View view) {
        // Fades the view in from 0 and scales it from 80% to full size, all together over 450 ms.
        final com.nineoldandroids.animation.ObjectAnimator scaleX2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.8f, 1.0f});
        final com.nineoldandroids.animation.ObjectAnimator scaleY2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.8f, 1.0f});
        final com.nineoldandroids.animation.ObjectAnimator alphaIn = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
        final com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        animatorSet.setDuration(450L);
        animatorSet.playTogether(alphaIn, scaleX2, scaleY2);
        animatorSet.start();
    }

    public void setListener(PullListener listener) {
        this.listener = listener;
    }

    public boolean isHasMoved() {
        return hasMoved;
    }

}
