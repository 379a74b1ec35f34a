/*
 * Toggles the typesetting panel. If the shared dialogPopup is showing, a tap dismisses it, clears
 * the reference and deselects the button. Otherwise the tap selects this button, deselects the
 * comment, catalog and setting buttons, and builds the panel. showPanel inflates the layout and
 * wires font size, line spacing, theme, brightness and font type controls. It preselects each
 * control from ReadSettings and stores the new PopupWindow in dialogPopup. Because MenuHandler
 * also writes dialogPopup, a tap while the brightness panel is open closes that panel instead.
 */
package com.tallatix.android.view.reader.view;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.reader.core.ReadSettings;
import com.tallatix.mmshuwu.R;

/**
 * The "typesetting" button: shows or hides the panel with font size, line spacing, the five
 * preset themes, brightness and font type. The panel is kept in dialogManager.dialogPopup.
 */
@NBSInstrumented
class MenuDotClickListener implements View.OnClickListener {
    final ReadDialogManager dialogManager;
    final View commentButton;
    final View catalogButton;
    final View settingButton;

    MenuDotClickListener(ReadDialogManager readDialogManager, View commentView, View catalogView, View settingView) {
        dialogManager = readDialogManager;
        commentButton = commentView;
        catalogButton = catalogView;
        settingButton = settingView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The null check comes first because dialogPopup is null until a panel has been shown, and
        // it is set back to null after each dismiss.
        if (dialogManager.dialogPopup != null && dialogManager.dialogPopup.isShowing()) {
            dialogManager.dialogPopup.dismiss();
            dialogManager.dialogPopup = null;
            v.setSelected(false);
        } else {
            v.setSelected(true);
            commentButton.setSelected(false);
            catalogButton.setSelected(false);
            settingButton.setSelected(false);
            // Only reached when no popup is showing, so the assignment at the end of showPanel
            // never replaces a popup that is still on screen.
            showPanel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showPanel() {
        ReadSettings settings = dialogManager.activity.getSettings();
        View panel = View.inflate(dialogManager.activity, R.layout.dialog_typeset_layout, null);
        ImageView small = (ImageView) panel.findViewById(R.id.dialog_typeset_font_small);
        ImageView large = (ImageView) panel.findViewById(R.id.dialog_typeset_font_large);
        small.setOnClickListener(new FontSizeDecreaseListener(this, large, small));
        large.setOnClickListener(new FontSizeIncreaseListener(this, large, small));
        // The starting enabled states use the same 13 and 32 limits as the size listeners. A size
        // of 13 starts with decrease off, and 32 starts with increase off.
        small.setEnabled(settings.getFontSize() > 13);
        large.setEnabled(settings.getFontSize() < 32);

        ImageView space0 = (ImageView) panel.findViewById(R.id.dialog_typeset_linespace_0);
        ImageView space1 = (ImageView) panel.findViewById(R.id.dialog_typeset_linespace_1);
        ImageView space2 = (ImageView) panel.findViewById(R.id.dialog_typeset_linespace_2);
        ImageView space3 = (ImageView) panel.findViewById(R.id.dialog_typeset_linespace_3);
        // Each spacing view's listener receives the other three views, and the fourth slot always
        // holds space0 or space1.
        space0.setOnClickListener(new LineSpaceZeroListener(this, space3, space2, space1));
        space1.setOnClickListener(new LineSpaceSmallListener(this, space3, space2, space0));
        space2.setOnClickListener(new LineSpaceMediumListener(this, space3, space1, space0));
        space3.setOnClickListener(new LineSpaceLargeListener(this, space2, space1, space0));
        ImageView[] spaces = {space0, space1, space2, space3};
        // The stored spacing is clamped to the 0 to 3 array range before indexing. For example, 5
        // selects space3 and -1 selects space0.
        spaces[Math.max(0, Math.min(3, settings.getLineSpace()))].setSelected(true);

        ImageView theme0 = (ImageView) panel.findViewById(R.id.dialog_theme_layout_ib_0);
        ImageView theme1 = (ImageView) panel.findViewById(R.id.dialog_theme_layout_ib_1);
        ImageView theme2 = (ImageView) panel.findViewById(R.id.dialog_theme_layout_ib_2);
        // Layout ids ib_4 and ib_5 fill array slots 3 and 4, so a stored theme of 3 selects the
        // ib_4 view.
        ImageView theme3 = (ImageView) panel.findViewById(R.id.dialog_theme_layout_ib_4);
        ImageView theme4 = (ImageView) panel.findViewById(R.id.dialog_theme_layout_ib_5);
        // One listener instance is shared by all five theme views, and each view is handed to it.
        ThemeColorClickListener themeListener = new ThemeColorClickListener(this, theme0, theme1, theme2, theme3, theme4);
        ImageView[] themes = {theme0, theme1, theme2, theme3, theme4};
        for (ImageView theme : themes) {
            theme.setOnClickListener(themeListener);
        }
        // No theme is preselected in night mode, or when the stored theme is 5 or more.
        if (!settings.isNightMode() && settings.getTheme() < themes.length) {
            themes[settings.getTheme()].setSelected(true);
        }

        SeekBar brightness = (SeekBar) panel.findViewById(R.id.dialog_brightness_layout_sb);
        ToggleButton followSystem = (ToggleButton) panel.findViewById(R.id.dialog_brightness_layout_sb_big);
        // Stored brightness is shifted down by 5 onto a 0 to 95 bar. For example, 60 shows as 55
        // and 100 as 95. Night mode reads its own brightness value.
        brightness.setMax(95);
        brightness.setProgress((settings.isNightMode() ? settings.getBrightnessNight() : settings.getBrightness()) - 5);
        followSystem.setChecked(settings.isCheckFollowSystem());
        followSystem.setOnCheckedChangeListener(new BrightnessToggleListener(dialogManager, followSystem, brightness));
        brightness.setOnSeekBarChangeListener(new ReaderBrightnessListener(this, brightness, followSystem));

        panel.findViewById(R.id.dialog_typeset_font_type).setOnClickListener(new FontTypeClickListener(this));

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the panel spans the full width and is as
        // tall as its content.
        dialogManager.dialogPopup = new PopupWindow(panel, -1, -2);
        // Over the menu dialog when it is open, else over the page.
        View anchor = dialogManager.menuDialog != null ? dialogManager.menuDialog.getWindow().getDecorView()
                : dialogManager.activity.getReaderView();
        // 56 dp is converted to pixels with the screen density. At density 3.0 that is 168 px,
        // measured up from the bottom edge.
        dialogManager.dialogPopup.showAtLocation(anchor, Gravity.BOTTOM, 0,
                (int) (56 * dialogManager.activity.getScreenInfo().density));
    }
}
