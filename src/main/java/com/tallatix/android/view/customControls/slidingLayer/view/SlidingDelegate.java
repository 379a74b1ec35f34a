/*
 * Builds a SlidingMenu in onCreate, records the menu view and content view as they are registered,
 * and in onPostCreate attaches the menu to the activity, reopening it when the restored state says
 * it was open. Calls must come in order: onCreate first, since setBehindContentView and the
 * forwarding methods use the menu it builds, then both views, then onPostCreate.
 * onSaveInstanceState writes the menu's showing state under the key that onCreate reads back. Most
 * other methods forward straight to the menu.
 */
package com.tallatix.android.view.customControls.slidingLayer.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

/**
 * Does the SlidingMenu work for SlidingFragmentActivity: holds the menu, puts the activity's
 * content into it after onCreate, keeps the open state across recreation, and closes the menu on
 * the back key.
 */
public class SlidingDelegate {
    /**
     * Bundle key for the menu's showing state; onCreate reads it back with false as the default.
     */
    private static final String STATE_MENU_OPEN = "SlidingDelegate.menuOpen";
    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View aboveView;
    private View behindView;
    /**
     * Set only from a restored Bundle; onPostCreate then opens the menu without animation.
     */
    private boolean openOnStart = false;

    public SlidingDelegate(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
        if (savedInstanceState != null) {
            openOnStart = savedInstanceState.getBoolean(STATE_MENU_OPEN, false);
        }
    }

    public void onPostCreate(Bundle savedInstanceState) {
        // Only the references are checked, so both register calls must have run between onCreate
        // and this point, or the activity fails here.
        if (aboveView == null || behindView == null) {
            throw new IllegalStateException("Both setBehindContentView and setContentView must be called in onCreate");
        }
        slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        if (openOnStart) {
            slidingMenu.showMenu(false);
        }
    }

    public View findViewById(int id) {
        // Gives null before onCreate has built the menu, instead of throwing.
        return slidingMenu == null ? null : slidingMenu.findViewById(id);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_MENU_OPEN, slidingMenu.isMenuShowing());
    }

    public void registerAboveContentView(View view, LayoutParams params) {
        aboveView = view;
    }

    public void setBehindContentView(View view, LayoutParams params) {
        behindView = view;
        // Uses slidingMenu, so this must not run before onCreate.
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    /** There is only the left menu. */
    public void showSecondaryMenu() {
        slidingMenu.showMenu();
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingMenu.setSlidingEnabled(enabled);
    }

    public void setSecondaryMenuEnabled(boolean enabled) {
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only while the menu is open; false lets the activity handle it as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }
}
