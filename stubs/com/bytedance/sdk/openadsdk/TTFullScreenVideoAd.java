package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

/** Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt). */
public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;
    private final MediationFullScreenManager mediationManager = new MediationFullScreenManager();
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public MediationFullScreenManager getMediationManager() {
        return mediationManager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video plays in this stub: completion is reported only when Close is tapped, while the
     * real ad reports it when its video ends.
     */
    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        StubAdViews.showDialog(activity, codeId, new StubAdViews.DialogEvents() {
            public void show() { if (l != null) l.onAdShow(); }
            public void click() { if (l != null) l.onAdVideoBarClick(); }
            public void skip() { if (l != null) l.onSkippedVideo(); }
            public void complete() { if (l != null) l.onVideoComplete(); }
            public void close() { if (l != null) l.onAdClose(); }
        });
    }
}
