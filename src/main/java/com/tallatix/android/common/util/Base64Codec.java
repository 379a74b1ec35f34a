package com.tallatix.android.common.util;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class Base64Codec {
    public static char[] encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
