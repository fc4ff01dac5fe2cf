/*
 * A plain mutable record. type selects the card view through CardFactoryImpl, and the two flags
 * control the check state that cards such as DownloadTaskCardImpl display.
 */
package com.galvivo.adapter.core;

/**
 * One card in a RecyclerListAdapter: its type picks the card view, data is what it shows.
 */
public class CardItemData {
    public int type;
    public Object data;
    public Object extra;
    /** Index in the adapter, set by RecyclerListAdapter.setItems. */
    public int position;
    /**
     * Both flags start false, so a new item shows no check box and is not selected.
     */
    private boolean selectable;
    private boolean selected;

    public CardItemData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
