/*
 * Lets the user long-press a bookshelf cell and drag an enlarged floating copy of its cover to
 * reorder items, form a folder, or hand the drag to another grid. onItemLongClick turns on the
 * presenter's edit mode, snapshots the cover into a DragView and records where it should return.
 * Each later MOVE in onTouchEvent moves that image and calls updateDragTarget, which hit-tests the
 * visible cells and arms delayed runnables (swap, folder-open, edge scroll) on one shared Handler.
 * UP or CANCEL clears those runnables and calls endDrag, which dismisses the image or sends it
 * back. commitDrop applies a pending move through the presenter, and the static dragging flag is
 * shared by every instance.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.InterceptLayout;
import com.tallatix.android.view.bookshelf.adapter.BookShelfAdapter;
import com.tallatix.android.view.bookshelf.controller.BookShelfPresenter;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class DragGridView extends GridViewWithHeaderAndFooter implements AdapterView.OnItemLongClickListener {
    /**
     * Row size for the row arithmetic in scrollToItem and getScrollOffset; it is separate from
     * columnCount, which only setNumColumns sets.
     */
    private static final int ITEMS_PER_ROW = 3;
    private Context context;
    private BookShelfPresenter dragController = null;

    private RectF dockRect;
    private Bitmap dockBitmap;

    /**
     * Pixels scrolled per autoScroll tick; the sign is chosen by which edge the finger is near.
     */
    private int scrollStep = 100;
    private View dragView = null;
    private boolean dragEnabled = false;
    /**
     * When false, dispatchTouchEvent swallows every MOVE event, so neither children nor
     * onTouchEvent see them.
     */
    boolean moveEnabled = true;
    private boolean swapEnabled = false;
    /**
     * Set once the drag image leaves the top of the grid; while set, moves go to
     * dragListener.onDragDrop instead of local hit testing.
     */
    private boolean folderHover = false;
    /**
     * Subtracted from each shelf strip's top in dispatchDraw and added in getScrollOffset; it
     * stays 0 unless assigned elsewhere.
     */
    private int dockOffset;

    private boolean dockEnabled = false;
    /**
     * When false, updateDragTarget tests no cells and commitDrop returns at once.
     */
    boolean reorderEnabled = true;
    boolean animationStarted = false;
    private int itemOffset = 0;
    private int dockPadding;
    private DragListener dragListener;

    /**
     * True at release means createFolder is called with dragPosition and targetPosition, and
     * endDrag dismisses the image instead of sending it back.
     */
    boolean hasTarget = false;
    /**
     * Target the swap timer was last armed for, or -1; the comparison keeps the timer running
     * while the finger stays in one slot instead of restarting it on every MOVE.
     */
    private int pendingTarget = -1;
    /**
     * Cell whose folder hot spot is hovered, or -1; it keeps openFolderRunnable from being
     * reposted on every MOVE over the same cell.
     */
    int folderTargetPosition = -1;

    private BookShelfFolderInfo folderInfo;

    /**
     * Last position given to scrollToItem; highlightPendingItem highlights it.
     */
    private int pendingPosition = -1;
    int targetPosition = -1;
    int dragPosition;

    DragEndListener dragEndListener;

    /**
     * Screen point the drag image goes back to in endDrag; scrollToItem sets it, and endDrag
     * subtracts the scroll made since.
     */
    private Point dragPoint = new Point();

    /**
     * Milliseconds the finger must stay over a slot or hot spot before the swap or folder-open
     * runnable fires.
     */
    private int hoverDelay = 400;
    private Runnable openFolderRunnable = null;
    private Runnable swapRunnable = null;
    private Runnable autoScrollRunnable;
    private Handler handler;
    private boolean atLastItem = false;
    BookShelfAdapter<BookShelfItemInfo> adapter;

    /**
     * First visible position at drag start; getScrollOffset counts whole rows scrolled since then.
     */
    private int startFirstVisible;
    private int columnCount;
    boolean pendingMove = false;
    boolean imageScaled = false;

    /**
     * Screen coordinates of the finger; they centre the drag image and drive the edge tests in
     * autoScroll.
     */
    private int rawTouchX;
    private int rawTouchY;
    private int touchX;
    private int touchY;

    /**
     * Status bar height, used as the edge band in autoScroll and in the screen-offset adjustment.
     */
    private int topOffset;
    private int screenHeight;

    private boolean folderMode = false;

    private InterceptLayout interceptLayout;
    private float startScrollOffset;

    /**
     * Local visible rect taken at drag start; updateDragImage compares the image's lower edge with
     * its top to tell when the drag leaves the grid.
     */
    private Rect visibleRect;
    private int touchSlop = 0;

    private Bitmap dragBitmap = null;

    public DragGridView(Context context) {
        super(context);
        init(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setFolderMode(boolean mode) {
        folderMode = mode;
    }

    /**
     * True from onMeasure until the next onLayout.
     */
    public boolean inMeasure = false;

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        inMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        inMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Shared setup for both constructors: the three runnables all capture this view and run on one
     * Handler, and the dock bitmap and screen metrics are fixed here.
     */
    private void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        handler = new Handler();
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        autoScrollRunnable = new GridRefreshRunnable(this);
        openFolderRunnable = new LongPressRunnable(this);
        swapRunnable = new GridRelayoutRunnable(this);
        dockBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.bookshelf_dock);
        dockPadding = ToastUtil.dpToPx(5.0F);
        topOffset = ToastUtil.getStatusBarHeight(context);
        screenHeight = ToastUtil.getScreenHeight();
    }

    public void setDragController(BookShelfPresenter controller) {
        this.dragController = controller;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setSwapEnabled(boolean enabled) {
        this.swapEnabled = enabled;
    }

    /**
     * With moveEnabled false, MOVE events are consumed here, but DOWN, UP and CANCEL still pass,
     * so a gesture can still end.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && moveEnabled) {
            return super.dispatchTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * The DOWN position is stored because a long press may call createDragImage before any MOVE
     * has updated rawTouchX and rawTouchY.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawTouchX = (int)ev.getRawX();
            rawTouchY = (int)ev.getRawY();
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Must run at every drag end, because autoScrollRunnable reposts itself and the timers would
     * otherwise fire against a finished drag.
     */
    private void cancelScrollCallbacks() {
        handler.removeCallbacks(autoScrollRunnable);
        handler.removeCallbacks(swapRunnable);
        handler.removeCallbacks(openFolderRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag active, vertical movement below touchSlop is consumed without reaching the
        // list, e.g. slop 8: a 5 px wobble returns true, a 12 px move scrolls.
        if (!dragEnabled || !dragging || dragImage == null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                int mDiffY = (int)Math.abs(ev.getY() - touchDownY);
                boolean isMove = (mDiffY >= touchSlop);
                if (isMove) {
                    return super.onTouchEvent(ev);
                } else {
                    return true;
                }
            }

            return super.onTouchEvent(ev);
        }

        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchX = (int)ev.getX();
                    touchY = (int)ev.getY();

                    rawTouchX = (int)ev.getRawX();
                    rawTouchY = (int)ev.getRawY();

                    // The image follows the raw coordinates; the local touchY is only used to test
                    // for leaving the top of the grid.
                    updateDragImage(touchX, touchY);
                    break;

                case MotionEvent.ACTION_UP:
                    // On release after leaving the grid, the listener gets the hover result first;
                    // clearing folderHover makes the rest of the drop behave like a local one.
                    if (folderHover && dragListener != null) {
                        dragListener.onDragHover(this, dragPosition, hasTarget);
                        folderHover = false;
                    }

                    // UP falls through into CANCEL on purpose, so a release also clears the
                    // timers, ends the drag and restores the edit bar.
                    if (hasTarget && !folderHover) {
                        dragController.createFolder(dragPosition, targetPosition);
                    }
                    // falls through
                case MotionEvent.ACTION_CANCEL:
                    cancelScrollCallbacks();
                    endDrag();

                    // The edit bar was hidden at long press and is shown again only in edit mode.
                    if (dragController.isEditMode()) {
                        dragController.showEditBar();
                    }
                    break;
            }

            return true;
        } catch (Exception e) {
            // Any failure mid-drag still ends the drag, so the floating image is not left attached
            // to the window.
            cancelScrollCallbacks();
            endDrag();
            e.printStackTrace();
        }

        return super.onTouchEvent(ev);
    }

    /**
     * True when the first child is not scrolled above the top edge, or when there are no children.
     */
    public boolean isAtTop() {
        return (getChildAt(0) == null || getChildAt(0).getTop() >= 0) && getScrollY() <= 0;
    }

    /**
     * Reports the presenter's edit mode, not whether a drag is running; isDragging gives that.
     */
    public boolean isDragActive() {
        return dragController.isEditMode();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // The adapter must implement OnDragPositionListener; it is then used as a BookShelfAdapter
        // for getItem and for onPositionChanged highlighting.
        if (!(adapter instanceof OnDragPositionListener)) {
            throw new IllegalStateException("the adapter must be implements DragGridBaseAdapter");
        }

        this.adapter = (BookShelfAdapter<BookShelfItemInfo>)adapter;
    }

    /**
     * Called when the released image lands; a folder is made only if a target was set during the
     * drag.
     */
    public void onDragImageReleased(DragView draggedList) {
        if (hasTarget) {
            dragController.createFolder(dragPosition, targetPosition);
        }
    }

    public void setInterceptLayout(InterceptLayout attachedLayout) {
        this.interceptLayout = attachedLayout;
    }

    /**
     * Returns false, leaving the press unhandled, when a drag is already running, the presenter or
     * its items are missing, or, outside folder mode, the position is past the item list.
     */
    @Override
    public synchronized boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean performSetup = false;

        if (dragging) {
            return performSetup;
        }

        if (folderMode) {
            if (dragController == null || dragController.getItems() == null) {
                return performSetup;
            }
        } else {

            if (dragController == null || dragController.getItems() == null
                    || position >= dragController.getItems().size()) {
                return performSetup;
            }
        }

        dragPosition = position;
        // The child index is the position minus the first visible one; an off-screen position
        // gives null, and no drag starts.
        dragView = getChildAt(dragPosition - getFirstVisiblePosition());

        if (dragView != null) {
        	MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_holddown");
			EventTracker.INSTANCE.trackEvent("bookshelf_holddown",false);
            dragging = true;
            RelativeLayout bookCoverLayout = (RelativeLayout)dragView
                    .findViewById(R.id.bookshelf_item_view_layout);
            CheckBox cb = (CheckBox)dragView.findViewById(R.id.bookshelf_item_view_cb);
            boolean isCheckBoxSelected = cb.isChecked();
            cb.setChecked(isCheckBoxSelected);
            adapter.onPositionChanged(dragPosition);
            // The first long press outside edit mode selects the pressed item, only if it is a
            // BookInfo, then turns on edit mode; in edit mode the selection is left as it is.
            if (!dragController.isEditMode()) {

                BookShelfItemInfo itemInfo = (BookShelfItemInfo)adapter.getItem(dragPosition);
                if (itemInfo != null && (itemInfo instanceof BookInfo)) {
                    BookInfo bookInfo = (BookInfo)itemInfo;
                    dragController.toggleSelection(bookInfo, false);
                    cb.setVisibility(View.VISIBLE);
                    cb.setChecked(true);
                }
                dragController.setEditMode(true);
            }
            dragController.hideEditBar();

            // The cover's drawing cache is snapshotted at its screen location; the cache is
            // destroyed once createDragImage has copied it.
            int[] location = new int[2];
            bookCoverLayout.getLocationOnScreen(location);
            bookCoverLayout.setDrawingCacheEnabled(true);
            createDragImage(bookCoverLayout.getDrawingCache(), location[0], location[1]);
            bookCoverLayout.destroyDrawingCache();

            // scrollToItem stores the cell's screen position as the return point, and the scroll
            // baseline recorded next lets endDrag allow for scrolling during the drag.
            scrollToItem(position);
            startFirstVisible = getFirstVisiblePosition();
            startScrollOffset = getScrollOffset();

            // The original cell is hidden 50 ms later, so the floating copy seems to lift it out.
            view.postDelayed(new HideViewRunnable(this, view), 50);
            performSetup = true;
            return performSetup;

        }

        return performSetup;
    }

    /**
     * Run through autoScrollRunnable; near an edge it scrolls by scrollStep and reposts itself
     * every 10 ms, otherwise it stops. For example, with bottom 1800 and topOffset 60, a finger at
     * raw Y 1750 (at least 1740) scrolls down 100 px.
     */
    final void autoScroll() {
        if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
            handler.removeCallbacks(autoScrollRunnable);
        }

        Rect visibleRect = new Rect();
        getGlobalVisibleRect(visibleRect);

        // grids other than the main shelf grid are shifted into screen coordinates
        if (this != TDMainActivity.instance.getBookShelf().getGridView()) {
            // The offset is the screen height minus the status bar minus the grandparent's height,
            // added to both edges.
            visibleRect.top = visibleRect.top + screenHeight - topOffset - ((RelativeLayout)this.getParent().getParent()).getHeight();
            visibleRect.bottom = visibleRect.bottom + screenHeight - topOffset - ((RelativeLayout)this
                    .getParent().getParent()).getHeight();
        }

        int scrollY = 0;
        if (rawTouchY >= visibleRect.bottom - topOffset) {
            scrollY = scrollStep;
            handler.postDelayed(autoScrollRunnable, 10);
        } else if (rawTouchY <= visibleRect.top + topOffset) {
            scrollY = -scrollStep;
            handler.postDelayed(autoScrollRunnable, 10);
        } else {
            scrollY = 0;
            handler.removeCallbacks(autoScrollRunnable);
        }

        smoothScrollBy(scrollY, 10);
    }

    DragView dragImage;
    private WindowManager windowManager;

    /**
     * The cover copy is scaled 1.1x only to size dragBitmap, whose half-width and half-height
     * centre the image under the finger. The DragView starts at the cell's screen origin. A
     * failure clears dragging, so a later long press can start again.
     */
    private void createDragImage(Bitmap bitmap, int x, int y) {
        try {
            Bitmap bm = Bitmap.createBitmap(bitmap);

            Matrix matrix = new Matrix();
            matrix.postScale(1.1f, 1.1f);
            dragBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, true);
            dragImage = new DragView(getContext(), bitmap);
            dragImage.setListener(new DragGridOverlayCallback(this));
            dragImage.attach(windowManager, bm, true, x, y, rawTouchX - dragBitmap.getWidth() / 2, rawTouchY - dragBitmap.getHeight() / 2);
            visibleRect = new Rect();
            getLocalVisibleRect(visibleRect);
        } catch (Exception e) {
            dragging = false;
            e.printStackTrace();
        }
    }

    private void updateDragImage(int touchX, int touchY) {
        try {
            int x = rawTouchX - dragBitmap.getWidth() / 2;
            int y = rawTouchY - dragBitmap.getHeight() / 2;
            dragImage.moveTo(x, y);

            // Three modes. Once handed to the listener, every move goes to onDragDrop. When the
            // image's lower edge (touchY plus half its height) rises above the visible top, the
            // listener gets onDragStart once. Otherwise local targets are updated. For example, a
            // 220x330 image with the finger at (500,900) is placed at (390,735).
            if (folderHover) {
                dragListener.onDragDrop(this, rawTouchX, rawTouchY);
            } else if (dragListener != null && touchY + dragBitmap.getHeight() / 2 < visibleRect.top) {
                folderHover = true;
                dragListener.onDragStart(this, dragPosition);
            } else {
                updateDragTarget(rawTouchX, rawTouchY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing in folder mode. It checks each visible cell overlapping the image against three
     * regions in order: folder hot spot, left slot, right slot. The first region containing the
     * finger decides, and the scan stops; it also re-triggers edge scrolling.
     */
    public void updateDragTarget(int x, int y) {
        if (!folderMode) {
            rawTouchX = x;
            rawTouchY = y;

            Rect draggedItemBounds = dragImage.getBounds();
            int start = getFirstVisiblePosition();
            int lastVisible = getLastVisiblePosition();

            int totalSize = dragController.getItems().size();
            // skip visible positions that hold no item
            int end = lastVisible;
            // Trims the scan to positions that hold items, e.g. lastVisible 11 with 10 items:
            // positions 11 and 10 each lower end, so end becomes 9.
            for (int pos = lastVisible; pos > 0; pos--) {
                if (dragController.getItems().size() <= pos) {
                    end--;
                }
            }

            // Only when the last item is on screen: the finger is past the end of the list if it
            // is right of and below the last cell's top-left corner, or below its bottom.
            if (totalSize - 1 <= getLastVisiblePosition()) {
                View lastView = getChildAt(totalSize - 1 - start);
                Rect lastRect = new Rect();
                if (lastView != null) {
                    lastView.getGlobalVisibleRect(lastRect);
                    if ((lastRect.left < x && lastRect.top < y) || y > lastRect.bottom) {
                        atLastItem = true;
                    } else {
                        atLastItem = false;
                    }
                }
            }
            for (int i = 0; i <= end - start; i++) {
                View childView = getChildAt(i);
                int position = start + i;
                // The dragged cell itself is never a target.
                if (childView != null && position != dragPosition && reorderEnabled) {
                    BookShelfFolderView childContainer = (BookShelfFolderView)childView
                            .findViewById(R.id.bookshelf_item_view_folderView);
                    Rect childRect = new Rect();
                    childContainer.getGlobalVisibleRect(childRect);

                    Rect childHitRect = new Rect();
                    childView.getHitRect(childHitRect);

                    // Slot rects depend on the cell's column; in grids other than the shelf grid
                    // all four rects are shifted by the same screen offset as in autoScroll.
                    Rect childHotSpot = childContainer.getLeftHotspot();
                    Rect leftTargetRect = childContainer.getLeftSlotRect(itemOffset, dockPadding,
                            childHitRect.width(), i + start, columnCount);
                    Rect rightTargetRect = childContainer.getRightSlotRect(itemOffset,
                            dockPadding, childHitRect.width(), i + start, columnCount);
                    if (this != TDMainActivity.instance.getBookShelf().getGridView()) {
                        int adjust = screenHeight - topOffset - ((ViewGroup)this.getParent().getParent()).getHeight();

                        childRect.top = childRect.top + adjust;
                        childRect.bottom = childRect.bottom + adjust;

                        childHotSpot.top = childHotSpot.top + adjust;
                        childHotSpot.bottom = childHotSpot.bottom + adjust;

                        leftTargetRect.top = leftTargetRect.top + adjust;
                        leftTargetRect.bottom = leftTargetRect.bottom + adjust;

                        rightTargetRect.top = rightTargetRect.top + adjust;
                        rightTargetRect.bottom = rightTargetRect.bottom + adjust;
                    }

                    // Only cells whose visible rect overlaps the drag image's bounds are tested.
                    if (childRect.intersect(draggedItemBounds)) {
                        // Over a hot spot the swap is cancelled, and the folder-open timer is
                        // armed only if swapping is on and the presenter allows dragging into this
                        // item.
                        if (childHotSpot.contains(x, y)) {
                            if (swapEnabled && dragController.canDragInto(dragPosition)) {
                                pendingTarget = -1;
                                handler.removeCallbacks(swapRunnable);
                                if (folderTargetPosition != position) {
                                    folderTargetPosition = position;
                                    handler.removeCallbacks(openFolderRunnable);
                                    handler.postDelayed(openFolderRunnable, hoverDelay);
                                }
                            }

                            break;
                        } else if (leftTargetRect.contains(x, y)) {
                            hasTarget = false;
                            if (imageScaled) {
                                imageScaled = false;
                                if (dragImage != null) {
                                    dragImage.scaleTo(1.1f, 1.1f);
                                }
                            }

                            folderTargetPosition = -1;
                            handler.removeCallbacks(openFolderRunnable);

                            // Left slot: dragging backward takes the cell's position; dragging
                            // forward takes the one before it, unless the cell starts a row. For
                            // example, with 3 columns, dragging 1 to the left of 5 targets 4, and
                            // the left of 6 does nothing.
                            if (dragPosition > position) {
                                targetPosition = position;
                            } else if (position % columnCount != 0) {

                                targetPosition = position - 1;
                                if (targetPosition < 0) {
                                    targetPosition = 0;
                                }
                            } else {
                                break;
                            }

                            // The swap timer restarts only when the target changes.
                            if (pendingTarget != targetPosition) {
                                pendingTarget = targetPosition;
                                handler.removeCallbacks(swapRunnable);
                                handler.postDelayed(swapRunnable, hoverDelay);
                            }

                            break;
                        } else if (rightTargetRect.contains(x, y)) {
                            hasTarget = false;
                            if (imageScaled) {
                                imageScaled = false;
                                if (dragImage != null) {
                                    dragImage.scaleTo(1.1f, 1.1f);
                                }
                            }

                            folderTargetPosition = -1;
                            handler.removeCallbacks(openFolderRunnable);

                            // Right slot: dragging forward takes the cell's position; dragging
                            // backward takes the next one, unless the cell is in the third column.
                            // For example, dragging 7 to the right of 3 targets 4, and the right
                            // of 5 does nothing.
                            if (dragPosition < position) {
                                targetPosition = position;
                            } else {
                                if (position % columnCount != 2) {
                                    targetPosition = position + 1;
                                } else {
                                    break;
                                }
                            }

                            if (pendingTarget != targetPosition) {
                                pendingTarget = targetPosition;
                                handler.removeCallbacks(swapRunnable);
                                handler.postDelayed(swapRunnable, hoverDelay);
                            }

                            break;
                        } else {
                            // Over a cell but outside every region: all targets are reset, both
                            // timers cancelled and the image brought back to 1.1x.
                            if (imageScaled && dragImage != null) {
                                imageScaled = false;
                                if (dragImage != null) {
                                    dragImage.scaleTo(1.1f, 1.1f);
                                }
                            }

                            hasTarget = false;
                            folderTargetPosition = -1;
                            pendingTarget = -1;
                            targetPosition = -1;
                            handler.removeCallbacks(swapRunnable);
                            handler.removeCallbacks(openFolderRunnable);
                        }
                    }
                }
            }
            // Removing before posting keeps a single edge-scroll runnable queued while it runs
            // again on each move.
            handler.removeCallbacks(autoScrollRunnable);
            handler.post(autoScrollRunnable);

            return;

        }
    }

    /**
     * Static and public, so a drag in any instance blocks long presses in all others until endDrag
     * clears it.
     */
    public static boolean dragging = false;
    private float touchDownY;

    public void endDrag() {
        dragging = false;
        // The shelf grid ends a drag out of a folder here only (its own UP never comes): its edge
        // scrolling would repost itself forever.
        cancelScrollCallbacks();

        if (dragImage != null) {
            try {
                // With a folder target, the highlight is cleared and the image dismissed.
                // Otherwise, unless the drag was handed to the listener, it returns to dragPoint
                // minus the scroll made since, e.g. 300 px scrolled moves a y of 900 to 600.
                if (hasTarget) {
                    adapter.onPositionChanged(-1);
                    hasTarget = false;
                    dragImage.dismiss();
                } else if (!folderHover) {
                    int scrollOffset = (int)(getScrollOffset() - startScrollOffset);
                    dragPoint.y -= scrollOffset;
                    dragImage.release(dragPoint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dragImage = null;
        }

        // dragBitmap only supplied sizes for positioning, so it is recycled at the end of each
        // drag.
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columnCount = numColumns;
    }

    /**
     * With the dock on, a shelf strip is drawn under each row before the children, so covers sit
     * on top. An empty grid draws nothing at all. For example, with first top -40, row 300 and
     * height 1000, strips start at 260, 560, 860 and 1160, plus one at -40 when scrolled past
     * position 0.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!dockEnabled) {
            super.dispatchDraw(canvas);
        } else {
            if (getChildAt(0) == null)
                return;
            int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;

            if (getFirstVisiblePosition() != 0) {
                dockRect = new RectF(10, top - dockOffset, getWidth() - 10, dockBitmap.getHeight()
                        + top - dockOffset);
                canvas.drawBitmap(dockBitmap, null, dockRect, null);
            }

            for (int i = top + getChildAt(0).getHeight(); i < getHeight() + getChildAt(0).getHeight(); i += getChildAt(0)
                    .getHeight()) {

                dockRect = new RectF(10, i - dockOffset, getWidth() - 10, dockBitmap.getHeight()
                        + i - dockOffset);
                canvas.drawBitmap(dockBitmap, null, dockRect, null);
            }

            super.dispatchDraw(canvas);
        }
    }

    /**
     * Applies the pending move: inside a folder grid with folderInfo set it moves within the
     * folder, otherwise on the shelf. A dragPosition of -1 falls back to the last child index.
     * Afterwards the new slot is highlighted, the return point recomputed and a pre-draw listener
     * registered for the relayout.
     */
    public void commitDrop() {
        if (targetPosition == -1 || !reorderEnabled) {
            return;
        }

        if (dragPosition == -1) {
            dragPosition = getChildCount() - 1;
        }
        if (this != TDMainActivity.instance.getBookShelf().getGridView() && folderInfo != null) {
            dragController.moveBookInFolder(folderInfo, dragPosition, targetPosition);
        } else {
            dragController.onItemMoved(dragPosition, targetPosition);
        }

        adapter.onPositionChanged(targetPosition);
        scrollToItem(targetPosition);

        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(new PreDrawRelayoutListener(this, observer));
    }

    /**
     * Scrolls nothing: it records pendingPosition and sets dragPoint to the cell's cover location
     * on screen. A position past the last visible one uses the cell in the same column of the last
     * visible row, one row height lower. For example, with lastVisible 8 and position 10: diff 2
     * gives 1 row, and lastRow is 8-(2-1)=7.
     */
    public void scrollToItem(int position) {
        pendingPosition = position;
        int yOffset = 0;
        int lastVisible = getLastVisiblePosition();
        if (position > lastVisible) {
            int diff = position - lastVisible;
            // rows is only ever 0 or 1, so yOffset is at most one row height.
            int rows = (diff % ITEMS_PER_ROW + diff / ITEMS_PER_ROW) == 0 ? 0 : 1;
            int lastRow = lastVisible - (2 - position % ITEMS_PER_ROW);
            int visibleHeight = 0;
            View v = getChildAt(0);
            if (v != null) {
                visibleHeight = v.getHeight();
            }

            yOffset = visibleHeight * rows;
            position = lastRow;
        }

        View child = getChildAt(position - getFirstVisiblePosition());
        if (child != null) {
            child = child.findViewById(R.id.bookshelf_item_view_layout);
            if (child != null) {
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                startScrollOffset = getScrollOffset();
                dragPoint.set(location[0], location[1] + yOffset);
            }
        }
    }

    /**
     * Rows scrolled since startFirstVisible times the row height, plus how far the first child
     * sits above the top, plus dockOffset. For example, first visible 0 to 6 with row 300 and
     * child top -50 gives 600+50=650.
     */
    private int getScrollOffset() {
        int firstVisible;
        int offset = dockOffset;

        firstVisible = (getFirstVisiblePosition() - startFirstVisible) / ITEMS_PER_ROW;

        int rowHeight = 0;
        View v = getChildAt(0);
        if (v != null) {
            rowHeight = v.getHeight();
            offset -= v.getTop();
        }
        return rowHeight * firstVisible + offset;
    }

    public void recordFirstVisible() {
        startFirstVisible = getFirstVisiblePosition();
    }

    public void highlightPendingItem(boolean highlight) {
        adapter.onPositionChanged(highlight ? pendingPosition : -1);
    }

    public void setDragEndListener(DragGridView.DragEndListener listener) {
        this.dragEndListener = listener;
    }

    public interface DragEndListener {
        public void onDragEnd();
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Animates from the given offsets back to 0, so an already relaid-out view appears to slide in
     * from its old slot.
     */
    private AnimatorSet createTranslateAnimator(View item, float startX, float endX,
            float startY, float endY) {
        ObjectAnimator animX = ObjectAnimator.ofFloat(item, "translationX", new float[] {
                startX, endX
        });
        ObjectAnimator animY = ObjectAnimator.ofFloat(item, "translationY", new float[] {
                startY, endY
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animX, animY);

        return set;
    }

    /**
     * Each cell between position and finalPosition starts where its item used to be. Dragging
     * forward from 1 to 4 with 3 columns, cells 1 and 3 start one width to the right, and cell 2
     * starts two widths left and one row down. Dragging backward mirrors this. The whole set runs
     * for 200 ms.
     */
    final void animateShift(final int position, final int finalPosition) {
        boolean down = finalPosition > position;

        List<Animator> animList = new LinkedList<Animator>();
        if (down) {
            for (int pos = position; pos < finalPosition; pos++) {
                View v = getChildAt(pos - getFirstVisiblePosition());

                if (v != null) {
                    if ((pos + 1) % columnCount == 0) {
                        animList.add(createTranslateAnimator(v, -v.getWidth() * (columnCount - 1),
                                0, v.getHeight(), 0));
                    } else {
                        animList.add(createTranslateAnimator(v, v.getWidth(), 0, 0, 0));
                    }
                }
            }
        } else {
            for (int pos = position; pos > finalPosition; pos--) {
                View v = getChildAt(pos - getFirstVisiblePosition());

                if (v != null) {
                    if ((pos + columnCount) % columnCount == 0) {
                        animList.add(createTranslateAnimator(v, v.getWidth() * (columnCount - 1),
                                0, -v.getHeight(), 0));
                    } else {
                        animList.add(createTranslateAnimator(v, -v.getWidth(), 0, 0, 0));
                    }
                }
            }
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animList);
        set.setDuration(200);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new DragGridAnimListener(this));
        set.start();
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    /**
     * Each enable decodes the dock bitmap again.
     */
    public void setDockEnabled(boolean enabled) {
        this.dockEnabled = enabled;

        if (enabled) {
            dockBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.bookshelf_dock);
        }
    }

    /**
     * Also highlights the new position through the adapter.
     */
    public void setDragPosition(int position) {
        this.dragPosition = position;
        adapter.onPositionChanged(dragPosition);
    }

    public int getDragPosition() {
        return dragPosition;
    }

    public void setTargetPosition(int position) {
        this.targetPosition = position;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public int getFolderTargetPosition() {
        return folderTargetPosition;
    }

    public void setHasTarget(boolean hasTarget) {
        this.hasTarget = hasTarget;
    }

    public boolean hasTarget() {
        return hasTarget;
    }

    public DragView getDragImage() {
        return dragImage;
    }

    public void setDragImage(DragView image) {
        this.dragImage = image;
    }

    public int getPendingTarget() {
        return pendingTarget;
    }

    public void setFolderInfo(BookShelfFolderInfo folderInfo) {
        this.folderInfo = folderInfo;
    }

    public boolean isPendingMove() {
        return pendingMove;
    }

    public boolean isAtLastItem() {
        return atLastItem;
    }

    public void setPendingMove(boolean pendingMove) {
        this.pendingMove = pendingMove;
    }

    /**
     * Receives a drag that leaves the top of this grid: onDragStart once, onDragDrop on every
     * later move with raw coordinates, and onDragHover at release.
     */
    public interface DragListener {
        public void onDragStart(DragGridView currentFolder, int position);

        public void onDragDrop(DragGridView currentFolder, int x, int y);

        public void onDragHover(DragGridView currentFolder, int position, boolean hasTarget);
    }
}
