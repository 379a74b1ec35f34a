/*
 * Switches the lucky-money dialog to its opened state in one tap. It hides the open button, the
 * waiting view and the top view, and swaps in the opened picture when a path was given. It then
 * fills and shows the amount and kind from the data bean captured at construction.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.result.RedpaperGetBean;
import com.tallatix.android.view.reader.BookActivity;

/**
 * Opens the lucky money: shows the opened picture, the amount and its kind.
 */
@NBSInstrumented
class RedPaperOpenListener implements View.OnClickListener {
    final ReadDialogManager owner;
    final View waitView;
    final View button;
    final RedpaperGetBean.Data data;
    final String openPicPath;
    final ImageView picture;
    final Dialog dialog;
    final TextView countView;
    final TextView typeView;
    final View topView;
    final BookActivity activity;

    RedPaperOpenListener(ReadDialogManager readDialogManager, View wait, View openButton, RedpaperGetBean.Data redpaper, String openPic, ImageView image, Dialog redPaperDialog, TextView count, TextView type, View top, BookActivity bookActivity) {
        owner = readDialogManager;
        waitView = wait;
        button = openButton;
        data = redpaper;
        openPicPath = openPic;
        picture = image;
        dialog = redPaperDialog;
        countView = count;
        typeView = type;
        topView = top;
        activity = bookActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // All three views are hidden before the result views are shown, so the closed and opened
        // states never overlap.
        button.setVisibility(View.GONE);
        waitView.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        // With a null path the picture stays as it was, while the amount and kind are still shown.
        if (openPicPath != null) {
            picture.setImageBitmap(ToastUtil.decodeBitmap(openPicPath));
        }
        // The text comes from the bean passed in when the dialog was built, not from a fresh
        // request.
        countView.setText(data.getCount());
        typeView.setText(data.getType());
        countView.setVisibility(View.VISIBLE);
        typeView.setVisibility(View.VISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
