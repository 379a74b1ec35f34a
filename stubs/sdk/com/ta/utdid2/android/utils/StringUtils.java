// Stand-in for the UTDID SDK's string utilities, which no registry serves: hashCode is a plain string hash (0 for null).
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static int hashCode(String s) {
        return s == null ? 0 : s.hashCode();
    }
}
