/*
 * Shared event plumbing for ad managers. Subclasses call the protected reporters from SDK
 * callbacks. Each reporter writes one log line with the ad format in front, then forwards to the
 * single registered listener. Failures go to the error log and all other events to the info log.
 * An event that arrives while no listener is set is only logged.
 */
package com.cydelio.ads.mgr;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.SimpleAdsLoadListener;
import com.cydelio.ads.util.AdsLog;

/**
 * Reports each ad event to AdsLog and to the listener set with setAdsLoadListener, if any.
 */
public abstract class BaseAdManager {

    /**
     * Null until set; every reporter checks it, so events that come before registration are only
     * logged.
     */
    private SimpleAdsLoadListener adsLoadListener;

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setAdsLoadListener(SimpleAdsLoadListener adsLoadListener) {
        this.adsLoadListener = adsLoadListener;
    }

    /**
     * Wraps a code and a message so a problem found locally can go through onLoadFail or
     * onShowFail in the same way as an SDK error.
     */
    protected CSJAdError buildError(int code, String msg) {
        return new CSJAdError(code, msg);
    }

    /**
     * Always logs; the toast is skipped when activity is null.
     */
    protected void showTip(Activity activity, String msg) {
        AdsLog.error(msg);
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onLoadFail(CSJAdError error, String placementId, AdsResourceEnum type) {
        // error must not be null, because its code and message are read for the log before the
        // listener is reached; the line reads like "CSJ_REWARD load fail", then the id, code and
        // message.
        AdsLog.error(type + " load fail " + placementId + ": " + error.getCode() + " " + error.getMsg());
        if (adsLoadListener != null) adsLoadListener.onAdFailed(error, placementId, type);
    }

    protected void onLoadSuccess(String placementId, AdsResourceEnum type) {
        AdsLog.info(type + " loaded " + placementId);
        if (adsLoadListener != null) adsLoadListener.onAdLoaded(placementId, type);
    }

    protected void onAdShown(MediationBaseManager manager, AdsResourceEnum type, boolean isPlayAgain) {
        AdsLog.info(type + " show");
        // isPlayAgain is passed on unchanged, so the listener can tell a reward ad's replay
        // session apart from the first play.
        if (adsLoadListener != null) adsLoadListener.onAdShow(manager, type, isPlayAgain);
    }

    protected void onAdExposed(MediationBaseManager manager, AdsResourceEnum type, boolean isPlayAgain) {
        AdsLog.info(type + " exposure");
        if (adsLoadListener != null) adsLoadListener.onAdExposure(manager, type, isPlayAgain);
    }

    protected void onAdClicked(MediationBaseManager manager, AdsResourceEnum type, boolean isPlayAgain) {
        AdsLog.info(type + " click");
        if (adsLoadListener != null) adsLoadListener.onAdClicked(manager, type, isPlayAgain);
    }

    protected void onAdClosed(MediationBaseManager manager, AdsResourceEnum type, boolean isPlayAgain) {
        AdsLog.info(type + " close");
        if (adsLoadListener != null) adsLoadListener.onAdClosed(manager, type, isPlayAgain);
    }

    protected void onVideoCompleted(MediationBaseManager manager, AdsResourceEnum type, boolean isPlayAgain) {
        AdsLog.info(type + " video complete");
        if (adsLoadListener != null) adsLoadListener.onVideoComplete(manager, type, isPlayAgain);
    }

    protected void onAdSkipped(MediationBaseManager manager, AdsResourceEnum type, boolean isPlayAgain) {
        AdsLog.info(type + " skipped");
        if (adsLoadListener != null) adsLoadListener.onSkippedVideo(manager, type, isPlayAgain);
    }

    protected void onRewarded(MediationBaseManager manager, AdsResourceEnum type, boolean isPlayAgain) {
        AdsLog.info(type + " rewarded");
        if (adsLoadListener != null) adsLoadListener.onRewarded(manager, type, isPlayAgain);
    }

    protected void onShowFail(CSJAdError error, String placementId, AdsResourceEnum type, boolean isPlayAgain) {
        // As in onLoadFail, error must not be null because the log line reads its fields.
        AdsLog.error(type + " show fail " + placementId + ": " + error.getCode() + " " + error.getMsg());
        if (adsLoadListener != null) adsLoadListener.onAdShowFailed(error, placementId, type, isPlayAgain);
    }

    /**
     * Named differently from the other reporters but works the same way: it logs, then forwards,
     * with no play-again flag.
     */
    protected void reportRenderSuccess(MediationBaseManager manager, AdsResourceEnum type) {
        AdsLog.info(type + " render success");
        if (adsLoadListener != null) adsLoadListener.onRenderSuccess(manager, type);
    }
}
