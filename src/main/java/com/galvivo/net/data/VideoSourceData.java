/*
 * Groups the episodes of one source; DramaBean.parseVideoSource creates one per sourceCn and
 * appends to its list.
 */
package com.galvivo.net.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The episodes of one playback source.
 */
public class VideoSourceData implements Serializable {
    private final String sourceName;
    private final ArrayList<DramaVideosBean> videoList = new ArrayList<>();

    public VideoSourceData(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public ArrayList<DramaVideosBean> getVideoList() {
        return videoList;
    }

    /**
     * The number of entries, not the highest episode number: episodes 1, 2 and 5 give 3.
     */
    public int getEpisodeCount() {
        return videoList.size();
    }
}
