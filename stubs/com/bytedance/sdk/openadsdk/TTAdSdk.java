/*
 * init stores the config; start succeeds only once that config has a non-empty app id, and
 * otherwise fails with ERROR_NOT_STARTED.
 */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

/** Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt). */
public final class TTAdSdk {

    public static final int ERROR_NOT_STARTED = 4000;
    public static final int ERROR_EMPTY_CODE_ID = 40006;

    static TTAdConfig config;
    static boolean started;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(android.content.Context context, TTAdConfig adConfig) {
        config = adConfig;
        started = false;
    }

    public static void start(Callback callback) {
        if (config == null || TextUtils.isEmpty(config.appId)) {
            callback.fail(ERROR_NOT_STARTED, "sdk not init");
            return;
        }
        started = true;
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
