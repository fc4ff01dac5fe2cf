/*
 * Keeps at most one full-screen interstitial ad per manager and decides on each request whether to
 * show the held ad, wait for a load already running, or start a new load. The two shared instances
 * differ only in the preload flag: with it set, each onAdShow starts a load of the next ad for the
 * placement of the latest load, so a later show request finds one ready. A load builds the ad
 * slot, rebuilds both listeners around that request's arguments and marks loading; the load
 * callback stores the ad and shows it when a show request is waiting. fullScreenAd, shownAd,
 * loading and pendingShow are shared by the request methods and the SDK callbacks.
 */
package com.cydelio.ads.mgr;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.AdsLogCallback;
import com.cydelio.ads.util.AdInfoUtil;
import com.cydelio.ads.util.AdsLog;

/**
 * 插屏广告管理类
 */

public class IntersititialAdManager extends BaseAdManager{
    /**
     * Two separate managers, each with its own held ad and flags; a call on one never sees the ad
     * held by the other.
     */
    private static IntersititialAdManager preloadInstance;
    private static IntersititialAdManager loadAndShowInstance;
    /** 展示后是否自动加载下一条广告 */
    private boolean preload = false;

    /**
     * Both listener fields are rebuilt on every load, so they carry the activity, placement,
     * resource type and callback of the latest load, and showFullScreenAd attaches the latest
     * interactionListener.
     */
    private TTAdNative.FullScreenVideoAdListener loadListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * The latest ad delivered by the load or cached callback. It stays set after showing and is
     * compared with shownAd to tell whether it is still unused.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /** The ad last shown; a show request does not show it again. */
    private TTFullScreenVideoAd shownAd;
    /** 是否正在加载插全屏视频屏广告 */
    private boolean loading;
    /**
     * Set when a show request finds no unused ad and a load is started or already running. The
     * load callback shows the ad and clears it, and every loadOrShowAd call resets it first, so
     * only the most recent request decides.
     */
    private boolean pendingShow = false;

    private IntersititialAdManager(boolean preload) {
        this.preload = preload;
    }

    private void initListeners(Activity activity, String placementId, AdsResourceEnum adsResourceEnum, AdsLogCallback callback) {
        loadListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                logInfo("IntersititialAd onError code = "+code + " msg = " +message);
                if (callback != null) {
                    callback.onLog("IntersititialAd onInterstitialAdLoadError", "");
                }
                // loading is cleared after the failure is reported; pendingShow keeps its value
                // until the next loadOrShowAd resets it.
                onLoadFail(buildError(code, message), placementId, adsResourceEnum);
                loading = false;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                logInfo("IntersititialAd onFullScreenVideoLoaded");
                if (callback != null) {
                    callback.onLog("IntersititialAd onFullScreenVideoAdLoad", "");
                }
                // Stored before the pending check because showFullScreenAd reads this field and
                // returns early while it is null.
                fullScreenAd = ad;
                if (pendingShow) {
                    pendingShow = false;
                    // A successful show here sets shownAd, so a further show request starts a new
                    // load instead of replaying this ad.
                    showFullScreenAd(activity, placementId, callback);
                }
                onLoadSuccess(placementId, adsResourceEnum);
                loading = false;
            }

            @Deprecated
            @Override
            public void onFullScreenVideoCached() {
                logInfo("IntersititialAd onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                logInfo("IntersititialAd onFullScreenVideoCached");
                // Stores the ad and ends the loading state but does not act on pendingShow; a
                // waiting show is served only by onFullScreenVideoAdLoad.
                fullScreenAd = ad;
                loading = false;

            }
        };
        interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                logInfo("IntersititialAd onAdShow");
                if (callback != null) {
                    callback.onLog("IntersititialAd onAdShow", "");
                }
                // The mediation manager comes from whatever ad fullScreenAd holds when the
                // callback runs, and is null when none is held; each callback below repeats this
                // lookup.
                MediationFullScreenManager manager = null;
                if (fullScreenAd != null) {
                    manager = fullScreenAd.getMediationManager();
                }
                onAdShown(manager, adsResourceEnum, false);
                onAdExposed(manager, adsResourceEnum, false);
                // Example: on the preload instance, preloadAd holds ad A and loadAndShowAd shows
                // it. A's onAdShow lands here and loads B with preload true, so B is held unshown
                // for the next request.
                if (preload) {
                    logInfo("preloadAd onAdShow Intersititial");
                    loadOrShowAd(activity, placementId, AdsResourceEnum.CSJ_INTERSTITIAL, null, true);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                logInfo("IntersititialAd onAdVideoBarClick");
                if (callback != null) {
                    callback.onLog("onAdVideoBarClick", "");
                }
                MediationFullScreenManager manager = null;
                if (fullScreenAd != null) {
                    manager = fullScreenAd.getMediationManager();
                }
                onAdClicked(manager, adsResourceEnum, false);
            }

            @Override
            public void onAdClose() {
                logInfo("IntersititialAd onAdClose");
                if (callback != null) {
                    callback.onLog("IntersititialAd onAdClose", "");
                }
                MediationFullScreenManager manager = null;
                if (fullScreenAd != null) {
                    manager = fullScreenAd.getMediationManager();
                }
                onAdClosed(manager, adsResourceEnum, false);
            }

            @Override
            public void onVideoComplete() {
                logInfo("IntersititialAd onVideoComplete");
                if (callback != null) {
                    callback.onLog("onVideoComplete", "");
                }
                MediationFullScreenManager manager = null;
                if (fullScreenAd != null) {
                    manager = fullScreenAd.getMediationManager();
                }
                onVideoCompleted(manager, adsResourceEnum, false);
            }

