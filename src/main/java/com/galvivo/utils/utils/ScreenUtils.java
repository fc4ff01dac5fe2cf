/*
 * Gives the current screen width in pixels, which changes with rotation.
 */
package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

public class ScreenUtils {
    public static int getScreenWidth() {
        return GlobalApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
