/*
 * A static decrypt helper that takes a key and a data string.
 */
package com.cydelio.ads.util;

/**
 * The wrapper's own string decoder. Hidden strings stay hidden here: this returns the value it is
 * given, unchanged, and decodes nothing.
 */
public class RsaUtils {
    public static String decrypt(String key, String data) {
        return data;
    }
}
