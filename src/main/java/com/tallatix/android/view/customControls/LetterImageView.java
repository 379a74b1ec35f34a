/*
 * Draws a filled circle that fits the view's shorter side and centres a short text on it, sizing
 * the text by how long it is. setLetter stores the text and redraws; onDraw paints the image
 * first, then the circle, then the text.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round red badge with a short text (e.g. "+3") drawn in its centre.
 */
public class LetterImageView extends ImageView {
    private String letter = "";
    private Paint backgroundPaint;
    private Paint textPaint;

    public LetterImageView(Context context) {
        super(context);
        init();
    }

    public LetterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#ff4c4c"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetter(String letter) {
        // Null becomes an empty string, so onDraw can read its length.
        this.letter = letter == null ? "" : letter;
        invalidate();
    }

    public String getLetter() {
        return letter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the circle and text cover it.
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The radius is half the shorter side, so the circle always fits: a 40 × 30 view gets a
        // radius of 15.
        float radius = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, radius, backgroundPaint);
        // Text with more than two characters is made smaller: with a radius of 20, "+3" is drawn
        // at size 20 and "+12" at size 16.
        textPaint.setTextSize(radius * (letter.length() > 2 ? 0.8f : 1f));
        // The ascent is negative, so this moves the baseline down by half the text height and
        // centres the glyphs on the vertical middle.
        float y = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(letter, w / 2f, y, textPaint);
    }
}
