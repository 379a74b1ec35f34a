/*
 * Flips the per-book auto-buy preference when its toggle button is tapped, updating the button
 * image and marking the settings as changed.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.model.BookInfo;

@NBSInstrumented
class BookSettingToggleClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final BookInfo book;
    final ImageButton button;

    BookSettingToggleClickListener(ReadDialogManager readDialogManager, BookInfo bookInfo, ImageButton imageButton) {
        this.reader = readDialogManager;
        this.book = bookInfo;
        this.button = imageButton;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The new value is the inverse of the stored one, looked up by book id; it is written back
        // only after the image is updated, and settingShown makes the close handlers call
        // applySetting.
        boolean isBought = !PrefUtil.isAutoBuy(this.book.getBookId());
        this.reader.settingShown = true;
        this.reader.setToggleImage(this.button, isBought);
        PrefUtil.setAutoBuy(this.book.getBookId(), isBought);
        NBSEventTraceEngine.onClickEventExit();
    }
}
