package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

/**
 * Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt).
 * The splash view reports show once attached, click when tapped, and closes itself when its
 * countdown of COUNTDOWN seconds runs out.
 */
public class CSJSplashAd {

    public static final int COUNTDOWN = 3;
    public static final int CLOSE_COUNTDOWN_OVER = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final Context context;
    private final String codeId;
    private final MediationSplashManager mediationManager = new MediationSplashManager();
    private SplashAdListener listener;
    private TextView splashView;
    private int secondsLeft = COUNTDOWN;

    CSJSplashAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub's splash view is a labelled text block with a countdown, where the real SDK's view
     * shows the served creative.
     */
    public View getSplashView() {
        if (splashView == null) {
            splashView = StubAdViews.adView(context, label(), Color.rgb(0x20, 0x70, 0x40), () -> {
                if (listener != null) listener.onSplashAdShow(this);
                splashView.postDelayed(this::tick, 1000);
            });
            splashView.setOnClickListener(v -> {
                if (listener != null) listener.onSplashAdClick(this);
            });
        }
        return splashView;
    }

    private void tick() {
        if (--secondsLeft > 0) {
            splashView.setText(label());
            splashView.postDelayed(this::tick, 1000);
        } else if (listener != null) {
            listener.onSplashAdClose(this, CLOSE_COUNTDOWN_OVER);
        }
    }

    private String label() {
        return "开屏广告 " + codeId + "  " + secondsLeft + "s";
    }

    public MediationSplashManager getMediationManager() {
        return mediationManager;
    }
}
