/*
 * Shows the episodes of one video source as a horizontal strip of selectable episode cards and
 * keeps one card selected. setDrama or selectSource loads a source's video list into episodes and
 * rebuilds the cards. EpisodeListItemInterfaceImpl holds the selected card, moves the highlight on
 * taps or through markSelected, and posts PlayerEpisodeSelectedEvent. selectNext and selectSource
 * take the selected card's position and apply it to the current episode list, and scrolls are
 * posted to the RecyclerView. The description line shows the drama's remark once one is present,
 * otherwise the total episode count; a tap on it posts MoreEpisodeEvent.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.danzhuxunb.android.R;
import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseLayout;
import com.galvivo.base.SimpleBaseListInterfaceImpl;
import com.galvivo.card.EpisodeSelectorCardImpl;
import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放器集数选择布局
 */
public class EpisodeListLayout extends BaseLayout {

    private TextView descView;

    private RecyclerView recyclerView;

    private EpisodeListItemInterfaceImpl itemInterface;

    private RecyclerListAdapter adapter;

    /**
     * buildCards overwrites this with the current episode count before using it, so the initial 20
     * does not limit how many cards are built.
     */
    private int pageSize = 20;
    /**
     * Never reassigned in this class, so every rebuild starts at the first episode.
     */
    private int pageIndex = 0;
    private DramaBean drama;
    private ArrayList<DramaVideosBean> episodes = new ArrayList<>();

    /**
     * Once a non-empty remark has been shown, later updateDesc calls return at once, so an episode
     * count cannot replace it.
     */
    private boolean remarkSet;

    public EpisodeListLayout(Context context) {
        super(context);
    }

