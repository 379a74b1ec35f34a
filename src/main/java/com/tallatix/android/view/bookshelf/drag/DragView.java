/*
 * An ImageView in its own WindowManager window. It draws a copy of the dragged bitmap pre-scaled
 * by 1.1 and follows the touch point. With hasOverlay, attach also shows a DragOverlay inside the
 * activity, hides this view, and forwards the overlay's drop events to its own listener. scaleTo,
 * restore and animateTo start a FrameTicker that calls onScroll with progress 0..1. onScroll
 * updates scaleX/scaleY and the window position, and onDraw picks a canvas transform from the
 * dismissing and scaleAnimating flags. Detaching recycles the copied bitmap.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.customControls.ScrollListener;

/*
 * 
 * Drag Effect
 * 
 */
public class DragView extends ImageView implements DragOverlay.DragOverlayListener , ScrollListener{

	private int topInset;	    // bitmap inset top
	private int leftInset;      // bitmap inset left
	
	private Rect bounds;        // view bounds
	private boolean showComplete;
	private boolean dismissing;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private DragOverlay overlay;
	/**
	 * When true the window is invisible and the DragOverlay shows the image; moveTo, scaleTo and
	 * release also drive the overlay.
	 */
	private boolean hasOverlay;
	private DragOverlay.DragOverlayListener listener;
	
	/**
	 * Current drawing scale relative to the enlarged copy; onScroll writes it and onDraw reads it.
	 */
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private int bitmapWidth;
	private int bitmapHeight;
	private int scaledWidth;
	private int scaledHeight;
	private Bitmap bitmap;

	/**
	 * Scale that the running tick animation moves toward. The constructor first uses it as the 1.1
	 * pre-scale factor.
	 */
	private float targetScaleX;
	private float targetScaleY;
	/**
	 * Scale captured when a scale animation begins, so the interpolation continues from where the
	 * last one stopped.
	 */
	private float startScaleX = 1.0f;
	private float startScaleY = 1.0f;
	private int targetX = -1;
	private int targetY = -1;
	
	private boolean scaleAnimating = false;
	private boolean movingToTarget = false;
	
	private int lastY = -1;
	private int lastX = -1;
	/**
	 * Static field that is replaced in the constructor and again on each new animation.
	 */
	public static FrameTicker animator ;
	private CallBackInterface callback = null;

	public DragView(Context context, Bitmap bitmap) {
		super(context);

		animator = new FrameTicker(200, this);

		topInset = ToastUtil.dp2px(30.0f);
		leftInset = ToastUtil.dp2px(10.0f);
		bounds = new Rect();

		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();

		targetScaleX = targetScaleY = 1.1f;
		// Example: a 200x300 bitmap gives scaled sizes of 220x330.
		scaledWidth = (int) (bitmapWidth * targetScaleX);
		scaledHeight = (int) (bitmapHeight * targetScaleY);

		Matrix scale = new Matrix();
		scale.postScale(targetScaleX, targetScaleY);

		this.bitmap = Bitmap.createBitmap(bitmap, 0, 0,	bitmapWidth, bitmapHeight, scale, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float s = scaleX;
		float t = scaleY;
		// Shift that keeps the scaled drawing centred inside the enlarged box. Example: width 220
		// and s 0.8 give 220 * 0.2 / 2 = 22 px.
		float pivotX = scaledWidth * (1 - s) / 2f;
		float pivotY = scaledHeight * (1 - t) / 2f;

		// A scale animation shifts and scales the canvas. While dismissing, the scale goes onto
		// the canvas matrix from the origin without centring. Otherwise the bitmap is drawn
		// unscaled.
		if (!dismissing) {
			if (scaleAnimating){  
				canvas.translate(pivotX, pivotY);
				canvas.scale(s, t, .5f, .5f);
			}
		} else {
			Matrix m = canvas.getMatrix();
			m.postScale(s, t);
			canvas.setMatrix(m);
		}
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
	
	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    if (bitmap != null) {
	        bitmap.recycle();
	        bitmap = null;
	    }
	}

	public void show(WindowManager windowManager, int touchX, int touchY) {
		attach(windowManager,bitmap, false, -1, -1, touchX, touchY);
	}

	public void attach(WindowManager windowManager, Bitmap mBitmap, boolean hasOverlay,
			int aniX, int aniY, int touchX, int touchY) {

		this.windowManager = windowManager;
		this.hasOverlay = hasOverlay;

		// The window is a full-screen translucent sub-panel that may extend past the screen;
		// top-left gravity makes x and y offsets from the corner.
		layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
		
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = touchX;
		layoutParams.y = touchY;
		layoutParams.setTitle("DragView");

		this.windowManager.addView(this, layoutParams);

		if (hasOverlay) {
			// The window stays attached but hidden, and the overlay draws the image instead.
			setVisibility(View.INVISIBLE);
			overlay = new DragOverlay(getContext());
			overlay.setListener(this);
			overlay.show(mBitmap, touchX, touchY, aniX, aniY);
		}
	}

	public Rect getBounds() {
		return bounds;
	}

	public void moveTo(int touchX, int touchY) {
		WindowManager.LayoutParams params = layoutParams;
		// Shifts the window by half of the pre-scaling growth so the enlarged copy stays centred
		// on the touch point. Example: 200x300 scaled to 220x330 gives x - 10 and y - 15.
		params.x = touchX - (scaledWidth - bitmapWidth) / 2;
		params.y = touchY - (scaledHeight - bitmapHeight) / 2;
		
		// While the overlay's enter or exit animation runs it is not moved, so the move does not
		// fight the animated translation.
		if (hasOverlay && !overlay.isAnimating()) {
			overlay.moveTo(touchX, touchY);
		}
		
		lastX = params.x;
		lastY = params.y;

		// Left and top are pulled in by the insets times the target scale; right and bottom use
		// the unscaled bitmap size.
		bounds.left = params.x + (int) (leftInset * targetScaleX);
		bounds.top = params.y + (int) (topInset * targetScaleY);
		bounds.right = params.x + bitmapWidth;
		bounds.bottom = params.y + bitmapHeight;

		windowManager.updateViewLayout(this, params);
	}

	public void dismiss() {
		release(null);
	}

	public void release(Point dropLocation) {
		windowManager.removeView(this);
		if (hasOverlay) {
			// A null location removes the overlay at once; a point animates it to the drop
			// location.
			overlay.dismiss(dropLocation);
		}
	}

	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = layoutParams;
		params.alpha = alpha;
		windowManager.updateViewLayout(this, params);
	}

