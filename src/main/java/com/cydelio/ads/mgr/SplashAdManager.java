/*
 * Loads a mediated splash ad for a placement and shows it in a caller-supplied container through
 * one shared instance. The public entry converts the placement id, checks it and the container,
 * then waits for layout so the container's size becomes the requested image size. The ad is stored
 * and its view attached only after it renders; show, click and close are reported to the base
 * class, and close releases the ad. Request info, timeout, the current ad and both listeners are
 * instance state reused by later loads.
 */
package com.cydelio.ads.mgr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.AdsLogCallback;
import com.cydelio.ads.util.AdInfoUtil;
import com.cydelio.ads.util.AdsLog;
import com.cydelio.ads.util.UIUtils;

/**
 * 开屏广告
 */
public class SplashAdManager extends BaseAdManager {
    /**
     * Created lazily by getInstance; the private constructor means every caller shares this
     * manager and its state.
     */
    private static SplashAdManager instance;
    /**
     * Null until setRequestInfo is called; when set, it is attached to the mediation slot of each
     * later load.
     */
    private MediationSplashRequestInfo requestInfo;
    /**
     * Load timeout in milliseconds passed to loadSplashAd; 5000 unless setTimeout changes it.
     */
    private int timeoutMs = 5000;

    private SplashAdManager() {
    }

    /**
     * Set in onSplashRenderSuccess and cleared by release when it has a mediation manager, so it
     * holds the most recently rendered ad.
     */
    private CSJSplashAd splashAd;
    /**
     * Both listeners are rebuilt by initListeners on every load, so each captures that load's
     * activity, container, placement and type.
     */
    private TTAdNative.CSJSplashAdListener splashLoadListener;
    private CSJSplashAd.SplashAdListener splashListener;

