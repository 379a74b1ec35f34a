/*
 * Draws a copy of the dragged bitmap inside a full-screen transparent layout, added to the first
 * child of the activity's content view, and animates it in and out. show must be called before any
 * other method, because it looks up the content view that the rest of the class uses. show removes
 * any earlier overlay, adds a new one and plays a 250 ms entry animation that slides the image
 * from its start point to the touch point while growing it to 1.1x. moveTo then follows the finger
 * and remembers the last position. dismiss with a point plays the reverse animation toward that
 * point; dismiss with null removes the layout at once.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallatix.android.common.util.ToastUtil;

/**
 * Drag image shown on top of the activity's content view.
 */
public class DragOverlay {  
    private Context context;
	/**
	 * Subtracted from every y position before the image is placed; it is set once in the
	 * constructor.
	 */
	private int statusBarHeight; 		
    private float lastX, lastY;
    private ImageView dragImage;
    /**
     * Marks the overlay layout so that dismiss(null) can find it again with findViewWithTag and
     * remove it.
     */
    private int layoutTag = Integer.MAX_VALUE;
	/**
	 * True while the entry or exit animation runs. The two animation listeners write it, and
	 * DragView reads it to skip moveTo calls during an animation.
	 */
	boolean animating;	
    private boolean attached;			 	
	private Point dropPoint; 				
	/**
	 * Called by ExitAnimListener without a null check, so it must be set before dismiss is called
	 * with a non-null point.
	 */
	DragOverlayListener listener;
	private ViewGroup contentView;
	
    private final static int ANIM_DURATION = 250;
  
    public interface DragOverlayListener {  
    	void onDropStart(); // animate begin
    	void onDropEnd();  // animate ends
    	void onDropCancel();  // animate canceled  
	}

	public DragOverlay(Context context) {
		this.context = context;
		// On API 19 and later the offset is zero; earlier versions subtract the status bar height
		// that ToastUtil reports.
		statusBarHeight = Build.VERSION.SDK_INT >= 19 ? 0 : ToastUtil.getStatusBarHeight(context);
	}
	  	 
	/**
	 * show the drag image
	 * 
	 * @param image
	 * @param x		x position on parent
	 * @param y		y position on parent
	 * @param aniX	animation start x on parent
	 * @param aniY	animation start y on parent
	 */
	public void show(Bitmap image, float x, float y, float aniX, float aniY) {
		// The context must be an Activity, and the first child of its android.R.id.content frame
		// must be a ViewGroup; the overlay is added to that child.
		contentView = (ViewGroup) ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).getChildAt(0);
		// The entry animation ends here, so a later dismiss with no moveTo in between animates
		// from this point.
		lastX = x;
		lastY = y;
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setTag(layoutTag);
		// The layout is fully transparent, so only the image is visible above the content.
		layout.setBackgroundColor(Color.parseColor("#00000000"));
		
		dragImage = new ImageView(context);
		layout.addView(dragImage);
		dragImage.setImageBitmap(image);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		com.nineoldandroids.view.ViewHelper.setX(dragImage, x);
		com.nineoldandroids.view.ViewHelper.setY(dragImage, y - statusBarHeight);
		dragImage.setLayoutParams(params);

