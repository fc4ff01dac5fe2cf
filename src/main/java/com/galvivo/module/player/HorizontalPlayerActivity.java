/*
 * Builds the landscape player once the drama is known, whether it is passed in the intent or
 * fetched on a worker thread. onDramaLoaded parses the sources, fills the source list and the
 * episode list, splits the first source into panel pages and starts its first episode. Later plays
 * come from episode events, panel taps and source changes, and when playback completes selectNext
 * is called on the episode list. Every play updates the source list and all panel pages, then
 * saves a history record off the UI thread.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.danzhuxunb.android.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.module.player.episode_pager.EpisodeListLayout;
import com.galvivo.module.player.episode_pager.EpisodePagerLayout;
import com.galvivo.module.player.episode_pager.EpisodeTitleView;
import com.galvivo.net.HttpHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.PlayerView;
import com.galvivo.player.ScreenType;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * The play page, in landscape: plays a drama given as "data", or fetched by its "id", from its
 * first source's first episode, with the source list, the episode list and the episode panel.
 * Each episode played is saved to the history.
 */
public class HorizontalPlayerActivity extends BaseActivity {

    /** Episodes per page of the episode panel. */
    static final int PANEL_PAGE_SIZE = 10;

    /**
     * Built once in onSetupPlayer; every other method expects it to be set.
     */
    protected ViewHolder viewHolder;
    /**
     * Null until onDramaLoaded runs; onSourceSelected reads its sources, so the drama must be
     * loaded before then.
     */
    protected DramaBean drama;
    private PlayerSourceListAdapter sourceAdapter;
    /**
     * Kept index-aligned with panelTitles: page i pairs with title i, which selectPanelPage relies
     * on.
     */
    private final List<EpisodePagerLayout> panelPages = new ArrayList<>();
    private final List<EpisodeTitleView> panelTitles = new ArrayList<>();

    static class ViewHolder {
        PlayerView playerView;
        TextView titleView;
        RecyclerView sourceList;
        EpisodeListLayout episodeList;
        View episodePanel;
        LinearLayout panelTabs;
        FrameLayout panelContent;

        ViewHolder(Activity activity) {
            playerView = activity.findViewById(R.id.player_view);
            titleView = activity.findViewById(R.id.tv_title);
            sourceList = activity.findViewById(R.id.source_list);
            episodeList = activity.findViewById(R.id.episode_list_layout);
            episodePanel = activity.findViewById(R.id.layout_episode_panel);
            panelTabs = activity.findViewById(R.id.layout_panel_tabs);
            panelContent = activity.findViewById(R.id.layout_panel_pages);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Goes through onSetupPlayer so a subclass can add steps after the shared setup, as
        // PlayDetailActvity does.
        onSetupPlayer(savedInstanceState);
    }

    protected void onSetupPlayer(Bundle savedInstanceState) {
        viewHolder = new ViewHolder(this);
        viewHolder.playerView.getPlayer().setPlayerScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
        viewHolder.playerView.setOnCompletionListener(mp -> viewHolder.episodeList.selectNext());
        sourceAdapter = new PlayerSourceListAdapter(this);
        viewHolder.sourceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewHolder.sourceList.setAdapter(sourceAdapter);
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_close_panel).setOnClickListener(v -> viewHolder.episodePanel.setVisibility(View.GONE));
        EventBus.getDefault().register(this);
        DramaBean bean = (DramaBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            onDramaLoaded(bean);
        } else {
            String id = getIntent().getStringExtra("id");
            // The server JSON is parsed on the worker thread, and the result arrives on the UI
            // thread, where it is cast back to DramaBean.
            HttpHelper.request(() -> GsonHelper.getInstance().fromJson(AppServer.get().drama(id), DramaBean.class), new OnHttpListener() {
                @Override
                public boolean onFailure(Throwable th) {
                    CommonToast.showToast(String.valueOf(th.getMessage()));
                    // Without a drama the page has nothing to play, so a failed fetch closes it
                    // after the toast.
                    finish();
                    return true;
                }

                @Override
                public void onSuccess(Object result) {
                    onDramaLoaded((DramaBean) result);
                }
            });
        }
    }

    private void onDramaLoaded(DramaBean bean) {
        drama = bean;
        drama.parseVideoSource();
        viewHolder.titleView.setText(drama.getName());
        sourceAdapter.setDrama(drama);
        viewHolder.episodeList.setDrama(drama, 0);
        // With no sources, the title, source list and episode list are still set, but nothing
        // plays and the panel is not built.
        if (drama.getVideoSourceData().isEmpty()) {
            return;
        }
        List<DramaVideosBean> videos = drama.getVideoSourceData().get(0).getVideoList();
        viewHolder.episodeList.updateDesc(videos.size(), drama);
        buildEpisodePanel(videos);
        // The first source must hold at least one episode for get(0).
        viewHolder.episodeList.setVideoItemSelect(videos.get(0));
        play(videos.get(0));
    }

