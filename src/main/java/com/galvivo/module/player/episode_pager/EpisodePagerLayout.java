/*
 * Lays out one page of episodes as a horizontal row of EpisodeItemViewHolder cells and passes cell
 * taps to an OnEpisodeItemListener. The episode list arrives through setPagerTag, whose tag object
 * is cast to a List of DramaVideosBean. Each call discards all cells and rebuilds them.
 * setSelectedVideo remembers the playing episode's path and highlights matching cells, and
 * getCurrentSelectedItemIndex can also find a cell by that remembered path. Whether a tapped cell
 * highlights itself depends on selectionEnabled.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.danzhuxunb.android.R;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器集数布局
 */
public class EpisodePagerLayout extends PagerLayout {

    private HorizontalScrollView topScroll;
    private LinearLayout contentLayout;

    private List<DramaVideosBean> episodes;
    private List<EpisodeItemViewHolder> holders;

    /**
     * Kept so that a page rebuilt after setSelectedVideo can still report the playing episode's
     * index through getCurrentSelectedItemIndex, even though new cells start unselected.
     */
    private String selectedPath;
    /**
     * Each cell reads this on click. It defaults to false, so taps only notify the listener and
     * highlighting is left to setSelectedVideo.
     */
    public boolean selectionEnabled = false;

    public OnEpisodeItemListener listener;

    public EpisodePagerLayout(Context context) {
        super(context);
    }

    public EpisodePagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodePagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.episode_layout;
    }

    @Override
    protected void initView(View parent) {
        contentLayout = findViewById(R.id.layout_content);
        topScroll = findViewById(R.id.layout_top);
        holders = new ArrayList<>();
    }

    public void notifyItemClick(DramaVideosBean videosBean) {
        if (listener != null) {
            listener.onItemClick(videosBean);
        }
    }

    private void populate(List<DramaVideosBean> episodes) {

        this.episodes = episodes;

        // Old cells are removed from both the view and holders, so indices in holders line up with
        // the new list.
        contentLayout.removeAllViews();
        holders.clear();

        for (int i = 0; i < this.episodes.size(); i++) {
            EpisodeItemViewHolder itemViewHolder = new EpisodeItemViewHolder(this);
            itemViewHolder.bind(this.episodes.get(i));
            holders.add(itemViewHolder);
            // Only the last cell gets explicit params, with a right margin of 16 times dp that
            // leaves space after the end of the row; the other cells use the layout's defaults.
            if (i == this.episodes.size() - 1) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearParams.rightMargin = dp * 16;
                contentLayout.addView(itemViewHolder.itemView, linearParams);
            } else {
                contentLayout.addView(itemViewHolder.itemView);
            }
        }
    }

    /**
     * 获取当前选中item
     */
    public int getCurrentSelectedItemIndex() {
        for (int i = 0; i < holders.size(); i++) {
            EpisodeItemViewHolder itemViewHolder = holders.get(i);
            // A cell counts as selected if its flag is set or its path equals the remembered path.
            // The first such cell is returned, and -1 means none was found.
            if (itemViewHolder.isSelected() || TextUtils.equals(itemViewHolder.data.getPath(), selectedPath)) {
                return i;
            }
        }
        return -1;
    }

    public void setDataSets(List<DramaVideosBean> videosBeanList) {
        populate(videosBeanList);
    }

    public void setOnEpisodeItemListener(OnEpisodeItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPagerTag(PagerTag tag) {
        super.setPagerTag(tag);
        setDataSets((List<DramaVideosBean>) tag.obj);
    }

    public void setSelectedVideo(DramaVideosBean videosBean) {
        this.selectedPath = videosBean.getPath();
        for (EpisodeItemViewHolder itemViewHolder : holders) {
            if (itemViewHolder.data == null) {
                continue;
            }
            // Both the path and the episode number must match; every other cell is explicitly set
            // unselected.
            boolean select = itemViewHolder.data.getPath().equals(selectedPath) && itemViewHolder.data.getEpisode() == videosBean.getEpisode();
            itemViewHolder.setSelected(select);
        }
    }

    public void setSelectionEnable(boolean enable) {
        selectionEnabled = enable;
    }

    public interface OnEpisodeItemListener {

        void onItemClick(DramaVideosBean videosBean);
    }
}
