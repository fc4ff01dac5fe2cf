/*
 * Holds one ad unit ID per page from the feed section; each field stays null when its key is
 * absent from the config.
 */
package com.galvivo.feature.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the feed section of the remote config: one unit ID per page.
 */
public class RemoteAdConfigFeedItem {

    @SerializedName("download_page_feed")
    public String downloadPageFeed;

    @SerializedName("history_page_feed")
    public String historyPageFeed;

    @SerializedName("my_page_feed")
    public String myPageFeed;

    @SerializedName("play_page_feed")
    public String playPageFeed;

    @SerializedName("search_page_feed")
    public String searchPageFeed;
}
