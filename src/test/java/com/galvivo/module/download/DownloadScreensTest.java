/*
 * Robolectric tests for the download center and the Aria download screen, whose host fragment
 * holds two pages: index 0 for running tasks and index 1 for finished ones. A loopback HTTP
 * server, started once for the class, answers every request with the same 4096-byte body, so Aria
 * really completes its downloads. Aria keeps its task list across tests, so the helpers find tasks
 * by file name, counts are taken relative to what earlier tests left behind, and settle() waits
 * after each test until no task is still running. open() stores the ActivityController, which
 * addByDialog needs for newIntent and the edit test needs for recreate.
 */
package com.galvivo.module.download;

import static com.galvivo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.danzhuxunb.android.R;
import com.galvivo.TestSupport;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.EditEvent;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.module.download.aria.DownloadTitleView;
import com.galvivo.module.download.aria.FragmentDownloadHost;
import com.galvivo.module.download.aria.FragmentDownloadPager;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerTag;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The download center and the download screen, over Aria, with files served from this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {

    /**
     * The size matters, not the content: the server reports it in Content-Range, and one test
     * checks that the saved file has exactly this many bytes.
     */
    private static final byte[] BODY = new byte[4096];
    /**
     * One file server for the class, so that Aria finishes each test's tasks. It answers ranges
     * (Aria reads its headers by their exact names); the first request for /flaky fails with 404.
     */
    private static ServerSocket server;
    /**
     * Set in startServer; each test appends a path to it, for example base + "a.mp4".
     */
    private static String base;
    /**
     * Paths already answered. add returns true only the first time, which is what makes only the
     * first /flaky request fail; a concurrent set is used because the acceptor thread writes it.
     */
    private static final Set<String> served = ConcurrentHashMap.newKeySet();
    private ActivityController<ActivityDownloadAria> controller;
    private ActivityDownloadAria activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the backlog is 50, and the socket is bound to
        // loopback only.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                // One request per connection: try-with-resources closes the socket once the answer
                // is written, which matches the "Connection: close" header.
                try (Socket client = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Takes the path from a request line of the form "GET /video/clip.mp4
                    // HTTP/1.1".
                    String path = in.readLine().split(" ")[1];
                    // Skips the request headers up to the blank line; the server ignores any Range
                    // header and always sends the whole body.
                    while (!in.readLine().isEmpty()) { }
                    // Because of the &&, served.add runs only for /flaky paths. Every other path
                    // gets a 206 response with "bytes 0-4095/4096" and Content-Length 4096.
                    String head = path.startsWith("/flaky") && served.add(path) ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n"
                            : "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes 0-" + (BODY.length - 1) + "/" + BODY.length
                            + "\r\nContent-Length: " + BODY.length + "\r\n";
                    client.getOutputStream().write((head + "Connection: close\r\n\r\n").getBytes());
                    // Only a 206 response carries the body; the 404 has Content-Length 0.
                    if (head.contains("206")) client.getOutputStream().write(BODY);
                } catch (Exception ignored) {
                }
            }
        });
        // A daemon thread does not keep the JVM alive after the tests.
        acceptor.setDaemon(true);
        acceptor.start();
        base = "http://localhost:" + server.getLocalPort() + "/";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        // Registers 100000 blocks in total, with 50000 free and 50000 available, for the files
        // dir, so the storage bar has figures to show.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 50000, 50000);
    }

    /** Robolectric drops the main looper's messages between tests, and Aria schedules through them. */
    @After
    public void settle() {
        waitFor(() -> {
            List<DownloadEntity> tasks = AriaDownloadHandler.getInstance().getTaskList();
            // State 0 is the state the flaky test waits for after its first request fails, so a
            // task that failed and is idle also counts as settled.
            return tasks == null || tasks.stream().allMatch(t -> t.isComplete() || t.getState() == 0);
        });
    }

    private void open(Intent intent) {
        // The controller is kept because addByDialog and recreate act on it.
        controller = Robolectric.buildActivity(ActivityDownloadAria.class, intent).setup();
        activity = controller.get();
        waitFor(() -> true);
    }

    private FragmentDownloadHost host() {
        return (FragmentDownloadHost) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_download_host);
    }

    private FragmentDownloadPager page(int index) {
        // Index 0 is the running page, index 1 the finished page.
        return (FragmentDownloadPager) host().getFragments().get(index);
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    /** Aria keeps its tasks for the whole run, so each test finds its own by file name. */
    private static DownloadEntity task(String fileName) {
        List<DownloadEntity> tasks = AriaDownloadHandler.getInstance().getTaskList();
        // Aria may return a null list; in that case, and when no file name matches, the result is
        // null.
        return tasks == null ? null : tasks.stream().filter(t -> fileName.equals(t.getFileName())).findFirst().orElse(null);
    }

    private static boolean hasRow(FragmentDownloadPager page, String fileName) {
        // Each row's data is the DownloadEntity it shows.
        return page.getDataList().stream().anyMatch(row -> fileName.equals(((DownloadEntity) row.data).getFileName()));
    }

    private static int taskCount() {
        List<DownloadEntity> tasks = AriaDownloadHandler.getInstance().getTaskList();
        return tasks == null ? 0 : tasks.size();
    }

    private void addByDialog(String url) {
        view(R.id.iv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The dialog's confirm starts an intent instead of adding the task itself; handing that
        // intent to newIntent delivers it to the screen already open.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        waitFor(() -> true);
    }

    @Test
    public void downloadCenterCountsTasksOnResume() {
        ActivityController<CacheVideoGroupListActivity> center = Robolectric.buildActivity(CacheVideoGroupListActivity.class).setup();
        TextView count = center.get().findViewById(R.id.tv_download_task_list);
        // Taken first, because tasks from earlier tests are still in Aria's list.
        int before = taskCount();
        waitFor(() -> (before + " 个任务").equals(count.getText().toString()));
        AriaDownloadHandler.getInstance().createTask(base + "a.mp4", "a.mp4", "");
        // The center counts again on resume, so a pause and resume must show one more task.
        center.pause().resume();
        waitFor(() -> (before + 1 + " 个任务").equals(count.getText().toString()));
        // The count opens the download screen, and back finishes the center.
        count.performClick();
        assertEquals(ActivityDownloadAria.class.getName(), shadowOf(center.get()).getNextStartedActivity().getComponent().getClassName());
        center.get().findViewById(R.id.image_back).performClick();
        assertTrue(center.get().isFinishing());
    }

    @Test
    public void addByUrlDownloadsFromThisMachine() throws Exception {
        open(new Intent());
        addByDialog(base + "video/clip.mp4");
        // The 4 KB file may be done before the pages reload: the row is then on 已完成, not 下载中.
        int index = hasRow(page(0), "clip.mp4") ? 0 : 1;
        assertTrue(hasRow(page(index), "clip.mp4"));
        // Each tab title is its label followed by the row count of its page in brackets.
        assertEquals((index == 0 ? "下载中(" : "已完成(") + page(index).getDataList().size() + ")",
                ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.layout_tabs)).getChildAt(index).findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> task("clip.mp4").isComplete());
        // The server sends the whole body to every request, so the saved file is exactly 4096
        // bytes.
        assertEquals(BODY.length, Files.size(new File(BaseConst.getDownloadDir(), "clip.mp4").toPath()));

        // The URL has no file name, so the task gets the name "未知文件".
        addByDialog(base);
        assertTrue(task("未知文件") != null);

        // startWithUrl opening the screen afresh downloads too; a deleted task stays deleted
        // when the screen is recreated.
        open(new Intent().putExtra("url", base + "video/fresh.mp4"));
        waitFor(() -> task("fresh.mp4") != null && task("fresh.mp4").isComplete());
        AriaDownloadHandler.getInstance().deleteTask(task("fresh.mp4").getId());
        waitFor(() -> task("fresh.mp4") == null);
        controller.recreate();
        // Several passes of waiting give a recreated screen the chance to add the task again from
        // its intent; the assertion checks that it did not.
        for (int i = 0; i < 5; i++) waitFor(() -> true);
        assertNull(task("fresh.mp4"));
    }

    @Test
    public void startAllResumesOnlyOnConfirm() {
        AriaDownloadHandler.getInstance().createTask(base + "flaky.mp4", "flaky.mp4", "");
        // The first request for /flaky gets a 404, so the task stops in state 0.
        waitFor(() -> task("flaky.mp4").getState() == 0);
        open(new Intent());
        view(R.id.iv_start).performClick();
        // Cancel must leave the task as it was, even after several passes of waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        for (int i = 0; i < 5; i++) waitFor(() -> true);
        assertEquals(0, task("flaky.mp4").getState());
        view(R.id.iv_start).performClick();
        // Confirm restarts it; the path is now in served, so the retry gets the 206 and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> task("flaky.mp4").isComplete());
    }

    @Test
    public void editModeSelectAllAndDelete() {
        AriaDownloadHandler.getInstance().createTask(base + "c.mp4", "c.mp4", "");
        AriaDownloadHandler.getInstance().createTask(base + "d.mp4", "d.mp4", "");
        // Both tasks are finished before the screen opens, so both are on page 1.
        waitFor(() -> task("c.mp4").isComplete() && task("d.mp4").isComplete());
        open(new Intent());
        // Finished tasks are on the "done" tab.
        ((android.view.ViewGroup) activity.findViewById(R.id.layout_tabs)).getChildAt(1).performClick();
        waitFor(() -> true);
        // Outside edit mode the tabs and the rows are on screen, the storage bar below them.
        View tabs = activity.findViewById(R.id.layout_tabs);
        View rows = page(1).getView();
        // All three must have a size and the list must have rows: edit mode is off, so nothing is
        // hidden yet.
        assertTrue(tabs.getHeight() > 0 && rows.getHeight() > 0 && ((android.view.ViewGroup) rows).getChildCount() > 0);
        assertTrue(activity.findViewById(R.id.layout_storage).getTop() >= host().getView().getBottom());
        // After a recreate the pages shown are the ones counted, selected and deleted.
        controller.recreate();
        activity = controller.get();
        waitFor(() -> true);
        assertTrue(page(1).getView().isAttachedToWindow());
        // The title counts the rows of the page that is actually attached.
        assertEquals("已完成(" + page(1).getDataList().size() + ")", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.layout_tabs)).getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        View drawer = activity.findViewById(R.id.drawerView);
        view(R.id.iv_edit).performClick();
        assertEquals("完成", view(R.id.iv_edit).getText().toString());
        // The drawer fades in, so the wait is for it to be visible and fully opaque.
        waitFor(() -> drawer.getVisibility() == View.VISIBLE && drawer.getAlpha() == 1f);
        assertTrue(page(1).getDataList().get(0).isSelectable());
        // In edit mode the storage bar's bottom margin is favorite_margin_bottom minus
        // storage_layout_hight, in pixels, minus 20, truncated to an int.
        int margin = ((RelativeLayout.LayoutParams) activity.findViewById(R.id.layout_storage).getLayoutParams()).bottomMargin;
        assertEquals((int) (activity.getResources().getDimension(R.dimen.favorite_margin_bottom)
                - activity.getResources().getDimension(R.dimen.storage_layout_hight)) - 20, margin);

        // Delete with none selected only tells the user.
        view(R.id.tv_btn_delete).performClick();
        assertEquals("至少选中一项！", ShadowToast.getTextOfLatestToast());
        // Select all marks every row and changes its own label to "全不选".
        view(R.id.tv_btn_all).performClick();
        assertEquals("全不选", view(R.id.tv_btn_all).getText().toString());
        for (CardItemData row : page(1).getDataList()) assertTrue(row.isSelected());
        view(R.id.tv_btn_delete).performClick();
        // The rows leave the page at once; Aria drops the tasks on its own thread, hence the wait
        // that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(page(1).getDataList().isEmpty());
        assertEquals("全选", view(R.id.tv_btn_all).getText().toString());
        waitFor(() -> task("c.mp4") == null && task("d.mp4") == null);

        // A long press in the list posts EditEvent, which leaves edit mode here.
        EventBus.getDefault().post(new EditEvent());
        assertEquals("编辑", view(R.id.iv_edit).getText().toString());
        waitFor(() -> drawer.getVisibility() == View.GONE);
        // Leaving edit mode puts the storage bar's margin back to 0.
        assertEquals(0, ((RelativeLayout.LayoutParams) activity.findViewById(R.id.layout_storage).getLayoutParams()).bottomMargin);
    }

    @Test
    public void dramaModeShowsThatDramasTasks() {
        DramaBean drama = GsonHelper.getInstance().fromJson("{\"id\":\"1001\",\"name\":\"山海行\"}", DramaBean.class);
        // The third argument ties e.mp4 to drama 1001; f.mp4 has none, so the drama screen must
        // not show it.
        AriaDownloadHandler.getInstance().createTask(base + "e.mp4", "e.mp4", "1001");
        AriaDownloadHandler.getInstance().createTask(base + "f.mp4", "f.mp4", "");
        // Finished first: the two pages read Aria one after the other, and a task that finishes
        // in between would be counted on both.
        waitFor(() -> task("e.mp4").isComplete());
        // start launches through the application, and the next step builds the screen from that
        // intent.
        ActivityDownloadAria.Companion.start(RuntimeEnvironment.getApplication(), drama);
        open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("山海行", view(R.id.tv_title).getText().toString());
        // In drama mode the start-all button is hidden.
        assertEquals(View.GONE, view(R.id.iv_start).getVisibility());
        int rows = page(0).getDataList().size() + page(1).getDataList().size();
        // Counted over both pages, since the finished task sits on page 1.
        assertEquals(1, rows);
    }

    @Test
    public void titleShowsCountAndBlendsColour() {
        DownloadTitleView title = new DownloadTitleView(RuntimeEnvironment.getApplication());
        title.setPagerTag(new PagerTag("下载", 0));
        title.updateDownloadedCount(3);
        TextView text = title.findViewById(R.id.tv_title);
        assertEquals("下载(3)", text.getText().toString());
        // At 0 the title has the selected colour, and at 1 the plain one.
        title.onScrolling(0f);
        assertEquals(0xFFFF7500, text.getCurrentTextColor());
        title.onScrolling(1f);
        assertEquals(0xFF666666, text.getCurrentTextColor());
        title.onScrolling(0.5f);
        // At 0.5 each channel lies halfway, with halves rounded up: red (0xFF+0x66)/2 = 178.5
        // gives 0xB3, green (0x75+0x66)/2 = 109.5 gives 0x6E, blue 0x66/2 gives 0x33.
        assertEquals(Color.rgb(0xB3, 0x6E, 0x33), text.getCurrentTextColor());
    }
}
