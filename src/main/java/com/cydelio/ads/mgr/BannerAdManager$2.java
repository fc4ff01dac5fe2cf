package com.cydelio.ads.mgr;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.AdsLogCallback;
import com.cydelio.ads.util.AdsLog;

import java.util.List;

/**
 * Load listener for one banner request. On success it stores the first ad on the manager, shows it
 * at once, then reports the load.
 */
class BannerAdManager$2 implements TTAdNative.NativeExpressAdListener {

    BannerAdManager manager;
    Activity activity;
    ViewGroup container;
    AdsLogCallback callback;
    String placementId;
    AdsResourceEnum adsType;

    public BannerAdManager$2(BannerAdManager manager, Activity activity, ViewGroup container, AdsLogCallback callback, String placementId, AdsResourceEnum adsType) {
        this.manager = manager;
        this.activity = activity;
        this.container = container;
        this.callback = callback;
        this.placementId = placementId;
        this.adsType = adsType;
    }

    @Override
    public void onError(int code, String message) {
        AdsLog.info("BannerAd onError errCode: " + code + ", errMsg: " + message);
        if (callback != null) {
            callback.onLog("onError", message);
        }

        // The failure report carries the SDK's own code and message.
        manager.onLoadFail(manager.buildError(code, message), placementId, adsType);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

        if (ads != null && ads.size() > 0) {
            // Only the first ad is kept even if the list holds more, and it replaces any earlier
            // ad on the manager.
            manager.expressAd = ads.get(0);

            AdsLog.info("BannerAd onNativeExpressAdLoad");

            if (callback != null) {
                callback.onLog("onNativeExpressAdLoad", "");
            }

            // Called before the success report, with expressAd already set, so show does not take
            // its early return.
            manager.show(activity, container, placementId, callback);

            manager.onLoadSuccess(placementId, adsType);

        } else {
            // A null or empty list is only logged. No load failure is reported, and expressAd
            // keeps its previous value.
            AdsLog.error("BannerAd load success, but list is null");

        }

    }
}
