/*
 * Maps the three radio buttons of the chapter caching choice to the counts 0, 5 and 10 in the
 * reader settings, and marks the settings as changed.
 */
package com.tallatix.android.view.reader.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class CachingChapterNumCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ReadDialogManager reader;
    final RadioButton firstButton;
    final RadioButton secondButton;
    final RadioButton thirdButton;

    CachingChapterNumCheckedListener(ReadDialogManager readDialogManager, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3) {
        this.reader = readDialogManager;
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
        this.thirdButton = radioButton3;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Set before the id match, so even an id that matches no button flags the settings as
        // changed.
        this.reader.settingShown = true;
        // selectRadio always receives the checked button first and the other two after it; for
        // example, checking the second button stores 5 and passes (second, first, third).
        if (checkedId == this.firstButton.getId()) {
            this.reader.activity.getSettings().setCachingChapterNum(0);
            this.reader.selectRadio(this.firstButton, this.secondButton, this.thirdButton);
        } else if (checkedId == this.secondButton.getId()) {
            this.reader.activity.getSettings().setCachingChapterNum(5);
            this.reader.selectRadio(this.secondButton, this.firstButton, this.thirdButton);
        } else if (checkedId == this.thirdButton.getId()) {
            this.reader.activity.getSettings().setCachingChapterNum(10);
            this.reader.selectRadio(this.thirdButton, this.firstButton, this.secondButton);
        }
    }
}
