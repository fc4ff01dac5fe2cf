/*
 * Builds the share text from the config entry named by settingKey and opens it in a plain page.
 */
package com.galvivo.module.personal;

import android.app.Activity;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.DramaBean;
import com.google.gson.JsonObject;

/**
 * Shares the app (or a drama) with the share text configured under settingKey.
 */
public class ActivityShare extends PageActivity {
    public static void start(Activity activity, DramaBean drama, int position, String settingKey) {
        JsonObject setting = GlobalConfig.getInstance().getConfig(settingKey, JsonObject.class, new JsonObject());
        // A missing entry or a missing text key gives empty text; with a drama, the drama's name
        // goes on the line above the text.
        String text = setting.has("text") ? setting.get("text").getAsString() : "";
        if (drama != null) {
            text = drama.getName() + "\n" + text;
        }
        start(activity, ActivityShare.class, "分享好友", text);
    }
}
