/*
 * Drives each ad manager (splash, the preload and load-and-show interstitial instances, reward,
 * both feed managers and banner) on a Robolectric activity and checks the listener callbacks they
 * report. Recorder turns every callback into a string, so tests assert exact sequences or counts.
 * Results arrive through posted work, so each step is followed by waitFor, which runs the main
 * looper until a condition on the recorded events holds. Interstitial and reward ads appear as
 * dialogs, and the tests tap them by finding text inside the newest dialog. Each test attaches its
 * own Recorder with setAdsLoadListener before calling, because the managers are reached through
 * static getters.
 */
package com.cydelio.ads;

import static com.galvivo.TestSupport.field;
import static com.galvivo.TestSupport.setStatic;
import static com.galvivo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.cydelio.ads.enity.AdsResourceEnum;
import com.cydelio.ads.listener.SimpleAdsLoadListener;
import com.cydelio.ads.mgr.BannerAdManager;
import com.cydelio.ads.mgr.FeedAdManager;
import com.cydelio.ads.mgr.FeedAdManager2;
import com.cydelio.ads.mgr.IntersititialAdManager;
import com.cydelio.ads.mgr.RewardAdManager;
import com.cydelio.ads.mgr.SplashAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ad managers, called as MaxAdsManager calls them, against the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

    /** Records each reported event by name. */
    static class Recorder extends SimpleAdsLoadListener {
        /**
         * Synchronized because the managers may add events from their own threads while waitFor
         * conditions read the list on the test thread.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());

        /**
         * Counts are needed where one event repeats, for example "loaded" arriving twice when a
         * show starts loading the next ad.
         */
        long count(String event) {
            return events.stream().filter(event::equals).count();
        }

        /**
         * The SDK error code goes into the string, so a test can match "fail:" plus a code such as
         * TTAdSdk.ERROR_EMPTY_CODE_ID.
         */
        @Override public void onAdFailed(CSJAdError error, String placementId, AdsResourceEnum type) { events.add("fail:" + error.getCode()); }
        @Override public void onAdLoaded(String placementId, AdsResourceEnum type) { events.add("loaded"); }
        @Override public void onAdShow(MediationBaseManager m, AdsResourceEnum type, boolean again) { events.add("show"); }
        @Override public void onAdExposure(MediationBaseManager m, AdsResourceEnum type, boolean again) { events.add("exposure"); }
        @Override public void onAdClicked(MediationBaseManager m, AdsResourceEnum type, boolean again) { events.add("click"); }
        @Override public void onAdClosed(MediationBaseManager m, AdsResourceEnum type, boolean again) { events.add("close"); }
        @Override public void onVideoComplete(MediationBaseManager m, AdsResourceEnum type, boolean again) { events.add("complete"); }
        @Override public void onSkippedVideo(MediationBaseManager m, AdsResourceEnum type, boolean again) { events.add("skip"); }
        @Override public void onRewarded(MediationBaseManager m, AdsResourceEnum type, boolean again) { events.add("reward"); }
        @Override public void onRenderSuccess(MediationBaseManager m, AdsResourceEnum type) { events.add("render"); }
        /**
         * The "showfail:" prefix keeps show failures apart from load failures;
         * failuresCarryTheSdkCodes expects "showfail:-9001" after a render failure.
         */
        @Override public void onAdShowFailed(CSJAdError error, String placementId, AdsResourceEnum type, boolean again) { events.add("showfail:" + error.getCode()); }
    }

    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit makes a new test instance per test, so every test starts with an empty Recorder.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window that
        // dialogs and content views can attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The managers' views are placed into this container, which puts them into the activity's
        // view tree.
        activity.setContentView(container);
    }

    /**
     * Depth-first search returning the first TextView whose text equals text exactly, or null when
     * no view matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Searches only the most recently shown dialog, so it must be called while the dialog to tap
     * is the newest one; a missing text ends the test with a NullPointerException.
     */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), text).performClick();
    }


    @Test
    public void splashShowsInContainerAndReportsUntilItCloses() {
        SplashAdManager manager = SplashAdManager.getInstance();
        manager.setAdsLoadListener(recorder);
        manager.setTimeout(3000);
        manager.setRequestInfo("5100001", "splash_t");
        // The ad view goes into container, and every callback goes to recorder.
        manager.loadAndShowSplashAd(activity, container, "splash_t");
        waitFor(() -> recorder.events.contains("show"));
        assertEquals(1, container.getChildCount());
        // Clicking the ad view reports a click and then a close; the exact list below fixes that
        // order after load and show.
        container.getChildAt(0).performClick();
        waitFor(() -> recorder.events.contains("close"));
        assertEquals(List.of("loaded", "show", "click", "close"), recorder.events);

        FrameLayout other = new FrameLayout(activity);
        // An empty placement id is refused before any load.
        manager.loadAndShowSplashAd(activity, other, "");
        // A condition that is already true gives exactly one main-looper pass of 100 ms, enough
        // for posted work to run.
        waitFor(() -> true);
        assertEquals("placementId 为空，当前广告位没有开启", ShadowToast.getTextOfLatestToast());
        assertEquals(0, other.getChildCount());
        // Still four events: the empty id produced only the toast and no listener callback.
        assertEquals(4, recorder.events.size());
    }

    @Test
    public void preloadInstanceShowsHeldAdWaitsForLoadAndLoadsTheNext() {
        IntersititialAdManager manager = IntersititialAdManager.getPreloadInstance();
        manager.setAdsLoadListener(recorder);
        // preloadAd only loads and holds the ad; the first "loaded" means one ad is ready.
        manager.preloadAd(activity, "inter_t");
        waitFor(() -> recorder.count("loaded") == 1);
        manager.loadAndShowAd(activity, "inter_t");
        // The show starts loading the next ad.
        waitFor(() -> recorder.count("loaded") == 2);
        assertTrue(recorder.events.containsAll(List.of("show", "exposure")));
        // Tapping the ad's own text reports a click; the second tap ends the ad and a close
        // follows.
        tapDialog("广告 inter_t");
        tapDialog("关闭");
        waitFor(() -> recorder.events.contains("close"));
        assertTrue(recorder.events.containsAll(List.of("click", "complete")));

        // A show asked for while loading waits for the load.
        recorder.events.clear();
        manager.preloadAd(activity, "inter_t");
        // The show is requested straight after the preload, while the load is still running, so it
        // has to wait for it.
        manager.loadAndShowAd(activity, "inter_t");
        waitFor(() -> recorder.events.contains("show"));
        tapDialog("跳过");
        waitFor(() -> recorder.events.contains("close"));
        assertTrue(recorder.events.contains("skip"));
        // Skipping reports "skip" instead of "complete".
        assertFalse(recorder.events.contains("complete"));
    }

    @Test
    public void loadAndShowInstanceLoadsWhatItShowsAndNeverReloadsOnItsOwn() {
        IntersititialAdManager manager = IntersititialAdManager.getLoadAndShowInstance();
        // The load-and-show interstitial instance is a separate object from the preload instance.
        assertTrue(manager != IntersititialAdManager.getPreloadInstance());
        manager.setAdsLoadListener(recorder);
        manager.loadAndShowAd(activity, "inter_l");
        waitFor(() -> recorder.events.contains("show"));
        // Five passes, about 500 ms of looper time, give any unrequested reload the chance to
        // appear before the count is checked.
        for (int i = 0; i < 5; i++) waitFor(() -> true);
        assertEquals(1, recorder.count("loaded"));
        // The shown ad is not shown again: the next show loads a new one.
        manager.loadAndShowAd(activity, "inter_l");
        waitFor(() -> recorder.count("show") == 2);
        assertEquals(2, recorder.count("loaded"));
        // One dialog per show, two in total.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rewardPreloadHoldsUntilShownThenShowsLoadAgain() {
        RewardAdManager manager = RewardAdManager.getInstance();
        manager.setAdsLoadListener(recorder);
        manager.preloadRewardAd(activity, "reward_t");
        waitFor(() -> recorder.events.contains("loaded"));
        // A preload shows nothing; no dialog exists yet.
        assertNull(ShadowDialog.getLatestDialog());

        // The held ad is shown without a new load; the SDK's cached callback adds nothing.
        manager.loadAndShowAd(activity, "reward_t");
        waitFor(() -> recorder.events.contains("show"));
        tapDialog("广告 reward_t");
        tapDialog("关闭");
        waitFor(() -> recorder.events.contains("close"));
        // Exact order, with a single "loaded": the held ad was shown with no second load.
        assertEquals(List.of("loaded", "show", "exposure", "click", "complete", "reward", "close"), recorder.events);

        recorder.events.clear();
        manager.loadAndShowAd(activity, "reward_t");
        waitFor(() -> recorder.events.contains("show"));
        for (int i = 0; i < 5; i++) waitFor(() -> true);
        // No click, reward or close because the second ad was not tapped; a single "loaded" shows
        // no further preload was started.
        assertEquals(List.of("loaded", "show", "exposure"), recorder.events);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feed2DrawsTemplateAfterRenderAndSelfRenderedAtOnce() {
        FeedAdManager2 manager = FeedAdManager2.getInstance();
        manager.setAdsLoadListener(recorder);
        // 300 and 120 are the requested width and height of the ad.
        manager.loadAndShowAd(activity, container, 300, 120, "feed_t");
        waitFor(() -> recorder.events.contains("show"));
        // A template ad is drawn only after its render succeeds, so "render" comes before "show".
        assertEquals(List.of("loaded", "render", "show"), recorder.events);
        assertEquals("广告 feed_t", ((TextView) container.getChildAt(0)).getText().toString());
        container.getChildAt(0).performClick();
        // The click is recorded at once, with no looper pass needed.
        assertTrue(recorder.events.contains("click"));

        // site_config serves feed_history self-rendered: FeedAdUtils draws its title and text,
        // and the drawn view reports its show and clicks.
        FrameLayout other = new FrameLayout(activity);
        // other is put into container so it sits inside the activity's view tree.
        container.addView(other);
        manager.loadAndShowAd(activity, other, 300, 120, "feed_history");
        waitFor(() -> recorder.count("show") == 2);
        assertTrue(findText(other, "广告 feed_history") != null);
        assertTrue(findText(other, "广告位 feed_history 的推荐内容") != null);
        other.getChildAt(0).performClick();
        assertEquals(2, recorder.count("click"));

        // Two requests in flight at once: each ad goes to its own request's container.
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        manager.loadAndShowAd(activity, first, 300, 120, "feed_a");
        manager.loadAndShowAd(activity, second, 300, 120, "feed_b");
        // Three renders: one from feed_t plus feed_a and feed_b; the self-rendered feed_history
        // adds no "render" event.
        waitFor(() -> recorder.count("render") == 3);
        assertTrue(findText(first, "广告 feed_a") != null);
        assertTrue(findText(second, "广告 feed_b") != null);
    }

    @Test
    public void feedPreloadsShowsHeldAdAndPreloadsNextAfterShow() {
        // With nothing loaded yet, a show loads the ad and draws it when it arrives.
        setStatic(FeedAdManager.class.getName(), "instance", null);
        FeedAdManager manager = FeedAdManager.getInstance();
        manager.setAdsLoadListener(recorder);
        manager.loadAndShowAd(activity, container, 300, 120, "feed_p");
        // Two loads: the one the show waited for and the next ad loaded after the show.
        waitFor(() -> recorder.count("show") == 1 && recorder.count("loaded") == 2);
        recorder.events.clear();
        container.removeAllViews();
        manager.preloadAd(activity, 300, 120, "feed_p");
        waitFor(() -> recorder.count("loaded") == 1);
        // Preloading alone draws nothing into the container.
        assertEquals(0, container.getChildCount());
        manager.loadAndShowAd(activity, container, 300, 120, "feed_p");
        waitFor(() -> recorder.count("loaded") == 2);
        // The held ad is rendered and shown on request, and the show starts the next load.
        assertEquals(List.of("loaded", "render", "show", "loaded"), recorder.events);
        assertEquals(1, container.getChildCount());

        // A show while loading waits for the load, then draws into the container.
        FrameLayout other = new FrameLayout(activity);
        container.addView(other);
        manager.preloadAd(activity, 300, 120, "feed_p");
        // The show is requested while that preload is still running, and is drawn into other once
        // it arrives.
        manager.loadAndShowAd(activity, other, 300, 120, "feed_p");
        waitFor(() -> other.getChildCount() == 1);

        // A failed load does not hold back the next show; a self-rendered ad reports its show.
        waitFor(() -> recorder.count("show") == 2);
        manager.preloadAd(activity, 300, 120, "feed_search");
        waitFor(() -> recorder.count("loaded") == 5);
        // A blank unit id fails with ERROR_EMPTY_CODE_ID.
        manager.preloadAd(activity, 300, 120, " ");
        waitFor(() -> recorder.events.contains("fail:" + TTAdSdk.ERROR_EMPTY_CODE_ID));
        FrameLayout third = new FrameLayout(activity);
        container.addView(third);
        // The show count is taken here because the earlier steps leave a count that the test does
        // not pin down.
        long shows = recorder.count("show");
        manager.loadAndShowAd(activity, third, 300, 120, "feed_p");
        waitFor(() -> recorder.count("show") == shows + 1);
        // The show draws the held feed_search ad even though feed_p was asked for, so the failed
        // blank load did not drop it.
        assertTrue(findText(third, "广告 feed_search") != null);
    }

    @Test
    public void bannerReplacesChildrenReportsThroughItsListeners() {
        BannerAdManager manager = BannerAdManager.getInstance();
        manager.setAdsLoadListener(recorder);
        // A placeholder child that the banner is expected to replace.
        container.addView(new View(activity));
        manager.loadAndShowAd(activity, container, "banner_t");
        waitFor(() -> recorder.events.contains("show"));
        // One child only: the banner removed the placeholder.
        assertEquals(1, container.getChildCount());
        assertEquals("横幅广告 banner_t", ((TextView) container.getChildAt(0)).getText().toString());
        container.getChildAt(0).performClick();
        assertEquals(List.of("loaded", "show", "click"), recorder.events);
        // A long click on the banner opens a dialog.
        container.getChildAt(0).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failuresCarryTheSdkCodes() throws Exception {
        FeedAdManager2 feed = FeedAdManager2.getInstance();
        feed.setAdsLoadListener(recorder);
        // A blank unit id makes exactly one event, the load failure with ERROR_EMPTY_CODE_ID.
        feed.loadAndShowAd(activity, container, 300, 120, " ");
        waitFor(() -> recorder.events.size() == 1);
        assertEquals("fail:" + TTAdSdk.ERROR_EMPTY_CODE_ID, recorder.events.get(0));

        // An empty list is a load failure (-9000); a render failure a show failure (-9001).
        ((TTAdNative.FeedAdListener) field(feed, "feedAdListener")).onFeedAdLoad(new ArrayList<>());
        feed.loadAndShowAd(activity, container, 300, 120, "feed_t");
        waitFor(() -> recorder.events.contains("render"));
        ((MediationExpressRenderListener) field(feed, "renderListener")).onRenderFail(container, "bad", 7);
        assertEquals("fail:-9000", recorder.events.get(1));
        assertEquals("showfail:-9001", recorder.events.get(recorder.events.size() - 1));

        // A failed interstitial load does not hold back later shows.
        IntersititialAdManager inter = IntersititialAdManager.getPreloadInstance();
        inter.setAdsLoadListener(recorder);
        recorder.events.clear();
        inter.preloadAd(activity, " ");
        waitFor(() -> recorder.events.contains("fail:" + TTAdSdk.ERROR_EMPTY_CODE_ID));
        // The show after the failed blank preload still brings up a dialog.
        inter.loadAndShowAd(activity, "inter_t");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        RewardAdManager reward = RewardAdManager.getInstance();
        reward.setAdsLoadListener(recorder);
        recorder.events.clear();
        // TTAdSdk.init is called again with a config from an empty builder; the next reward
        // request then fails with ERROR_NOT_STARTED as its only event.
        TTAdSdk.init(activity, new TTAdConfig.Builder().build());
        reward.loadAndShowAd(activity, "reward_t");
        waitFor(() -> recorder.events.size() == 1);
        assertEquals("fail:" + TTAdSdk.ERROR_NOT_STARTED, recorder.events.get(0));
    }
}
