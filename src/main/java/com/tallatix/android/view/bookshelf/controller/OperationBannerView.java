/*
 * Shows an operation banner image inside a supplied root view and reports the result through a
 * callback. The constructor finds the image and loads at once, so the callback first fires during
 * construction. After setOperation, loadBanner must be called again to refresh the banner. Each
 * load hides the root when the operation has no picture info or picture URL; otherwise it shows
 * the root, loads the picture through Glide with a placeholder, and attaches the click listener.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.view.View;
import android.widget.ImageView;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.OperationTop;
import com.tallatix.android.model.OperationTopPicInfo;
import com.tallatix.mmshuwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>description：</b> 运营广告头 <br>
 */

public class OperationBannerView {
    private View rootView = null;
    private ImageView bannerImage;
    private OperationTop operation;
    OperationTopPicInfo picInfo = null;
    private CallBackInterface callback;
    /**
     * A single list is reused for every callback and is cleared and refilled on each load.
     */
    private List callbackArgs;
    private boolean visible;

    public OperationBannerView(View root, OperationTop operationTop, CallBackInterface callback, boolean isVisible) {
        this.rootView = root;
        this.callback = callback;
        this.operation = operationTop;
        this.callbackArgs = new ArrayList();
        this.visible = isVisible;
        initBanner();
    }

    private void initBanner() {
        bannerImage = (ImageView) rootView.findViewById(R.id.iv_bookshelf_operation_banner);
        loadBanner();
    }

    /**
     * Changes only the flag sent with the next callback; nothing is redrawn.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void loadBanner() {
        try {
            picInfo = this.operation.getPicInfo();
            if (picInfo == null || picInfo.getPicUrl() == null) {
                rootView.setVisibility(View.GONE);
                return;
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
            com.bumptech.glide.Glide.with(bannerImage.getContext()).load(picInfo.getPicUrl()).placeholder(R.drawable.bookshelf_operationbanner_def).into(bannerImage);
            bannerImage.setOnClickListener(new OperationBannerClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even after the early return for a missing picture. The
            // callback therefore gets the root (when non-null) and the visible flag whether the
            // banner was shown or hidden.
            callbackArgs.clear();
            if (rootView != null) {
                callbackArgs.add(rootView);
            }
            callbackArgs.add(Boolean.valueOf(visible));
            callback.callBack(callbackArgs);
        }
    }

    public OperationTop getOperation() {
        return operation;
    }

    public void setOperation(OperationTop operation) {
        this.operation = operation;
    }


}
