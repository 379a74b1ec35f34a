/*
 * A RelativeLayout sheet that slides up by sheetHeight pixels while a translucent overlay fades
 * in, and slides back down while the overlay fades out. attachTo must run first, because show and
 * hide animate overlayView and hideImmediately uses parentView. hide asks
 * OnSheetListener.canDismiss before animating. Both animations hand this instance to their
 * listener objects. show and hide return early while the package-visible animating flag is true.
 */
package com.tallatix.android.view.bookshelf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.tallatix.mmshuwu.R;

public class BottomSheetLayout extends RelativeLayout {

    /**
     * Length in milliseconds of both the show and the hide animation.
     */
    public static final long animDuration = 300;
    private OnSheetListener listener;
    /**
     * Travel distance in pixels, read from a dimension resource in both constructors, so it stays
     * fixed and does not follow onSizeChanged.
     */
    private int sheetHeight;
    ViewGroup parentView;
    private View overlayView;
    boolean animating;

    public BottomSheetLayout(Context context) {
        super(context);
        sheetHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_add_class_dialog_bottom_height);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        sheetHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_add_class_dialog_bottom_height);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Adds a full-size view with translucent black background at index 0 of parent, so it sits
     * beneath the parent's other children; clicks on it go to BottomSheetClickListener. Each call
     * adds another overlay and replaces the overlayView reference.
     */
    public void attachTo(ViewGroup parent) {
        parentView = parent;
        overlayView = new View(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayView.setBackgroundColor(Color.parseColor("#99000000"));
        parentView.addView(overlayView, 0, params);
        overlayView.setOnClickListener(new BottomSheetClickListener(this));
    }

    /**
     * Animates translationY from 0 to sheetHeight while the overlay alpha goes from 1 to 0;
     * visibility is not changed here, only the end listener sees the finished animation.
     */
    public void hide() {
        if (getVisibility() == View.GONE) return;
        if (animating) return;

        // A null listener blocks dismissal completely, so setListener must be called before hide
        // can do anything.
        if (listener == null || !listener.canDismiss()) return;

        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.playTogether(
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "translationY", new float[]{0, sheetHeight}),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(overlayView, "alpha", new float[]{1, 0})
        );
        set.setDuration(animDuration);
        set.addListener(new BottomSheetStateListener(this));
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    /**
     * Visibility is set before the animation starts so the sheet is drawn while it slides from
     * sheetHeight back to 0; a call while already VISIBLE or animating does nothing.
     */
    public void show() {
        if (getVisibility() == View.VISIBLE) return;
        if (animating) return;

        setVisibility(View.VISIBLE);
        com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
        set.playTogether(
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "translationY", new float[]{sheetHeight, 0}),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(overlayView, "alpha", new float[]{0, 1})
        );
        set.setDuration(animDuration);
        set.addListener(new BottomSheetShowListener(this));
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Skips both the animation and the canDismiss check; throws NullPointerException if attachTo
     * was never called, since parentView is still null.
     */
    public void hideImmediately() {
        setVisibility(View.GONE);
        parentView.setVisibility(View.GONE);
        parentView.clearAnimation();
        clearAnimation();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden, matching the check in show.
     */
    public boolean isSheetVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void setListener(OnSheetListener listener) {
        this.listener = listener;
    }

    /**
     * hide consults canDismiss before it animates.
     */
    public interface OnSheetListener {
        public void onDismiss();

        public boolean canDismiss();
    }


}