    private void showSplashAd(Activity activity, ViewGroup parentContainer, String placementId, AdsLogCallback listener) {
        AdsLog.debug("showSplashAd");
        // A null ad means no render has succeeded yet; this method is called only from
        // onSplashRenderSuccess, after the ad is stored.
        if (splashAd == null) {
            AdsLog.info("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        splashAd.setSplashAdListener(splashListener);

        if (null != parentContainer) {
            View splashView = splashAd.getSplashView();
            // Detaching the view from any earlier parent avoids the exception addView throws for a
            // child that already has one; removeAllViews then leaves the ad as the only child.
            UIUtils.removeFromParent(splashView);
            parentContainer.removeAllViews();
            parentContainer.addView(splashView);
        }
    }

    private void loadSplashAdInner(Activity activity, ViewGroup parentContainer, int viewWidth, int viewHeight, String placementId, AdsResourceEnum adsTypeEnum, AdsLogCallback listener) {
        AdsLog.debug("doLoadSplashAd");
        //mediation 配置
        MediationAdSlot.Builder builder = new MediationAdSlot.Builder();
        if (requestInfo != null) {
            builder.setMediationSplashRequestInfo(requestInfo);
        }
        MediationAdSlot mMediationAdSlot = builder.setSplashPreLoad(true).build();
        //mediation end

        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setImageAcceptedSize(viewWidth, viewHeight)
                .setMediationAdSlot(mMediationAdSlot)
                .build();

        //加载广告
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Listeners are built first because splashLoadListener is read when the load call is made;
        // building them later would pass the previous load's listener, or null on the first load.
        initListeners(activity, parentContainer, placementId, adsTypeEnum, listener);
        ttAdNative.loadSplashAd(adSlot, splashLoadListener, timeoutMs);
    }

    //设置请求参数
    public void setRequestInfo(String id, String codeId) {
        // Takes effect only on loads started after this call; codeId is passed before id.
        MediationSplashRequestInfo requestInfo = new MediationSplashRequestInfo("pangle", codeId, id, "") {
        };
        this.requestInfo = requestInfo;
    }

    public static SplashAdManager getInstance() {
        // The null check and the creation both sit inside the class lock, so concurrent first
        // calls still create a single instance.
        synchronized (SplashAdManager.class) {
            if (instance == null) {
                instance = new SplashAdManager();
            }
        }
        return instance;
    }

    private void initListeners(Activity activity, ViewGroup parentContainer, String placementId, AdsResourceEnum adsTypeEnum, AdsLogCallback listener) {
        //初始化监听器
        splashLoadListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                AdsLog.info("SplashAd onSplashLoadFail errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                if (null != listener) {
                    listener.onLog("SplashAd onSplashLoadFail", csjAdError.getMsg());
                }
                // A load failure and a render failure both end in onLoadFail, so callers see one
                // failure path.
                onLoadFail(csjAdError, placementId, adsTypeEnum);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                AdsLog.info("SplashAd onSplashLoadSuccess");
                if (null != listener) {
                    listener.onLog("SplashAd onSplashLoadSuccess", "");
                }
                // Loading alone shows nothing; the ad is stored and displayed only once
                // onSplashRenderSuccess arrives.
                onLoadSuccess(placementId, adsTypeEnum);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                AdsLog.info("SplashAd onSplashRenderFail errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                if (null != listener) {
                    listener.onLog("onError", csjAdError.getMsg());
                }
                onLoadFail(csjAdError, placementId, adsTypeEnum);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                AdsLog.info("SplashAd onSplashRenderSuccess");
                if (null != listener) {
                    listener.onLog("onSplashRenderSuccess", "");
                }
                // The ad must be stored before showSplashAd runs, since that method returns early
                // when splashAd is null.
                splashAd = csjSplashAd;
                showSplashAd(activity, parentContainer, placementId, listener);
            }
        };
        splashListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                AdsLog.info("SplashAd onSplashAdShow");
                if (null != listener) {
                    listener.onLog("onSplashAdShow", "");
                }
                // Null is passed on when no ad is stored.
                MediationSplashManager mediationManager = null;
                if (splashAd != null) {
                    mediationManager = splashAd.getMediationManager();
                }
                onAdShown(mediationManager, adsTypeEnum, false);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                AdsLog.info("SplashAd onSplashAdClick");
                MediationSplashManager mediationManager = null;
                if (splashAd != null) {
                    mediationManager = splashAd.getMediationManager();
                }
                onAdClicked(mediationManager, adsTypeEnum, false);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                AdsLog.info("SplashAd onSplashAdClose");
                MediationSplashManager mediationManager = null;
                if (splashAd != null) {
                    mediationManager = splashAd.getMediationManager();
                }
                onAdClosed(mediationManager, adsTypeEnum, false);
                // Closing releases the ad, so another splash needs a fresh load through
                // loadAndShowSplashAd.
                release();
            }
        };
    }

    private void loadAndShowAdInner(Activity activity, ViewGroup parentContainer, String placementId, AdsResourceEnum adsTypeEnum, AdsLogCallback listener) {
        // Checks run in order: null type, then an empty or "0" placement id (for example an id
        // AdInfoUtil turned into an empty string), then a null container; each exits without
        // loading.
        if (null == adsTypeEnum) {
            AdsLog.error("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        } else if (TextUtils.isEmpty(placementId) || "0".equals(placementId)) {
            //第三平台配置为空;
            AdsLog.error("loadAnsShowAdInner, but adsTypeEnum is null");
            //上报结果
            showTip(activity, "placementId 为空，当前广告位没有开启");
            return;
        } else if (null == parentContainer) {
            AdsLog.error("parentContainer is null");
            return;
        }
        AdsLog.debug("loadAnsShowAdInner SplashAd Id:" + placementId);
        // Posting defers the size read until the container's queue runs this task, after a pending
        // layout pass; a view not yet laid out reports width and height 0.
        parentContainer.post(new Runnable() {
            @Override
            public void run() {
                int viewWidth = parentContainer.getWidth();
                int viewHeight = parentContainer.getHeight();
                AdsLog.error("parentContainer width:" + viewWidth);
                AdsLog.error("parentContainer height:" + viewHeight);
                loadSplashAdInner(activity, parentContainer, viewWidth, viewHeight, placementId, adsTypeEnum, listener);
            }
        });
    }

    public void loadAndShowSplashAd(Activity activity, ViewGroup parentContainer, String placementId) {
        AdsLog.debug("loadAndShowAd SplashAd");
        // The given id is run through AdInfoUtil.encrypt before use; a failure there yields an
        // empty id, which the checks below reject.
        placementId = AdInfoUtil.encrypt(placementId);
        // The log callback is null on this path, so every onLog call in the listeners is skipped.
        loadAndShowAdInner(activity, parentContainer, placementId, AdsResourceEnum.CSJ_SPLASH, null);
    }

    public void release() {
        if (null != splashAd) {
            // Destroying goes through the mediation manager; when there is none, splashAd is left
            // as it is.
            if (splashAd.getMediationManager() != null) {
                splashAd.getMediationManager().destroy();
                splashAd = null;
            }
        }
    }

    //超时参数设置
    public void setTimeout(int timeoutMs) {
        // Read when the next load starts; a load already running keeps the timeout it was given.
        this.timeoutMs = timeoutMs;
    }
}
