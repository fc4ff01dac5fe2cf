/*
 * EventBus message naming the episode picked in the player, with an int from value that is passed
 * along unchanged.
 */
package com.galvivo.event;

import com.galvivo.net.data.DramaVideosBean;

public class PlayerEpisodeSelectedEvent {
    public DramaVideosBean videosBean;
    public int from;

    public PlayerEpisodeSelectedEvent(DramaVideosBean videosBean, int from) {
        this.videosBean = videosBean;
        this.from = from;
    }
}
