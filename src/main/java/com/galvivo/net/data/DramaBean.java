/*
 * Holds one drama and regroups its flat episode list by playback source for display.
 * parseVideoSource must run before getVideoSourceData, which returns null until then, and each
 * call builds fresh VideoSourceData groups.
 */
package com.galvivo.net.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DramaBean implements Serializable {
    private String id;
    private String name;
    private String remark;
    private String cover;
    /**
     * Episodes across all sources, in the order given; may be null, which yields no sources.
     */
    private List<DramaVideosBean> videos;
    /** Built by parseVideoSource; not part of the JSON. */
    private transient ArrayList<VideoSourceData> videoSourceData;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getCover() {
        return cover;
    }

    public ArrayList<VideoSourceData> getVideoSourceData() {
        return videoSourceData;
    }

    /**
     * Groups the videos by sourceCn into sources, in order of first appearance.
     */
    public void parseVideoSource() {
        // A LinkedHashMap keeps first-seen order: sources A, B, A give [A with 2 episodes, B with
        // 1]. A null sourceCn is an allowed key, so such episodes form one group.
        LinkedHashMap<String, VideoSourceData> sources = new LinkedHashMap<>();
        if (videos != null) {
            for (DramaVideosBean video : videos) {
                VideoSourceData source = sources.get(video.getSourceCn());
                if (source == null) {
                    source = new VideoSourceData(video.getSourceCn());
                    sources.put(video.getSourceCn(), source);
                }
                source.getVideoList().add(video);
            }
        }
        // Replaces any earlier result, so a second call rebuilds the groups rather than doubling
        // them.
        videoSourceData = new ArrayList<>(sources.values());
    }
}
