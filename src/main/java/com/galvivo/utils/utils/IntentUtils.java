/*
 * Starts an activity from any context.
 */
package com.galvivo.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Outside an Activity, Android refuses the start without a new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
