package com.cydelio.ads.mgr;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.cydelio.ads.listener.AdsLogCallback;
import com.cydelio.ads.util.AdsLog;

/**
 * Dislike callback that only logs. The position and value the user picks are not passed on, and no
 * view is removed here.
 */
class BannerAdManager$4 implements TTAdDislike.DislikeInteractionCallback {

    AdsLogCallback callback;

    public BannerAdManager$4(AdsLogCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onCancel() {
        AdsLog.debug("TTAdDislike  onCancel");
        if (callback != null) {
            callback.onLog("TTAdDislike onCancel", "");
        }
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        AdsLog.debug("TTAdDislike  onSelected");
        if (callback != null) {
            callback.onLog("TTAdDislike onSelected", "");
        }
    }

    @Override
    public void onShow() {
        AdsLog.debug("TTAdDislike  onShow");
        if (callback != null) {
            callback.onLog("TTAdDislike onShow", "");
        }
    }

}
