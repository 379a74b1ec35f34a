package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.PopupWindow;

import com.tallatix.mmshuwu.R;

/**
 * "Loading" bar shown at the bottom of the reader while a chapter is fetched.
 */
public class LoadingPopup extends PopupWindow {

    public LoadingPopup(BookActivity activity, boolean focusable) {
        super(View.inflate(activity, R.layout.reader_loading_popup, null), -1, -2, focusable);
    }
}
