/*
 * Renders one folder cell of the bookshelf grid in two modes, and animates them by posting itself
 * as a Runnable. After setItems, it paints a tinted, bordered background with shrunken items in
 * row-major slots. After clearItems and setActiveItem, it paints that one item at cell size inside
 * a border. The start methods set per-item step sizes and post the view; run then advances one
 * step every frameDelay ms until the frame counters reach zero.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;

import java.util.List;

/**
 * Draws a bookshelf folder cell with up to rows x columns book thumbnails and runs its open/close animations.
 */
public class BookShelfFolderView extends View implements Runnable
{
    /**
     * Pixel geometry read from styled attributes. Every value stays 0 when no attributes are
     * given, and the scale and layout math divides by cellWidth and cellHeight.
     */
    int cellWidth = 0;
    int cellHeight = 0;
    int itemWidth = 0;
    int itemHeight = 0;
    int spacing = 0;
    int paddingTop = 0;
    private static final String BORDER_COLOR = "#E8E8E8";
    Paint borderPaint = null;
    private float scaleX = 1;
    private float scaleY = 1;
    private List<FolderDragDrawer> items = null;
    private FolderDragDrawer activeItem = null;
    /**
     * Items start at frame 10 and each tick moves a value by 15/frames of its distance, so 10 × 15
     * = 150 = frames covers it exactly; this takes about 100 ms.
     */
    private final long frames = 150;
    private final long frameDelay = 10;
    private boolean opening = false;
    private boolean closing = false;
    private Paint strokePaint;
    private Rect borderRect;
    private int columns = 2;
    private int rows = 2;

