/*
 * Receives card taps from AbsCardItemView, with the item's position, data and view.
 */
package com.galvivo.base;

import com.galvivo.adapter.core.AbsCardItemView;

/**
 * Card list callbacks; a no-op unless overridden.
 */
public class SimpleBaseListInterfaceImpl {
    public void onItemClick(int position, Object itemData, AbsCardItemView cardView) {
    }
}
