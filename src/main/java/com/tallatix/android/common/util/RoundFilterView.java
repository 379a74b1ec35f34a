/*
 * ImageView that draws a round mask. The four regions outside the ellipse inscribed in the view
 * are filled with shapeColor, then a filled circle in circleColor and a 1-pixel ring in
 * strokeColor are drawn on top. Colors come from the setters or applyTheme and show at the next
 * onDraw.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p/>
 * 圆角滤镜View：四角以背景色填充、中间画圆并描边，把View显示为圆形
 */
public class RoundFilterView extends ImageView {
    /**
     * One Paint shared by all draw steps; its color and style are set again before each step.
     */
    Paint paint;

    /**
     * Fill of the central circle; white until changed.
     */
    int circleColor = Color.WHITE;

    /**
     * Fill of the four corner regions; transparent until set.
     */
    int shapeColor = Color.TRANSPARENT;

    /**
     * Color of the outline ring; only applyTheme changes it from transparent.
     */
    int strokeColor = Color.TRANSPARENT;

    /*** 圆形滤镜 ****/
    public RoundFilterView(Context context) {
        super(context);
        initPaint();
    }

    public RoundFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoundFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    /**
     * Takes a color resource ID, not a color value, and resolves it through the context's
     * resources.
     */
    public void setCircleColor(int resourceId) {
        circleColor = getContext().getResources().getColor(resourceId);
    }

    public void setShapeColor(int resourceId) {
        shapeColor = getContext().getResources().getColor(resourceId);
    }

    /*** 设置滤镜View的样式，日夜间模式等（6为夜间） */
    public void applyTheme(int theme) {
        // Any value other than 6 gets the day colors.
        if (6 == theme) {
            shapeColor = Color.parseColor("#191819");
            // The alpha byte b3 makes the center a see-through black.
            circleColor = Color.parseColor("#b3000000");
            strokeColor = Color.parseColor("#737373");
        } else {
            shapeColor = Color.parseColor("#f5f5f5");
            circleColor = getContext().getResources().getColor(android.R.color.transparent);
            strokeColor = Color.parseColor("#E9E9E9");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fill style is set again here because the ring drawn at the end leaves the shared paint
        // in STROKE mode.
        paint.setAntiAlias(true);
        paint.setColor(shapeColor);
        paint.setStyle(Paint.Style.FILL);

        // Halves below use integer division, so a width of 101 gives a center x of 50, not 50.5.
        int mViewWidth = getWidth();
        int mViewHeight = getHeight();
        // Each corner path follows a quarter of the ellipse inscribed in this rectangle, so the
        // fills meet the round edge.
        RectF mArcRect = new RectF(0, 0, mViewWidth, mViewHeight);

        // Top-left region: from (0,0) down to the left middle, along the arc from 180° to 270° to
        // the top middle, and back. For a 100x100 view it is bounded by (0,0), (0,50), the arc and
        // (50,0).
        Path mPath_1 = new Path();
        mPath_1.moveTo(0, 0);
        mPath_1.lineTo(0, mViewHeight / 2);
        mPath_1.arcTo(mArcRect, 180, 90);
        mPath_1.lineTo(0, 0);
        mPath_1.close();
        canvas.drawPath(mPath_1, paint);

        // Top-right region: the arc from 270° to 360° runs from the top middle to the right
        // middle, then lines through (w,0) close it.
        Path mPath_2 = new Path();
        mPath_2.moveTo(mViewWidth / 2, 0);
        mPath_2.arcTo(mArcRect, 270, 90);
        mPath_2.lineTo(mViewWidth, 0);
        mPath_2.lineTo(mViewWidth / 2, 0);
        mPath_2.close();
        canvas.drawPath(mPath_2, paint);

        Path mPath_3 = new Path();
        mPath_3.moveTo(mViewWidth, mViewHeight / 2);
        mPath_3.arcTo(mArcRect, 0, 90);
        // These points lie one pixel right of the view, so the bottom-right fill extends past the
        // right edge.
        mPath_3.lineTo(mViewWidth + 1, mViewHeight);
        mPath_3.lineTo(mViewWidth + 1, mViewHeight / 2);
        mPath_3.close();
        canvas.drawPath(mPath_3, paint);

        Path mPath_4 = new Path();
        mPath_4.moveTo(mViewWidth / 2, mViewHeight);
        // Bottom-left region: the arc from 90° to 180° runs from the bottom middle to the left
        // middle, then lines run one pixel below the bottom edge.
        mPath_4.arcTo(mArcRect, 90, 90);
        mPath_4.lineTo(0, mViewHeight + 1);
        mPath_4.lineTo(mViewWidth / 2, mViewHeight + 1);
        mPath_4.close();
        canvas.drawPath(mPath_4, paint);

        // The circle covers the inner edge of the corner fills. Its radius uses only the width, so
        // it fills the ellipse exactly only when width equals height.
        paint.setColor(circleColor);
        // 圆心为View中心,半径是View宽的一半
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mViewWidth / 2, paint);

        paint.setColor(strokeColor);

        paint.setStyle(Paint.Style.STROKE);
        // A 1-pixel stroke centered on a radius 0.5 smaller keeps the ring within w/2; for w=100
        // it covers radii 49 to 50.
        paint.setStrokeWidth(1);

        // 描边圆的半径比填充圆小0.5
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mViewWidth / 2 - 0.5f, paint);
    }
}
