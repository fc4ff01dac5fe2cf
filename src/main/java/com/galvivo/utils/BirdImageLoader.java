/*
 * Loads network images into ImageViews on a ThreadPools thread and hands the bitmap back through
 * UIHandlerUtils; loadRound first clips the view to rounded corners.
 */
package com.galvivo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the default image first, then the URL's bitmap, fetched off the UI thread. The view's tag
 * holds the URL it waits for, so a late answer for an older URL is dropped.
 */
public class BirdImageLoader {

    public static void load(ImageView view, String url) {
        loadWithDefault(view, url, 0);
    }

    public static void loadWithDefault(ImageView view, String url, int defaultRes) {
        // 0 keeps whatever image the view shows now.
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        // Set even for an empty URL, so an empty request also cancels an earlier pending one.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPools.getInstance().execute(() -> {
            // Any network or decode error is swallowed and the current image stays.
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                UIHandlerUtils.getInstance().post(() -> {
                    // Checked on the main thread: if the view was asked for another URL meanwhile,
                    // this bitmap is dropped; null means the data did not decode.
                    if (bitmap != null && url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception ignored) {
            }
        });
    }

    public static void loadRound(ImageView view, String url, int radius, int defaultRes) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Read at layout time, so corners follow the view's current size; radius is in
                // pixels.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
        loadWithDefault(view, url, defaultRes);
    }
}