    public EpisodeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.episode_list_layout;
    }

    @Override
    protected void initView(View parent) {
        descView = parent.findViewById(R.id.tv_more_episode_desc);
        descView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MoreEpisodeEvent(true));
            }
        });
        recyclerView = parent.findViewById(R.id.episode_list);
        adapter = new RecyclerListAdapter(recyclerView.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter builds cards through the shared card factory and reports taps to
        // itemInterface, which is what moves the selection.
        adapter.setCardFactory(CardFactoryImpl.getInstance());
        itemInterface = new EpisodeListItemInterfaceImpl(adapter);
        adapter.setListInterface(itemInterface);
    }

    public void setDrama(DramaBean drama, int videoSourceIndex) {
        this.drama = drama;
        if (drama == null) {
            return;
        }
        ArrayList<VideoSourceData> videoSourceData = drama.getVideoSourceData();
        if (videoSourceData == null || videoSourceData.isEmpty()) {
            return;
        }
        VideoSourceData sourceData = videoSourceData.get(videoSourceIndex);
        ArrayList<DramaVideosBean> videoList = sourceData.getVideoList();
        // Only a source with a non-empty video list replaces episodes; otherwise the method
        // returns and the previous cards stay.
        if (videoList == null || videoList.isEmpty()) {
            return;
        }
        episodes = videoList;
        adapter.setItems(buildCards(pageIndex));
        adapter.refresh();
    }

    public void scrollToSelected() {
        if (itemInterface == null) {
            return;
        }
        int selectedIndex = itemInterface.getSelectedIndex();
        scrollTo(selectedIndex);
    }

    public void scrollTo(final int index) {
        if (recyclerView == null) {
            return;
        }
        // Posting queues the scroll behind work already waiting on the view, such as the layout
        // that follows setItems.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollToIndex(index);
            }
        });
    }

    private void scrollToIndex(final int index) {
        int idx = index;
        // For an index of 3 or more, scrolls two positions further, which brings the next two
        // episodes into view, unless that would pass the end. With 20 episodes, index 5 scrolls to
        // 7, index 18 stays at 18 and index 2 stays at 2.
        if (idx >= 3 && idx + 2 < episodes.size()) {
            idx = index + 2;
        }
        recyclerView.scrollToPosition(idx);
    }

    /**
     * Selects the next episode of the current source, posts the selection event and scrolls to it,
     * and returns true. Nothing happens on the last episode, which returns false.
     */
    public boolean selectNext() {
        // The selected card's position is 0 when nothing is selected, so with no selection this
        // moves to episode index 1.
        int selectedIndex = itemInterface.getSelectedIndex();
        if (selectedIndex + 1 < episodes.size()) {
            DramaVideosBean videosBean = episodes.get(selectedIndex + 1);
            itemInterface.selectEpisode(videosBean);
            scrollTo(selectedIndex + 1);
            return true;
        }
        return false;
    }

    public void updateDesc(int episodeCount, DramaBean drama) {
        if (remarkSet) {
            return;
        }
        String remark = "";
        if (drama != null) {
            remark = drama.getRemark();
            // The remark takes priority over the count. A null or empty remark falls through to
            // the total_episode_ text, which a later call can still replace.
            if (!TextUtils.isEmpty(remark)) {
                remarkSet = true;
                descView.setText(remark);
                return;
            }
        }
        descView.setText(getContext().getString(R.string.total_episode_, episodeCount));
    }

    public DramaVideosBean selectSource(int sourceIndex) {

        if (drama == null) {
            return null;
        }

        // Read before the cards are rebuilt, so the position carries over to the new source.
        // Position 7 selects the eighth episode of the new source, or the first episode if the
        // source has 7 or fewer.
        int selectedIdx = itemInterface.getSelectedIndex();
        ArrayList<VideoSourceData> videoSourceData = drama.getVideoSourceData();
        if (videoSourceData != null && !videoSourceData.isEmpty()) {
            if (sourceIndex >= videoSourceData.size()) {
                return null;
            }
            VideoSourceData sourceData = videoSourceData.get(sourceIndex);
            ArrayList<DramaVideosBean> videoList = sourceData.getVideoList();
            if (videoList == null || videoList.isEmpty()) {
                return null;
            }
            episodes = videoList;
            int itemIndex = selectedIdx;
            if (selectedIdx >= videoList.size()) {
                itemIndex = 0;
            }
            adapter.setItems(buildCards(pageIndex));
            adapter.refresh();
            DramaVideosBean videosBean = videoList.get(itemIndex);
            // Selects the card by episode number and path and scrolls to it. Unlike selectEpisode,
            // no event is posted; the bean is only returned to the caller.
            setVideoItemSelect(videosBean);
            scrollTo(itemIndex);
            return videosBean;
        }
        return null;
    }

    /**
     * Moves the highlight without posting an event, and does nothing before initView has created
     * itemInterface.
     */
    public void setVideoItemSelect(DramaVideosBean videosBean) {
        if (itemInterface != null) {
            itemInterface.markSelected(videosBean);
        }
    }

    /**
     * With pageSize set to episodes.size(), page 0 covers every episode. For example, 24 episodes
     * give 24 selectable episode selector cards, each carrying the drama as extra.
     */
    private List<CardItemData> buildCards(int pageIndex) {
        pageSize = episodes.size();
        ArrayList<CardItemData> cards = new ArrayList<>();
        int fromIndex = pageIndex * pageSize;
        int toIndex = fromIndex + pageSize;
        // Indices past the end of episodes are skipped, so a page that runs past the list yields
        // fewer cards or none.
        while (fromIndex < toIndex) {
            if (fromIndex < episodes.size()) {
                DramaVideosBean videosBean = episodes.get(fromIndex);
                CardItemData itemData = new CardItemData(CardFactoryImpl.TYPE_EPISODE_SELECTOR, videosBean);
                itemData.extra = drama;
                itemData.setSelectable(true);
                cards.add(itemData);
            }
            fromIndex++;
        }

        return cards;
    }

    /**
     * Tracks the single selected card by reference; that card's position field is what
     * getSelectedIndex reports.
     */
    static class EpisodeListItemInterfaceImpl extends SimpleBaseListInterfaceImpl {

        private final RecyclerListAdapter adapter;

        private CardItemData selectedCard;

        public EpisodeListItemInterfaceImpl(RecyclerListAdapter adapter) {
            this.adapter = adapter;
        }

        public int getSelectedIndex() {
            if (selectedCard != null) {
                return selectedCard.position;
            }
            // Returns 0 when nothing is selected, so callers treat the first episode as the
            // current one.
            return 0;
        }

        public void selectEpisode(DramaVideosBean videosBean) {
            if (adapter == null) {
                return;
            }
            markSelected(videosBean);
            PlayerEpisodeSelectedEvent event = new PlayerEpisodeSelectedEvent(videosBean, 0);
            EventBus.getDefault().post(event);
        }

        public void markSelected(DramaVideosBean videosBean) {
            if (videosBean == null) {
                return;
            }
            CardItemData cardItemData = null;
            try  {
                // A card matches only when both its episode number and its path equal the bean's,
                // so an episode with the same number but a different path is not selected.
                for (CardItemData itemData : adapter.getItems()) {
                    DramaVideosBean bean = (DramaVideosBean) itemData.data;
                    if (bean.getEpisode() == videosBean.getEpisode()) {
                        if (bean.getPath().equals(videosBean.getPath())) {
                            itemData.setSelected(true);
                            adapter.refreshItem(itemData.position);
                            cardItemData = itemData;
                            break;
                        }
                    }
                }
                // The previous card is cleared only after a match is found; with no match the old
                // selection stays as it is.
                if (cardItemData != null) {
                    if (selectedCard != null) {
                        selectedCard.setSelected(false);
                        adapter.refreshItem(selectedCard.position);
                    }
                    selectedCard = cardItemData;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onItemClick(int position, Object itemData, AbsCardItemView cardView) {
            super.onItemClick(position, itemData, cardView);
            if (adapter == null) {
                return;
            }
            if (cardView instanceof EpisodeSelectorCardImpl) {
                CardItemData cardItemData = ((EpisodeSelectorCardImpl) cardView).getItemData();
                // Tapping the card that is already selected does nothing and posts no event.
                if (cardItemData == selectedCard) {
                    return;
                }
                if (selectedCard != null) {
                    selectedCard.setSelected(false);
                    adapter.refreshItem(selectedCard.position);
                }
                // The old card is cleared and redrawn first, then the tapped card is marked,
                // redrawn and stored, and the event carries its episode.
                cardItemData.setSelected(true);
                adapter.refreshItem(cardItemData.position);
                selectedCard = cardItemData;
                DramaVideosBean bean = (DramaVideosBean) cardItemData.data;
                PlayerEpisodeSelectedEvent event = new PlayerEpisodeSelectedEvent(bean, 0);
                EventBus.getDefault().post(event);
            }
        }
    }
}
