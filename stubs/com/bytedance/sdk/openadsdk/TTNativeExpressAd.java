package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt).
 * A banner: show once attached, click when tapped, and a long press opens the dislike choice.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private static final int TYPE_BANNER = 1;
    private final Context context;
    private final String codeId;
    private final MediationBaseManager mediationManager = new MediationBaseManager();
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Activity dislikeActivity;
    private View view;

    TTNativeExpressAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeActivity = activity;
        this.dislikeCallback = callback;
    }

    /**
     * This stub's view is ready at once with no render step and never calls the listener's render
     * callbacks, while a real express ad must be rendered and reports onRenderSuccess or
     * onRenderFail.
     */
    public View getExpressAdView() {
        if (view == null) {
            view = StubAdViews.adView(context, "横幅广告 " + codeId, Color.rgb(0x90, 0x50, 0x20), () -> {
                if (listener != null) listener.onAdShow(view, TYPE_BANNER);
            });
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, TYPE_BANNER);
            });
            view.setOnLongClickListener(v -> {
                showDislike();
                return true;
            });
        }
        return view;
    }

    private void showDislike() {
        if (dislikeCallback == null || dislikeActivity == null) return;
        String[] reasons = {"不感兴趣"};
        new AlertDialog.Builder(dislikeActivity)
                .setItems(reasons, (d, which) -> dislikeCallback.onSelected(which, reasons[which], false))
                .setOnCancelListener(d -> dislikeCallback.onCancel())
                .show();
        dislikeCallback.onShow();
    }
}
