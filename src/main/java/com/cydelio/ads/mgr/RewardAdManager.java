/*
 * Loads rewarded video ads and shows them either when they arrive or later, keyed by placement.
 * Each load rebuilds three listeners around the request's activity, placement, resource type,
 * callback and showOnLoad flag. The load or cached callback stores the delivered ad in rewardAd
 * and its placement in heldPlacementId. showRewardAd attaches the current interaction and
 * play-again listeners, shows rewardAd and clears heldPlacementId, which is how a shown ad is kept
 * from being shown again. Both listener sets report the same events, one for the first play and
 * one for a play-again session, separated by the last argument passed to the base callbacks.
 */
package com.cydelio.ads.mgr;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.AdsLogCallback;
import com.cydelio.ads.util.AdInfoUtil;
import com.cydelio.ads.util.AdsLog;

/**
 * Loads rewarded video ads through one shared instance. Unlike the interstitial manager, every
 * request here starts a new load, unless a preloaded ad of that placement waits to be shown. The
 * showOnLoad flag decides whether the ad is shown as soon as it arrives.
 */
public class RewardAdManager extends BaseAdManager {

    /**
     * Stays set after showing, so interaction callbacks can still read its mediation manager. It
     * is replaced by the next delivered ad, whichever load that ad came from.
     */
    private TTRewardVideoAd rewardAd;
    /** The placement of rewardAd while it is held and not shown yet; null once it is shown. */
    private String heldPlacementId;

    private static RewardAdManager instance;

    /**
     * Reassigned on each load. loadRewardAd hands the new loadListener to the SDK right after
     * creating it, so each load reports through its own listener, while showRewardAd attaches
     * whichever interaction listeners the latest load built.
     */
    private TTAdNative.RewardVideoAdListener loadListener;
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;

    /**
     * Attached for the play-again session; its callbacks pass true as the last argument where
     * interactionListener passes false.
     */
    private TTRewardVideoAd.RewardAdInteractionListener playAgainListener;

    private RewardAdManager(){

    }

    /**
     * No loading state is kept: a call while another load runs starts a second load, and the ad
     * that arrives last ends up in rewardAd.
     */
    private void loadRewardAd(Activity activity, String placementId, AdsResourceEnum adsResourceEnum, AdsLogCallback callback, boolean showOnLoad) {

        // Only the code id and orientation are set; unlike the interstitial slot, no mediation
        // slot options are passed.
        int orientation = 1;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setOrientation(orientation)
                    .build();
            TTAdNative ttad = TTAdSdk.getAdManager().createAdNative(activity);

            // Must come before the load call, because loadListener is read only after
            // initListeners has replaced it.
            initListeners(activity, placementId, adsResourceEnum,callback, showOnLoad);
            ttad.loadRewardVideoAd(adSlot, loadListener);

    }



    /**
     * Lazily creates the single instance under the class lock.
     */
    public static RewardAdManager getInstance() {
        synchronized (RewardAdManager.class) {
            if (instance == null) {
                instance = new RewardAdManager();
            }
        }
        return instance;
    }


    /**
     * Shows the ad that preloadRewardAd holds for this placement, if it is not shown yet. Else
     * passes showOnLoad true: the ad is loaded and displayed once it arrives.
     */
    public void loadAndShowAd(Activity activity, String strPlacementId) {
        AdsLog.debug("loadAnsShowAd");
        String placementId = AdInfoUtil.encrypt(strPlacementId);
        // heldPlacementId is null once the held ad is shown, so the match then fails and a new
        // load starts. Example: preloadRewardAd for A holds ad X under encrypted A;
        // loadAndShowAd(A) shows X and clears the id; a second loadAndShowAd(A) loads a new ad and
        // shows it on arrival; loadAndShowAd(B) while X is held also loads, and the new ad
        // replaces X.
        if (rewardAd != null && TextUtils.equals(placementId, heldPlacementId)) {
            showRewardAd(activity, placementId, null);
            return;
        }

        loadOrShowAd(activity, placementId, AdsResourceEnum.CSJ_REWARD, null, true);
    }

    /**
     * Passes showOnLoad false: the ad is loaded and held in rewardAd without being shown, until
     * loadAndShowAd asks for this placement.
     */
    public void preloadRewardAd(Activity activity, String strPlacementId) {
        AdsLog.debug("preloadRewardAd");
        String placementId = AdInfoUtil.encrypt(strPlacementId);
        loadOrShowAd(activity, placementId, AdsResourceEnum.CSJ_REWARD, null, false);
    }


