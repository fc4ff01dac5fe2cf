/*
 * Carries one episode's data: its playback path, episode number and the source label that
 * DramaBean.parseVideoSource groups on.
 */
package com.galvivo.net.data;

import java.io.Serializable;

/**
 * One episode of a drama on one source.
 */
public class DramaVideosBean implements Serializable {
    private String titleOld;
    private String path;
    private int episode;
    /**
     * Used as a map key with equals, so two spellings of one source make two groups.
     */
    private String sourceCn;

    public String getTitleOld() {
        return titleOld;
    }

    public String getPath() {
        return path;
    }

    public int getEpisode() {
        return episode;
    }

    public String getSourceCn() {
        return sourceCn;
    }
}
