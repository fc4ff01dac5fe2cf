/*
 * Starts the ad SDK from the app's settings and reports the outcome to an optional
 * AdsInitListener. Initialisation runs first and start second, and the listener hears the result
 * from the SDK's start callback.
 */
package com.cydelio.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cydelio.ads.listener.AdsInitListener;
import com.cydelio.ads.util.AdsLog;

public class AdsSdk {

    /**
     * Initialises the ad SDK with the app id, the channel and the site config, starts it, and tells
     * the listener whether it started.
     */
    public static void init(Context context, AdsInitListener listener, String key, String siteConfig, String appId, String channel, String url) {
        AdsLog.info("AdsSdk init appId: " + appId + ", channel: " + channel + ", url: " + url);
        // The config carries appId, channel and siteConfig, and start depends on it, so init must
        // stay before start; url appears only in the log line above.
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).channel(channel).data(siteConfig).build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                AdsLog.info("AdsSdk start success");
                // A null listener is allowed, and success passes an empty message.
                if (listener != null) listener.onInitResult(true, "");
            }

            @Override
            public void fail(int code, String msg) {
                AdsLog.error("AdsSdk start fail " + code + ": " + msg);
                // The listener gets only the SDK's message; the code goes to the error log.
                if (listener != null) listener.onInitResult(false, msg);
            }
        });
    }
}
