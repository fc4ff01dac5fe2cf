/*
 * Opens the landscape player either by id or with a full drama. After the shared setup it asks
 * MaxAdsManager to load or show its play-detail ad.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.utils.IntentUtils;

/**
 * The play page opened from lists, with the play-detail ad scene.
 */
public class PlayDetailActvity extends HorizontalPlayerActivity {

    public static void startById(Context context, String id) {
        IntentUtils.startActivity(context, new Intent(context, PlayDetailActvity.class).putExtra("id", id));
    }

    public static void startWithDrama(Context context, DramaBean drama) {
        // The drama travels as a serializable extra that the parent reads back under the data key.
        IntentUtils.startActivity(context, new Intent(context, PlayDetailActvity.class).putExtra("data", drama));
    }

    @Override
    protected void onSetupPlayer(Bundle savedInstanceState) {
        super.onSetupPlayer(savedInstanceState);
        // With only an id, super returns before the fetch completes, so the ad call can come
        // before the drama is loaded.
        MaxAdsManager.getInstance().loadOrShowPlayDetailAd(this);
    }
}
