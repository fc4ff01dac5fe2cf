/*
 * Reads the bundled config.json once, on the first lookup, and hands out its entries mapped
 * through Gson. The singleton is created lazily under the class lock and the parsed object under
 * the instance lock, so concurrent first calls read the asset only once.
 */
package com.galvivo.global;

import com.galvivo.utils.AssetsUtils;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The app's config: a JSON object shipped as the asset config.json, one entry per key.
 */
public class GlobalConfig {
    private static GlobalConfig instance;
    private JsonObject config;

    public static synchronized GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    private synchronized JsonObject config() {
        if (config == null) {
            config = JsonParser.parseString(AssetsUtils.readAsset(GlobalApp.getContext(), "config.json")).getAsJsonObject();
        }
        return config;
    }

    /**
     * The entry under key mapped to clazz, or defaultValue when it is missing or cannot be mapped.
     */
    public <T> T getConfig(String key, Class<T> clazz, T defaultValue) {
        try {
            JsonElement element = config().get(key);
            T value = element == null ? null : GsonHelper.getInstance().fromJson(element, clazz);
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            // Any failure, including an unreadable or non-object asset, gives defaultValue; config
            // then stays null, so the next call tries reading the asset again.
            return defaultValue;
        }
    }
}
