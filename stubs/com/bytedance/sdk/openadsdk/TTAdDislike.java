package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle/CSJ ad SDK, which no registry serves here (an ad service: not rebuilt). */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
