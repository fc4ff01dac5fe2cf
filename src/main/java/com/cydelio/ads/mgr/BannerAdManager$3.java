package com.cydelio.ads.mgr;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.AdsLogCallback;
import com.cydelio.ads.util.AdsLog;

/**
 * Interaction listener for a shown banner. Each event goes to the optional log callback first.
 * Reports read the manager's current expressAd, so they use whichever ad is loaded when the event
 * fires.
 */
class BannerAdManager$3 implements TTNativeExpressAd.ExpressAdInteractionListener {

    BannerAdManager manager;
    AdsLogCallback callback;
    String placementId;
    AdsResourceEnum adsType;

    public BannerAdManager$3(BannerAdManager manager, AdsLogCallback callback, String placementId, AdsResourceEnum adsType) {
        this.manager  = manager;
        this.callback = callback;
        this.placementId = placementId;
        this.adsType = adsType;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdsLog.info("BannerAd onAdClicked");
        if (callback != null) {
            callback.onLog("onAdClicked", "");
        }
        // With no ad, the callback has still been told of the click, but no click is reported.
        if (manager.expressAd == null){
            return;
        }
        manager.onAdClicked(manager.expressAd.getMediationManager(), adsType,false);
    }

    @Override
    public void onAdShow(View view, int type) {
        AdsLog.info("BannerAd onAdShow");
        if (callback != null) {
            callback.onLog("onAdShow", "");
        }
        if (manager.expressAd == null){
            return;
        }
        manager.onAdShown(manager.expressAd.getMediationManager(), adsType,false);
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        AdsLog.info("BannerAd onRenderFail");
        if (callback != null) {
            callback.onLog("onRenderFail", "");
        }
        if (manager.expressAd == null){
            return;
        }
        // Uses the fixed code -9000, the same code the feed managers use for an empty load list.
        // The SDK's message and code are not passed on.
        manager.onShowFail(manager.buildError(-9000, "onRenderFail"), placementId, adsType, false);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        AdsLog.info("BannerAd onRenderSuccess");
        if (callback != null) {
            callback.onLog("onRenderSuccess", "");
        }
    }

}
