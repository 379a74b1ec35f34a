/*
 * Responds to the page-flip effect radio group: it highlights the chosen button, gives the other a
 * fixed colour and stores the flip model, 1 for the smooth button and 0 for the simulation button.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;

class FlipEffectCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ReadDialogManager reader;
    final RadioButton firstButton;
    final RadioButton secondButton;

    FlipEffectCheckedListener(ReadDialogManager readDialogManager, RadioButton radioButton, RadioButton radioButton2) {
        this.reader = readDialogManager;
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Set for every change, including ids that match neither branch, so the close handlers
        // will apply the settings.
        this.reader.settingShown = true;
        // Unlike the other radio listeners, this one matches layout ids rather than the held
        // buttons, so firstButton must be the smooth option and secondButton the simulation one.
        if (checkedId == R.id.dialog_setting_layout_flipeffect_smooth) {
            this.firstButton.setTextColor(Color.parseColor(ToastUtil.getResString(R.string.tadu_color)));
            this.secondButton.setTextColor(Color.parseColor("#ff555555"));
            this.reader.activity.getSettings().setFlipPageModel(1);
        } else if (checkedId == R.id.dialog_setting_layout_flipeffect_simulation) {
            this.secondButton.setTextColor(Color.parseColor(ToastUtil.getResString(R.string.tadu_color)));
            this.firstButton.setTextColor(Color.parseColor("#ff555555"));
            this.reader.activity.getSettings().setFlipPageModel(0);
        }
    }
}
