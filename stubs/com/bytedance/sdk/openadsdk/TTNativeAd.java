package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt).
 * A self-rendered ad: the app draws its title and description, then registers the view.
 */
public abstract class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    protected final String codeId;

    TTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    /**
     * This stub makes the title and description from the code id, while the real ad gives the
     * served creative's text.
     */
    public String getTitle() {
        return "广告 " + codeId;
    }

    public String getDescription() {
        return "广告位 " + codeId + " 的推荐内容";
    }

    public void registerViewForInteraction(View adView, View clickView, AdInteractionListener listener) {
        StubAdViews.whenShown(adView, () -> {
            if (listener != null) listener.onAdShow(this);
        });
        clickView.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, this);
        });
    }
}
