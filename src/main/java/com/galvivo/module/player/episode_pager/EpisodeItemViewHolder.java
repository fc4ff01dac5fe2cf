/*
 * Builds one episode cell outside any RecyclerView: it inflates the item layout, shows the episode
 * title and reports taps to the owning EpisodePagerLayout. A tap within 200 ms of the last
 * accepted one is dropped. An accepted tap plays a click animation and forwards the episode only
 * when the cell is not yet selected. It marks the cell selected only when the pager's
 * selectionEnabled is set. setSelected keeps the flag and the red or black text colours in step.
 */
package com.galvivo.module.player.episode_pager;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.danzhuxunb.android.R;
import com.galvivo.anim.AnimUtils;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.UIUtils;

public class EpisodeItemViewHolder implements View.OnClickListener {

    private EpisodePagerLayout pagerLayout;
    public View itemView;
    public boolean selected = false;

    public TextView titleView;
    public TextView vipView;
    public TextView sourceView;
    public DramaVideosBean data;

    private long lastClickTime = 0;

    public EpisodeItemViewHolder(EpisodePagerLayout pagerLayout) {
        this.pagerLayout = pagerLayout;
        // Inflated with no parent, so the pager supplies layout params when it adds the view.
        itemView = LayoutInflater.from(pagerLayout.getContext()).inflate(R.layout.episode_layout_item, null);
        titleView = itemView.findViewById(R.id.tv_name);
        vipView = itemView.findViewById(R.id.tv_vip);
        sourceView = itemView.findViewById(R.id.tv_source);
        itemView.setOnClickListener(this);
        setSelected(false);
    }

    public void bind(DramaVideosBean data) {
        this.data = data;

        if (data == null) {
            return;
        }

        titleView.setText(data.getTitleOld());

        // The source label is hidden for every bound episode, although setSelected still colours
        // it.
        sourceView.setVisibility(View.GONE);

        // Titles longer than four characters use size 12 instead of 14. The size is converted by
        // UIUtils.toPx and set in pixels, so a five-character title gets the smaller text.
        if (this.data.getTitleOld().length() > 4) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.toPx(GlobalApp.getContext(), 12));
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.toPx(GlobalApp.getContext(), 14));
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        titleView.setSelected(selected);
        titleView.setTextColor(GlobalApp.getColor(this.selected ? R.color.color_red : R.color.color_black));
        sourceView.setTextColor(GlobalApp.getColor(this.selected ? R.color.color_red : R.color.color_black));
    }

    @Override
    public void onClick(View v) {
        // A tap less than 200 ms after the last accepted one is ignored and does not update
        // lastClickTime, so a rapid series of taps yields one accepted tap every 200 ms at most.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        //剧集点击动画
        AnimUtils.playClickAnim(titleView);
        // Checked before setSelected below, so the first tap on an unselected cell notifies the
        // listener and later taps on the same selected cell do not.
        if (!selected) {
            pagerLayout.notifyItemClick(data);
        }
        if (pagerLayout.selectionEnabled) {
            setSelected(true);
        }
    }
}
