/*
 * An image view for a tab that switches between a checked and a normal image. Setting images
 * applies the right one at once for the current state. setChecked only records the new state and
 * starts the shrink animation, whose listener holds this button.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Tab icon with a checked and a normal image. Changing the state shrinks the icon, swaps the
 * image (TabButtonAnimationListener) and, when checked, grows it back with checkAnimation.
 */
public class TabButton extends ImageView {
    boolean checked = false;
    /**
     * -1 until setImageResources supplies IDs; setImageDrawables puts both back to -1.
     */
    int checkedImageResId = -1;
    int normalImageResId = -1;
    Drawable checkedDrawable;
    Drawable normalDrawable;
    Animation checkAnimation;
    private Animation swapAnimation;

    public TabButton(Context context) {
        super(context);
        init();
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Shrinks to 80% about the centre over 100 ms; checkAnimation below is its reverse, from
        // 80% back to full size over 150 ms.
        swapAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        swapAnimation.setDuration(100);
        swapAnimation.setAnimationListener(new TabButtonAnimationListener(this));
        checkAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        checkAnimation.setDuration(150);
    }

    public void setImageResources(int checkedResId, int normalResId) {
        checkedImageResId = checkedResId;
        normalImageResId = normalResId;
        // Applied at once without animation, so the button shows the right image before any state
        // change.
        setImageResource(checked ? checkedResId : normalResId);
    }

    public void setImageDrawables(Drawable checkedDrawable, Drawable normalDrawable) {
        this.checkedImageResId = -1;
        this.normalImageResId = -1;
        this.checkedDrawable = checkedDrawable;
        this.normalDrawable = normalDrawable;
        setImageDrawable(checked ? checkedDrawable : normalDrawable);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // With the same state there is no animation, so repeated calls don't replay it.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        startAnimation(swapAnimation);
    }
}
