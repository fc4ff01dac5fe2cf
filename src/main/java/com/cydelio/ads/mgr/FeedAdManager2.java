/*
 * Requests a feed ad through TTAdSdk on every loadAndShowAd call and shows it in the container
 * given to that call as soon as it arrives. loadAndShowAd stores the container and image size,
 * then loadAndShowAdInner checks the type and id and starts a new load; a stored ad is never
 * reused for a later show. Each request gets its own load listener that copies the container, and
 * each show gets its own render listener that copies the ad, so an older request's callbacks keep
 * their own ad and container even after newer calls replace the shared fields.
 */
package com.cydelio.ads.mgr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.AdsLogCallback;
import com.cydelio.ads.mgr.utils.FeedAdUtils;
import com.cydelio.ads.util.AdInfoUtil;
import com.cydelio.ads.util.AdsLog;
import com.cydelio.ads.util.UIUtils;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class FeedAdManager2 extends BaseAdManager {

    private static FeedAdManager2 instance;

    // 自渲染广告交互监听
    private TTNativeAd.AdInteractionListener interactionListener;

    // 渲染
    private MediationExpressRenderListener renderListener;

    // 加载广告回调
    private TTAdNative.FeedAdListener feedAdListener;

    /**
     * The most recently loaded ad; replaced by each successful load and read by showFeedAd when it
     * builds the render listener.
     */
    private TTFeedAd feedAd;
    private boolean loading;
    private boolean autoShowLater = false;

    /**
     * Set by loadAndShowAd; each request's load callback keeps the value it had when the request
     * was sent.
     */
    private ViewGroup container;
    private int imageWidth;
    private int imageHeight;

    private FeedAdManager2() {}

    /**
     * Returns without loading when the type is null or the id is empty or "0", the second case
     * also showing a message through showTip; otherwise it requests, even while an earlier load is
     * in flight.
     */
    private void loadAndShowAdInner (
            final Activity activity,
            final int imageWidth,
            final int imageHeight,
            final String placementId,
            final AdsResourceEnum adsType,
            final AdsLogCallback callback,
            boolean preload
    ) {
        if (adsType == null) {
            AdsLog.error("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }
        if (TextUtils.isEmpty(placementId) || "0".equals(placementId)) {
            AdsLog.error("loadAnsShowAdInner, but adsTypeEnum is null");
            showTip(activity, "placementId" + " 为空，当前广告位没有开启");
            return;
        }
        loadFeedAd(activity,imageWidth,imageHeight,placementId,adsType,callback);
    }

    /**
     * Returns early when no ad is stored, and nothing is shown or reported when the ad lacks a
     * mediation manager. Template ads are only rendered here and reach the container in
     * onRenderSuccess; other ads get a view from FeedAdUtils, built with an interaction listener
     * that forwardTo makes from the render listener, and attached at once.
     */
    private void showFeedAd(final Activity activity, final ViewGroup container, final String placementId, final AdsResourceEnum adsType, final AdsLogCallback callback) {
        AdsLog.error("showFeedAd");
        if (feedAd == null) {
            AdsLog.info("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // Built before either branch because both hand renderListener to the ad, and because the
        // listener copies the feedAd field at this moment.
        buildRenderListener(activity, container, placementId, adsType, callback);
        MediationNativeManager mediationManager = feedAd.getMediationManager();
        if (mediationManager != null) {
            //判断feed广告是否为模板渲染，是的话按照模板使用，不是的话走自渲染
            if (mediationManager.isExpress()) {
                feedAd.setExpressRenderListener(renderListener);
                feedAd.render();

            } else {
                interactionListener = FeedAdUtils.forwardTo(renderListener);
                View adView = FeedAdUtils.getFeedAdView(feedAd, activity, null, interactionListener);
                if (adView != null) {
                    UIUtils.prepareView(adView);
                    container.removeAllViews();
                    container.addView(adView);
                }
            }
        }
    }

    /**
     * Asks for one ad of the accepted image size, with extras for the gdt and baidu networks
     * passed through the mediation slot under the keys shown. buildFeedListener runs first because
     * the request is given the feedAdListener field, which it replaces.
     */
    private void loadFeedAd(final Activity activity, int imageWidth, int imageHeight, final String placementId, final AdsResourceEnum adsType, final AdsLogCallback callback) {
        AdsLog.error("doLoadFeedAd");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(1)

                .setMediationAdSlot(new MediationAdSlot.Builder()
                        //gdt

                        .setExtraObject("key_gdt_video_option",
                                new VideoOption.Builder()
                                        .setAutoPlayMuted(true)
                                        .setAutoPlayPolicy(1)
                                        .build())

                        //baidu
                        .setExtraObject("key_baidu_request_parameters",
                                new RequestParameters.Builder()
                                        .downloadAppConfirmPolicy(2)
                                        .build())
                        .setExtraObject("key_baidu_cache_video_only_wifi", true)//baidu自定义参数

                        //gdt
                        .setExtraObject("key_gdt_min_video_duration", 1000)//最小视频时长
                        .setExtraObject("key_gdt_max_video_duration", 2000)//最大视频时长
                        .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm)

                        .build())
                .build();
        //创建feed广告请求类型参数TTAdNative
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //请求广告，对请求回调的广告作渲染处理
        buildFeedListener(activity, placementId, adsType, callback);
        mTTAdNative.loadFeedAd(adSlot, feedAdListener);
        loading = true;

    }

    /**
     * Locks on the class on every call so only one instance is ever created.
     */
    public static FeedAdManager2 getInstance() {
        synchronized (FeedAdManager2.class) {
            if (instance == null) {
                instance = new FeedAdManager2();
            }
        }
        return instance;
    }

    private void buildFeedListener(final Activity activity, final String placementId, final AdsResourceEnum adsType, final AdsLogCallback callback) {
        final ViewGroup container = this.container;
        feedAdListener = new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                AdsLog.info("FeedAd onError errCode: " + errCode + ", errMsg: " + errMsg);
                if (callback != null) {
                    callback.onLog("onError", errMsg);
                }
                // Failure is reported with the SDK's code and message; any ad stored from an
                // earlier load stays in feedAd.
                onLoadFail(buildError(errCode, errMsg), placementId, adsType);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                AdsLog.info("FeedAd onFeedAdLoad isAutoShowLater：" + autoShowLater);
                if (callback != null) {
                    callback.onLog("onFeedAdLoad", "");
                }
                if (list != null && list.size() > 0) {
                    feedAd = list.get(0);
                    // Shows into the container that this request's loadAndShowAd stored, before load
                    // success is reported.
                    showFeedAd(activity, container, placementId, adsType, callback);
                    onLoadSuccess(placementId, adsType);
                } else {
                    AdsLog.error("FeedAd load success, but list is null");
                    // A null or empty list is reported as a load failure with the fixed code
                    // -9000, and nothing is shown.
                    onLoadFail(buildError(-9000, "FeedAd load success, but list is null"), placementId, adsType);
                }
                loading = false;
            }
        };
    }

    /**
     * Render listener bound to this show call's ad, container and arguments; every show replaces it.
     */
    private void buildRenderListener(final Activity activity, final ViewGroup container, final String placementId, final AdsResourceEnum adsType, final AdsLogCallback callback) {
        final TTFeedAd feedAd = this.feedAd;
        renderListener = new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                AdsLog.info("FeedAd onRenderSuccess parentContainer："+container);
                if (callback != null) {
                    callback.onLog("onRenderSuccess", "");
                }
                // Template ads reach the container here once render() succeeds, replacing whatever
                // it held; a null container only skips the attach, and render success is still
                // reported.
                if (feedAd != null && container != null) {
                    View expressFeedView = feedAd.getAdView();
                    AdsLog.info("FeedAd expressFeedView："+expressFeedView);
                    UIUtils.prepareView(expressFeedView);
                    container.removeAllViews();
                    container.addView(expressFeedView);
                }
                MediationNativeManager nativeAd = feedAd != null? feedAd.getMediationManager():null;
                reportRenderSuccess(nativeAd, adsType);
            }

            @Override
            public void onAdClick() {
                AdsLog.info("FeedAd onAdClick");
                if (callback != null) {
                    callback.onLog("onAdClick", "");
                }
                MediationNativeManager nativeAd = feedAd != null? feedAd.getMediationManager():null;
                onAdClicked(nativeAd, adsType,false);
            }

            @Override
            public void onAdShow() {
                AdsLog.info("FeedAd onAdShow");
                if (callback != null) {
                    callback.onLog("onAdShow", "");
                }
                MediationNativeManager nativeAd = feedAd != null? feedAd.getMediationManager():null;
                AdsLog.debug("preloadFeedAd after onAdShow , placementId:"+placementId);
                // Reports the show against the captured ad; no new load starts here, so the next
                // ad comes only from another loadAndShowAd call.
                onAdShown(nativeAd, adsType,false);
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                AdsLog.info("FeedAd onRenderFail");
                if (callback != null) {
                    callback.onLog("onRenderFail", "");
                }
                // Render failures use the fixed code -9001; the SDK's message and code are left
                // out.
                onShowFail(buildError(-9001, "onRenderFail"), placementId, adsType, false);
            }
        };
    }

    /**
     * The container is stored before the request starts, since buildFeedListener copies
     * this.container while the request is set up and every later callback of this request uses
     * that copy. The debug log prints the id as given, before it passes through
     * AdInfoUtil.encrypt.
     */
    public void loadAndShowAd (Activity activity, ViewGroup container, int imageWidth, int imageHeight, String placementId) {
        this.container = container;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        AdsLog.debug("loadAnsShowAd   placementId:"+ placementId);
        String adId = AdInfoUtil.encrypt(placementId);
        loadAndShowAdInner(activity, imageWidth, imageHeight
                ,adId, AdsResourceEnum.CSJ_FEED,null, false);
    }

}
