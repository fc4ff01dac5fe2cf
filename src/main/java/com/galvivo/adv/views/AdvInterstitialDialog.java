/*
 * Maps a page's ad position to the interstitial it loads or shows. Only the download-page
 * position, read from an integer resource, has one; every other position does nothing.
 */
package com.galvivo.adv.views;

import android.app.Activity;

import com.danzhuxunb.android.R;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.utils.GlobalApp;

/**
 * A page's interstitial, by the page's ad position.
 */
public class AdvInterstitialDialog {
    public static void show(Activity activity, int position) {
        if (position == GlobalApp.getInteger(R.integer.ad_interstitial_download)) {
            MaxAdsManager.getInstance().loadOrShowDownloadPageInterstitial(activity);
        }
    }
}
