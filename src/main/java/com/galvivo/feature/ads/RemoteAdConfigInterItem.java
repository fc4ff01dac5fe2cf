/*
 * Gson model for the interstitial section of the remote ad config: @SerializedName maps each
 * snake_case JSON key to a public string field, giving one ad unit id per screen or event plus an
 * interval in seconds for most of them. MaxAdsManager reads these fields directly to pick the id
 * to load and to fill its show-interval map.
 */
package com.galvivo.feature.ads;

import com.google.gson.annotations.SerializedName;

public class RemoteAdConfigInterItem {

    /**
     * Has no matching interval field, in line with the cold-launch path showing it without any
     * throttle check.
     */
    @SerializedName("launch_complete_interstitial")
    public String launchCompleteInterstitial;

    @SerializedName("home_interstitial")
    public String homeInterstitial;

    @SerializedName("rankings_interstitial")
    public String rankingsInterstitial;

    @SerializedName("my_page_interstitial")
    public String myPageInterstitial;

    @SerializedName("search_page_interstitial")
    public String searchPageInterstitial;

    @SerializedName("playback_page_interstitial")
    public String playbackPageInterstitial;

    @SerializedName("history_page_interstitial")
    public String historyPageInterstitial;

    /**
     * Portrait pause ad; its landscape counterpart below is shown from a separate interstitial
     * instance and throttled under its own key.
     */
    @SerializedName("playback_pause_vertical_interstitial")
    public String playbackPauseVerticalInterstitial;

    @SerializedName("download_page_interstitial")
    public String downloadPageInterstitial;

    @SerializedName("player_pause_landscape_interstitial")
    public String playerPauseLandscapeInterstitial;

    @SerializedName("application_resume_interstitial")
    public String applicationResumeInterstitial;

    // 插屏广告展示间隔时间（秒）

    @SerializedName("home_interstitial_interval")
    public String homeInterstitialInterval;

    /**
     * Intervals are strings of whole seconds; MaxAdsManager trims and parses them and turns empty
     * or non-numeric text into 0, which removes the wait for that scene.
     */
    @SerializedName("rankings_interstitial_interval")
    public String rankingsInterstitialInterval;

    @SerializedName("my_page_interstitial_interval")
    public String myPageInterstitialInterval;

    @SerializedName("search_page_interstitial_interval")
    public String searchPageInterstitialInterval;

    @SerializedName("playback_page_interstitial_interval")
    public String playbackPageInterstitialInterval;

    @SerializedName("history_page_interstitial_interval")
    public String historyPageInterstitialInterval;

    @SerializedName("playback_pause_vertical_interstitial_interval")
    public String playbackPauseVerticalInterstitialInterval;

    @SerializedName("download_page_interstitial_interval")
    public String downloadPageInterstitialInterval;

    @SerializedName("player_pause_landscape_interstitial_interval")
    public String playerPauseLandscapeInterstitialInterval;

    @SerializedName("application_resume_interstitial_interval")
    public String applicationResumeInterstitialInterval;


    /**
     * Prints only the eleven ad unit ids under their JSON key names; the interval fields are left
     * out.
     */
    @Override
    public String toString() {
        return "RemoteAdConfigInterItem{" +
                "launch_complete_interstitial='" + launchCompleteInterstitial + '\'' +
                ", home_interstitial='" + homeInterstitial + '\'' +
                ", rankings_interstitial='" + rankingsInterstitial + '\'' +
                ", my_page_interstitial='" + myPageInterstitial + '\'' +
                ", search_page_interstitial='" + searchPageInterstitial + '\'' +
                ", playback_page_interstitial='" + playbackPageInterstitial + '\'' +
                ", history_page_interstitial='" + historyPageInterstitial + '\'' +
                ", playback_pause_vertical_interstitial='" + playbackPauseVerticalInterstitial + '\'' +
                ", download_page_interstitial='" + downloadPageInterstitial + '\'' +
                ", player_pause_landscape_interstitial='" + playerPauseLandscapeInterstitial + '\'' +
                ", application_resume_interstitial='" + applicationResumeInterstitial + '\'' +
                '}';
    }
}
