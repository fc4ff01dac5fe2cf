/*
 * Wraps android.util.Log so each level writes only while the static enabled flag is true; info,
 * error and debug use the fixed tag.
 */
package com.cydelio.ads.util;

import android.util.Log;

/**
 * @Description 日志输出
 */

public class AdsLog {

    private static String tag = "AdsSdk";

    private static boolean enabled;

    public static void info(String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * The parameter shadows the field, so warn writes under the caller's tag.
     */
    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
