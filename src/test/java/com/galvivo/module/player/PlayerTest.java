/*
 * Robolectric tests for PlayDetailActvity and PortraitPlayerActivity check which URL the VideoView
 * is given, the episode and source lists, the more-episodes panel, the screen orientation and the
 * saved history. Dramas come either as JSON from AppServer.get().drama(id) or from longDrama(),
 * which builds one in code. The player itself never plays: playing() reads the path from the
 * VideoView's shadow, and complete() calls the page's completion listener to act as the end of an
 * episode. List helpers measure and lay out each RecyclerView at a fixed size on every read,
 * because rows only exist after a layout pass.
 */
package com.galvivo.module.player;

import static com.galvivo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.danzhuxunb.android.R;
import com.galvivo.TestSupport;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** The play page on the server stand-in's dramas: 1001 has two sources of 6 and 4 episodes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
    }

    private static DramaBean drama(String id) throws Exception {
        // Parses the server's JSON for the id into the bean the pages take.
        return GsonHelper.getInstance().fromJson(AppServer.get().drama(id), DramaBean.class);
    }

    /** Twelve episodes on one source; episode 12 has a long title. */
    private static DramaBean longDrama() {
        JsonArray videos = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            JsonObject video = new JsonObject();
            // Episode 12's title is longer, which the panel test uses to check the smaller text.
            video.addProperty("titleOld", i == 12 ? "第12集 大结局" : "第" + i + "集");
            video.addProperty("path", "https://video.invalid/long/" + i + ".mp4");
            video.addProperty("episode", i);
            video.addProperty("sourceCn", "高清线路");
            videos.add(video);
        }
        JsonObject drama = new JsonObject();
        drama.addProperty("id", "long");
        drama.addProperty("name", "长剧");
        drama.add("videos", videos);
        // Goes through Gson, so the field names above have to match DramaBean's.
        return GsonHelper.getInstance().fromJson(drama, DramaBean.class);
    }

    private void open(Class<? extends Activity> page, Intent intent) {
        activity = Robolectric.buildActivity(page, intent).setup().get();
        waitFor(() -> true);
    }

    private void openDetail(DramaBean drama) {
        PlayDetailActvity.startWithDrama(RuntimeEnvironment.getApplication(), drama);
        // startWithDrama starts through the application, and this builds the page from the intent
        // it left.
        open(PlayDetailActvity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private String playing() {
        return shadowOf((android.widget.VideoView) activity.findViewById(R.id.player_view)).getVideoPath();
    }

    private RecyclerView laidOut(int id) {
        RecyclerView list = activity.findViewById(id);
        // 320 pixels wide and at most 200 high, so only part of a long list is laid out and scroll
        // positions matter.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        return list;
    }

    /** Taps the card of the episode at position in the episode list. */
    private void tapEpisode(int position) {
        RecyclerView list = laidOut(R.id.episode_list);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        list = laidOut(R.id.episode_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private boolean selected(int position) {
        return ((RecyclerListAdapter) laidOut(R.id.episode_list).getAdapter()).getItems().get(position).isSelected();
    }

    private void complete() {
        // Calls the listener the page set on the VideoView, as the player would at the end of a
        // clip.
        shadowOf((android.widget.VideoView) activity.findViewById(R.id.player_view)).getOnCompletionListener().onCompletion(null);
        waitFor(() -> true);
    }

    @Test
    public void detailPlaysFirstEpisodeAndSavesHistory() throws Exception {
        openDetail(drama("1001"));
        // The first episode of the first source plays at once.
        assertEquals("https://video.invalid/1001/hd/1.mp4", playing());
        PlayerSourceListAdapter sources = (PlayerSourceListAdapter) ((RecyclerView) activity.findViewById(R.id.source_list)).getAdapter();
        assertEquals(2, sources.getItemCount());
        assertEquals(0, sources.getSelectedIndex());
        assertEquals("共6集", ((TextView) activity.findViewById(R.id.tv_more_episode_desc)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Opening the page records a time under this key, so the value is above 0.
        assertTrue(MMKVTools.getInstance().getLong("playback_page_interstitial_last_show_time", 0) > 0);
        List<VideoRecord> records = new ArrayList<>();
        waitFor(() -> {
            // Records arrive through a callback, so the list is filled while polling and the wait
            // only checks that it is not empty.
            VideoRecordService.loadRecords(0, 10, records::addAll);
            return !records.isEmpty();
        });
        assertEquals("1001", records.get(0).getMovieId());
    }

    @Test
    public void byIdLoadsFromServerOrCloses() {
        PlayDetailActvity.startById(RuntimeEnvironment.getApplication(), "1002");
        open(PlayDetailActvity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The drama for this id is loaded after the page opens, hence the wait for the first
        // episode.
        waitFor(() -> "https://video.invalid/1002/hd/1.mp4".equals(playing()));
        assertEquals("全12集", ((TextView) activity.findViewById(R.id.tv_more_episode_desc)).getText().toString());

        // There is no drama for "0": the page shows a toast and finishes itself.
        PlayDetailActvity.startById(RuntimeEnvironment.getApplication(), "0");
        open(PlayDetailActvity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(activity::isFinishing);
        assertEquals("未找到该剧集", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void episodeTapsAndCompletionPlayInOrder() throws Exception {
        openDetail(drama("1001"));
        // Position 2 is episode 3.
        tapEpisode(2);
        assertEquals("https://video.invalid/1001/hd/3.mp4", playing());
        assertTrue(selected(2));
        assertTrue(!selected(0));
        // When an episode ends the next one plays and becomes selected.
        complete();
        assertEquals("https://video.invalid/1001/hd/4.mp4", playing());
        // Position 5 is the last of six episodes; when it ends, episode 6 stays playing and
        // selected.
        tapEpisode(5);
        complete();
        assertEquals("https://video.invalid/1001/hd/6.mp4", playing());
        assertTrue(selected(5));
    }

    @Test
    public void completionScrollsTwoPastTheNextEpisode() {
        openDetail(longDrama());
        // Position 4 is episode 5; the list is then scrolled back to the top before the episode
        // ends.
        tapEpisode(4);
        RecyclerView list = laidOut(R.id.episode_list);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        complete();
        // The next episode is at position 5, and the list scrolls so that position 7 is visible as
        // well.
        assertTrue(((LinearLayoutManager) laidOut(R.id.episode_list).getLayoutManager()).findLastVisibleItemPosition() >= 7);
    }

    @Test
    public void sourceSwitchKeepsPositionOrStartsOver() throws Exception {
        openDetail(drama("1001"));
        tapEpisode(4);
        RecyclerView sources = laidOut(R.id.source_list);
        sources.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second source has 4 episodes: position 4 falls back to the first.
        assertEquals("https://video.invalid/1001/bk/1.mp4", playing());
        assertEquals(1, ((PlayerSourceListAdapter) sources.getAdapter()).getSelectedIndex());
        assertEquals("共4集", ((TextView) activity.findViewById(R.id.tv_more_episode_desc)).getText().toString());
        tapEpisode(2);
        laidOut(R.id.source_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Switching back keeps position 2, which exists on both sources, so episode 3 of the first
        // source plays.
        assertEquals("https://video.invalid/1001/hd/3.mp4", playing());
    }

    @Test
    public void moreEpisodesPanelPagesAndPlays() {
        openDetail(longDrama());
        View panel = activity.findViewById(R.id.layout_episode_panel);
        activity.findViewById(R.id.tv_more_episode_desc).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewGroup tabs = activity.findViewById(R.id.layout_panel_tabs);
        ViewGroup pages = activity.findViewById(R.id.layout_panel_pages);
        // Twelve episodes make two tabs; the second covers "11-12".
        assertEquals(2, tabs.getChildCount());
        TextView second = tabs.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("11-12", second.getText().toString());
        // The tab of the page on show is drawn black: first the first tab, and after the tap the
        // second.
        assertEquals(activity.getColor(R.color.color_black), ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_title)).getCurrentTextColor());
        tabs.getChildAt(1).performClick();
        assertEquals(activity.getColor(R.color.color_black), second.getCurrentTextColor());
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
        assertEquals(View.GONE, pages.getChildAt(0).getVisibility());

        // On the second page, cell 0 is episode 11 and cell 1 is episode 12 with its long title.
        ViewGroup cells = pages.getChildAt(1).findViewById(R.id.layout_content);
        TextView longTitle = cells.getChildAt(1).findViewById(R.id.tv_name);
        TextView shortTitle = cells.getChildAt(0).findViewById(R.id.tv_name);
        assertTrue(longTitle.getTextSize() < shortTitle.getTextSize());
        cells.getChildAt(0).performClick();
        assertEquals("https://video.invalid/long/11.mp4", playing());
        assertTrue(shortTitle.isSelected());
        // Selection moves to the tapped cell only, so the first page's first cell stays
        // unselected.
        assertTrue(!((TextView) ((ViewGroup) pages.getChildAt(0).findViewById(R.id.layout_content)).getChildAt(0).findViewById(R.id.tv_name)).isSelected());

        // With 第12集 playing, the panel opens on its page; a panel tap scrolls the list to its episode.
        tabs.getChildAt(0).performClick();
        tapEpisode(11);
        activity.findViewById(R.id.tv_more_episode_desc).performClick();
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
        // The panel reopens on the page of the playing episode, with its cell selected.
        assertTrue(longTitle.isSelected());
        tapEpisode(0);
        cells.getChildAt(1).performClick();
        waitFor(() -> true);
        // After the list is scrolled to the top, a tap on episode 12 in the panel scrolls the list
        // so that its last position, 11, is on screen.
        assertEquals(11, ((LinearLayoutManager) laidOut(R.id.episode_list).getLayoutManager()).findLastVisibleItemPosition());
    }

    @Test
    public void portraitPlaysInPortrait() throws Exception {
        // The portrait page takes the drama straight from the "data" extra.
        open(PortraitPlayerActivity.class, new Intent().putExtra("data", drama("1001")));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("https://video.invalid/1001/hd/1.mp4", playing());
    }
}
