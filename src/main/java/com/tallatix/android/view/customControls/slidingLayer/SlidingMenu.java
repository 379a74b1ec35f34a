/*
 * Stacks two full-size layers: a FrameLayout holding the menu, hidden while closed, and a
 * CustomViewAbove holding the content on top. Open and close requests, from calls here or from the
 * end of a drag through animateTo, go to the content layer. As it moves it calls onOffsetChanged
 * to show and shift the menu layer, and it calls onSettled when a slide finishes. Listeners hear
 * onOpen or onClose when a change is asked for and onOpened or onClosed once it has finished.
 */
package com.tallatix.android.view.customControls.slidingLayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A menu lying behind the content, uncovered from the left when the content slides right
 * (CustomViewAbove).
 */
public class SlidingMenu extends RelativeLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    /**
     * Added first, so the content layer is drawn over it.
     */
    private final FrameLayout behind;
    private final CustomViewAbove above;
    private View menu;
    private int behindOffset = 0;
    private int behindWidth = -1;
    private float behindScrollScale = 0f;
    private OnOpenListener openListener;
    private OnOpenedListener openedListener;
    private OnCloseListener closeListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        behind = new FrameLayout(context);
        above = new CustomViewAbove(context, this);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until the content slides away from 0.
        behind.setVisibility(INVISIBLE);
    }

    /**
     * Moves the activity's content (SLIDING_CONTENT) into this menu's content layer and puts the
     * menu in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // Call after setContentView: the first child of the content frame is moved, so that frame
        // must have one.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContent(content);
    }

    public void setContent(View view) {
        above.setContent(view);
    }

    public View getContent() {
        return above.getContent();
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        menu = view;
        behind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        setMenu(View.inflate(getContext(), layoutRes, null));
    }

    public View getMenu() {
        return menu;
    }

    public void setMode(int mode) {
    }

    public int getMode() {
        return LEFT;
    }

    /** Width of content left visible when the menu is open. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        // Drops any explicit width, so the width is derived from this offset again.
        behindWidth = -1;
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset((int) getResources().getDimension(resId));
    }

    public int getBehindOffset() {
        return behindOffset;
    }

    /**
     * A positive width overrides the offset-based one.
     */
    public void setBehindWidth(int width) {
        behindWidth = width;
    }

    /** 0 keeps the menu still while the content slides; 1 moves it along with the content. */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setTouchModeAbove(int mode) {
        above.setTouchMode(mode);
    }

    public int getTouchModeAbove() {
        return above.getTouchMode();
    }

    public void setSlidingEnabled(boolean enabled) {
        above.setSlidingEnabled(enabled);
    }

    public boolean isSlidingEnabled() {
        return above.isSlidingEnabled();
    }

    public int getMenuWidth() {
        if (behindWidth > 0) {
            return behindWidth;
        }
        // Example: 1080 px wide with a 200 px offset gives 880; before layout, with width 0, it is
        // 0.
        return Math.max(0, getWidth() - behindOffset);
    }

    public boolean isMenuShowing() {
        return above.isMenuOpen();
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        if (openListener != null) {
            openListener.onOpen();
        }
        // onOpen is fired before the slide starts; onOpened follows later through onSettled.
        above.setOpen(true, animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        if (closeListener != null) {
            closeListener.onClose();
        }
        above.setOpen(false, animate);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        // Uses the target state, which flips when a slide starts, so a toggle mid-slide reverses
        // it.
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    /**
     * Called at the end of a drag; going through showMenu and showContent makes drags fire onOpen
     * and onClose too.
     */
    void animateTo(boolean open) {
        if (open) {
            showMenu(true);
        } else {
            showContent(true);
        }
    }

    void onOffsetChanged(int offset) {
        behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        // Shifts the menu left by the still-covered width times the scale: menu width 800, scale
        // 0.5 and offset 400 give 200, and full open gives 0.
        behind.scrollTo((int) ((getMenuWidth() - offset) * behindScrollScale), 0);
    }

    void onSettled(boolean open) {
        // Only the listener matching the settled state is called.
        if (open && openedListener != null) {
            openedListener.onOpened();
        } else if (!open && closedListener != null) {
            closedListener.onClosed();
        }
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setOnScrollListener(CustomViewAbove.OnScrollListener listener) {
        above.setOnScrollListener(listener);
    }

    public CustomViewAbove getViewAbove() {
        return above;
    }
}
