/*
 * Holds the reader settings in one shared object and stores them in the private "read_settings"
 * preferences. getInstance creates that object on first use and fills it through load; later calls
 * return the same object. load and save cover the same 20 keys. For a missing key, load keeps the
 * field's current value, so a fresh install gets the initialisers below. restoreDefaults resets 13
 * of the fields and then saves. Brightness, follow-system, read-aloud and custom colours keep
 * their values. The six custom X/Y floats are not read by load or written by save.
 */
package com.tallatix.android.view.reader.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallatix.android.common.application.ApplicationData;

/**
 * The reader's settings (font, colours, theme, flip mode, brightness, read-aloud). One object is
 * shared by BookActivity and MyBookActivity; it is kept in the "read_settings" preferences.
 */
public class ReadSettings {
    private static final String PREFS = "read_settings";
    private static ReadSettings current;

    private int theme;
    private boolean nightMode;
    /**
     * Colours are ARGB ints, fully opaque here.
     */
    private int fontColor = 0xff333333;
    private int bgColor = 0xfff3ecdc;
    private int fontSize = 18;
    /**
     * PageView turns this into line spacing of 1 + 0.2 × lineSpace, so the default is 1.2.
     */
    private int lineSpace = 1;
    /**
     * PageView looks for a font file named after this value and falls back to the default typeface
     * when the file is absent.
     */
    private String fontStyle = "default";
    private int flipPageModel = 1;
    private int cachingChapterNum = 5;
    private int brightness = 60;
    private int brightnessNight = 20;
    private boolean checkFollowSystem = true;
    private boolean wifiSaveChapters;
    private boolean statebar = true;
    private boolean filpVolume = true;
    private boolean leftFlipPageMode;
    private int speakeSpeed = 50;
    private String spearkerStyle = "0";
    private int customBgColor = 0xfff3ecdc;
    private int customFontColor = 0xff333333;
    /**
     * Kept in memory only; load and save leave these six untouched.
     */
    private float customFontX1, customFontY1, customFontX2, customBgX1, customBgY1, customBgX2;

    /** The shared settings, read from preferences on first use. */
    public static ReadSettings getInstance() {
        // Runs load once, when the first caller arrives. After that, changes live in this object
        // until save is called.
        if (current == null) {
            current = new ReadSettings();
            current.load();
        }
        return current;
    }

