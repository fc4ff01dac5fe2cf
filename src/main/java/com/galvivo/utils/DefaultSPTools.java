/*
 * Stores ints in the "default" preferences file, apart from the "user" and "mmkv" files, through
 * one lazily made instance.
 */
package com.galvivo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultSPTools {
    private static DefaultSPTools instance;

    public static synchronized DefaultSPTools getInstance() {
        if (instance == null) {
            instance = new DefaultSPTools();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences("default", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background; a getInt right after still sees the new value in
        // memory.
        prefs().edit().putInt(key, value).apply();
    }
}
