/*
 * Reset button of the reader settings: it restores the default settings, clears auto-buy for the
 * open book, and then brings every radio button and toggle image in the dialog into line with the
 * restored values. The caller passes in five radio buttons and five toggle buttons, and only their
 * look is changed here; the values themselves come from the activity's settings after the restore.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;

@NBSInstrumented
class DefaultThemeClickListener implements View.OnClickListener {
    final ReadDialogManager reader;
    final RadioButton firstRadio;
    final RadioButton secondRadio;
    final RadioButton thirdRadio;
    final RadioButton fourthRadio;
    final RadioButton fifthRadio;
    final ImageButton wifiButton;
    final ImageButton statebarButton;
    final ImageButton volumeButton;
    final ImageButton leftModeButton;
    final ImageButton autoBuyButton;

    DefaultThemeClickListener(ReadDialogManager readDialogManager, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, ImageButton imageButton,
                              ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5) {
        this.reader = readDialogManager;
        this.firstRadio = radioButton;
        this.secondRadio = radioButton2;
        this.thirdRadio = radioButton3;
        this.fourthRadio = radioButton4;
        this.fifthRadio = radioButton5;
        this.wifiButton = imageButton;
        this.statebarButton = imageButton2;
        this.volumeButton = imageButton3;
        this.leftModeButton = imageButton4;
        this.autoBuyButton = imageButton5;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Marks the settings as changed so closing the dialog applies the restored defaults.
        this.reader.settingShown = true;
        // Restore the default settings, then sync every control with them
        this.reader.activity.restoreDefaultSetting();
        String bookId = "";
        // Any failure while reaching the open book's id is printed and swallowed, leaving bookId
        // at its initial value.
        try {
            bookId = this.reader.activity.getBookManager().getBookInfo().getBookId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrefUtil.setAutoBuy(bookId, false);
        // The first radio gets the colour from the tadu_color string resource and the second a
        // fixed colour, the same pair the flip effect listener gives its chosen and unchosen
        // buttons.
        this.firstRadio.setTextColor(Color.parseColor(ToastUtil.getResString(R.string.tadu_color)));
        this.secondRadio.setTextColor(Color.parseColor("#ff555555"));
        this.reader.selectRadio(this.thirdRadio, this.fourthRadio, this.fifthRadio);
        // Toggle images are read back from the settings after restoreDefaultSetting rather than
        // set to fixed values, so they follow whatever defaults that method writes.
        this.reader.setToggleImage(this.wifiButton, this.reader.activity.getSettings().isWifiSaveChapters());
        this.reader.setToggleImage(this.statebarButton, this.reader.activity.getSettings().isStatebar());
        this.reader.setToggleImage(this.volumeButton, this.reader.activity.getSettings().isFilpVolume());
        this.reader.setToggleImage(this.leftModeButton, this.reader.activity.getSettings().isLeftFlipPageMode());
        this.reader.setToggleImage(this.autoBuyButton, PrefUtil.isAutoBuy(bookId));
        NBSEventTraceEngine.onClickEventExit();
    }
}
