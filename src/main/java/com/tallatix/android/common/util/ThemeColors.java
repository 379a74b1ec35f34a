package com.tallatix.android.common.util;

import com.tallatix.mmshuwu.R;

/**
 * The reader's seven themes (0-4 day tiles, 5 a dark colour, 6 night) and the menu look for each.
 */
public class ThemeColors {
    /**
     * Per theme: {background (a tile drawable for 0-4; theme 1 is drawn with edge pieces instead),
     * or a colour for 5 and 6}, font colour, background colour}.
     */
    public static final int[][] themes = {
            {R.drawable.util_read_bg_0, 0xFF333333, 0xFFF3ECDC},
            {R.drawable.util_read_bg_1, 0xFF3E2E1E, 0xFFE8D9B5},
            {R.drawable.util_read_bg_2, 0xFF333333, 0xFFF7F7F2},
            {R.drawable.util_read_bg_3, 0xFF2E3B2E, 0xFFCCE8CF},
            {R.drawable.util_read_bg_4, 0xFF4A3438, 0xFFF6E1E4},
            {0xFF20303F, 0xFFB8C4CF, 0xFF20303F},
            {0xFF1A1A1A, 0xFF5E5E5E, 0xFF1A1A1A}};

    private static final int[] PANEL_LIGHT = {R.drawable.util_panel_bg_light, R.drawable.util_panel_angle_light};
    private static final int[] PANEL_DARK = {R.drawable.util_panel_bg_dark, R.drawable.util_panel_angle_dark};
    /** Per theme: {menu panel background, panel pointer}. */
    public static final int[][] panelBackgrounds = {PANEL_LIGHT, PANEL_LIGHT, PANEL_LIGHT, PANEL_LIGHT, PANEL_LIGHT,
            PANEL_DARK, PANEL_DARK};

    private static final int[] BUTTON_LIGHT = {R.drawable.util_btn_light, R.drawable.util_btn_light_pressed};
    private static final int[] BUTTON_DARK = {R.drawable.util_btn_dark, R.drawable.util_btn_dark_pressed};
    /** Per theme: menu button {normal, pressed} (ToastUtil.createButtonDrawable). */
    public static final int[][] buttonBackgrounds = {BUTTON_LIGHT, BUTTON_LIGHT, BUTTON_LIGHT, BUTTON_LIGHT,
            BUTTON_LIGHT, BUTTON_DARK, BUTTON_DARK};

    private static final int[] SMALL_LIGHT = {R.drawable.util_font_small_light, R.drawable.util_font_small_light_pressed};
    private static final int[] SMALL_DARK = {R.drawable.util_font_small_dark, R.drawable.util_font_small_dark_pressed};
    /** Per theme: "smaller font" icon {normal, pressed}. */
    public static final int[][] fontSmallIcons = {SMALL_LIGHT, SMALL_LIGHT, SMALL_LIGHT, SMALL_LIGHT, SMALL_LIGHT,
            SMALL_DARK, SMALL_DARK};

    private static final int[] LARGE_LIGHT = {R.drawable.util_font_large_light, R.drawable.util_font_large_light_pressed};
    private static final int[] LARGE_DARK = {R.drawable.util_font_large_dark, R.drawable.util_font_large_dark_pressed};
    /** Per theme: "larger font" icon {normal, pressed}. */
    public static final int[][] fontLargeIcons = {LARGE_LIGHT, LARGE_LIGHT, LARGE_LIGHT, LARGE_LIGHT, LARGE_LIGHT,
            LARGE_DARK, LARGE_DARK};

    private static final int[] TEXT_LIGHT = {0xFF333333, 0xFFE85A4F};
    private static final int[] TEXT_DARK = {0xFFAAAAAA, 0xFFE85A4F};
    /** Per theme: menu text colour {normal, selected}. */
    public static final int[][] textColors = {TEXT_LIGHT, TEXT_LIGHT, TEXT_LIGHT, TEXT_LIGHT, TEXT_LIGHT,
            TEXT_DARK, TEXT_DARK};
}
