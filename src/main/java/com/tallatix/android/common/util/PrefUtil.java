/*
 * Reads and writes typed values in one private SharedPreferences file opened through
 * ApplicationData.instance, which must already be set when any method runs. Many methods are
 * aliases that share the same keys. Per-user settings, such as each book's auto-subscribe and
 * unlock flags, go through buildKey, which appends the signed-in user name so each account keeps
 * its own values. Writes use apply, so they are visible in memory at once and reach disk in the
 * background.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.reader.core.ReadSettings;

import java.util.Map;

/**
 * The app's preferences (one file). Values written with put/save are kept as text.
 */
public class PrefUtil {
    private static final String PREFS = "tadu_prefs";

    /** Key of the "task 27 done" day, kept per user through buildKey. */
    public static final String KEY_TASK_27 = "task_27_finish";
    /** The bookmark-off setting when the user never chose. */
    public static final Boolean defaultBookmarkOff = Boolean.FALSE;

    private static SharedPreferences prefs() {
        return ApplicationData.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** key made per user: key + "_" + the signed-in user name ("" when none). */
    public static String buildKey(String key) {
        // A missing session or user info leaves the suffix empty. buildKey("autoSubscribe_42")
        // gives "autoSubscribe_42_reader1" when reader1 is signed in and "autoSubscribe_42_" when
        // no one is, so all signed-out use shares one value.
        String username = null;
        if (ApplicationData.instance.getUserSession() != null
                && ApplicationData.instance.getUserSession().getUserInfo() != null) {
            username = ApplicationData.instance.getUserSession().getUserInfo().getUsername();
        }
        return key + "_" + (username == null ? "" : username);
    }

    public static String getUserKey(String key) {
        return buildKey(key);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static String getProperty(String key) {
        return getString(key);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    /**
     * An absent key reads as 0; a key stored as another type makes SharedPreferences throw
     * ClassCastException.
     */
    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    /**
     * Stores String.valueOf(value), so put("k", 5) saves the text "5". It must be read back with
     * getString, because getInt("k") throws ClassCastException. A null value is saved as the text
     * "null".
     */
    public static void put(String key, Object value) {
        putString(key, String.valueOf(value));
    }

    public static void save(String key, Object value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** Writes the pending changes to disk now. */
    public static void commit() {
        prefs().edit().commit();
    }

    /**
     * Trims before parsing, so " true " gives true and "yes" or "1" gives false; only null falls
     * back to def.
     */
    public static boolean parseBoolean(String value, boolean def) {
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    /**
     * One editor applies every entry together. Keys are written as given, not per user, and keys
     * absent from the map keep their old values.
     */
    public static void savePromotions(Map<String, String> promotions) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, String> e : promotions.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    /** Auto-subscribe (buy the next chapter without asking) for one book, per user. */
    public static boolean isAutoSubscribe(String bookId) {
        // Defaults to false; isAutoBuy, isAutoPay and setAutoBuy all use this same per-user key.
        return getBoolean(buildKey("autoSubscribe_" + bookId), false);
    }

    public static void saveAutoSubscribe(String bookId, boolean auto) {
        putBoolean(buildKey("autoSubscribe_" + bookId), auto);
    }

    public static boolean isAutoBuy(String bookId) {
        return isAutoSubscribe(bookId);
    }

    public static boolean isAutoPay(String bookId) {
        return isAutoSubscribe(bookId);
    }

    public static void setAutoBuy(String bookId, boolean auto) {
        saveAutoSubscribe(bookId, auto);
    }

    /** The book's chapters were unlocked for this user (whole-book purchase). */
    public static boolean isBookUnlocked(String bookId) {
        // Reads the per-user key "unlocked_" + bookId, which is false when never written.
        return getBoolean(buildKey("unlocked_" + bookId), false);
    }

    /**
     * Writes nothing to this file; ReadSettings.save decides where the settings go.
     */
    public static void saveSetting(ReadSettings settings) {
        settings.save();
    }

    public static void saveSettings(ReadSettings settings) {
        settings.save();
    }
}
