/*
 * Wraps SharedPreferences with one editor made at construction: puts collect in it and reach
 * storage only when flush commits them, synchronously. Reads go to stored values, so a put is
 * unseen until flush; missing keys read as 0 or an empty string.
 */
package com.talroro.arad;

import android.content.SharedPreferences;

/**
 * Shared preferences of the app; writes are kept until flush.
 */
public class Preferences {
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = preferences.edit();
    }

    public void putInteger(String key, int value) {
        editor.putInt(key, value);
    }

    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void flush() {
        editor.commit();
    }
}