    /**
     * Replaces all three listener fields on each load. The captured showOnLoad flag decides whether
     * a delivered ad is shown at once.
     */
    private void initListeners(Activity activity, String placementId, AdsResourceEnum adsResourceEnum, AdsLogCallback callback, boolean showOnLoad) {
        loadListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                AdsLog.info("RewardVideoAd onError" + " errCode: " + errCode + ", errMsg: " + errMsg);
                if (callback != null) {
                    callback.onLog("onError", errMsg);
                }
                // A failed load changes neither rewardAd nor heldPlacementId, so an ad held from
                // an earlier preload stays available.
                onLoadFail(buildError(errCode, errMsg), placementId, adsResourceEnum);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                AdsLog.info("RewardVideoAd onRewardVideoAdLoad");
                if (callback != null) {
                    callback.onLog("onRewardVideoAdLoad", "");
                }
                // The placement is recorded before the show because showRewardAd clears it; in the
                // other order a shown ad would stay marked as held and loadAndShowAd would show it
                // again.
                rewardAd = ttRewardVideoAd;
                heldPlacementId = placementId;
                if (showOnLoad) {
                    showRewardAd(activity, placementId, callback);
                }
                // Reported after the show attempt, so with showOnLoad set the success report
                // follows the show call.
                onLoadSuccess(placementId, adsResourceEnum);
            }

            @Override
            public void onRewardVideoCached() {
                AdsLog.info("RewardVideoAd onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                AdsLog.info("RewardVideoAd onRewardVideoCached");
                if (callback != null) {
                    callback.onLog("onRewardVideoCached", "");
                }
                // An ad that the load callback delivered was stored, shown if asked and reported
                // there already. Any other is stored, shown and reported here.
                if (ttRewardVideoAd == rewardAd) {
                    return;
                }
                rewardAd = ttRewardVideoAd;
                heldPlacementId = placementId;
                if (showOnLoad) {
                    showRewardAd(activity, placementId, callback);
                }
                onLoadSuccess(placementId, adsResourceEnum);
            }
        };

        // First-play events. Each looks up the mediation manager from rewardAd when it fires,
        // passing null while rewardAd is null, and reports with false as the last argument.
        interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdsLog.info("RewardVideoAd onAdShow");
                if (callback != null) {
                    callback.onLog("onAdShow", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                   manager = rewardAd.getMediationManager();
                }
                onAdShown(manager, adsResourceEnum, false);
                onAdExposed(manager, adsResourceEnum, false);
            }

