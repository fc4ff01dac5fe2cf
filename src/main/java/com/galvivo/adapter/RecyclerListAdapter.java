/*
 * A RecyclerView adapter over its own copy of the CardItemData list. Each item's type is its view
 * type, CardFactoryImpl builds the view for that type, and the view binds itself to the item
 * together with the shared list interface. setItems copies the list and renumbers positions but
 * does not notify, so callers follow it with refresh.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.SimpleBaseListInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of cards; the card factory makes a view for each card type.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<CardItemData> items = new ArrayList<>();
    private CardFactoryImpl cardFactory;
    /**
     * May stay null; the cards then ignore taps.
     */
    private SimpleBaseListInterfaceImpl listInterface;

    public RecyclerListAdapter(Context context) {
        this.context = context;
    }

    public void setCardFactory(CardFactoryImpl cardFactory) {
        this.cardFactory = cardFactory;
    }

    public void setListInterface(SimpleBaseListInterfaceImpl listInterface) {
        this.listInterface = listInterface;
    }

    /**
     * The caller's list is copied rather than kept, so later changes to that list do not reach the
     * adapter.
     */
    public void setItems(List<CardItemData> items) {
        this.items.clear();
        this.items.addAll(items);
        // Writes position on the shared item objects themselves; for three items the positions
        // become 0, 1 and 2.
        for (int i = 0; i < this.items.size(); i++) {
            this.items.get(i).position = i;
        }
    }

    /**
     * Returns the internal list; a change made through it needs a refresh and does not renumber
     * positions.
     */
    public List<CardItemData> getItems() {
        return items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The card type doubles as the view type, so RecyclerView reuses a view only for cards of
        // the same type.
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // cardFactory must be set before the first layout, because it is used here without a
        // check; the holder is empty because the card view holds all the state.
        return new RecyclerView.ViewHolder(cardFactory.createCard(context, viewType)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AbsCardItemView) holder.itemView).bind(items.get(position), listInterface);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
