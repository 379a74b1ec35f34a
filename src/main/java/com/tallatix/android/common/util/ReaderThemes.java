package com.tallatix.android.common.util;

/**
 * The preset reader themes as the theme picker reads them: the same table as ThemeColors.themes
 * (column 1 font colour, column 2 background colour).
 */
public class ReaderThemes {
    public static final int[][] COLORS = ThemeColors.themes;
}
