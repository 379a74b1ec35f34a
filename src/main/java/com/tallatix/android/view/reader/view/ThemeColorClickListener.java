/*
 * Applies one of the preset reader color themes when a theme button is tapped. The tapped button's
 * id picks a skin index from 0 to 4 and decides which stored button shows as selected. The index
 * then reads the font and background colors from ReaderThemes.COLORS; night mode is switched off,
 * and the settings are saved and the page redrawn. The dialog manager's themeChanged flag stays
 * true for the whole update, so taps during it are only traced.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.CommonUtils;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ReaderThemes;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class ThemeColorClickListener implements View.OnClickListener {
    final MenuDotClickListener owner;
    /**
     * These buttons hold skins 0 to 4 in order; themeButton3 is selected for ib_4 and themeButton4
     * for ib_5.
     */
    final ImageView themeButton0;
    final ImageView themeButton1;
    final ImageView themeButton2;
    final ImageView themeButton3;
    final ImageView themeButton4;

    ThemeColorClickListener(MenuDotClickListener owner, ImageView v, ImageView v2, ImageView v3, ImageView v4, ImageView v5) {
        this.owner = owner;
        this.themeButton0 = v;
        this.themeButton1 = v2;
        this.themeButton2 = v3;
        this.themeButton3 = v4;
        this.themeButton4 = v5;
    }

    /** The six-button theme panel: ib_4 and ib_5 are presets 3 and 4, ib_3 has no preset. */
    ThemeColorClickListener(ReadDialogManager dialogManager, ImageView v0, ImageView v1, ImageView v2, ImageView v3, ImageView v4, ImageView v5, View panel) {
        // The panel view fills all three view arguments of the new MenuDotClickListener, and v3 is
        // not passed on.
        this(new MenuDotClickListener(dialogManager, panel, panel, panel), v0, v1, v2, v4, v5);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // the flag blocks further clicks while a theme is being applied
        if (!this.owner.dialogManager.themeChanged) {
            // This flag is saved on every accepted tap, before the theme is known.
            PreferenceUtils.saveBoolean(PreferenceUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
            this.owner.dialogManager.themeChanged = true;
            // When the book night preference is on, the app night preference is reset to its
            // default value before the theme changes.
            if (PreferenceUtils.getBoolean("isOpenBookNightKey", PreferenceUtils.BOOK_NIGHT_DEFAULT.booleanValue())) {
                PreferenceUtils.putBoolean("isOpenAppNightKey", PreferenceUtils.APP_NIGHT_DEFAULT.booleanValue());
            }
            int skin = 0;
            // Each case reports the tap to both analytics services, marks only the matching button
            // as selected and sets skin; an id that matches no case leaves skin at 0 and the
            // selection unchanged.
            switch (v.getId()) {
                case R.id.dialog_theme_layout_ib_0:
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_color1");
                    EventTracker.INSTANCE.onEvent("reader_menu_type_color1", false);
                    this.themeButton0.setSelected(true);
                    this.themeButton1.setSelected(false);
                    this.themeButton2.setSelected(false);
                    this.themeButton3.setSelected(false);
                    this.themeButton4.setSelected(false);
                    skin = 0;
                    break;
                case R.id.dialog_theme_layout_ib_1:
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_color2");
                    EventTracker.INSTANCE.onEvent("reader_menu_type_color2", false);
                    this.themeButton0.setSelected(false);
                    this.themeButton1.setSelected(true);
                    this.themeButton2.setSelected(false);
                    this.themeButton3.setSelected(false);
                    this.themeButton4.setSelected(false);
                    skin = 1;
                    break;
                case R.id.dialog_theme_layout_ib_2:
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_color3");
                    EventTracker.INSTANCE.onEvent("reader_menu_type_color3", false);
                    this.themeButton0.setSelected(false);
                    this.themeButton1.setSelected(false);
                    this.themeButton2.setSelected(true);
                    this.themeButton3.setSelected(false);
                    this.themeButton4.setSelected(false);
                    skin = 2;
                    break;
                // Skin 3 comes from the ib_4 id, not ib_3, so from here on the skin index is one
                // less than the id number.
                case R.id.dialog_theme_layout_ib_4:
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_color4");
                    EventTracker.INSTANCE.onEvent("reader_menu_type_color4", false);
                    skin = 3;
                    this.themeButton0.setSelected(false);
                    this.themeButton1.setSelected(false);
                    this.themeButton2.setSelected(false);
                    this.themeButton3.setSelected(true);
                    this.themeButton4.setSelected(false);
                    break;
                case R.id.dialog_theme_layout_ib_5:
                    EventTracker.INSTANCE.onEvent("reader_menu_type_color5", false);
                    MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_color5");
                    skin = 4;
                    this.themeButton0.setSelected(false);
                    this.themeButton1.setSelected(false);
                    this.themeButton2.setSelected(false);
                    this.themeButton3.setSelected(false);
                    this.themeButton4.setSelected(true);
                    break;
                default:
                    break;
            }
            // Leaving night mode also sets the screen to the day brightness stored in the
            // settings.
            if (this.owner.dialogManager.activity.getSettings().isNightMode()) {
                this.owner.dialogManager.activity.getSettings().setNightMode(false);
                CommonUtils.setBrightness(this.owner.dialogManager.activity, this.owner.dialogManager.activity.getSettings().getBrightness());
            }
            if (skin >= 5) {
                this.owner.dialogManager.closeAllDialogs(true);
                this.owner.dialogManager.showColorPopup();
            } else {
                // Example: tapping ib_2 gives skin 2, so the theme is 2, the font color is
                // COLORS[2][1] and the background is COLORS[2][2].
                this.owner.dialogManager.activity.getSettings().setTheme(skin);
                this.owner.dialogManager.activity.getSettings().setFontColor(ReaderThemes.COLORS[skin][1]);
                this.owner.dialogManager.activity.getSettings().setBgColor(ReaderThemes.COLORS[skin][2]);
                this.owner.dialogManager.activity.getSettings().setNightMode(false);
                // The settings are saved before either redraw, so the stored theme matches what is
                // shown.
                PreferenceUtils.saveReadSettings(this.owner.dialogManager.activity.getSettings());
                // Both refresh variants run: the no-argument one first, then
                // refreshContent(false).
                this.owner.dialogManager.activity.refreshContent();
                this.owner.dialogManager.activity.refreshContent(false);
            }
            // The flag is reset inside the guarded block, so a skipped tap never touches it.
            this.owner.dialogManager.themeChanged = false;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
