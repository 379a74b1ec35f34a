package com.tallatix.android.common.util;

import com.tallatix.android.view.reader.core.ReadSettings;

/**
 * The reader's view of the app preferences; the same store as PrefUtil.
 */
public class PreferenceUtils {
    /** Night mode defaults for the reader and for the rest of the app. */
    public static final Boolean BOOK_NIGHT_DEFAULT = Boolean.FALSE;
    public static final Boolean APP_NIGHT_DEFAULT = Boolean.FALSE;

    public static String buildKey(String key) {
        return PrefUtil.buildKey(key);
    }

    public static boolean getBoolean(String key, boolean def) {
        return PrefUtil.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        PrefUtil.putBoolean(key, value);
    }

    public static void saveBoolean(String key, Boolean value) {
        PrefUtil.putBoolean(key, value.booleanValue());
    }

    public static void saveReadSettings(ReadSettings settings) {
        settings.save();
    }
}