            @Override
            public void onAdVideoBarClick() {
                AdsLog.info("RewardVideoAd onAdVideoBarClick");
                if (callback != null) {
                    callback.onLog("onAdVideoBarClick", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }
                onAdClicked(manager, adsResourceEnum, false);
            }

            @Override
            public void onAdClose() {
                AdsLog.info("RewardVideoAd onAdClose");
                if (callback != null) {
                    callback.onLog("onAdClose", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }

                onAdClosed(manager, adsResourceEnum, false);
            }

            @Override
            public void onVideoComplete() {
                AdsLog.info("RewardVideoAd onVideoComplete");
                if (callback != null) {
                    callback.onLog("onVideoComplete", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }

                onVideoCompleted(manager, adsResourceEnum, false);
            }

            @Override
            public void onVideoError() {
                AdsLog.info("RewardVideoAd onVideoError");
                if (callback != null) {
                    callback.onLog("onVideoError", "");
                }
                // The callback carries no error details, so the failure is reported with code 0
                // and an empty message.
                onShowFail(buildError(0, ""), placementId, adsResourceEnum, false);
            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name, int code, String msg) {
                AdsLog.info("RewardVideoAd onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                AdsLog.info("RewardVideoAd onSkippedVideo");
                if (callback != null) {
                    callback.onLog("onSkippedVideo", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }
                onAdSkipped(manager, adsResourceEnum, false);
            }

            @Override
            public void onRewardArrived(boolean verified, int type, Bundle extra) {
                AdsLog.info("RewardVideoAd onRewardArrived");
                if (callback != null) {
                    callback.onLog("onRewardArrived", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }
                // The only path that reports a reward for the first play.
                onRewarded(manager, adsResourceEnum, false);
            }
        };

        // Mirrors interactionListener for the play-again session, passing true instead of false as
        // the last argument of each base callback.
        playAgainListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                AdsLog.info("RewardVideoPlayAgainAd onAdShow");
                if (callback != null) {
                    callback.onLog("RewardVideoPlayAgainAd onAdShow", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }
                onAdShown(manager, adsResourceEnum, true);
                onAdExposed(manager, adsResourceEnum, true);
            }

            @Override
            public void onAdVideoBarClick() {
                AdsLog.info("RewardVideoPlayAgainAd onAdVideoBarClick");
                if (callback != null) {
                    callback.onLog("onAdVideoBarClick", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }
                onAdClicked(manager, adsResourceEnum, true);
            }

            @Override
            public void onAdClose() {
                AdsLog.info("RewardVideoPlayAgainAd onAdClose");
                if (callback != null) {
                    callback.onLog("RewardVideoPlayAgainAd onAdClose", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }
                onAdClosed(manager, adsResourceEnum, true);
            }

            @Override
            public void onVideoComplete() {
                AdsLog.info("RewardVideoPlayAgainAd onVideoComplete");
                if (callback != null) {
                    callback.onLog("onVideoComplete", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }
                onVideoCompleted(manager, adsResourceEnum, true);
            }

            @Override
            public void onVideoError() {
                AdsLog.info("RewardVideoPlayAgainAd onVideoError");
                if (callback != null) {
                    callback.onLog("RewardVideoPlayAgainAd onVideoError", "");
                }
                // Same placeholder error as the first-play listener, marked as the play-again
                // session.
                onShowFail(buildError(0, ""), placementId, adsResourceEnum, true);
            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name, int code, String msg) {
                AdsLog.info("RewardVideoAd play again reward onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                AdsLog.info("RewardVideoPlayAgainAd onSkippedVideo");
                if (callback != null) {
                    callback.onLog("RewardVideoPlayAgainAd onSkippedVideo", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }
                onAdSkipped(manager, adsResourceEnum, true);
            }

            @Override
            public void onRewardArrived(boolean verified, int type, Bundle extra) {
                AdsLog.info("RewardVideoPlayAgainAd onRewardArrived");
                if (callback != null) {
                    callback.onLog("RewardVideoPlayAgainAd onRewardArrived", "");
                }
                MediationRewardManager manager = null;
                if (rewardAd != null) {
                    manager = rewardAd.getMediationManager();
                }
                // The only path that reports a reward for the play-again session.
                onRewarded(manager, adsResourceEnum, true);
            }

        };
    }

    /**
     * A null resource type returns silently, an empty or "0" placement shows a tip instead of
     * loading, and anything else starts a load. The checks run on the encrypted id, and showOnLoad
     * passes through unchanged.
     */
    private void loadOrShowAd(Activity activity, String placementId, AdsResourceEnum adsResourceEnum, AdsLogCallback callback, boolean showOnLoad) {
            if (adsResourceEnum == null) {
                AdsLog.error("loadAnsShowAdInner, but adsTypeEnum is null");
                return;
            }
            if (TextUtils.isEmpty(placementId) || "0".equals(placementId)) {
                AdsLog.error("loadAnsShowAdInner, but adsTypeEnum is null");
                showTip(activity, "placementId 为空，当前广告位没有开启");
            } else {
                loadRewardAd(activity, placementId, adsResourceEnum, callback, showOnLoad);
            }
    }




    /**
     * Attaches the listeners built by the latest load, which capture that load's placement and
     * callback, then shows rewardAd. Without an ad it only logs and leaves heldPlacementId as it
     * was.
     */
    private void showRewardAd(Activity activity, String placementId, AdsLogCallback callback) {
        if (rewardAd != null) {
            rewardAd.setRewardAdInteractionListener(interactionListener);
            rewardAd.setRewardPlayAgainInteractionListener(playAgainListener);
            rewardAd.showRewardVideoAd(activity);
            // Cleared on both show paths, so a later loadAndShowAd for the same placement loads
            // afresh instead of replaying this ad.
            heldPlacementId = null;
        } else {
            AdsLog.info("请先加载广告或等待广告加载完毕后再调用show方法");
        }
    }


}
