package com.talroro.arad.utils;

/**
 * Debug log under one tag.
 */
public class Log {
    private static final String TAG = "Arad";

    public static void d(String message) {
        // Every message shares the tag Arad, so logcat can filter by it.
        android.util.Log.d(TAG, message);
    }
}
