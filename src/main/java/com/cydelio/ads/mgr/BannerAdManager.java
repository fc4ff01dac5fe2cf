/*
 * Requests one express banner ad through TTAdSdk for a placement id passed through
 * AdInfoUtil.encrypt, and puts the ad's view into the caller's container when the load callback
 * delivers it. loadAndShowAd builds fresh interaction and dislike listeners into the singleton's
 * fields, then starts the request with a LoadListener that carries the activity, container and id.
 * On success LoadListener stores the first ad in expressAd, calls show, and reports load success.
 * show attaches the stored listeners before taking the ad's view, and InteractionListener reads
 * expressAd at event time to report shows, clicks and render failures through BaseAdManager.
 */
package com.cydelio.ads.mgr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.AdsLogCallback;
import com.cydelio.ads.util.AdInfoUtil;
import com.cydelio.ads.util.AdsLog;

import java.util.List;

/**
 * Holds one loaded banner ad and attaches it to a container. expressAd is set by LoadListener
 * before that listener calls show.
 */
public class BannerAdManager extends BaseAdManager {

    TTNativeExpressAd expressAd;

    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;

    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    private static BannerAdManager instance;

    private BannerAdManager() {}

    /**
     * Locks on the class object on every call, so concurrent first calls create exactly one
     * instance; later calls only return it.
     */
    public static BannerAdManager getInstance() {
        synchronized (BannerAdManager.class) {
            if (instance == null) {
                instance = new BannerAdManager();
            }
        }
        return instance;
    }

    /**
     * Loads one express banner; LoadListener shows it in the container when it arrives.
     */
    public void loadAndShowAd(Activity activity, ViewGroup container, String strPlacementId) {
        // The encrypted id is what the slot, the listeners and every success or failure report
        // use, so reports carry this form rather than the caller's string.
        String placementId = AdInfoUtil.encrypt(strPlacementId);
        // Both listeners are rebuilt on each call and replace the previous ones; they are set
        // before the request starts because the load callback's call to show attaches whatever
        // these fields hold at that moment. No AdsLogCallback is passed, so the listeners write
        // only to AdsLog.
        expressInteractionListener = new InteractionListener(this, null, placementId, AdsResourceEnum.CSJ_BANNER);
        dislikeCallback = new DislikeCallback(null);
        // Asks for a single ad; only the first element of the delivered list is used.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(placementId).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot,
                new LoadListener(this, activity, container, null, placementId, AdsResourceEnum.CSJ_BANNER));
    }

    /**
     * Only logs when no ad has arrived yet. Listeners are attached before getExpressAdView is
     * read, and the container is cleared first so it holds only this banner; a null view or null
     * container leaves the container untouched.
     */
    final void show(Activity activity, ViewGroup container, String placementId, AdsLogCallback callback) {
        if (expressAd == null) {
            AdsLog.info("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        //设置广告互动监听回调
        expressAd.setExpressInteractionListener(expressInteractionListener);
        //在banner中显示网盟提供的dislike样式
        expressAd.setDislikeCallback(activity, dislikeCallback);

        View expressAdView = expressAd.getExpressAdView();


        if (expressAdView != null && container != null) {
            container.removeAllViews();
            container.addView(expressAdView);
        }
    }

    /**
     * Carries the arguments of one request so its result can be shown in the right container and
     * reported under the right id and type.
     */
    static class LoadListener implements TTAdNative.NativeExpressAdListener {

        BannerAdManager manager;
        Activity activity;
        ViewGroup container;
        AdsLogCallback callback;
        String placementId;
        AdsResourceEnum adsType;

        public LoadListener(BannerAdManager manager, Activity activity, ViewGroup container, AdsLogCallback callback, String placementId, AdsResourceEnum adsType) {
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

            // Failure goes to BaseAdManager after the log callback, with the SDK's code and
            // message wrapped by buildError.
            manager.onLoadFail(manager.buildError(code, message), placementId, adsType);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

            // A null or empty list only logs an error; neither load success nor load failure is
            // reported for it.
            if (ads != null && ads.size() > 0) {
                manager.expressAd = ads.get(0);

                AdsLog.info("BannerAd onNativeExpressAdLoad");

                if (callback != null) {
                    callback.onLog("onNativeExpressAdLoad", "");
                }

                // The ad is stored before show runs, since show returns early while expressAd is
                // null; showing happens before load success is reported.
                manager.show(activity, container, placementId, callback);

                manager.onLoadSuccess(placementId, adsType);

            } else {
                AdsLog.error("BannerAd load success, but list is null");

            }

        }
    }

    /**
     * Reads manager.expressAd when each event fires rather than keeping its own reference, so it
     * reports against whatever ad the singleton holds then; a null ad skips the report but not the
     * log.
     */
    static class InteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

        BannerAdManager manager;
        AdsLogCallback callback;
        String placementId;
        AdsResourceEnum adsType;

        public InteractionListener(BannerAdManager manager, AdsLogCallback callback, String placementId, AdsResourceEnum adsType) {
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
            // Render failures are reported with the fixed code -9000 and the message
            // "onRenderFail"; the SDK's own message and code are not included.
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

    /**
     * Only logs dislike events; as built by loadAndShowAd its callback is null, so output goes to
     * AdsLog alone.
     */
    static class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {

        AdsLogCallback callback;

        public DislikeCallback(AdsLogCallback callback) {
            this.callback = callback;
        }


        @Override
        public void onCancel() {
            AdsLog.debug("TTAdDislike  onCancel");
            if (callback != null) {
                callback.onLog("TTAdDislike onCancel", "");
            }
        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
            AdsLog.debug("TTAdDislike  onSelected");
            if (callback != null) {
                callback.onLog("TTAdDislike onSelected", "");
            }
        }

        @Override
        public void onShow() {
            AdsLog.debug("TTAdDislike  onShow");
            if (callback != null) {
                callback.onLog("TTAdDislike onShow", "");
            }
        }

    }
}
