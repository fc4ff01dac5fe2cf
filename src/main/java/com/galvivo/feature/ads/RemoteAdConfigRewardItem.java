/*
 * Holds three reward unit IDs, each paired with an interval field. The intervals arrive as
 * strings, so a caller must parse them and handle null or non-numeric text.
 */
package com.galvivo.feature.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reward section of the remote config: unit IDs and their intervals in whole
 * seconds as strings.
 */
public class RemoteAdConfigRewardItem {

    @SerializedName("index_reward")
    public String indexReward;

    @SerializedName("pre_reward")
    public String preReward;

    @SerializedName("pre_download_reward")
    public String preDownloadReward;

    @SerializedName("index_reward_interval")
    public String indexRewardInterval;

    @SerializedName("pre_reward_interval")
    public String preRewardInterval;

    @SerializedName("pre_download_reward_interval")
    public String preDownloadRewardInterval;
}
