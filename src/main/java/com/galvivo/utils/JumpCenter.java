/*
 * Starts the app's page and login screens.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvivo.module.personal.LoginActivity;
import com.galvivo.module.personal.PageActivity;

public class JumpCenter {

    public static void openPage(Context context, String page) {
        PageActivity.start(context, PageActivity.class, page, "");
    }

    public static void toLogin(Activity activity, String title) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("title", title);
        // Needs an Activity, as no new-task flag is added here, unlike IntentUtils.startActivity.
        activity.startActivity(intent);
    }
}
