package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

/**
 * Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt).
 * Closing after the video reports the video complete and the reward arrived; there is no
 * play-again session, so that listener is only held.
 */
public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int code, String msg);

        void onSkippedVideo();

        void onRewardArrived(boolean verified, int type, Bundle extra);
    }

    private final String codeId;
    private final MediationRewardManager mediationManager = new MediationRewardManager();
    private RewardAdInteractionListener listener;
    private RewardAdInteractionListener playAgainListener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        this.playAgainListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        StubAdViews.showDialog(activity, codeId, new StubAdViews.DialogEvents() {
            public void show() { if (l != null) l.onAdShow(); }
            public void click() { if (l != null) l.onAdVideoBarClick(); }
            public void skip() { if (l != null) l.onSkippedVideo(); }
            public void complete() {
                if (l != null) {
                    l.onVideoComplete();
                    // The reward is always reported as verified, with type 0 and an empty Bundle,
                    // whereas the SDK passes on the reward result its server returns.
                    l.onRewardArrived(true, 0, new Bundle());
                }
            }
            public void close() { if (l != null) l.onAdClose(); }
        });
    }
}
