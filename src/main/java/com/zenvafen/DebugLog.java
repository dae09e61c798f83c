/*
 * Sends any object's String.valueOf text to Log.d as a debug message, until disable() switches it
 * off process-wide.
 */
package com.zenvafen;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = true;

    public static void log(String tag, Object message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void disable() {
        enabled = false;
    }
}
