/*
 * EventBus message whose show flag says whether to show or hide more episodes.
 */
package com.galvivo.event;

public class MoreEpisodeEvent {
    public boolean show;

    public MoreEpisodeEvent(boolean show) {
        this.show = show;
    }
}