    public BookShelfFolderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (attrs != null)
        {
            TypedArray typedArray =
                    getContext().obtainStyledAttributes(attrs, R.styleable.folderViewAttrs);
            cellWidth = typedArray.getDimensionPixelSize(0, cellWidth);
            cellHeight = typedArray.getDimensionPixelSize(1, cellHeight);
            itemWidth = typedArray.getDimensionPixelSize(4, itemWidth);
            itemHeight = typedArray.getDimensionPixelSize(5, itemHeight);
            spacing = typedArray.getDimensionPixelSize(6, spacing);
            paddingTop = typedArray.getDimensionPixelSize(7, paddingTop);
            typedArray.recycle();
        }
        borderPaint = new Paint();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderRect = new Rect();
        borderPaint.setAntiAlias(true);
    }

    /**
     * Keeps the caller's list itself, trimmed in place to rows × columns entries, then places the
     * items in row-major order. Example: with 6 items on the 2 × 2 grid, entries 4 and 5 are
     * removed and indexes 0 to 3 take (0,0), (0,1), (1,0), (1,1).
     */
    public void setItems(List<FolderDragDrawer> items)
    {
        int size = items.size();
        int no = rows * columns;
        if (size > no)
        {
            items.subList(no, size).clear();
            size = no;
        }
        this.items = items;

        if (size > 0)
        {
            for (int row = 0; row < rows; row++)
            {
                for (int column = 0; column < columns; column++)
                {
                    int index = columns * row + column;
                    if (index >= size)
                    {
                        // With fewer items than slots, the first empty slot ends the layout.
                        return;
                    }
                    FolderDragDrawer item = items.get(index);
                    // Example with itemWidth 40, itemHeight 56, spacing 6 and paddingTop 10:
                    // column 1 gets pivotX 40 + 2 × 6 = 52, and row 1 gets pivotY 56 + 10 + 6 =
                    // 72.
                    item.scalePivotX = itemWidth * column + (column + 1) * spacing;
                    item.scalePivotY = itemHeight * row + paddingTop + spacing * row;
                    item.currentTranslateX = 0;
                    item.currentTranslateY = 0;
                    // Items are drawn at cell size and scaled by itemWidth/cellWidth, e.g. 40/200
                    // = 0.2; the target and current scales start equal, so nothing animates yet.
                    item.scaleX = (float) itemWidth / (float) cellWidth;
                    item.currentScaleX = item.scaleX;
                    item.scaleY = (float) itemHeight / (float) cellHeight;
                    item.currentScaleY = item.scaleY;

                    item.badgeX = item.scalePivotX + itemWidth;
                    item.badgeY = item.scalePivotY;
                }
            }
        }
    }

    public float getItemScaleX()
    {
        return (float) itemWidth / cellWidth;
    }

    public float getItemScaleY()
    {
        return (float) itemHeight / cellHeight;
    }

    public int getItemLeft()
    {
        return getVisibleRect().left + spacing;
    }

    public int getItemTop()
    {
        return getVisibleRect().top + paddingTop;
    }

    public Rect getVisibleRect()
    {
        Rect scopeRect = new Rect();
        getGlobalVisibleRect(scopeRect);
        return scopeRect;
    }

    /**
     * The middle half of the cell at full height; for cellWidth 200 it runs from left + 50 to left
     * + 150.
     */
    public Rect getLeftHotspot()
    {
        Rect globalRect = getVisibleRect();
        Rect rect = new Rect();
        rect.left = globalRect.left + cellWidth / 4;
        rect.top = globalRect.top;
        rect.right = rect.left + cellWidth / 2;
        rect.bottom = globalRect.bottom;
        return rect;

    }

    /**
     * Zone to the left of this cell, ending a quarter of the way into it. For remainder 0 it
     * starts at the screen edge; otherwise it reaches back over half-gaps, padding and a quarter
     * cell. Example: space 240 and cellWidth 200 give screenInter 20, so the zone spans left - 40
     * - padding - 50 to left + 50. Other remainders return an empty Rect.
     */
    public Rect getLeftSlotRect(int gridWidth, int padding, int space, int position, int columns)
    {
        Rect globalRect = getVisibleRect();
        Rect rect = new Rect();
        int screenInter = (space - cellWidth) / 2;
        if (position % columns == 0)
        {
            rect.left = 0;
            rect.top = globalRect.top;
            rect.right = globalRect.left + cellWidth / 4;
            rect.bottom = globalRect.bottom;
        }
        else if (position % columns == 1)
        {
            rect.left = globalRect.left - 2 * screenInter - padding - cellWidth / 4;
            rect.top = globalRect.top;
            rect.right = globalRect.left + cellWidth / 4;
            rect.bottom = globalRect.bottom;
        }
        else if (position % columns == 2)
        {
            rect.left = globalRect.left - 2 * screenInter - padding - cellWidth / 4;
            rect.top = globalRect.top;
            rect.right = globalRect.left + cellWidth / 4;
            rect.bottom = globalRect.bottom;
        }
        return rect;
    }

    /**
     * Zone to the right of this cell, starting a quarter cell inside its right edge; screen is the
     * margin (screenWidth - gridWidth) / 2. For remainder 2 the zone extends past the cell by
     * screenInter + screen. Otherwise its width is cellWidth/2 + 2 × screenInter + padding, e.g.
     * 100 + 40 + 8 = 148.
     */
    public Rect getRightSlotRect(int gridWidth, int padding, int space, int position, int columns)
    {
        Rect globalRect = getVisibleRect();
        Rect rect = new Rect();
        int screenInter = (space - cellWidth) / 2;
        int screen = (ToastUtil.getScreenWidth() - gridWidth) / 2;
        if (position % columns == 2)
        {

            rect.left = globalRect.right - cellWidth / 4;
            rect.top = globalRect.top;
            rect.right = rect.left + cellWidth / 4 + screenInter + screen;
            rect.bottom = globalRect.bottom;
        }
        else
        {
            rect.left = globalRect.right - cellWidth / 4;
            rect.top = globalRect.top;
            rect.right = rect.left + 1 * cellWidth / 2+ 2 * screenInter + padding;
            rect.bottom = globalRect.bottom;
        }
        return rect;
    }

    /**
     * Clearing also empties the caller's list, because setItems kept that list; with both
     * references null, onDraw paints nothing.
     */
    public void clearItems()
    {
        if (null != items)
        {
            items.clear();
            items = null;
        }
        activeItem = null;
    }

    /**
     * Places the item at the cell origin with its badge at the cell's top-right corner; onDraw
     * shows it only while the item list is null.
     */
    public void setActiveItem(FolderDragDrawer item)
    {
        item.scalePivotX = 0;
        item.scalePivotY = 0;
        item.currentTranslateX = 0;
        item.currentTranslateY = 0;
        item.badgeX = cellWidth;
        item.badgeY = 0;
        activeItem = item;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (null == items)
        {
            if (null != activeItem)
            {
                activeItem.draw(canvas);
                drawBorder(canvas);
            }
        }
        else
        {
            drawBackground(canvas);
            final int count = items.size();
            for (int i = 0; i < count; i++)
            {
                FolderDragDrawer item = items.get(i);
                item.draw(canvas);
            }
        }
    }

    private void drawBorder(Canvas canvas)
    {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
        strokePaint.setColor(Color.parseColor(BORDER_COLOR));
        borderRect.set(0, 0, cellWidth, cellHeight);
        canvas.drawRect(borderRect, strokePaint);
    }

    /**
     * Fills the cell with the folder color, then strokes a 1 px border; an exception such as a
     * missing color resource is printed and the frame is drawn without the background.
     */
    private void drawBackground(Canvas canvas)
    {
        try
        {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.bookshelf_floder_bg)
            );
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new Rect(0, 0, cellWidth, cellHeight), paint);
            canvas.save();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(BORDER_COLOR));
            paint.setStrokeWidth(1);
            canvas.drawRect(new Rect(0, 0, cellWidth, cellHeight), paint);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the active item toward thumbnail scale at slot (0,1). sway and shear are one 150th
     * of the distance from the old target to the new one, e.g. 1.0 to 0.2 gives 0.8/150, and run
     * subtracts 15 of them per tick. setActiveItem must be called first, and a call while opening
     * is set is ignored.
     */
    public void startOpenAnimation()
    {
        if (!opening)
        {
            opening = true;
            activeItem.scalePivotX = itemWidth + 2 * spacing;
            activeItem.scalePivotY = paddingTop;
            activeItem.currentTranslateX = 0;
            activeItem.currentTranslateY = 0;
            float targetScaleX = (float) itemWidth / (float) cellWidth;
            float targetScaleY = (float) itemHeight / (float) cellHeight;
            activeItem.sway = (activeItem.scaleX - targetScaleX) / frames;
            activeItem.shear = (activeItem.scaleY - targetScaleY) / frames;
            activeItem.scaleX = targetScaleX;
            activeItem.scaleY = targetScaleY;
            activeItem.frame = 10;
            post(this);
        }
    }

    /**
     * Sets each item to shift by one slot pitch, itemWidth + spacing across and itemHeight +
     * spacing down, over 10 ticks. The item list must be non-null.
     */
    public void startCloseAnimation()
    {
        closing = true;
        opening = false;
        for (int i = 0; i < items.size(); i++)
        {
            FolderDragDrawer item = items.get(i);
            item.translateX = itemWidth + spacing;
            item.translateY = itemHeight + spacing;
            item.currentTranslateX = 0;
            item.currentTranslateY = 0;
            item.rotation = (float) item.translateX / frames;
            item.tilt = (float) item.translateY / frames;
            item.frame = 10;
        }
        post(this);
    }

    public void onOpenFinished()
    {

    }

    public void onCloseFinished()
    {

    }

    @Override
    public void run()
    {
        if (opening)
        {
            // The tick reposts itself before counting down, so frame 10 gives 10 scaling ticks and
            // an 11th that finds frame 0 and cancels; the clamps stop the scale at the target.
            if (activeItem.frame > 0)
            {
                activeItem.currentScaleX -= (activeItem.sway * 15);
                activeItem.currentScaleY -= (activeItem.shear * 15);
                if (activeItem.currentScaleX < activeItem.scaleX)
                {
                    activeItem.currentScaleX = activeItem.scaleX;
                }
                if (activeItem.currentScaleY < activeItem.scaleY)
                {
                    activeItem.currentScaleY = activeItem.scaleY;
                }
                postDelayed(this, frameDelay);
                postInvalidate();
                activeItem.frame--;
                if (activeItem.frame < 0)
                {
                    activeItem.frame = 0;
                }
            }
            else
            {
                removeCallbacks(this);
            }
        }
        else if (closing)
        {
            for (int i = 0; i < items.size(); i++)
            {
                FolderDragDrawer item = items.get(i);
                if (item.frame > 0)
                {
                    // Items right of the cell's midpoint move left and down, the others move right
                    // only; when slot (0,1) lies past the midpoint, its item ends in slot (1,0).
                    if (item.scalePivotX > cellWidth / 2)
                    {
                        item.currentTranslateX -= (item.rotation * 15);
                        item.currentTranslateY += (item.tilt * 15);
                    }
                    else
                    {
                        item.currentTranslateX += (item.rotation * 15);
                    }
                    // The clamps stop float rounding from overshooting ±translateX or translateY.
                    if (item.currentTranslateX < 0)
                    {
                        if (item.currentTranslateX < -item.translateX)
                        {
                            item.currentTranslateX = -item.translateX;
                        }
                    }
                    else
                    {
                        if (item.currentTranslateX > item.translateX)
                        {
                            item.currentTranslateX = item.translateX;
                        }
                    }
                    if (item.currentTranslateY > item.translateY)
                    {
                        item.currentTranslateY = item.translateY;
                    }
                    item.frame--;
                }
            }
            postDelayed(this, frameDelay);
            invalidate();
            // On the last tick each offset is folded into the pivot and reset to 0, so the item
            // rests in its new slot; removeCallbacks cancels the postDelayed issued just above.
            for (int i = 0; i < items.size(); i++)
            {
                FolderDragDrawer item = items.get(i);
                if (item.frame == 0)
                {
                    if (item.scalePivotX < cellWidth / 2)
                    {
                        item.scalePivotX += item.translateX;
                    }
                    else
                    {
                        item.scalePivotX -= (item.translateX);
                        item.scalePivotY += item.translateY;
                    }
                    item.currentTranslateX = 0;
                    item.currentTranslateY = 0;
                    removeCallbacks(this);
                }
            }
        }
    }
}
