/*
 * An ImageView that draws a stroked arc over its background image in one of two modes. While
 * stopped, onDraw draws a progress arc that starts at the top and covers progress/100 of a circle.
 * After start, an endlessly repeating ObjectAnimator drives the "arc" property through
 * CircleProgressProperty, and onDraw builds the arc from startAngle and sweepAngle, with reverse
 * choosing the formula. updateLoading turns a scroll position into one of four background
 * drawables plus a progress value. setLoadingEnd must be called before updateLoading.
 */
package com.tallatix.android.view.bookshelf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.tallatix.mmshuwu.R;

public class CircleProgress extends ImageView {

    /**
     * Translucent white stroke colour, applied in init and again whenever the reverse branch of
     * onDraw runs.
     */
    private static final int FULL_COLOR = 0x3FFFFFFF;
    /**
     * Length in milliseconds of one animator cycle.
     */
    private static final int DURATION = 900;
    /**
     * Stroke width in raw pixels; it is not scaled by screen density.
     */
    private static final int STROKE_WIDTH = 3;
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final RectF arcBounds = new RectF();

    private Paint paint;
    private float startAngle;
    private float sweepAngle;
    /**
     * Divisor that onDraw uses to turn progress into a fraction of a full 360-degree circle.
     */
    private static int PROGRESS_MAX = 100;
    private int progress = 0;
    private boolean progressDone;
    private boolean reverse = false;
    /**
     * Starts true, and isRunning returns its negation; start sets it false and stop sets it back
     * to true.
     */
    public boolean stopped = true;

    private float strokeWidth;
    private com.nineoldandroids.animation.ObjectAnimator animator;
    /**
     * Computed lazily by updateLoading while it is still 0; loadingStep is a quarter of the span
     * from it to loadingEnd, using integer division.
     */
    private int loadingStart;
    private int loadingEnd;
    private int loadingStep;
    /**
     * Property named "arc" bound to this view, used as the target of the animator built in
     * initAnimator.
     */
    private com.nineoldandroids.util.Property<CircleProgress, Float> arcProperty = new CircleProgressProperty(this, Float.class, "arc");

    public CircleProgress(Context context) {
        super(context);
        init();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        strokeWidth = STROKE_WIDTH;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(FULL_COLOR);

        initAnimator();
    }


    public void setLoadingEnd(int end) {
        loadingEnd = end;
    }

    private int radius;

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the bounds by half the stroke width on every side, because the stroke is centred
        // on the path and would otherwise be clipped; a 100x100 view with width 3 gets bounds from
        // 1.5 to 98.5.
        arcBounds.left = strokeWidth / 2f;
        arcBounds.right = w - strokeWidth / 2f;
        arcBounds.top = strokeWidth / 2f;
        arcBounds.bottom = h - strokeWidth / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isRunning()) {
            // Simplifies to 270 + startAngle + sweepAngle, with a sweep of -(360 + sweepAngle);
            // for example startAngle 0 and sweepAngle -90 give a start of 180 and a sweep of -270.
            float realStartAngle = 180 - (-startAngle - 90f) + sweepAngle;
            float realSweepAngle = -(360 + sweepAngle);

            // The reverse branch mirrors the start angle, uses sweepAngle as it is, and resets the
            // paint colour.
            if (reverse) {
                realStartAngle = -startAngle - 90f;
                realSweepAngle = sweepAngle;
                paint.setColor(FULL_COLOR);
            }

            canvas.drawArc(arcBounds, realStartAngle, realSweepAngle, false, paint);
        } else {
            // Starts at -90 degrees (the top) and uses a negative sweep, so the arc grows
            // counterclockwise; progress 25 gives a sweep of -90, a quarter circle.
            canvas.drawArc(arcBounds, -90, -((float) progress / PROGRESS_MAX) * 360, false, paint);
        }
    }

    /**
     * Example with loadingEnd 200 and getTop() 300: loadingStart is 2*200-300 = 100 and
     * loadingStep is 25. Below 100 the view is invisible, 100 to 124 shows image 1, 125 to 149
     * image 2, 150 to 199 image 3, and 200 or more image 4. If the formula yields 0, it is
     * recomputed on every call.
     */
    public void updateLoading(int currentTop) {
        if (loadingStart == 0) {
            loadingStart = loadingEnd * 2 - getTop();
            loadingStep = (loadingEnd - loadingStart) / 4;
        }
        if (currentTop < loadingStart) {
            setVisibility(INVISIBLE);
        }
        if (currentTop >= loadingStart && currentTop < loadingStart + loadingStep) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.circle_loading_1);
        }

        if (currentTop >= loadingStart + loadingStep && currentTop < loadingStart + loadingStep * 2) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.circle_loading_2);
        }

        if (currentTop >= loadingStart + loadingStep * 2 && currentTop < loadingEnd) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.circle_loading_3);
        }
        if (currentTop >= loadingEnd) {
            setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.circle_loading_4);
        }

        // Percent of the way from loadingStart to loadingEnd; with the numbers above, currentTop
        // 150 gives 50, and values past loadingEnd exceed 100 until setProgress clamps them.
        if (currentTop >= loadingStart) {
            int progress = (int) ((currentTop - loadingStart) / ((loadingEnd - loadingStart) / 100.0f));
            setProgress(progress);
        }
    }

    /**
     * A single target value makes the animator run from the property's current value to -360;
     * repeat mode 1 is RESTART and a repeat count of -1 is INFINITE, so the cycle runs until stop
     * cancels it.
     */
    private void initAnimator() {
        animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, arcProperty, new float[]{-360f});
        animator.setInterpolator(INTERPOLATOR);
        animator.setDuration(DURATION);
        animator.setRepeatMode(1);
        animator.setRepeatCount(-1);
        animator.addListener(new CircleProgressAnimListener(this));
        animator.addUpdateListener(new CircleProgressUpdateListener(this));
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    /**
     * Values above 100 are clamped and negative values pass through unchanged. After clamping,
     * progressDone is reset, so each call pauses the calling thread for 10 ms and then uses
     * postInvalidate, which may be called from any thread.
     */
    public void setProgress(int progress) {
        this.progress = Math.min(progress, 100);
        if (this.progress <= 100) progressDone = false;
        if (progressDone == false) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            postInvalidate();
            if (progress >= 100) progressDone = true;
        }
    }

    /**
     * Does nothing if already running; resetting reverse makes the first cycle draw with the
     * non-reverse formula.
     */
    public void start() {
        if (isRunning()) return;
        stopped = false;
        reverse = false;
        animator.start();
        invalidate();
    }

    /**
     * Resetting progress to 0 means the stopped-mode arc restarts empty after the animation is
     * cancelled.
     */
    public void stop() {
        if (!isRunning()) return;
        stopped = true;
        progress = 0;
        animator.cancel();
        invalidate();
    }

    /**
     * When switching into reverse, startAngle is reduced with Java's remainder, which keeps its
     * sign, so it lands strictly between -360 and 360.
     */
    final void toggleDirection() {
        reverse = !reverse;
        if (reverse) {
            startAngle %= 360;
        }
    }

    private boolean isRunning() {
        return !stopped;
    }


}
