/*
 * Everything runs on the calling thread, so a UI-thread caller waits for the whole deletion before
 * its callback runs.
 */
package com.galvivo.net;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.file.FileUtils;

public class CacheManager {
    /**
     * Deletes the app's network cache (its cache dir), then runs the callback if one is given.
     */
    public static void clearAll(Runnable callback) {
        FileUtils.deleteDir(GlobalApp.getContext().getCacheDir(), false);
        if (callback != null) {
            callback.run();
        }
    }
}
