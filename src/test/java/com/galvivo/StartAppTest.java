package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.danzhuxunb.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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
        TestSupport.resetSingletons();
    }

    @Test
    public void launcherShowsPersonalPageUnderSplash() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View splash = activity.findViewById(R.id.splash_container);
        // The splash ad arrives over the page, then closes itself after its countdown.
        TestSupport.waitFor(() -> ((android.view.ViewGroup) splash).getChildCount() > 0);
        TestSupport.waitFor(() -> splash.getVisibility() == View.GONE);
        List<String> texts = new ArrayList<>();
        TestSupport.visibleTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen texts: " + texts);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(activity.getString(R.string.login_or_register), ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.offline_cache)));
        assertTrue(texts.toString(), texts.contains("签到领金币"));
    }
}
