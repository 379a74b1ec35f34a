/*
 * Glide target that, once the bitmap has loaded, shows it in the main activity's avatar view
 * through the held activity reference.
 */
package com.tallatix.android.view;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BitmapImageTarget extends SimpleTarget<Bitmap>
{
    BitmapImageTarget(TDMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation)
    {
        activity.avatarView.setImageBitmap(bitmap);
    }

    final TDMainActivity activity;
}
