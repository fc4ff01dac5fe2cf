/*
 * Immutable play-history row. Its fields match the video_record columns in VideoRecordService, and
 * Gson serialises the same fields by name when records are synced.
 */
package com.galvivo.db;

/**
 * One watched drama: the episode's drama as JSON and when it was played (ms since the epoch).
 */
public class VideoRecord {
    /**
     * The primary key in storage, so there is one row per movieId.
     */
    private String movieId;
    private String name;
    private String coverUrl;
    private String dramaJson;
    private long playTime;

    public VideoRecord(String movieId, String name, String coverUrl, String dramaJson, long playTime) {
        this.movieId = movieId;
        this.name = name;
        this.coverUrl = coverUrl;
        this.dramaJson = dramaJson;
        this.playTime = playTime;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDramaJson() {
        return dramaJson;
    }

    public long getPlayTime() {
        return playTime;
    }
}
