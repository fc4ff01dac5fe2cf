/*
 * Posts runnables to the main thread from any thread through one lazily made handler;
 * BirdImageLoader uses it to set bitmaps.
 */
package com.galvivo.utils.thread;

import android.os.Handler;
import android.os.Looper;

public class UIHandlerUtils {
    private static UIHandlerUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UIHandlerUtils getInstance() {
        if (instance == null) {
            instance = new UIHandlerUtils();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
