package com.cydelio.ads.mgr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.AdsLogCallback;
import com.cydelio.ads.util.AdInfoUtil;
import com.cydelio.ads.util.AdsLog;

/**
 * Holds one loaded banner ad and attaches it to a container. expressAd is set by the load listener
 * BannerAdManager$2 before that listener calls show.
 */
public class BannerAdManager extends BaseAdManager {

    TTNativeExpressAd expressAd;

    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;

    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    private static BannerAdManager instance;

    private BannerAdManager() {}

    public static BannerAdManager getInstance() {
        synchronized (BannerAdManager.class) {
            if (instance == null) {
                instance = new BannerAdManager();
            }
        }
        return instance;
    }

    /**
     * Loads one express banner; BannerAdManager$2 shows it in the container when it arrives.
     * Named listener classes only: an anonymous class here would be compiled as BannerAdManager$1..
     */
    public void loadAndShowAd(Activity activity, ViewGroup container, String strPlacementId) {
        String placementId = AdInfoUtil.encrypt(strPlacementId);
        expressInteractionListener = new BannerAdManager$3(this, null, placementId, AdsResourceEnum.CSJ_BANNER);
        dislikeCallback = new BannerAdManager$4(null);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(placementId).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot,
                new BannerAdManager$2(this, activity, container, null, placementId, AdsResourceEnum.CSJ_BANNER));
    }

    /**
     * Logs and returns if no ad has been loaded yet. Both listeners are attached before the view
     * is fetched and added.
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


        // Earlier children of the container are removed, so this banner replaces them. A null view
        // or container leaves the container untouched.
        if (expressAdView != null && container != null) {
            container.removeAllViews();
            container.addView(expressAdView);
        }
    }

}
