/*
 * Draws one folder cell for BookShelfFolderView. A cached bitmap, built lazily from the background
 * bitmap with centred title text, is drawn through a translate-and-scale matrix. An optional
 * overlay uses the same matrix, and an optional badge is drawn right-aligned at badgeX, badgeY.
 * The drawer borrows the folder view's borderPaint, so caching changes that shared Paint's colour
 * and text size.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToastUtil;

public class FolderDragDrawer {
    private Bitmap cachedBitmap = null;
    private Bitmap backgroundBitmap = null;
    private Bitmap badgeBitmap = null;
    private Bitmap overlayBitmap = null;
    private String bookId = "";
    private String displayText = "";
    private String extraText = "";
    private int itemCount = 0;

    private BookShelfFolderView folderView = null;
    private Paint paint = null;

    /**
     * Multiplied by the display density when the cache is built.
     */
    private int textSizeDp = 10;
    private int textColor = 0xff333333;
    /**
     * Added to the font height to place the title's baseline below the cover area.
     */
    private float textBaselineOffset = ToastUtil.dpToPx(95f);

    int originX = 0;
    int originY = 0;

    /**
     * Of the fields below, drawContent reads only the scale pivots, the current translation and
     * scale, and scaleX and scaleY, which gate the scale step and set the pivot.
     */
    int pivotX = 0;
    int scalePivotX = pivotX;

    int pivotY = 0;
    int scalePivotY = pivotY;

    int translateX = 0;
    int currentTranslateX = translateX;

    float rotation = 0.0f;
    int translateY = 0;
    int currentTranslateY = translateY;

    float tilt = 0.0f;
    float scaleX = 1.0f;
    float currentScaleX = scaleX;

    float sway = 0.0f;
    float scaleY = 1.0f;
    float currentScaleY = scaleY;

    float shear = 0.0f;
    int frame = 0;

    int badgeX = 0;
    int badgeY = 0;

    public FolderDragDrawer(BookShelfFolderView folderView) {
        this.folderView = folderView;
        this.paint = folderView.borderPaint;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
    }

    public void setBadgeBitmap(Bitmap badge) {
        this.badgeBitmap = badge;
    }

    public void setCachedBitmap(Bitmap cache) {
        // The bitmap is replaced, and the view invalidated, when either value is null or they
        // differ by equals; null makes the next draw rebuild the cache.
        if (cache == null || cachedBitmap == null || !cachedBitmap.equals(cache)) {
            this.cachedBitmap = cache;
            folderView.invalidate();
        }
    }

    public void setOverlayBitmap(Bitmap overlay) {
        this.overlayBitmap = overlay;
    }

    public void setDisplayText(String text) {
        // Titles are cut to 6 characters.
        if (text.length() > 6) {
            text = text.substring(0, 6);
        }

        this.displayText = text;
    }

    public void setItemCount(int count) {
        this.itemCount = count;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        drawContent(canvas);
        canvas.restore();
    }

    private void drawContent(Canvas canvas) {
        try {
            if (cachedBitmap == null) {
                cachedBitmap = createCachedBitmap();
            }

            // Translation is divided by the current scale, then the scale step runs only when both
            // scaleX and scaleY are below 1. The pivot is the scale pivot divided by (1 - scale),
            // e.g. scalePivotX 20 with scaleX 0.8 gives pivot x 100.
            Matrix transformation = new Matrix();
            transformation.postTranslate((currentTranslateX / currentScaleX),
                    (currentTranslateY / currentScaleY));

            if (((1.0f - scaleX) > 0) && ((1.0f - scaleY) > 0)) {
                transformation.postScale(currentScaleX, currentScaleY,
                        (scalePivotX / (1.0f - scaleX)), (scalePivotY / (1.0f - scaleY)));
            }

            canvas.drawBitmap(cachedBitmap, transformation, paint);

            if (overlayBitmap != null) {
                canvas.drawBitmap(overlayBitmap, transformation, paint);
            }

            // The badge is drawn without the matrix, its right edge at badgeX.
            if (badgeBitmap != null) {
                int badgeWidth = badgeBitmap.getWidth();
                canvas.drawBitmap(badgeBitmap, badgeX - badgeWidth, badgeY, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cell-sized ARGB_4444 image with the background at its origin. The text is centred when it
     * fits, e.g. cell 200 and text 80 give x 60, and starts at 0 otherwise. On failure null is
     * returned, so the cache is retried on the next draw.
     */
    private Bitmap createCachedBitmap() {
        Bitmap image = null;
        try {
            image = Bitmap.createBitmap(folderView.cellWidth, folderView.cellHeight,
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(image);
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);

            paint.setColor(textColor);

            float scale = ApplicationData.instance.getResources().getDisplayMetrics().density;
            paint.setTextSize(scale * textSizeDp);

            float textLength = paint.measureText(displayText);
            float textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;

            float basex = 0;
            if (textLength <= folderView.cellWidth) {
                basex = (folderView.cellWidth - textLength) / 2;
            }
            canvas.drawText(displayText, basex, textHeight + textBaselineOffset, paint);
        } catch (Exception e) {
            if (image != null) {
                image.recycle();
                image = null;
            }
        }

        return image;
    }

    public void setExtraText(String text) {
        this.extraText = text;
    }

    public String getExtraText() {
        return extraText;
    }
}
