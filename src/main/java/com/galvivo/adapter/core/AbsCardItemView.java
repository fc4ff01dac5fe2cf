/*
 * Base for card rows. The constructor inflates the subclass's layout and calls initView. bind then
 * stores the item and the list interface before onBind fills the views. Because getLayoutId and
 * initView run inside the super constructor, before the subclass's field initialisers, fields
 * assigned in initView must not have initialisers.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galvivo.base.SimpleBaseListInterfaceImpl;

/**
 * A card's view. A tap is handed to the list interface with the card's position and data.
 */
public abstract class AbsCardItemView extends FrameLayout {

    protected CardItemData itemData;
    private SimpleBaseListInterfaceImpl listInterface;

    public AbsCardItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
        setOnClickListener(v -> {
            if (listInterface != null) {
                // bind sets listInterface and itemData together, so whenever listInterface is
                // non-null, itemData is set as well.
                listInterface.onItemClick(itemData.position, itemData.data, this);
            }
        });
    }

    public void bind(CardItemData itemData, SimpleBaseListInterfaceImpl listInterface) {
        this.itemData = itemData;
        this.listInterface = listInterface;
        onBind(itemData);
    }

    public CardItemData getItemData() {
        return itemData;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onBind(CardItemData itemData);
}
