/*
 * Decides when and where ads are loaded and shown. initSdk reads the remote ad config, fills an
 * in-memory map of per-scene show intervals and starts AdsSdk. Each screen method then looks up
 * its scene's ad unit id, skips the scene when the id is empty or its interval has not passed, and
 * hands the id to the splash, interstitial, reward or feed manager. A throttled show stores the
 * current time under "<scene>_last_show_time" through MMKVTools, and canShowAd compares that time
 * with the "<scene>_show_interval" entry, so initSdk should run before any scene method.
 */
package com.galvivo.feature.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.danzhuxunb.android.R;
import com.galvivo.log.MaxLog;
import com.galvivo.utils.AssetsUtils;
import com.galvivo.utils.MaxEncryptor;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.utils.utils.ScreenUtils;
import com.cydelio.ads.AdsSdk;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.AdsInitListener;
import com.cydelio.ads.listener.SimpleAdsLoadListener;
import com.cydelio.ads.mgr.FeedAdManager2;
import com.cydelio.ads.mgr.IntersititialAdManager;
import com.cydelio.ads.mgr.RewardAdManager;
import com.cydelio.ads.mgr.SplashAdManager;
import com.cydelio.ads.util.AdInfoUtil;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.HashMap;

public class MaxAdsManager {

    /**
     * Single shared instance, created lazily in getInstance; all the state below lives on it.
     */
    private static MaxAdsManager instance;
    /**
     * Maps "<scene>_show_interval" to a minimum gap in milliseconds; only applyShowIntervals fills
     * it, and canShowAd reads it through getAdShowInterval.
     */
    private HashMap<String, Long> adShowIntervals = new HashMap<>();

    public static MaxAdsManager getInstance() {
        // Locking on the class object stops concurrent first calls from creating two instances.
        synchronized (MaxAdsManager.class) {
            if (instance == null) {
                instance = new MaxAdsManager();
            }
        }
        return instance;
    }

    /**
     * Cached config handle; initSdk clears it so the next getRemoteAdConfig call fetches it again
     * from RemoteAdConfig.getInstance().
     */
    private RemoteAdConfig remoteAdConfig;

    /**
     * Set at the end of initSdk unless that method returned early for lack of an app id; only
     * loadOrShowSplashAd checks it, and the other scene methods run regardless.
     */
    private boolean initialized = false;

    public RemoteAdConfig getRemoteAdConfig() {
        if (remoteAdConfig == null) {
            remoteAdConfig = RemoteAdConfig.getInstance();
        }
        return remoteAdConfig;
    }

    private MaxAdsManager() {
    }

    /**
     * appId, baseUrl and encryptedKey arrive encrypted and are passed through
     * MaxEncryptor.decrypt; a non-empty app id from the remote config takes precedence over the
     * passed one.
     */
    public void initSdk(Context context, String appId, String baseUrl, String encryptedKey, AdsInitListener initListener) {

        // Clearing the cache before applyShowIntervals makes both the intervals and the app id
        // come from the config returned now rather than from one cached by an earlier call.
        remoteAdConfig = null;
        applyShowIntervals();
        // 远程配置没有 appId 时解密传入的 appId
        String adAppId = getRemoteAdConfig().getAppId();

        if (TextUtils.isEmpty(adAppId)) {
            adAppId = MaxEncryptor.decrypt(appId);
        }

        // With no app id from either source the SDK is not started and initialized stays false, so
        // a later splash request fails at once; the intervals applied above remain in place.
        if (TextUtils.isEmpty(adAppId)) {
            return;
        }
        String decryptedUrl = MaxEncryptor.decrypt(baseUrl);
        String key = MaxEncryptor.decrypt(encryptedKey);
        // The decrypted key goes to AdInfoUtil as well as to AdsSdk.init below.
        AdInfoUtil.setKey(key);

        MaxLog.d("MaxAdsManager", "appId：" + adAppId);

        try {
            // Also passes the text of the "site_config" asset and the channel read by
            // ChannelReaderUtil. If init or the timeout call throws, the error is only logged and
            // initialized is still set to true below.
            AdsSdk.init(context, initListener, key, AssetsUtils.readAsset(context, "site_config"), adAppId, ChannelReaderUtil.getChannel(context), decryptedUrl);
            // 开屏超时 10s
            SplashAdManager.getInstance().setTimeout(10000);
        } catch (Exception e) {
            Log.e("MaxAdsManager", String.valueOf(e.getMessage()));
        }

        initialized = true;
    }