    /**
     * Plays the episode, marks it in the source list and the panel, and saves it to the history,
     * then posts UserEvent 6.
     */
    protected void play(DramaVideosBean video) {
        // The record is built here on the UI thread; only the save and the follow-up event run on
        // the pool.
        viewHolder.playerView.getPlayer().play(video.getPath());
        sourceAdapter.setCurrentVideo(video);
        // Every page gets the video; onMoreEpisode later looks for the page whose selected index
        // is not -1.
        for (EpisodePagerLayout page : panelPages) {
            page.setSelectedVideo(video);
        }
        // The record holds the drama's fields, not the episode's, plus the whole drama as JSON and
        // the time in epoch milliseconds.
        VideoRecord record = new VideoRecord(drama.getId(), drama.getName(), drama.getCover(),
                GsonHelper.getInstance().toJson(drama), System.currentTimeMillis());
        ThreadPools.getInstance().execute(() -> {
            VideoRecordService.saveRecord(record);
            // Posted back to the UI thread after the save, so subscribers run only once the save
            // has finished.
            UIHandlerUtils.getInstance().post(() -> EventBus.getDefault().post(new UserEvent(6)));
        });
    }

    /**
     * One panel page per PANEL_PAGE_SIZE episodes, under an EpisodeTitleView tab each.
     */
    private void buildEpisodePanel(List<DramaVideosBean> videos) {
        // Clears the old tabs and pages first, because a source change rebuilds the panel for the
        // new episode list.
        viewHolder.panelTabs.removeAllViews();
        viewHolder.panelContent.removeAllViews();
        panelPages.clear();
        panelTitles.clear();
        // Example: 23 episodes give pages 1-10, 11-20 and 21-23, with from at 0, 10 and 20 and to
        // at 10, 20 and 23.
        for (int from = 0; from < videos.size(); from += PANEL_PAGE_SIZE) {
            int to = Math.min(videos.size(), from + PANEL_PAGE_SIZE);
            // The sublist is copied, so each page keeps its own list apart from the source's list.
            PagerTag tag = new PagerTag((from + 1) + "-" + to, new ArrayList<>(videos.subList(from, to)));
            EpisodePagerLayout page = new EpisodePagerLayout(this);
            page.setPagerTag(tag);
            // A panel tap mirrors the choice into the episode list and scrolls to it before
            // playing.
            page.setOnEpisodeItemListener(video -> {
                viewHolder.episodeList.setVideoItemSelect(video);
                viewHolder.episodeList.scrollToSelected();
                play(video);
            });
            EpisodeTitleView title = new EpisodeTitleView(this);
            title.setPagerTag(tag);
            // Only the tab whose range reaches the end gets the last-item flag.
            title.setLastItemFlag(to == videos.size());
            // Read before the add, so it equals this page's position once the page is added.
            int index = panelPages.size();
            title.setOnClickListener(v -> selectPanelPage(index));
            viewHolder.panelTabs.addView(title);
            viewHolder.panelContent.addView(page);
            panelPages.add(page);
            panelTitles.add(title);
        }
        // Always opens on the first page; onMoreEpisode moves to the playing one when the panel is
        // shown.
        selectPanelPage(0);
    }

    private void selectPanelPage(int index) {
        // Shows exactly one page and tells every title whether it is the selected one; an index
        // out of range hides every page.
        for (int i = 0; i < panelPages.size(); i++) {
            panelPages.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            panelTitles.get(i).onPageSelected(i == index, panelPages.get(i).getPagerTag());
        }
    }

    @Subscribe
    public void onSourceSelected(PlayerSourceSelectedEvent event) {
        // selectSource returns the episode to start, or null, in which case nothing changes here.
        DramaVideosBean video = viewHolder.episodeList.selectSource(event.index);
        if (video != null) {
            // The same index picks that source's episodes for the description and for the rebuilt
            // panel.
            List<DramaVideosBean> videos = drama.getVideoSourceData().get(event.index).getVideoList();
            viewHolder.episodeList.updateDesc(videos.size(), drama);
            buildEpisodePanel(videos);
            play(video);
        }
    }

    @Subscribe
    public void onEpisodeSelected(PlayerEpisodeSelectedEvent event) {
        play(event.videosBean);
    }

    @Subscribe
    public void onMoreEpisode(MoreEpisodeEvent event) {
        viewHolder.episodePanel.setVisibility(event.show ? View.VISIBLE : View.GONE);
        // The panel opens on the page that holds the playing episode.
        for (int i = 0; event.show && i < panelPages.size(); i++) {
            // A value of -1 means the page does not hold the playing episode; if no page does, the
            // panel keeps its current page.
            if (panelPages.get(i).getCurrentSelectedItemIndex() != -1) {
                selectPanelPage(i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so no more events reach the closed page; playback then stops.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        viewHolder.playerView.stopPlayback();
    }
}
