/*
 * Event sink for ad managers: BaseAdManager calls one of these methods for each SDK event, after
 * logging it. Load failures and show failures carry the error and placement id. The other
 * show-time events carry the mediation manager instead.
 */
package com.cydelio.ads.listener;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.cydelio.ads.enity.AdsResourceEnum;

/**
 * Receives the events a manager reports. Every method is a no-op; callers override what they need.
 * The trailing flag is true for events of a reward ad's play-again session.
 */
public class SimpleAdsLoadListener {

    /**
     * Reached from BaseAdManager.onLoadFail; the error holds the SDK's code and message.
     */
    public void onAdFailed(CSJAdError error, String placementId, AdsResourceEnum type) {
    }

    public void onAdLoaded(String placementId, AdsResourceEnum type) {
    }

    public void onAdShow(MediationBaseManager adapter, AdsResourceEnum type, boolean isPlayAgain) {
    }

    public void onAdExposure(MediationBaseManager adapter, AdsResourceEnum type, boolean isPlayAgain) {
    }

    public void onAdClicked(MediationBaseManager adapter, AdsResourceEnum type, boolean isPlayAgain) {
    }

    public void onAdClosed(MediationBaseManager adapter, AdsResourceEnum type, boolean isPlayAgain) {
    }

    public void onVideoComplete(MediationBaseManager adapter, AdsResourceEnum type, boolean isPlayAgain) {
    }

    public void onSkippedVideo(MediationBaseManager adapter, AdsResourceEnum type, boolean isPlayAgain) {
    }

    public void onRewarded(MediationBaseManager adapter, AdsResourceEnum type, boolean isPlayAgain) {
    }

    /**
     * Takes no play-again flag, because reportRenderSuccess, its only caller, has none.
     */
    public void onRenderSuccess(MediationBaseManager adapter, AdsResourceEnum type) {
    }

    /**
     * Carries the placement id rather than a manager, the same way onAdFailed does.
     */
    public void onAdShowFailed(CSJAdError error, String placementId, AdsResourceEnum type, boolean isPlayAgain) {
    }
}