    /**
     * Without a completed initSdk, or without a splash id, the listener receives onAdFailed with
     * null and empty arguments instead of a load; a null listener is allowed.
     */
    public void loadOrShowSplashAd(Activity activity, ViewGroup viewGroup, SimpleAdsLoadListener adsLoadListener) {
        if (!initialized) {
            if (adsLoadListener != null) {
                adsLoadListener.onAdFailed(null, "", null);
            }
            return;
        }
        String splashId = getRemoteAdConfig().getSplashId();
        if (TextUtils.isEmpty(splashId)) {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithSplashScene splashId is null");
            if (adsLoadListener != null) {
                adsLoadListener.onAdFailed(null, "", null);
            }
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithSplashScene splashId： " + splashId);
            SplashAdManager.getInstance().loadAndShowSplashAd(activity, viewGroup, splashId);
            // The listener is attached after the load call, on the shared SplashAdManager
            // instance.
            SplashAdManager.getInstance().setAdsLoadListener(adsLoadListener);
        }
        // Runs whether or not a splash id was found, but not when the SDK is uninitialized,
        // because of the early return above.
        preloadLaunchAds(activity);
    }


    /**
     * 预加载启动完成、首页、切回前台、下载页的插屏广告
     *
     * @param activity
     */
    public void preloadLaunchAds(Activity activity) {
        // Each of the four ids goes into the shared preload interstitial instance that
        // showInterstitial later shows from; an empty id is skipped with a log line.
        String adUnitId = getRemoteAdConfig().getInterstitialConfig().launchCompleteInterstitial;
        if (!TextUtils.isEmpty(adUnitId)) {
            IntersititialAdManager.getPreloadInstance().preloadAd(activity, adUnitId);
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithSplashScene launch_complete_interstitial ");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithSplashScene launch_complete_interstitial is null");
        }
        String homeAdUnitId = getRemoteAdConfig().getInterstitialConfig().homeInterstitial;
        if (!TextUtils.isEmpty(homeAdUnitId)) {
            IntersititialAdManager.getPreloadInstance().preloadAd(activity, homeAdUnitId);
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithSplashScene home_interstitial ");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithSplashScene home_interstitial is null");
        }

        preloadInterstitial(activity, getRemoteAdConfig().getInterstitialConfig().applicationResumeInterstitial, "appResume");
        preloadInterstitial(activity, getRemoteAdConfig().getInterstitialConfig().downloadPageInterstitial, "downloadPage");
    }


    /**
     * 用户切换到前台
     *
     * @param activity
     */
    public void loadOrShowAppResumeAd(Activity activity) {

        String adUnitId = getRemoteAdConfig().getInterstitialConfig().applicationResumeInterstitial;
        if (!TextUtils.isEmpty(adUnitId)) {
            // Throttled by the application_resume_interstitial interval; showInterstitial then
            // records the show time under the same key.
            if (!canShowAd("application_resume_interstitial")) return;
            showInterstitial(activity, adUnitId, "application_resume_interstitial");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithAppResumeScene application_resume_interstitial");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithAppResumeScene application_resume_interstitial is null");
        }
    }

    /**
     * 冷启动，不受展示间隔限制
     *
     * @param activity
     */
    public void loadOrShowColdLaunchAd(Activity activity) {
        String adUnitId = getRemoteAdConfig().getInterstitialConfig().launchCompleteInterstitial;
        if (!TextUtils.isEmpty(adUnitId)) {
            // An empty save key makes showInterstitial skip recording, and there is no canShowAd
            // check here, so this ad neither reads nor updates any interval.
            showInterstitial(activity, adUnitId, "");
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithColdLauchScene ");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithColdLauchScene launch_complete_interstitial is null");
        }
    }

    // 首页
    public void loadOrShowHomeAd(Activity activity) {
        String adUnitId = getRemoteAdConfig().getInterstitialConfig().homeInterstitial;

        if (!TextUtils.isEmpty(adUnitId)) {
            // Returning here while the home interstitial is within its interval also skips the
            // reward step below; when both checks pass, the interstitial and then the reward are
            // requested in the same call.
            if (!canShowAd("home_interstitial")) return;
            showInterstitial(activity, adUnitId, "home_interstitial");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithHomeScene home_interstitial");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithHomeScene home_interstitial is null");
        }

        String rewardAdUnitId = getRemoteAdConfig().getRewardConfig().indexReward;

        if (!TextUtils.isEmpty(rewardAdUnitId)) {
            // indexReward keeps its own interval and last-show time, separate from
            // home_interstitial.
            if (!canShowAd("indexReward")) return;
            showReward(activity, rewardAdUnitId, "indexReward");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithHomeScene indexReward");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithHomeScene indexReward is null");
        }
    }

    /**
     * The last-show time is written right after the request, regardless of how the request turns
     * out, so the interval starts counting from the request.
     */
    private void showReward(Activity activity, String adUnitId, String intervalKey) {
        RewardAdManager.getInstance().loadAndShowAd(activity, adUnitId);
        if (!TextUtils.isEmpty(intervalKey)) {
            saveAdShowLastTime(intervalKey);
        }
    }

    // 排行榜
    public void loadOrShowRankingsAd(Activity activity) {
        String adUnitId = getRemoteAdConfig().getInterstitialConfig().rankingsInterstitial;
        if (!TextUtils.isEmpty(adUnitId)) {
            // Same pattern as the other interstitial scenes: empty id logs and does nothing, a
            // throttled scene returns, otherwise show and record the time.
            if (!canShowAd("rankings_interstitial")) return;
            showInterstitial(activity, adUnitId, "rankings_interstitial");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithRankScene rankings_interstitial");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithRankScene rankings_interstitial is null");
        }
    }

    /**
     * 个人中心页
     */
    public void loadOrShowMyPageInterstitial(Activity activity) {
        String adUnitId = getRemoteAdConfig().getInterstitialConfig().myPageInterstitial;
        if (!TextUtils.isEmpty(adUnitId)) {
            if (!canShowAd("my_page_interstitial")) return;
            showInterstitial(activity, adUnitId, "my_page_interstitial");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithMeScene ");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithMeScene my_page_interstitial is null");
        }
    }

    /**
     * 搜索页面
     */
    public void loadOrShowSearchPageInterstitial(Activity activity) {
        String adUnitId = getRemoteAdConfig().getInterstitialConfig().searchPageInterstitial;
        if (!TextUtils.isEmpty(adUnitId)) {
            if (!canShowAd("search_page_interstitial")) return;
            showInterstitial(activity, adUnitId, "search_page_interstitial");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithSearchScene ");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithSearchScene launch_complete_interstitial is null");
        }
    }

    /**
     * 历史页面
     *
     * @param activity
     */
    public void loadOrShowHistoryPageInterstitial(Activity activity) {
        String adUnitId = getRemoteAdConfig().getInterstitialConfig().historyPageInterstitial;
        if (!TextUtils.isEmpty(adUnitId)) {
            if (!canShowAd("history_page_interstitial")) return;
            showInterstitial(activity, adUnitId, "history_page_interstitial");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithHistoryScene history_page_interstitial");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithHistoryScene history_page_interstitial is null");
        }
    }

    /**
     * 下载页面
     *
     * @param activity
     */
    public void loadOrShowDownloadPageInterstitial(Activity activity) {
        String adUnitId = getRemoteAdConfig().getInterstitialConfig().downloadPageInterstitial;
        if (!TextUtils.isEmpty(adUnitId)) {
            if (!canShowAd("download_page_interstitial")) return;
            showInterstitial(activity, adUnitId, "download_page_interstitial");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithDownloadPageScene ");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithDownloadPageScene download_page_interstitial is null");
        }
    }


    /**
     * 播放详情页：先插屏，再激励
     */
    public void loadOrShowPlayDetailAd(Activity activity) {
        String detailAdUnitId = getRemoteAdConfig().getInterstitialConfig().playbackPageInterstitial;
        if (!TextUtils.isEmpty(detailAdUnitId)) {
            // As in loadOrShowHomeAd, a throttled interstitial returns early here and the
            // preReward step is never reached.
            if (!canShowAd("playback_page_interstitial")) return;
            showInterstitial(activity, detailAdUnitId, "playback_page_interstitial");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithPlayDetailScene playback_page_interstitial");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithPlayDetailScene playback_page_interstitial is null");
        }


        String rewardAdUnitId = getRemoteAdConfig().getRewardConfig().preReward;
        if (!TextUtils.isEmpty(rewardAdUnitId)) {
            if (!canShowAd("preReward")) return;
            showReward(activity, rewardAdUnitId, "preReward");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithPlayDetailScene preReward");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithPlayDetailScene preReward is null");
        }
    }

    /**
     * Feed ads have no interval check and no last-show record; the slot is the full screen width
     * wide and as tall as R.dimen.ad_feed_container_height, truncated from float pixels to int.
     */
    private void loadOrShowFeedAd(Activity activity, ViewGroup container, String adUnitId, String pagename) {
        if (!TextUtils.isEmpty(adUnitId)) {
            int width = ScreenUtils.getScreenWidth();
            int height = (int) activity.getResources().getDimension(R.dimen.ad_feed_container_height);
            FeedAdManager2.getInstance().loadAndShowAd(activity, container, width, height, adUnitId);
            MaxLog.d("MaxAdsManager", "loadOrShowAd " + pagename);
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAd " + pagename + " is null");
        }
    }

    /**
     * Each page feed method only picks its id from the feed config and a name for the log.
     */
    public void loadOrShowDownloadPageFeed(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container, getRemoteAdConfig().getFeedConfig().downloadPageFeed, "downloadPage");
    }

    public void loadOrShowHistoryPageFeed(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container, getRemoteAdConfig().getFeedConfig().historyPageFeed, "historyPage");
    }

    public void loadOrShowMyPageFeed(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container, getRemoteAdConfig().getFeedConfig().myPageFeed, "myPage");
    }

    public void loadOrShowPlayPageFeed(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container, getRemoteAdConfig().getFeedConfig().playPageFeed, "playPage");
    }

    public void loadOrShowSearchPageFeed(Activity activity, ViewGroup container) {
        loadOrShowFeedAd(activity, container, getRemoteAdConfig().getFeedConfig().searchPageFeed, "searchPage");
    }

    /**
     * 播放暂停插屏，横屏使用单独的插屏实例，关闭后重新预加载
     *
     * @param activity
     * @param isLand   是否是横屏
     */
    public void loadOrShowPlayPauseAd(Activity activity, boolean isLand) {

        // Portrait is the default; isLand switches both the ad unit id and the interval key, so
        // the two orientations are throttled independently.
        String adUnitId = getRemoteAdConfig().getInterstitialConfig().playbackPauseVerticalInterstitial;
        String adkey = "playback_pause_vertical_interstitial";

        if (isLand) {
            adUnitId = getRemoteAdConfig().getInterstitialConfig().playerPauseLandscapeInterstitial;
            adkey = "player_pause_landscape_interstitial";
        }

        if (!TextUtils.isEmpty(adUnitId)) {
            if (!canShowAd(adkey)) return;

            if (isLand) {
                // Landscape uses the separate load-and-show instance rather than the preload
                // instance behind showInterstitial, so the show time is recorded inline below.
                IntersititialAdManager.getLoadAndShowInstance().loadAndShowAd(activity, adUnitId);
                // On close, the next landscape ad is preloaded into the same load-and-show
                // instance through preloadPlayPauseAd(activity, true); the listener is registered
                // after the load call and holds this activity.
                IntersititialAdManager.getLoadAndShowInstance().setAdsLoadListener(new SimpleAdsLoadListener() {
                    @Override
                    public void onAdClosed(MediationBaseManager adapter, AdsResourceEnum type, boolean isPlayAgain) {
                        super.onAdClosed(adapter, type, isPlayAgain);
                        MaxAdsManager.getInstance().preloadPlayPauseAd(activity, true);
                    }
                });
                if (!TextUtils.isEmpty(adkey)) {
                    saveAdShowLastTime(adkey);
                }
            } else {
                showInterstitial(activity, adUnitId, adkey);
            }
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithPlayPauseScene ");
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithPlayPauseScene play_pause_interstitial is null");
        }
    }


    /**
     * 点击下载按钮
     *
     * @param activity
     * @return 是否展示了激励广告
     */
    public boolean showDownloadReward(Activity activity) {
        // Returns true only when the reward request was made; false when the id is empty or
        // preDownloadReward is still within its interval.
        String adUnitId = getRemoteAdConfig().getRewardConfig().preDownloadReward; // 下载激励

        if (!TextUtils.isEmpty(adUnitId)) {
            if (!canShowAd("preDownloadReward")) return false;
            showReward(activity, adUnitId, "preDownloadReward");
            MaxLog.d("MaxAdsManager", "loadOrShowAdWithDownloadScene preDownloadReward");
            return true;
        } else {
            MaxLog.e("MaxAdsManager", "loadOrShowAdWithDownloadScene preDownloadReward is null");
        }
        return false;
    }


    /**
     * 距上次展示是否已超过展示间隔
     *
     * @return
     */
    private boolean canShowAd(String adKey) {

        // Interval comes from the in-memory map, last time from MMKVTools. Example: interval
        // 30000, last show 1,000,000, now 1,020,000 gives 20,000 < 30,000, so false; at 1,031,000
        // it is true. A never-shown key reads 0, and an interval of 0 lets every call pass.
        long lastShowTime = getAdShowLastTime(adKey);
        long showInterval = getAdShowInterval(adKey);
        MaxLog.d("MaxAdsManager", "ad_show_last :" + lastShowTime);
        MaxLog.d("MaxAdsManager", "ad_show_interval :" + showInterval);
        MaxLog.d("MaxAdsManager", "currentTimeMillis :" + System.currentTimeMillis());
        MaxLog.d("MaxAdsManager", "result :" + (System.currentTimeMillis() - lastShowTime));
        if ((System.currentTimeMillis() - lastShowTime) < showInterval) {
            MaxLog.d("MaxAdsManager", "isAdCanShow adKey:" + adKey + " can not show, ad_show_last = " + lastShowTime + " ad_show_interval=" + showInterval);
            return false;
        }

        return true;
    }

    private void preloadInterstitial(Activity activity, String sceneAdId, String name) {
        // Non-landscape preload, which always targets the preload instance that showInterstitial
        // uses.
        preloadInterstitialAd(activity, sceneAdId, name, false);
    }

    // 预加载插屏
    private void preloadInterstitialAd(Activity activity, String sceneAdId, String name, boolean isLand) {
        // name only shapes the log text; isLand selects the load-and-show instance that the
        // landscape pause ad is shown from.
        String logName = "preloadAdWith" + name + "Scene";
        MaxLog.e("MaxAdsManager", logName + "Scene sceneAdId: " + sceneAdId);

        if (!TextUtils.isEmpty(sceneAdId)) {
            if (isLand) {
                IntersititialAdManager.getLoadAndShowInstance().preloadAd(activity, sceneAdId);
            } else {
                IntersititialAdManager.getPreloadInstance().preloadAd(activity, sceneAdId);
            }
            MaxLog.e("MaxAdsManager", logName + " do preload");
        } else {
            MaxLog.e("MaxAdsManager", logName + " Scene sceneAdId is null");
        }
    }

    private void preloadReward(Activity activity, String sceneAdId, String name) {
        String logName = "preloadAdWith" + name + "Scene";
        MaxLog.e("MaxAdsManager", logName + "Scene sceneAdId: " + sceneAdId);

        if (!TextUtils.isEmpty(sceneAdId)) {
            // Preloads into the same RewardAdManager instance that showReward calls.
            RewardAdManager.getInstance().preloadRewardAd(activity, sceneAdId);
            MaxLog.e("MaxAdsManager", logName + " do preload");
        } else {
            MaxLog.e("MaxAdsManager", logName + " Scene sceneAdId is null");
        }
    }

    /**
     * Each orientation is preloaded into the instance its show path in loadOrShowPlayPauseAd uses.
     */
    public void preloadPlayPauseAd(Activity activity, boolean isLand) {
        if (isLand) {
            preloadInterstitialAd(activity, getRemoteAdConfig().getInterstitialConfig().playerPauseLandscapeInterstitial, "playPauseLandAd", true);
        } else {
            preloadInterstitial(activity, getRemoteAdConfig().getInterstitialConfig().playbackPauseVerticalInterstitial, "playPauseVerticalAd");
        }
    }

    public void preloadDownloadReward(Activity activity) {
        // Same id that showDownloadReward later requests; preloading has no interval check.
        String sceneAdId = getRemoteAdConfig().getRewardConfig().preDownloadReward;

        preloadReward(activity, sceneAdId, "downloadReward");
    }

    private void showInterstitial(Activity activity, String sceneAdId, String saveKey) {
        // Shows from the shared preload instance that preloadLaunchAds and preloadInterstitial
        // fill.
        IntersititialAdManager.getPreloadInstance().loadAndShowAd(activity, sceneAdId);

        if (!TextUtils.isEmpty(saveKey)) {
            saveAdShowLastTime(saveKey);
        }
    }

    /**
     * Raw HashMap; recreated empty if the field is ever null, so this never returns null.
     */
    public HashMap getAdShowIntervals() {
        if (adShowIntervals == null) {
            adShowIntervals = new HashMap<>();
        }
        return adShowIntervals;
    }

    /**
     * 单位：毫秒，取不到时为 0
     *
     * @return
     */
    private long getAdShowInterval(String key) {
        key = key + "_show_interval";
        try {
            // A key never stored returns null, and unboxing it throws NullPointerException; the
            // catch reports it through StatisticsHelper and falls back to 0, meaning no wait.
            // Before initSdk every key takes this path.
            return (Long) getAdShowIntervals().get(key);
        } catch (Exception e) {
            StatisticsHelper.INSTANCE.reportError("getAdShowIntervalValue", e.getMessage());
        }
        return 0;
    }

    /**
     * value 单位：秒
     */
    private void saveAdShowInterval(String key, String value) {

        // Same "_show_interval" suffix that getAdShowInterval appends when reading.
        key = key + "_show_interval";
        long lvalue = getIntervalTime(value);

        getAdShowIntervals().put(key, lvalue);
        MaxLog.d("MaxAdsManager", "saveAdShowIntervalValue key=" + key + ", value=" + lvalue);
    }

    /** 秒转换为毫秒 */
    private long getIntervalTime(String data) {
        if (!TextUtils.isEmpty(data)) {
            data = data.trim();
            try {
                // Example: " 45 " trims to "45" and becomes 45000; null, empty or non-integer text
                // such as "1.5" yields 0, which removes the wait for that scene.
                return Long.parseLong(data) * 1000;
            } catch (NumberFormatException e) {
                MaxLog.e("MaxAdsManager", "getIntervalTime:" + e.getMessage());
            }
        }
        return 0;
    }


    private long getAdShowLastTime(String key) {
        key = key + "_last_show_time";
        // Default 0 for a scene never shown, which makes the gap in canShowAd equal the current
        // time and lets the ad through.
        return MMKVTools.getInstance().getLong(key, 0L);
    }


    private void saveAdShowLastTime(String key) {
        key += "_last_show_time";
        // 保存当前时间
        long value = System.currentTimeMillis();
        // Stored through MMKVTools, apart from the interval map that initSdk rebuilds.
        MMKVTools.getInstance().putLong(key, value);
        MaxLog.d("MaxAdsManager", "saveAdShowLastValue key=" + key + ", value=" + value);
    }

    private void applyShowIntervals() {
        // Each of the thirteen keys here matches a key that canShowAd is called with; re-running
        // overwrites earlier values, and the launch-complete interstitial gets no entry.
        saveAdShowInterval("indexReward", getRemoteAdConfig().getRewardConfig().indexRewardInterval);
        saveAdShowInterval("preReward", getRemoteAdConfig().getRewardConfig().preRewardInterval);
        saveAdShowInterval("preDownloadReward", getRemoteAdConfig().getRewardConfig().preDownloadRewardInterval);

        // 获取所有插屏值
        saveAdShowInterval("home_interstitial", getRemoteAdConfig().getInterstitialConfig().homeInterstitialInterval);
        saveAdShowInterval("rankings_interstitial", getRemoteAdConfig().getInterstitialConfig().rankingsInterstitialInterval);
        saveAdShowInterval("my_page_interstitial", getRemoteAdConfig().getInterstitialConfig().myPageInterstitialInterval);
        saveAdShowInterval("search_page_interstitial", getRemoteAdConfig().getInterstitialConfig().searchPageInterstitialInterval);
        saveAdShowInterval("playback_page_interstitial", getRemoteAdConfig().getInterstitialConfig().playbackPageInterstitialInterval);
        saveAdShowInterval("history_page_interstitial", getRemoteAdConfig().getInterstitialConfig().historyPageInterstitialInterval);
        saveAdShowInterval("playback_pause_vertical_interstitial", getRemoteAdConfig().getInterstitialConfig().playbackPauseVerticalInterstitialInterval);
        saveAdShowInterval("download_page_interstitial", getRemoteAdConfig().getInterstitialConfig().downloadPageInterstitialInterval);
        saveAdShowInterval("player_pause_landscape_interstitial", getRemoteAdConfig().getInterstitialConfig().playerPauseLandscapeInterstitialInterval);
        saveAdShowInterval("application_resume_interstitial", getRemoteAdConfig().getInterstitialConfig().applicationResumeInterstitialInterval);
    }
}
