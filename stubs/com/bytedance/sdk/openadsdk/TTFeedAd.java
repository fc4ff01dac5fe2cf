package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/**
 * Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt).
 * A template (express) feed ad renders through render(); a self-rendered one is drawn by the app.
 */
public class TTFeedAd extends TTNativeAd {

    private final Context context;
    private final MediationNativeManager mediationManager;
    private MediationExpressRenderListener renderListener;
    private View adView;

    TTFeedAd(Context context, String codeId, boolean express) {
        super(codeId);
        this.context = context;
        this.mediationManager = new MediationNativeManager(express);
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    /**
     * This stub always reports success with a fixed width and height, while the real SDK gives the
     * measured size or can report render failure.
     */
    public void render() {
        MediationExpressRenderListener l = renderListener;
        View view = getAdView();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) l.onRenderSuccess(view, -1, -2, true);
        });
    }

    public View getAdView() {
        if (adView == null) {
            adView = StubAdViews.adView(context, getTitle(), Color.rgb(0x70, 0x40, 0x90), () -> {
                if (renderListener != null) renderListener.onAdShow();
            });
            adView.setOnClickListener(v -> {
                if (renderListener != null) renderListener.onAdClick();
            });
        }
        return adView;
    }
}
