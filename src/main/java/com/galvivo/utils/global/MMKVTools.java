/*
 * Stores longs in the "mmkv" preferences file through one lazily made instance; the file is looked
 * up on each call, which Android serves from its cached instance.
 */
package com.galvivo.utils.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.utils.GlobalApp;

/**
 * Persisted key-value store (MMKV is not served here, so SharedPreferences backs it).
 */
public class MMKVTools {
    private static MMKVTools instance;

    public static synchronized MMKVTools getInstance() {
        if (instance == null) {
            instance = new MMKVTools();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply saves in the background; the new value is readable at once.
        prefs().edit().putLong(key, value).apply();
    }
}
