/*
 * Starts MainActivity as the launcher would, with native graphics so drawing gives real pixels,
 * and waits for the splash ad to cover the page and then hide itself. It then collects the visible
 * texts, prints them, writes the screen to a PNG and checks the personal page's header and
 * entries. Last, it turns the splash slot off in the live config, makes MaxAdsManager read it
 * again, starts a second MainActivity and taps its header, expecting LoginActivity to be started.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.danzhuxunb.android.R;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Also the README's start: starts the app from its launcher, prints the texts that the first
 * screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Before
    public void setUp() {
        // Drops UserProvider, GlobalConfig and the database helper, so nothing from an earlier
        // test's app carries over.
        TestSupport.resetSingletons();
    }

    @Test
    public void launcherShowsPersonalPageUnderSplash() throws Exception {
        // setup() runs create, start and resume, so views are laid out and the splash starts
        // loading.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View splash = activity.findViewById(R.id.splash_container);
        // The splash ad arrives over the page, then closes itself after its countdown.
        TestSupport.waitFor(() -> ((android.view.ViewGroup) splash).getChildCount() > 0);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The splash container ends up GONE after the ad's countdown.
        TestSupport.waitFor(() -> splash.getVisibility() == View.GONE);
        // The four launch units load on the shared instance: only the page's one deferred show is made.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        List<String> texts = new ArrayList<>();
        TestSupport.visibleTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen texts: " + texts);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode is what makes
        // drawing into it give real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening the stream fails if the
        // target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(activity.getString(R.string.login_or_register), ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.offline_cache)));
        assertTrue(texts.toString(), texts.contains("签到领金币"));

        // A splash slot switched off ("0") leaves no cover: a tap reaches the page's header.
        GlobalConfig.getInstance().getConfig("config.app.adConfig", Object.class, null);
        ((JsonObject) TestSupport.field(GlobalConfig.getInstance(), "config")).getAsJsonObject("config.app.adConfig").addProperty("splash_id", "0");
        // initSdk reads the edited config again, so the new MainActivity sees the slot turned off.
        MaxAdsManager.getInstance().initSdk(activity, "", "", "", null);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One main-looper pass so the new activity's posted start-up work runs.
        TestSupport.waitFor(() -> true);
        View header = next.findViewById(R.id.tv_name);
        int[] at = new int[2];
        header.getLocationInWindow(at);
        // A DOWN then an UP 5 px inside the header's top-left corner, sent through the decor view,
        // so any cover left over the page would take the tap instead.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            next.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        TestSupport.waitFor(() -> true);
        // The tap reached the header only if LoginActivity is the next activity started.
        assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
