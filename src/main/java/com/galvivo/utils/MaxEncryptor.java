/*
 * Serves as the pass-through step callers run strings through; null in gives null out.
 */
package com.galvivo.utils;

/**
 * The app's own string decoder. Hidden strings stay hidden here: this returns the value it is
 * given, unchanged, and decodes nothing.
 */
public class MaxEncryptor {
    public static String decrypt(String value) {
        return value;
    }
}
