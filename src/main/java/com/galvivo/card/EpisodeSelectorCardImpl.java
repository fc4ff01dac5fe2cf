/*
 * Card for one episode in the episode list. It shows the DramaVideosBean's old title and hides the
 * VIP and source labels that its layout also holds.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.danzhuxunb.android.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.GlobalApp;

/**
 * One episode in the player's episode list; the selected one is red.
 */
public class EpisodeSelectorCardImpl extends AbsCardItemView {

    private TextView titleView;

    public EpisodeSelectorCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.episode_layout_item;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.tv_name);
        // Hidden once here; onBind never shows them again.
        findViewById(R.id.tv_vip).setVisibility(View.GONE);
        findViewById(R.id.tv_source).setVisibility(View.GONE);
    }

    @Override
    protected void onBind(CardItemData itemData) {
        titleView.setText(((DramaVideosBean) itemData.data).getTitleOld());
        // Selected state and colour are both set on every bind, so a recycled view never keeps
        // another episode's highlight.
        titleView.setSelected(itemData.isSelected());
        titleView.setTextColor(GlobalApp.getColor(itemData.isSelected() ? R.color.color_red : R.color.color_black));
    }
}
