/*
 * Builds absolute paths of the app's working folders inside its private files directory; GlobalApp
 * must already hold its context.
 */
package com.galvivo.utils;

import java.io.File;

public class BaseConst {

    private static String dir(String name) {
        // Only builds the path; the folder is not created here.
        return new File(GlobalApp.getContext().getFilesDir(), name).getAbsolutePath();
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getPlayCacheDir() {
        return dir("play_cache");
    }

    public static String getImageCacheDir() {
        return dir("image_cache");
    }

    public static String getTempDir() {
        return dir("temp");
    }
}
