/*
 * Maps the integer card types stored in CardItemData.type to card views. RecyclerListAdapter uses
 * the same integers as view types, so each constant must be unique and must match what callers put
 * in the items.
 */
package com.galvivo;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.card.DownloadTaskCardImpl;
import com.galvivo.card.EpisodeSelectorCardImpl;

/**
 * Makes the card view for a card type.
 */
public class CardFactoryImpl {
    public static final int TYPE_EPISODE_SELECTOR = 60;
    public static final int TYPE_DOWNLOAD_TASK = 61;

    private static final CardFactoryImpl INSTANCE = new CardFactoryImpl();

    public static CardFactoryImpl getInstance() {
        return INSTANCE;
    }

    public AbsCardItemView createCard(Context context, int type) {
        switch (type) {
            case TYPE_EPISODE_SELECTOR:
                return new EpisodeSelectorCardImpl(context);
            case TYPE_DOWNLOAD_TASK:
                return new DownloadTaskCardImpl(context);
            default:
                // A type with no case fails here, while the view holder is being created.
                throw new IllegalArgumentException("unknown card type " + type);
        }
    }
}