		// contentView must already be assigned here, because hideOverlay removes the tagged layout
		// from it. Removing first keeps overlays from piling up when show is called more than
		// once.
		hideOverlay();
		addOverlay(layout);
		animateEnter(x, y, aniX, aniY);
	}

	private void animateEnter(float x, float y, float aniX, float aniY) {
		// Measured sizes are 0 until a layout pass has run, so measure the image here first.
		dragImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// A centre pivot makes the 1.1x growth expand evenly on all sides.
		com.nineoldandroids.view.ViewHelper.setPivotX(dragImage, dragImage.getMeasuredWidth() / 2.0f);
		com.nineoldandroids.view.ViewHelper.setPivotY(dragImage, dragImage.getMeasuredHeight() / 2.0f);

		com.nineoldandroids.animation.AnimatorSet anim = new com.nineoldandroids.animation.AnimatorSet();
    	// Example: start (100, 400), touch (120, 380) and a zero offset. Over 250 ms the image
    	// moves 20 px right and 20 px up while its scale goes from 1.0 to 1.1.
    	anim.playTogether(
    			com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragImage, "scaleX", new float[]{1.0f, 1.1f}).setDuration(ANIM_DURATION),
    			com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragImage, "scaleY", new float[]{1.0f, 1.1f}).setDuration(ANIM_DURATION),
    			com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragImage, "translationY", new float[]{aniY - statusBarHeight, y - statusBarHeight}).setDuration(ANIM_DURATION),
    			com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragImage, "translationX", new float[]{aniX, x}).setDuration(ANIM_DURATION)
    			);
		anim.addListener(new EnterAnimListener(this));
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
    	anim.start();
	}

	private void animateExit(float x, float y, float aniX, float aniY) {
		com.nineoldandroids.view.ViewHelper.setPivotX(dragImage, dragImage.getMeasuredWidth() / 2.0f);
		com.nineoldandroids.view.ViewHelper.setPivotY(dragImage, dragImage.getMeasuredHeight() / 2.0f);

		com.nineoldandroids.animation.AnimatorSet anim = new com.nineoldandroids.animation.AnimatorSet();
    	// Mirrors the entry: the scale returns from 1.1 to 1.0 while the image slides from its
    	// last tracked position (aniX, aniY) to the drop point (x, y).
    	anim.playTogether(
    			com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragImage, "scaleX", new float[]{1.1f, 1.0f}).setDuration(ANIM_DURATION),
    			com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragImage, "scaleY", new float[]{1.1f, 1.0f}).setDuration(ANIM_DURATION),
    			com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragImage, "translationY", new float[]{aniY - statusBarHeight, y - statusBarHeight}).setDuration(ANIM_DURATION),
    			com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragImage, "translationX", new float[]{aniX, x}).setDuration(ANIM_DURATION)
    			);
		// At end or cancel this listener notifies the DragOverlayListener and removes the layout.
		anim.addListener(new ExitAnimListener(this));
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
    	anim.start();
	}

	public void moveTo(float x, float y) {
		com.nineoldandroids.view.ViewHelper.setX(dragImage, x);
		com.nineoldandroids.view.ViewHelper.setY(dragImage, y - statusBarHeight);
		
		// Remembered so that a later dismiss(point) starts its exit slide from here.
		lastX = x;
		lastY = y;
	}

	/**
	 * Starts from the image's current scale and runs for 200 ms; the y argument is not read.
	 */
	public void scaleTo(float x, float y) {
		com.nineoldandroids.animation.AnimatorSet anim = new com.nineoldandroids.animation.AnimatorSet();
		com.nineoldandroids.view.ViewHelper.setPivotX(dragImage, dragImage.getMeasuredWidth() / 2.0f);
		com.nineoldandroids.view.ViewHelper.setPivotY(dragImage, dragImage.getMeasuredHeight() / 2.0f);
		// both axes scale by x
    	anim.playTogether(
    			com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragImage, "scaleX", new float[]{com.nineoldandroids.view.ViewHelper.getScaleX(dragImage), x}).setDuration(200),
    			com.nineoldandroids.animation.ObjectAnimator.ofFloat(dragImage, "scaleY", new float[]{com.nineoldandroids.view.ViewHelper.getScaleY(dragImage), x}).setDuration(200)
    			);
    	anim.start();
	}

	private void addOverlay(View view) {
		contentView.addView(view);
		attached = true;
	}

	public void hideOverlay() {
		dismiss(null);
	}

	/**
	 * hide the drag image
	 * 
	 * @param point drop point on parent
	 */
	public void dismiss(Point point) {
		// null removes the layout at once, with no animation and no listener callbacks. A point
		// plays the exit animation, and its listener removes the layout when the animation
		// finishes.
		if (point == null) {
			contentView.removeView(contentView.findViewWithTag(layoutTag));
			attached = false;
		} else {
			// The drop point is the end of the slide, and the last moveTo position (or the show
			// position) is its start.
			animateExit(point.x, point.y, lastX, lastY);
		}
	}

	public boolean isAnimating() {
		return animating;
	}

	public Point getDropPoint() {
		return dropPoint;
	}

	public void setDropPoint(Point mDropPoint) {
		dropPoint = mDropPoint;
	}

	public void setListener(DragOverlayListener listener) {
		this.listener = listener;
	}
}
