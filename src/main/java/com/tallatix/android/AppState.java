package com.tallatix.android;

/**
 * Process-wide switches read at start-up.
 */
public class AppState {
    /** When true, ApplicationData makes no UserSession (getUserSession() returns null). */
    private static boolean userSessionDisabled;

    public static boolean isUserSessionDisabled() {
        return userSessionDisabled;
    }
}
