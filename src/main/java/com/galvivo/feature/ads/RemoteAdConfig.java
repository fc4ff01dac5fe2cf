/*
 * Maps the ad entry of the app config into plain Gson fields: two IDs and three typed sections.
 * getInstance asks GlobalConfig again on every call and falls back to a fresh empty instance, so a
 * missing or unmappable entry gives null IDs and empty sections instead of null. Callers therefore
 * never need a null check before reading a section, only before using one of its values.
 */
package com.galvivo.feature.ads;

import com.galvivo.global.GlobalConfig;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the app config's "config.app.adConfig". Each section getter returns an empty item
 * when the section is missing, never null.
 */
public class RemoteAdConfig {

    @SerializedName("app_id")
    private String appId;

    @SerializedName("splash_id")
    private String splashId;

    @SerializedName("interstitial")
    private RemoteAdConfigInterItem interstitialConfig;

    @SerializedName("reward")
    private RemoteAdConfigRewardItem rewardConfig;

    @SerializedName("feed")
    private RemoteAdConfigFeedItem feedConfig;

    /**
     * Read from GlobalConfig on each call, so a caller always sees the current config.
     */
    public static RemoteAdConfig getInstance() {
        return GlobalConfig.getInstance().getConfig("config.app.adConfig", RemoteAdConfig.class, new RemoteAdConfig());
    }

    /**
     * Null when the config has no app_id.
     */
    public String getAppId() {
        return appId;
    }

    public String getSplashId() {
        return splashId;
    }

    public RemoteAdConfigInterItem getInterstitialConfig() {
        // A missing section gives a new empty item on each call, so changes made to it are not
        // kept.
        return interstitialConfig != null ? interstitialConfig : new RemoteAdConfigInterItem();
    }

    public RemoteAdConfigRewardItem getRewardConfig() {
        return rewardConfig != null ? rewardConfig : new RemoteAdConfigRewardItem();
    }

    public RemoteAdConfigFeedItem getFeedConfig() {
        return feedConfig != null ? feedConfig : new RemoteAdConfigFeedItem();
    }
}
