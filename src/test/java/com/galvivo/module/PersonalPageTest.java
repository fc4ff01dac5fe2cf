/*
 * Robolectric tests drive MainActivity's personal page, the fragment it keeps under tag "f0", and
 * check what the page shows and which screen each tap starts. Every test resets the singletons,
 * builds MainActivity through start(), and then reads the results from view text, from the next
 * started Intent, or from the latest dialog or toast. Users, VIP status, sign-in coins and synced
 * history come from the in-process AppServer. login() signs in through UserProvider and only
 * returns once the header shows the name, so later checks see the signed-in page.
 */
package com.galvivo.module;

import static com.galvivo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.danzhuxunb.android.R;
import com.galvivo.MainActivity;
import com.galvivo.TestSupport;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentHostActivity;
import com.galvivo.module.personal.LoginActivity;
import com.galvivo.module.personal.MessageCenterActivity;
import com.galvivo.module.personal.PageActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.DefaultSPTools;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import appserver.AppServer;

/** The personal page as the launcher shows it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    /**
     * Counts the tests run so far; setUp turns it into a new name such as user1 or user2, so each
     * test signs in under a name of its own.
     */
    private static int users;
    private MainActivity activity;
    private String name;

    @Before
    public void setUp() {
        // Runs before anything builds an activity, so no test starts from singleton state that an
        // earlier test changed.
        TestSupport.resetSingletons();
        name = "user" + (++users);
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so the personal page's
        // views exist before the test reads them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition is already true, so this is a single pass of waiting, which lets work
        // queued during setup run before the assertions.
        waitFor(() -> true);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private Intent next() {
        // Robolectric removes each intent as it returns it, so successive calls step through the
        // started activities in order, and the result is null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void login() {
        // The waitFor in the next step is the sign that the page has picked up the user, not just
        // UserProvider.
        UserProvider.getInstance().login(name, null);
        waitFor(() -> name.equals(text(R.id.tv_name)));
    }

    private RecyclerView history() {
        return activity.findViewById(R.id.history_recycle_view);
    }

    /**
     * Gives a record named "剧" plus the id, with the drama JSON {"id":"<id>"}; only the id "bad"
     * gets the unparsable JSON "{", which a later history test needs.
     */
    private static void saveRecord(String id, long time) {
        VideoRecordService.saveRecord(new VideoRecord(id, "剧" + id, "", id.equals("bad") ? "{" : "{\"id\":\"" + id + "\"}", time));
    }

    @Test
    public void headerSignsInThroughLoginPage() {
        start();
        assertEquals(activity.getString(R.string.login_or_register), text(R.id.tv_name));
        assertEquals(activity.getString(R.string.login_tip), text(R.id.tv_id));
        // While signed out, the header leads to LoginActivity.
        click(R.id.layout_info);
        Intent intent = next();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the login page from the intent the header sent, so it gets the same extras.
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText(name);
        login.findViewById(R.id.tv_confirm).performClick();
        // After a confirmed login the page finishes itself; only then is the personal page
        // expected to show the new name.
        waitFor(login::isFinishing);
        waitFor(() -> name.equals(text(R.id.tv_name)));
        assertEquals(activity.getString(R.string.click_to_edit_user_info), text(R.id.tv_id));
        // Once signed in, the same header opens the account manager instead.
        click(R.id.layout_info);
        assertEquals(ActivityAccountManager.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void statsFollowTheUser() throws Exception {
        start();
        login();
        assertEquals("开通VIP", text(R.id.tv_btn_vip));
        assertEquals("+" + AppServer.SIGN_COINS, text(R.id.tv_sign));
        assertEquals(AppServer.FREE_PLAYS + "次", text(R.id.tv_play_count));
        assertEquals(AppServer.FREE_DOWNLOADS + "次", text(R.id.tv_down_count));
        // This changes only the server side; updateUserInfo refetches the user, and that is what
        // moves the badge and both counters to "不限".
        AppServer.get().grantVip(name);
        UserProvider.getInstance().updateUserInfo(null);
        waitFor(() -> "VIP会员".equals(text(R.id.tv_btn_vip)));
        assertEquals("不限", text(R.id.tv_play_count));
        assertEquals("不限", text(R.id.tv_down_count));
    }

    @Test
    public void messageBadgeComparesServerCountWithReadCount() {
        start();
        login();
        View dot = activity.findViewById(R.id.v_msg);
        // Right after sign-in the server reports more messages than have been read, so the dot is
        // shown.
        assertEquals(View.VISIBLE, dot.getVisibility());
        click(R.id.iv_msg);
        Intent intent = next();
        assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MessageCenterActivity.class, intent).setup();
        // Opening the message center stores the read count, 1, under this key.
        assertEquals(1, DefaultSPTools.getInstance().getInt("user_local_message_count", 0));
        ((FragmentPersonal) activity.getSupportFragmentManager().findFragmentByTag("f0")).onVisibleRefresh();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void historyShowsNewestTenSyncsOnLoginAndOpensPlayer() throws Exception {
        start();
        // With no records the history strip is hidden.
        assertEquals(View.GONE, history().getVisibility());
        // Eleven records at times 1000 to 11000, plus "bad" at 20000; the page keeps the newest
        // ten, so "bad" comes first and m1 is dropped.
        for (int i = 1; i <= 11; i++) saveRecord("m" + i, 1000L * i);
        saveRecord("bad", 20000);
        // The page rereads its history on this event; the wait then expects the strip to be
        // visible and to hold ten rows.
        EventBus.getDefault().post(new UserEvent(6));
        waitFor(() -> history().getVisibility() == View.VISIBLE && history().getAdapter().getItemCount() == 10);

        // Another device's history comes with the sign-in.
        AppServer.get().login(name);
        // The server's copy holds one entry, "far", at 30000, which is newer than every local
        // record, so after the sync it should be the first row.
        AppServer.get().syncHistory(name, "[{\"movieId\":\"far\",\"name\":\"远方\",\"coverUrl\":\"\",\"dramaJson\":\"{}\",\"playTime\":30000}]");
        login();
        waitFor(() -> {
            // A RecyclerView creates its child views only in a layout pass, so each poll measures
            // and lays it out before reading child 0.
            history().measure(0, 0);
            history().layout(0, 0, 1000, 400);
            return history().getChildCount() > 0 && "远方".equals(((TextView) history().getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        });
        // Row 0 ("far") opens the player with the drama under "data".
        history().getChildAt(0).findViewById(R.id.item_ly).performClick();
        Intent intent = next();
        assertEquals(PlayDetailActvity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("data"));
        // Row 1 is "bad" at 20000, whose JSON cannot be read; the player is still started, and the
        // intent carries the id "bad".
        history().getChildAt(1).findViewById(R.id.item_ly).performClick();
        assertEquals("bad", next().getStringExtra("id"));
    }

    @Test
    public void menuRowsOpenTheirPages() {
        start();
        // Each row holds the view to tap, the activity that should start, and a text the intent
        // extras must contain, or null to skip that check.
        Object[][] rows = {
                {R.id.layout_favorite, FragmentHostActivity.class, "我的收藏"},
                {R.id.layout_record, FragmentHostActivity.class, "观看记录"},
                {R.id.iv_setting, FragmentHostActivity.class, "设置"},
                {R.id.layout_feedback, FragmentHostActivity.class, "来自：个人中心"},
                {R.id.layout_download, CacheVideoGroupListActivity.class, null},
                {R.id.layout_qrcode, ActivityShare.class, "我在丹竹影视看剧，快来一起看吧！"},
                {R.id.iv_share, ActivityShare.class, "我在丹竹影视看剧，快来一起看吧！"},
                {R.id.tv_btn_vip, PageActivity.class, "VIP会员"},
        };
        for (Object[] row : rows) {
            click((int) row[0]);
            Intent intent = next();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            // Matching on the Bundle's toString finds the text in any extra, whatever its key.
            if (row[2] != null) assertTrue(intent.getExtras().toString().contains((String) row[2]));
        }
        // Back hands TabEvent "f0" to the tab, which leaves the page as it is.
        click(R.id.layout_back);
        // Back leaves MainActivity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clearCacheAsksThenClearsEverything() throws Exception {
        start();
        // A one-element array lets the provider lambda record the call.
        boolean[] thunderCleared = {false};
        // Registers a provider whose single method only records that it was called, so the test
        // can see whether clearing reached it.
        ComponentManager.getInstance().registerProvider(IThunderProvider.class, () -> thunderCleared[0] = true);
        File file = new File(BaseConst.getTempDir(), "a.tmp");
        file.getParentFile().mkdirs();
        file.createNewFile();
        // Creates an Aria task so that the clearing has a download to remove.
        AriaDownloadHandler.getInstance().createTask("http://localhost:9/a.mp4", "a.mp4", "");
        assertFalse(AriaDownloadHandler.getInstance().getTaskList().isEmpty());
        click(R.id.layout_clear);
        // Cancel closes the dialog and leaves the temp file in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(file.exists());

        click(R.id.layout_clear);
        // Confirm clears the temp files, the provider and the Aria tasks, then shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "清理成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(file.exists());
        assertTrue(thunderCleared[0]);
        // Aria empties its list on its own thread: each check reads it once.
        waitFor(() -> {
            List<DownloadEntity> tasks = AriaDownloadHandler.getInstance().getTaskList();
            return tasks == null || tasks.isEmpty();
        });
    }

    @Test
    public void dailySignOncePerDay() {
        start();
        login();
        // The in-process server restarts and forgets its users; the saved user still signs.
        ((java.util.Map<?, ?>) TestSupport.field(AppServer.get(), "users")).clear();
        ((java.util.Map<?, ?>) TestSupport.field(AppServer.get(), "histories")).clear();
        // The second tab asks for the daily sign-in in a dialog.
        click(R.id.layout_tab_2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "已签到".equals(text(R.id.tv_sign_name)));
        // After the sign-in the balance equals one day's coins.
        assertEquals(String.valueOf(AppServer.SIGN_COINS), text(R.id.tv_balance));
        // A second tap on the same day shows a toast and opens the VIP page instead.
        click(R.id.layout_tab_2);
        assertEquals("您今天已签到！", ShadowToast.getTextOfLatestToast());
        assertEquals("VIP会员", next().getStringExtra("title"));
    }

    @Test
    public void moreFunctionsFollowTheConfig() {
        start();
        RecyclerView grid = activity.findViewById(R.id.gl_dynamic_items);
        assertEquals("更多功能", text(R.id.tv_page_items_title));
        // The grid lays out four cells per row.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 400);
        // The cell has no view until a layout pass, hence the measure and layout first; the first
        // cell opens the page the config names.
        grid.getChildAt(0).performClick();
        assertEquals("page://rankings", next().getStringExtra("content"));

        TestSupport.resetSingletons();
        // This call loads the config into the private "config" object, which the next line edits.
        GlobalConfig.getInstance().getConfig("", Object.class, null);
        ((JsonObject) TestSupport.field(GlobalConfig.getInstance(), "config")).getAsJsonObject("config.app.myPageExtends").addProperty("enabled", false);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_more_function).getVisibility());
        // With the section off, the grid never gets an adapter.
        assertNull(((RecyclerView) activity.findViewById(R.id.gl_dynamic_items)).getAdapter());
    }
}
