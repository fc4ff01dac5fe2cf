/*
 * An event that names a tab by index; tabId stays null unless a caller sets it after construction.
 */
package com.galvivo.event;

public class TabEvent {
    public int index;
    public String tabId;

    public TabEvent(int index) {
        this.index = index;
    }
}