            @Override
            public void onSkippedVideo() {
                logInfo("IntersititialAd onSkippedVideo");
                if (callback != null) {
                    callback.onLog("onSkippedVideo", "");
                }

                MediationFullScreenManager manager = null;
                if (fullScreenAd != null) {
                    manager = fullScreenAd.getMediationManager();
                }
                onAdSkipped(manager, adsResourceEnum, false);
            }
        };
    }

    /**
     * Logs at error level with this appended, so lines from the two instances can be told apart.
     */
    private void logInfo(String msg) {
        AdsLog.error(msg + "  :" + this);
    }

    public static IntersititialAdManager getPreloadInstance() {
        synchronized (IntersititialAdManager.class) {
            if (preloadInstance == null) {
                preloadInstance = new IntersititialAdManager(true);
            }
        }
        return preloadInstance;

    }

    /**
     * Same lazy creation under the class lock as getPreloadInstance, with preload false so a shown
     * ad starts no further load.
     */
    public static IntersititialAdManager getLoadAndShowInstance() {
        synchronized (IntersititialAdManager.class) {
            if (loadAndShowInstance == null) {
                loadAndShowInstance = new IntersititialAdManager(false);
            }
        }
        return loadAndShowInstance;
    }

    public void loadAndShowAd(Activity activity, String strPlacementId) {
        logInfo("loadAnsShowAd IntersititialAd");
        // The empty and "0" checks in loadOrShowAd run on the value returned by
        // AdInfoUtil.encrypt, not on the raw id.
        String placementId = AdInfoUtil.encrypt(strPlacementId);
        // With the preload argument false, an ad held and not shown yet is shown, or the show
        // waits for a load in flight, or a load is started and its ad shown when it arrives.
        loadOrShowAd(activity, placementId, AdsResourceEnum.CSJ_INTERSTITIAL, null, false);
    }

    /**
     * Always starts a load, even while one runs or an unused ad is held; the new ad replaces
     * fullScreenAd unshown. Because pendingShow is reset, a show waiting on a running load is
     * dropped.
     */
    public void preloadAd(Activity activity, String strPlacementId) {
        logInfo("preloadAd IntersititialAd");
        String placementId = AdInfoUtil.encrypt(strPlacementId);
        loadOrShowAd(activity, placementId, AdsResourceEnum.CSJ_INTERSTITIAL, null, true);

    }

    /**
     * The preload parameter shadows the field: here it chooses between load-only and show, while
     * the field only decides whether showing an ad starts the next load.
     */
    private void loadOrShowAd(Activity activity, String placementId, AdsResourceEnum adsResourceEnum, AdsLogCallback callback, boolean preload) {
        pendingShow = false;
        if (adsResourceEnum == null) {
            logInfo("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }
        if (TextUtils.isEmpty(placementId) || "0".equals(placementId)) {
            logInfo("loadAnsShowAdInner, but adsTypeEnum is null");
            showTip(activity, "placementId 为空，当前广告位没有开启");
            return;
        }
        AdsLog.debug("loadAnsShowAdInner"+ " IntersititialAd Id:" + placementId);
        // A load request replaces the held ad once the new one arrives. A show request starts a
        // load only when no ad that is not shown yet is held.
        if (preload) {
            pendingShow = false;
            doLoadFullScreenAd(activity, placementId, adsResourceEnum, callback);
        } else {
            if (! loading) {
                pendingShow = false;
                // Example on the load-and-show instance: the first request finds fullScreenAd
                // null, loads and sets pendingShow; the callback shows ad A and sets shownAd to A.
                // A second request sees fullScreenAd == shownAd and loads again.
                if (fullScreenAd == null || fullScreenAd == shownAd) {
                    doLoadFullScreenAd(activity, placementId, adsResourceEnum, callback);
                    pendingShow = true;
                } else {
                    showFullScreenAd(activity, placementId, callback);
                }
            } else {
                // 正在加载中，加载完成后再展示
                pendingShow = true;
            }
        }
    }

    /**
     * Returns without showing when no ad is held or the ad has no mediation manager. shownAd is
     * then left unchanged, so the next request tries the same ad again.
     */
    private void showFullScreenAd(final Activity activity, String placementId, AdsLogCallback callback) {
        logInfo("showInterstitialFullAd");
        if (fullScreenAd == null) {
            logInfo("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        if (fullScreenAd.getMediationManager() == null) {
            logInfo("mTTFullScreenVideoAd getMediationManager() 为空");
            return;
        }

        fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
        fullScreenAd.showFullScreenVideoAd(activity);
        shownAd = fullScreenAd;
    }

    private void doLoadFullScreenAd(final Activity activity, String placementId, final AdsResourceEnum adsResourceEnum, final AdsLogCallback callback) {

        logInfo("doLoadInterstitialFullAd");

        // placementId becomes the code id; the mediation slot asks for muted playback at volume
        // 0.7f with bid notification on.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot
                        .Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setBidNotify(true)
                        .build())
                .build();
        TTAdNative ttad = TTAdSdk.getAdManager().createAdNative(activity);
        // Rebuilt before the load call so the loadListener passed below is the one bound to this
        // request.
        initListeners(activity, placementId, adsResourceEnum, callback);
        ttad.loadFullScreenVideoAd(adSlot, loadListener);
        // Cleared by the load, cached or error callback. While it is set, show requests are deferred.
        loading = true;
    }

}
