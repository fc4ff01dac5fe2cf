/*
 * An event that names a source by index and type; the play page switches to that source's
 * episodes.
 */
package com.galvivo.event;

public class PlayerSourceSelectedEvent {
    public int index;
    public int sourceType;

    public PlayerSourceSelectedEvent(int index, int sourceType) {
        this.index = index;
        this.sourceType = sourceType;
    }
}
