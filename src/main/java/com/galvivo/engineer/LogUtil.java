/*
 * Writes debug lines to Logcat under one fixed tag.
 */
package com.galvivo.engineer;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("Bird", msg);
    }
}
