package com.tallatix.android.view.customControls.slidingLayer.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

/**
 * Activity that sends its lifecycle, content views and key-up events through a SlidingDelegate, so
 * the screen can host a sliding menu.
 */
public class SlidingFragmentActivity extends BaseActivity {

    private SlidingDelegate delegate;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created right after super.onCreate. Every other method here uses delegate, so calling
        // them before onCreate fails with a NullPointerException.
        delegate = new SlidingDelegate(this);
        delegate.onCreate(savedInstanceState);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }

    /*
     * Falls back to the views held by the sliding menu.
     */
    public View findViewById(int id) {
        // The activity's own views come first. The delegate is asked only when the id is not found
        // there.
        View v = super.findViewById(id);
        if (v != null)
            return v;
        return delegate.findViewById(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    /**
     * Sets the content view.
     * 
     * @param layoutResID
     *            the new content view
     */
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout root's own params are dropped and the
        // MATCH_PARENT defaults below apply.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * Sets the content view.
     * 
     * @param view
     *            the new content view
     */
    @Override
    public void setContentView(View view) {
        setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the content view.
     * 
     * @param view
     *            the new content view
     * @param params
     *            the new content view layout params
     */
    public void setContentView(View view, LayoutParams params) {
        // Every setContentView overload ends here, so the delegate always learns of the view that
        // was just attached to the window.
        super.setContentView(view, params);
        delegate.registerAboveContentView(view, params);
    }

    /**
     * Sets the behind content view.
     * 
     * @param layoutResID
     *            the new behind content view
     */
    public void setBehindContentView(int layoutResID) {
        // Inflated with no parent, so the root's layout params are dropped in favour of the
        // MATCH_PARENT defaults.
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * Sets the behind content view.
     * 
     * @param view
     *            the new behind content view
     */
    public void setBehindContentView(View view) {
        setBehindContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the behind content view.
     * 
     * @param view
     *            the new behind content view
     * @param layoutParams
     *            the layout params for the view
     */
    public void setBehindContentView(View view, LayoutParams layoutParams) {
        // Unlike setContentView, nothing is attached to the activity window. The view goes only to
        // the delegate.
        delegate.setBehindContentView(view, layoutParams);
    }

    /**
     * Gets the sliding menu.
     * 
     * @return the sliding menu
     */
    public SlidingMenu getSlidingMenu() {
        return delegate.getSlidingMenu();
    }

    /**
     * Toggles the sliding menu.
     */
    public void toggle() {
        delegate.toggle();
    }

    /**
     * Show content.
     */
    public void showContent() {
        delegate.showContent();
    }

    /**
     * Show menu.
     */
    public void showMenu() {
        delegate.showMenu();
    }

    /**
     * Show secondary menu.
     */
    public void showSecondaryMenu() {
        delegate.showSecondaryMenu();
    }

    /**
     * Enables or disables sliding.
     * 
     * @param b
     *            boolean true to enable
     */
    public void setSlidingEnabled(boolean b) {
        delegate.setSlidingEnabled(b);
    }

    /**
     * Enables or disables the secondary menu.
     * 
     * @param b
     *            boolean true to enable menu
     */
    public void setSecondaryMenuEnabled(boolean b) {
        delegate.setSecondaryMenuEnabled(b);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate sees the key first. Default activity handling runs only when the delegate
        // reports the event as unhandled.
        boolean handled = delegate.onKeyUp(keyCode, event);
        if (!handled)
            return super.onKeyUp(keyCode, event);
        else
            return handled;
    }
}
