/*
 * Connects self-rendered feed ads to the template-ad callbacks. getFeedAdView draws a minimal card
 * in code, with no layout resource, and binds it to the ad so that the SDK tracks it. forwardTo
 * turns the native interaction callbacks into calls on a MediationExpressRenderListener. Used
 * together, a self-rendered ad's show and clicks reach the same listener that a template ad would
 * use.
 */
package com.cydelio.ads.mgr.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class FeedAdUtils {

    /**
     * Builds the self-rendered view from the ad's title and description and registers it with the
     * ad, which then reports its show and clicks to the listener.
     */
    public static View getFeedAdView(TTFeedAd ad, Activity activity, ViewGroup parent, TTNativeAd.AdInteractionListener listener) {
        // A vertical white box, with the title stacked above the description.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        title.setTextColor(Color.BLACK);
        TextView description = new TextView(activity);
        description.setText(ad.getDescription());
        description.setTextColor(Color.DKGRAY);
        layout.addView(title);
        layout.addView(description);
        // The layout is both the container and the clickable view, so a tap anywhere on the card
        // counts as a click.
        ad.registerViewForInteraction(layout, layout, listener);
        return layout;
    }

    /** Lets a self-rendered ad report its show and clicks through the template ads' render listener. */
    public static TTNativeAd.AdInteractionListener forwardTo(final MediationExpressRenderListener listener) {
        // Only show and click are forwarded; no other render-listener callback is called from
        // here. listener must not be null, because it is used on every event.
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                listener.onAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                listener.onAdShow();
            }
        };
    }
}
