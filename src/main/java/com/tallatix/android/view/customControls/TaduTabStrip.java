/*
 * Draws a row of equal-width text tabs with a thin divider along the bottom and an underline whose
 * position is a fractional tab index. On ACTION_UP a tap is mapped to a tab index and posted to
 * ScrollToTabRunnable. selectTab either slides the underline with a 200 ms ValueAnimator, whose
 * update and end listeners hold this strip, or jumps there and fires both listener callbacks at
 * once.
 */
package com.tallatix.android.view.customControls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of text tabs with a sliding underline. A tap selects a tab; the underline slides there and
 * the listener hears the start and end of the change.
 */
public class TaduTabStrip extends View {

    public interface OnTabChangeListener {
        void onTabChangeStart(String tab, int position);

        void onTabChangeEnd(String tab, int position);
    }

    OnTabChangeListener tabChangeListener;
    String[] tabs = new String[0];
    int currentPosition = 0;
    /**
     * True only while selectTab cancels a running slide. ValueAnimator.cancel runs the cancel and
     * end callbacks synchronously, so the listeners see it set during that call.
     */
    boolean animationCanceled = false;

    private float indicatorPosition = 0;
    private ValueAnimator animator;
    private final Paint indicatorPaint = new TabStripPaint(this, Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new TabStripPaint2(this, Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TabStripTextPaint(this, Paint.ANTI_ALIAS_FLAG);
    private int selectedTextColor = Color.parseColor("#ff4c4c");
    private int textColor = Color.parseColor("#666666");

    public TaduTabStrip(Context context) {
        super(context);
        init();
    }

    public TaduTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(selectedTextColor);
        dividerPaint.setColor(Color.parseColor("#e0e0e0"));
        textPaint.setTextSize(15 * density);
    }

    public void setTabs(String[] tabs) {
        this.tabs = tabs;
        // Resets to the first tab without telling the listener.
        currentPosition = 0;
        indicatorPosition = 0;
        invalidate();
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Moves the underline to the tab, sliding when animate is true.
     */
    public void selectTab(int position, boolean animate) {
        // Out-of-range positions are ignored, which covers every position while tabs is empty.
        if (position < 0 || position >= tabs.length) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animationCanceled = true;
            animator.cancel();
        }
        animationCanceled = false;
        // Set before the slide starts, so the new tab's text colour changes at once while the
        // underline is still moving.
        currentPosition = position;
        if (animate) {
            // Starts from the underline's current position, which may be mid-slide, so an
            // interrupted slide carries on from where it was.
            animator = ValueAnimator.ofFloat(indicatorPosition, position);
            animator.setDuration(200);
            animator.addUpdateListener(new TabStripUpdateListener(this));
            animator.addListener(new TabStripAnimatorListener(this));
            animator.start();
        } else {
            updateIndicator(position);
            if (tabChangeListener != null) {
                tabChangeListener.onTabChangeStart(tabs[position], position);
                tabChangeListener.onTabChangeEnd(tabs[position], position);
            }
        }
    }

    /**
     * Places the underline at a fractional tab index (e.g. 1.5 is halfway between tabs 1 and 2).
     */
    void updateIndicator(float position) {
        indicatorPosition = position;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && tabs.length > 0) {
            // Example: width 900 with 3 tabs gives 300 px per tab, so x = 650 maps to tab 2; x
            // equal to the width would give 3, hence the clamp below.
            int position = (int) (event.getX() / (getWidth() / (float) tabs.length));
            post(new ScrollToTabRunnable(this, Math.min(position, tabs.length - 1)));
        }
        // Consumes every event, including ACTION_DOWN, because a view that declines the down never
        // receives the up.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabs.length == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) tabs.length;
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        canvas.drawRect(0, height - density, getWidth(), height, dividerPaint);
        // Centres the text vertically: with height 120, ascent -40 and descent 10, the baseline is
        // 60 + 15 = 75.
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < tabs.length; i++) {
            textPaint.setColor(i == currentPosition ? selectedTextColor : textColor);
            canvas.drawText(tabs[i], tabWidth * i + tabWidth / 2f, baseline, textPaint);
        }
        // The underline is half a tab wide and starts a quarter in: with 300 px tabs at position
        // 1.5 it spans 525 to 675, and it is 3 dp high.
        float left = indicatorPosition * tabWidth + tabWidth / 4f;
        canvas.drawRect(left, height - 3 * density, left + tabWidth / 2f, height, indicatorPaint);
    }
}
