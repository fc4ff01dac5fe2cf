/*
 * Runs MaxAdsManager's scenes on a new activity with singletons reset, using unit ids and show
 * intervals from the app's config. Tests change the live adConfig JsonObject and then call
 * initSdk, which reads it again, so a change takes effect only after that call. Each interval
 * scene stores its last show time in MMKV under the scene name plus "_last_show_time", which the
 * tests read and set to move the clock. Shown dialogs are counted through ShadowDialog, and
 * waitFor steps the main looper until results arrive.
 */
package com.galvivo.feature.ads;

import static com.galvivo.TestSupport.field;
import static com.galvivo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.cydelio.ads.mgr.FeedAdManager2;
import com.cydelio.ads.mgr.IntersititialAdManager;
import com.cydelio.ads.mgr.SplashAdManager;
import com.danzhuxunb.android.R;
import com.galvivo.TestSupport;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.utils.utils.ScreenUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** MaxAdsManager's scenes, with unit ids and intervals from the config asset. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdsManagerTest {

    private Activity activity;
    private MaxAdsManager ads;

    @Before
    public void setUp() {
        // Reset first, so GlobalConfig and the user are rebuilt before the activity is created.
        TestSupport.resetSingletons();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = MaxAdsManager.getInstance();
    }


    /**
     * The getConfig call makes GlobalConfig load its config; the object returned is the live one,
     * so edits to it are seen by later reads.
     */
    private JsonObject adConfig() throws Exception {
        GlobalConfig.getInstance().getConfig("config.app.adConfig", Object.class, null);
        return ((JsonObject) field(GlobalConfig.getInstance(), "config")).getAsJsonObject("config.app.adConfig");
    }

    private static long lastShow(String scene) {
        // 0 means the scene has never stored a show.
        return MMKVTools.getInstance().getLong(scene + "_last_show_time", 0L);
    }

    private static void setLastShow(String scene, long time) {
        MMKVTools.getInstance().putLong(scene + "_last_show_time", time);
    }

    private static int shownDialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    /** initSdk reads the config again. */
    private void reloadConfig() {
        // Empty ids and a null callback: the call is made only to re-read the config.
        ads.initSdk(activity, "", "", "", null);
    }

    private MaxAdsManager freshManager() {
        // Clearing the static instance makes getInstance build a manager that reads the config
        // from scratch.
        TestSupport.setStatic(MaxAdsManager.class.getName(), "instance", null);
        return MaxAdsManager.getInstance();
    }

    private void preloadInterstitial() throws Exception {
        ads.preloadLaunchAds(activity);
        IntersititialAdManager shared = IntersititialAdManager.getPreloadInstance();
        // Waits until the shared preload instance's loading flag clears, whether the load
        // succeeded or failed.
        waitFor(() -> !(boolean) field(shared, "loading"));
    }

    @Test
    public void initSdkTakesIntervalsAndAppIdFromConfig() throws Exception {
        // The app's start ran initSdk already.
        assertEquals(120000L, ads.getAdShowIntervals().get("my_page_interstitial_show_interval"));
        // The splash timeout was set to 10000 ms by initSdk.
        assertEquals(10000, field(SplashAdManager.getInstance(), "timeoutMs"));
        Object sdkConfig = field(Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk"), "config");
        assertEquals("5100001", field(sdkConfig, "appId"));

        // Interval rules: whole seconds to ms; empty or non-numeric means no limit.
        JsonObject inter = adConfig().getAsJsonObject("interstitial");
        // " 45 " is trimmed and read as 45 s, giving 45000 ms under
        // home_interstitial_show_interval.
        inter.addProperty("home_interstitial_interval", " 45 ");
        // "1.5" is not a whole number, so it becomes 0, meaning no limit.
        inter.addProperty("rankings_interstitial_interval", "1.5");
        inter.addProperty("search_page_interstitial_interval", "");
        // With app_id gone from the config, the app id passed to initSdk is the one used.
        adConfig().remove("app_id");
        List<Boolean> started = new ArrayList<>();
        freshManager().initSdk(activity, "given_id", "", "", (ok, msg) -> started.add(ok));
        // The callback ran once, with true.
        assertEquals(List.of(true), started);
        assertEquals("given_id", field(field(Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk"), "config"), "appId"));
        MaxAdsManager manager = MaxAdsManager.getInstance();
        assertEquals(45000L, manager.getAdShowIntervals().get("home_interstitial_show_interval"));
        assertEquals(0L, manager.getAdShowIntervals().get("rankings_interstitial_show_interval"));
        assertEquals(0L, manager.getAdShowIntervals().get("search_page_interstitial_show_interval"));

        // No app id anywhere: init stops, and the splash scene keeps failing.
        MaxAdsManager none = freshManager();
        none.initSdk(activity, "", "", "", (ok, msg) -> started.add(ok));
        // Still one entry: with no app id anywhere, initSdk never calls the callback.
        assertEquals(1, started.size());
        List<String> failures = new ArrayList<>();
        none.loadOrShowSplashAd(activity, new FrameLayout(activity), new com.cydelio.ads.listener.SimpleAdsLoadListener() {
            @Override
            public void onAdFailed(com.bytedance.sdk.openadsdk.CSJAdError error, String id, com.cydelio.ads.enity.AdsResourceEnum type) {
                failures.add(id);
            }
        });
        // The splash scene reports a failure with an empty id at once, with no looper pass needed.
        assertEquals(List.of(""), failures);
    }

    @Test
    public void splashSceneShowsAndPreloadsOrFailsWithoutId() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> failures = new ArrayList<>();
        com.cydelio.ads.listener.SimpleAdsLoadListener listener = new com.cydelio.ads.listener.SimpleAdsLoadListener() {
            @Override
            public void onAdFailed(com.bytedance.sdk.openadsdk.CSJAdError error, String id, com.cydelio.ads.enity.AdsResourceEnum type) {
                failures.add(id);
            }
        };
        ads.loadOrShowSplashAd(activity, container, listener);
        // Showing the splash also starts the launch interstitial loading on the shared preload
        // instance, right away.
        assertTrue((boolean) field(IntersititialAdManager.getPreloadInstance(), "loading"));
        waitFor(() -> container.getChildCount() == 1);
        assertTrue(failures.isEmpty());

        adConfig().remove("splash_id");
        reloadConfig();
        ads.loadOrShowSplashAd(activity, new FrameLayout(activity), listener);
        // Without splash_id the failure is reported at once with an empty id.
        assertEquals(List.of(""), failures);
    }

    @Test
    public void interstitialScenesKeepTheirIntervals() throws Exception {
        preloadInterstitial();
        ads.loadOrShowMyPageInterstitial(activity);
        waitFor(() -> shownDialogs() == 1);
        long first = lastShow("my_page_interstitial");
        assertTrue(first > 0);

        // Refused inside the 120 s interval, allowed after it.
        setLastShow("my_page_interstitial", System.currentTimeMillis() - 119000);
        ads.loadOrShowMyPageInterstitial(activity);
        assertTrue(lastShow("my_page_interstitial") < System.currentTimeMillis() - 118000);
        // 121 s ago is past the interval, so the show goes ahead and stores a time within the last
        // 5 s.
        setLastShow("my_page_interstitial", System.currentTimeMillis() - 121000);
        ads.loadOrShowMyPageInterstitial(activity);
        assertTrue(lastShow("my_page_interstitial") > System.currentTimeMillis() - 5000);
        waitFor(() -> shownDialogs() == 2);

        // Cold launch has no interval and saves no time.
        ads.loadOrShowColdLaunchAd(activity);
        waitFor(() -> shownDialogs() == 3);
        // A second cold-launch show right away is not held back.
        ads.loadOrShowColdLaunchAd(activity);
        waitFor(() -> shownDialogs() == 4);

        // An empty unit id skips the scene.
        adConfig().getAsJsonObject("interstitial").remove("rankings_interstitial");
        reloadConfig();
        ads.loadOrShowRankingsAd(activity);
        // With the unit id removed the scene does nothing and stores no time.
        assertEquals(0L, lastShow("rankings_interstitial"));
    }

    @Test
    public void landscapePauseUsesItsOwnInstanceAndPreloadsAgainOnClose() throws Exception {
        IntersititialAdManager landscape = IntersititialAdManager.getLoadAndShowInstance();
        // The landscape pause scene uses the load-and-show instance, not the shared preload
        // instance.
        ads.preloadPlayPauseAd(activity, true);
        waitFor(() -> field(landscape, "fullScreenAd") != null && !(boolean) field(landscape, "loading"));
        ads.loadOrShowPlayPauseAd(activity, true);
        waitFor(() -> shownDialogs() == 1);
        assertTrue(lastShow("player_pause_landscape_interstitial") > 0);
        // The show itself started no new load.
        assertFalse((boolean) field(landscape, "loading"));
        Object shown = field(landscape, "fullScreenAd");
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog starts a new load that replaces the held ad with another object.
        waitFor(() -> field(landscape, "fullScreenAd") != shown);
    }

    @Test
    public void rewardScenes() throws Exception {
        // true when the reward ad is shown.
        assertTrue(ads.showDownloadReward(activity));
        waitFor(() -> shownDialogs() == 1);
        // A second call straight after returns false.
        assertFalse(ads.showDownloadReward(activity));
        adConfig().getAsJsonObject("reward").remove("pre_download_reward");
        reloadConfig();
        assertFalse(ads.showDownloadReward(activity));
        ads.preloadDownloadReward(activity);
        for (int i = 0; i < 5; i++) waitFor(() -> true);
        // Without the unit id the preload shows nothing, so there is still one dialog.
        assertEquals(1, shownDialogs());

        // Home: the interstitial first, then the index reward.
        preloadInterstitial();
        ads.loadOrShowHomeAd(activity);
        // Three dialogs: the earlier reward, then the home interstitial, then the index reward.
        waitFor(() -> shownDialogs() == 3);
        assertTrue(lastShow("indexReward") > 0);
    }

    @Test
    public void feedScenesDrawAtScreenWidthAndFeedHeight() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ads.loadOrShowDownloadPageFeed(activity, container);
        waitFor(() -> container.getChildCount() == 1);
        FeedAdManager2 feed = FeedAdManager2.getInstance();
        // The feed is requested at the screen's width and the ad_feed_container_height dimension.
        assertEquals(ScreenUtils.getScreenWidth(), field(feed, "imageWidth"));
        assertEquals((int) activity.getResources().getDimension(R.dimen.ad_feed_container_height), field(feed, "imageHeight"));
        adConfig().getAsJsonObject("feed").remove("search_page_feed");
        reloadConfig();
        FrameLayout other = new FrameLayout(activity);
        ads.loadOrShowSearchPageFeed(activity, other);
        for (int i = 0; i < 5; i++) waitFor(() -> true);
        // Without search_page_feed nothing is drawn, even after five looper passes.
        assertEquals(0, other.getChildCount());
    }

    @Test
    public void downloadScreenInterstitialJoinsDownloadPageScene() {
        // Showing the dialog with the ad_interstitial_download integer stores a show time under
        // the download page scene at once.
        AdvInterstitialDialog.show(activity, activity.getResources().getInteger(R.integer.ad_interstitial_download));
        assertTrue(lastShow("download_page_interstitial") > 0);
    }
}