    private static SharedPreferences prefs() {
        return ApplicationData.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void load() {
        SharedPreferences p = prefs();
        // Each read falls back to the field's present value, so fields not yet saved keep their
        // initialisers.
        theme = p.getInt("theme", theme);
        nightMode = p.getBoolean("nightMode", nightMode);
        fontColor = p.getInt("fontColor", fontColor);
        bgColor = p.getInt("bgColor", bgColor);
        fontSize = p.getInt("fontSize", fontSize);
        lineSpace = p.getInt("lineSpace", lineSpace);
        fontStyle = p.getString("fontStyle", fontStyle);
        flipPageModel = p.getInt("flipPageModel", flipPageModel);
        cachingChapterNum = p.getInt("cachingChapterNum", cachingChapterNum);
        brightness = p.getInt("brightness", brightness);
        brightnessNight = p.getInt("brightnessNight", brightnessNight);
        checkFollowSystem = p.getBoolean("checkFollowSystem", checkFollowSystem);
        wifiSaveChapters = p.getBoolean("wifiSaveChapters", wifiSaveChapters);
        statebar = p.getBoolean("statebar", statebar);
        filpVolume = p.getBoolean("filpVolume", filpVolume);
        leftFlipPageMode = p.getBoolean("leftFlipPageMode", leftFlipPageMode);
        speakeSpeed = p.getInt("speakeSpeed", speakeSpeed);
        spearkerStyle = p.getString("spearkerStyle", spearkerStyle);
        customBgColor = p.getInt("customBgColor", customBgColor);
        customFontColor = p.getInt("customFontColor", customFontColor);
    }

    public void save() {
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        prefs().edit()
                .putInt("theme", theme)
                .putBoolean("nightMode", nightMode)
                .putInt("fontColor", fontColor)
                .putInt("bgColor", bgColor)
                .putInt("fontSize", fontSize)
                .putInt("lineSpace", lineSpace)
                .putString("fontStyle", fontStyle)
                .putInt("flipPageModel", flipPageModel)
                .putInt("cachingChapterNum", cachingChapterNum)
                .putInt("brightness", brightness)
                .putInt("brightnessNight", brightnessNight)
                .putBoolean("checkFollowSystem", checkFollowSystem)
                .putBoolean("wifiSaveChapters", wifiSaveChapters)
                .putBoolean("statebar", statebar)
                .putBoolean("filpVolume", filpVolume)
                .putBoolean("leftFlipPageMode", leftFlipPageMode)
                .putInt("speakeSpeed", speakeSpeed)
                .putString("spearkerStyle", spearkerStyle)
                .putInt("customBgColor", customBgColor)
                .putInt("customFontColor", customFontColor)
                .apply();
    }

    /** Back to the defaults (smooth flip, 5 cached chapters), then saved. */
    public void restoreDefaults() {
        // A new instance carries only the initialiser values; it is not loaded from preferences,
        // so it serves as the default set.
        ReadSettings d = new ReadSettings();
        theme = d.theme;
        nightMode = d.nightMode;
        fontColor = d.fontColor;
        bgColor = d.bgColor;
        fontSize = d.fontSize;
        lineSpace = d.lineSpace;
        fontStyle = d.fontStyle;
        flipPageModel = d.flipPageModel;
        cachingChapterNum = d.cachingChapterNum;
        wifiSaveChapters = d.wifiSaveChapters;
        statebar = d.statebar;
        filpVolume = d.filpVolume;
        leftFlipPageMode = d.leftFlipPageMode;
        // Saving here makes a reset persist even if the caller never calls save.
        save();
    }

    public int getTheme() { return theme; }
    public void setTheme(int theme) { this.theme = theme; }
    public boolean isNightMode() { return nightMode; }
    public void setNightMode(boolean nightMode) { this.nightMode = nightMode; }
    public int getFontColor() { return fontColor; }
    public void setFontColor(int fontColor) { this.fontColor = fontColor; }
    public int getBgColor() { return bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }
    public int getFontSize() { return fontSize; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
    public int getLineSpace() { return lineSpace; }
    public void setLineSpace(int lineSpace) { this.lineSpace = lineSpace; }
    public String getFontStyle() { return fontStyle; }
    public void setFontStyle(String fontStyle) { this.fontStyle = fontStyle; }
    public int getFlipPageModel() { return flipPageModel; }
    public void setFlipPageModel(int flipPageModel) { this.flipPageModel = flipPageModel; }
    public int getCachingChapterNum() { return cachingChapterNum; }
    public void setCachingChapterNum(int cachingChapterNum) { this.cachingChapterNum = cachingChapterNum; }
    public int getBrightness() { return brightness; }
    public void setBrightness(int brightness) { this.brightness = brightness; }
    public int getBrightnessNight() { return brightnessNight; }
    public void setBrightnessNight(int brightnessNight) { this.brightnessNight = brightnessNight; }
    public boolean isCheckFollowSystem() { return checkFollowSystem; }
    public void setCheckFollowSystem(boolean checkFollowSystem) { this.checkFollowSystem = checkFollowSystem; }
    public boolean isWifiSaveChapters() { return wifiSaveChapters; }
    public void setWifiSaveChapters(boolean wifiSaveChapters) { this.wifiSaveChapters = wifiSaveChapters; }
    public boolean isStatebar() { return statebar; }
    public void setStatebar(boolean statebar) { this.statebar = statebar; }
    public boolean isFilpVolume() { return filpVolume; }
    public void setFilpVolume(boolean filpVolume) { this.filpVolume = filpVolume; }
    public boolean isLeftFlipPageMode() { return leftFlipPageMode; }
    public void setLeftFlipPageMode(boolean leftFlipPageMode) { this.leftFlipPageMode = leftFlipPageMode; }
    public int getSpeakeSpeed() { return speakeSpeed; }
    public void setSpeakeSpeed(int speakeSpeed) { this.speakeSpeed = speakeSpeed; }
    public String getSpearkerStyle() { return spearkerStyle; }
    public void setSpearkerStyle(String spearkerStyle) { this.spearkerStyle = spearkerStyle; }
    public void setCustomBgColor(int customBgColor) { this.customBgColor = customBgColor; }
    public void setCustomFontColor(int customFontColor) { this.customFontColor = customFontColor; }
    public void setCustomFontX1(float v) { customFontX1 = v; }
    public void setCustomFontY1(float v) { customFontY1 = v; }
    public void setCustomFontX2(float v) { customFontX2 = v; }
    public void setCustomBgX1(float v) { customBgX1 = v; }
    public void setCustomBgY1(float v) { customBgY1 = v; }
    public void setCustomBgX2(float v) { customBgX2 = v; }
}
