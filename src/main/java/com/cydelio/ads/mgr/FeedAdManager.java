/*
 * Loads one feed ad at a time through TTAdSdk, keeps it in the singleton, and puts it in a
 * container either at once or when a pending load finishes. loadAndShowAd and preloadAd store the
 * image size (loadAndShowAd also the container) and pass the encrypted id to loadAndShowAdInner,
 * which uses the shared loading, autoShowLater and feedAd fields to request, defer or show. The
 * load callback stores the first ad and shows it only when autoShowLater is set; showFeedAd
 * renders template ads through the SDK or builds a view via FeedAdUtils. Once an ad reports it was
 * shown, a preload starts so the next show has a stored ad.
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

public class FeedAdManager extends BaseAdManager {

    // 自渲染广告交互监听
    private TTNativeAd.AdInteractionListener interactionListener;

    // 渲染
    private MediationExpressRenderListener renderListener;

    // 加载广告回调
    private TTAdNative.FeedAdListener feedAdListener;

    private TTFeedAd feedAd;
    /**
     * True from the moment a request is sent until onFeedAdLoad or onError runs.
     */
    private boolean loading;
    /**
     * Tells the pending load's callback to show the ad it receives; set when a show request finds
     * no stored ad or a load in flight, and cleared by every preload and by each new decision in
     * loadAndShowAdInner.
     */
    private boolean autoShowLater = false;

    /**
     * Set only by loadAndShowAd; the load callback and the immediate-show path both read the field
     * when they run, so they use the most recently stored container.
     */
    private ViewGroup container;
    /**
     * Remembered so the preload started after an ad is shown can request the same image size.
     */
    private int imageWidth;
    private int imageHeight;

    private static FeedAdManager instance;

    private FeedAdManager() {}

    public static FeedAdManager getInstance() {
        synchronized (FeedAdManager.class) {
            if (instance == null) {
                instance = new FeedAdManager();
            }
        }
        return instance;
    }

    /**
     * Stores only the image size; the loaded ad is kept for a later loadAndShowAd, which supplies
     * the container.
     */
    public void preloadAd(Activity activity, int imageWidth, int imageHeight, String placementId) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        loadAndShowAdInner(activity, imageWidth, imageHeight, AdInfoUtil.encrypt(placementId), AdsResourceEnum.CSJ_FEED, null, true);
    }

    public void loadAndShowAd(Activity activity, ViewGroup container, int imageWidth, int imageHeight, String placementId) {
        this.container = container;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        loadAndShowAdInner(activity, imageWidth, imageHeight, AdInfoUtil.encrypt(placementId), AdsResourceEnum.CSJ_FEED, null, false);
    }

    /**
     * Replaces the single shared load listener; its callbacks read autoShowLater and the container
     * field when they run, while the activity, id, type and callback are fixed per request.
     */
    private void buildFeedListener(final Activity activity, final String placementId, final AdsResourceEnum adsType, final AdsLogCallback callback) {
        feedAdListener = new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                AdsLog.info("FeedAd onError errCode: " + errCode + ", errMsg: " + errMsg);
                if (callback != null) {
                    callback.onLog("onError", errMsg);
                }
                onLoadFail(buildError(errCode, errMsg), placementId, adsType);
                // Cleared after the failure is reported, so the next show request either shows a
                // previously stored ad or, with none, starts a new load.
                loading = false;
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                AdsLog.info("FeedAd onFeedAdLoad isAutoShowLater：" + autoShowLater);
                if (callback != null) {
                    callback.onLog("onFeedAdLoad", "");
                }
                if (list != null && list.size() > 0) {
                    // The new ad replaces any stored one; it is shown here only when a show
                    // request set autoShowLater, otherwise it waits for the next loadAndShowAd.
                    feedAd = list.get(0);
                    if (autoShowLater) {
                        showFeedAd(activity, container, placementId, adsType, callback);
                    }
                    onLoadSuccess(placementId, adsType);
                } else {
                    AdsLog.error("FeedAd load success, but list is null");
                    // A null or empty list counts as a load failure with the fixed code -9000.
                    onLoadFail(buildError(-9000, "FeedAd load success, but list is null"), placementId, adsType);
                }
                loading = false;
            }
        };
    }

    /**
     * Rebuilt for each show; the container, id and callback are fixed to that show, but feedAd is
     * read from the field when each event fires.
     */
    private void buildRenderListener(final Activity activity, final ViewGroup container, final String placementId, final AdsResourceEnum adsType, final AdsLogCallback callback) {
        renderListener = new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                AdsLog.info("FeedAd onRenderSuccess parentContainer："+container);
                if (callback != null) {
                    callback.onLog("onRenderSuccess", "");
                }
                // Template ads reach the container here, after render() succeeds; the view taken
                // from feedAd replaces the container's contents.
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
                onAdShown(nativeAd, adsType,false);
                //预加载
                autoShowLater = false;
                // Preloads with the stored image size and the id this show used, which is already
                // encrypted and so goes straight to loadAndShowAdInner; the ad that arrives
                // replaces feedAd and waits for the next show.
                loadAndShowAdInner(activity, imageWidth, imageHeight, placementId, AdsResourceEnum.CSJ_FEED,null ,true);
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                AdsLog.info("FeedAd onRenderFail");
                if (callback != null) {
                    callback.onLog("onRenderFail", "");
                }
                // Render failures use the fixed code -9001; the SDK's own message and code are
                // left out.
                onShowFail(buildError(-9001, "onRenderFail"), placementId, adsType, false);
            }
        };
    }

    /**
     * Rejects a null type, and a placementId that is empty or "0"; the second case also shows a
     * message to the user. A preload always loads. Otherwise the stored ad is shown at once, or,
     * if a load is in flight or nothing was ever loaded, the show is deferred to the load callback.
     */
    private void loadAndShowAdInner(final Activity activity, final int imageWidth, final int imageHeight, final String placementId, final AdsResourceEnum adsType, final AdsLogCallback callback, boolean preload) {
        if (adsType == null) {
            AdsLog.error("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }
        if (TextUtils.isEmpty(placementId) || "0".equals(placementId)) {
            AdsLog.error("loadAnsShowAdInner, but adsTypeEnum is null");
            showTip(activity,"placementId" + " 为空，当前广告位没有开启");
            return;
        }
        if (preload){
            autoShowLater = false;
            loadFeedAd(activity,imageWidth,imageHeight,placementId,adsType,callback);
        }else {
            // Trace for a first call: loading is false and feedAd null, so a request starts and
            // sets loading, and only after it returns is autoShowLater set, so a load callback
            // arriving afterwards shows the ad. A second call before that callback lands in the
            // else branch and just sets autoShowLater; a call after a load finished shows the
            // stored ad into the container field.
            if (!loading) {
                autoShowLater = false;
                if (feedAd == null) {
                    loadFeedAd(activity, imageWidth, imageHeight, placementId, adsType, callback);
                    autoShowLater = true;
                } else {
                    showFeedAd(activity, container, placementId, adsType, callback);
                }
            } else {
                autoShowLater = true;
            }
        }
    }

    /**
     * Returns early when no ad is stored, and shows nothing when the ad has no mediation manager.
     * A template ad is only rendered here and reaches the container in onRenderSuccess; other ads
     * get a view built at once with an interaction listener that FeedAdUtils.forwardTo makes from
     * the same render listener.
     */
    private void showFeedAd(final Activity activity, final ViewGroup container, final String placementId, final AdsResourceEnum adsType, final AdsLogCallback callback) {
        AdsLog.error("showFeedAd");
        if (feedAd == null) {
            AdsLog.info("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // Runs before either branch, since both hand renderListener to the ad.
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
     * Requests one ad of the accepted image size, with extras for the gdt and baidu networks
     * passed through the mediation slot under the keys shown. The listener is rebuilt before the
     * request because the request is given the feedAdListener field.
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
        // Stays true until onFeedAdLoad or onError clears it.
        loading = true;

    }
}