	/**
	 * Restores full opacity and then animates the scale from its current value back to 1 over 200
	 * ms.
	 */
	public void restore() {
		setWindowAlpha(1f);
		targetScaleX = 1.0f;
		targetScaleY = 1.0f;
		startScaleAnimation(200);
	}

	public void scaleTo(float targetX, float targetY) {
		// The overlay receives the same values but scales both axes by targetX.
		if (hasOverlay) overlay.scaleTo(targetX, targetY);

		this.targetScaleX = targetX;
		this.targetScaleY = targetY;
		startScaleAnimation(200);
	}

	/**
	 * onScroll moves the window toward (x_1, y_1) and scales it from 1 to the target over 200 ms.
	 * On the last tick it sets alpha to 0 and calls callback.callBack(null). Clearing
	 * scaleAnimating leaves only the dismissing scale branch active.
	 */
	public void animateTo(CallBackInterface callback, int x_1, int y_1, float scaleX_1, float scaleY_1) {
		this.callback = callback;
		targetX = x_1;
		targetY = y_1;

		targetScaleX = scaleX_1;
		targetScaleY = scaleY_1;

		dismissing = true;
		movingToTarget = true;
		scaleAnimating = false;
		animator = new  FrameTicker(200, this);
		animator.start();
	}

	private void startScaleAnimation(int duration) {
		movingToTarget = false;
		startScaleX = scaleX;
		startScaleY = scaleY;
		scaleAnimating = true;
		animator = new  FrameTicker(duration, this);
		animator.start();
	}

	@Override
	public void onScroll(float passedPercent, boolean lastUpdate) {

		if (scaleAnimating) {
			// Linear from the starting scale toward the target. Example: from 1, target 0.8 at 50%
			// gives 0.9.
			scaleX = startScaleX + passedPercent * (targetScaleX - startScaleX);
			scaleY = startScaleY + passedPercent * (targetScaleY - startScaleY);
			invalidate();
		}

		if (movingToTarget && !showComplete) {
			WindowManager.LayoutParams params = layoutParams;
			// Each tick moves the window by a fraction of the remaining distance to the target
			// offset by (-10, -25). Example: x 100, target 300 and progress 0.5 give 100 + 0.5 *
			// 190 = 195.
			params.x += passedPercent * (targetX - params.x - 10);
			params.y += passedPercent * (targetY - params.y - 25);
			windowManager.updateViewLayout(this, params);

			if (lastUpdate) {
				// After this the move branch never runs again for this view.
				showComplete = true;
			}
		}

		if (dismissing) {
			// This scale starts from 1, not from the current scale.
			scaleX = 1 + passedPercent * (targetScaleX - 1);
			scaleY = 1 + passedPercent * (targetScaleY - 1);
			invalidate();

			if (lastUpdate) {
				dismissing = false;
				WindowManager.LayoutParams params = layoutParams;
				// The window is hidden through alpha but not removed.
				params.alpha = 0f;
				windowManager.updateViewLayout(this, params);

				if (callback != null) callback.callBack(null);
			}
		}
	}


	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScrollEnd() {		
	}

	@Override
	public void onScrollDelay(long delay) {		 	
	}

	/**
	 * These forward the overlay's drop events. setListener must be called before any overlay is
	 * shown, because there is no null check.
	 */
	@Override
	public void onDropStart() {
		listener.onDropStart();		
	}

	@Override
	public void onDropEnd() {
		listener.onDropEnd();		
	}

	@Override
	public void onDropCancel() {
		listener.onDropCancel();		
	}
	
	public void setListener(DragOverlay.DragOverlayListener listener) {
		this.listener = listener;
	}
}
