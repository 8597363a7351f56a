/*
 * Drives screens that sit outside the app's main path under Robolectric, against the camera that
 * AppHost provides, and checks what each screen lists, plays or starts. Each test gets a fresh
 * AppHost, and tests that need a camera session call link first. host.run then advances time so
 * that commands, camera replies and queued UI work can land before the asserts. cardFiles reads
 * the camera's folder directly, so the expected names come from the card itself and not from the
 * app's own listing. The firmware test serves a file from a local UpdateServer and follows the
 * notification from the confirm layout to the saved file.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.entity.FileType;
import com.renvevel.aiproforremote.entity.OnLineFile;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.NotificationManger;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.UpdateServer;

/** Screens nothing on the main path starts, started with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Built anew for every test, so no camera or activity state carries from one test into the
     * next; host.current is the activity now on top.
     */
    AppHost host;
    /**
     * The application context, used to build intents, send broadcasts and reach system services.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        host = new AppHost("brisavio");
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so each host is stopped before the next
        // setUp builds another.
        host.stop();
    }

    /** Opens the camera session as the app does when it links. */
    void link() {
        // run(1) gives the connection a second of host time before callers go on to send commands
        // such as setChangeTrouble or getDeviceInfo.
        CommandSocket.getInstance().connect();
        host.run(1);
    }

    String[] cardFiles(String dir) {
        // Only plain files are kept, so subfolders never show up in the expected names; if the
        // folder is missing, listFiles returns null and the next line throws.
        File[] files = new File(host.camera.getFolder(), dir).listFiles(File::isFile);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        // Sorting fixes the order the tests index into: a clip whose name ends in "A." sorts
        // before its "B." partner, so [0] is the A file of the earliest pair.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void troubleModeListsTheErrorFilesAndPlaysOne() {
        link();
        // as HistroyFragment.intoTrouble: the trouble screen, and the command that switches the
        // camera (which answers once its switch is done)
        DvrErrorVideoAct trouble = host.start(DvrErrorVideoAct.class);
        // The latest dialog right after start is the one the screen holds open until the camera
        // has switched modes.
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        AmbaDeviceCommand.setChangeTrouble("open");
        // Two seconds let the camera finish its switch and reply, and that reply is what closes
        // the dialog.
        host.run(2);
        // Reads the setting back from the camera, so the assert shows the switch really reached
        // it.
        assertEquals("open", host.camera.getSetting("Apk_trouble_file"));
        assertFalse(lock.isShowing());
        List<String> normal = new ArrayList<>(), event = new ArrayList<>(), photo = new ArrayList<>();
        int normalRow = -1;
        // Sorts each adapter row into its list by type; normalRow ends up as the index of the last
        // NORMAL row, which is the one clicked later.
        for (int i = 0; i < trouble.adapter.getCount(); i++) {
            OnLineFile f = trouble.adapter.getItem(i);
            (f.getType() == FileType.NORMAL ? normal : f.getType() == FileType.EVENT ? event : photo).add(f.getFilename());
            normalRow = f.getType() == FileType.NORMAL ? i : normalRow;
        }
        // the A files (their B streams are the ones played), and the trouble-mode photos
        assertEquals(Arrays.asList(cardFiles("NORMAL/S_video")[0]), normal);
        assertEquals(Arrays.asList(cardFiles("EVENT/S_video")[0]), event);
        // Unlike the videos, every file in the photo folder is expected, in sorted order.
        assertEquals(Arrays.asList(cardFiles("PHOTO/M_photo")), photo);

        ListView list = trouble.myPullRefreshListView.getRefreshableView();
        // getView builds a fresh row for that position and clicks it, so the row's own click
        // listener runs rather than a ListView item click.
        trouble.adapter.getView(normalRow, null, list).performClick();
        host.run(1);
        MoboPlayerAct player = (MoboPlayerAct) host.current;
        // The player gets the B stream of the clicked A file, for example "…A.MP4" becomes
        // "…B.MP4".
        String clip = normal.get(0).replace("A.", "B.");
        assertEquals("http://127.0.0.1/NORMAL/S_video/" + clip, player.getUrl());
        // The B file must exist on the card, so the URL points at a real clip.
        assertTrue(new File(host.camera.getFolder(), "NORMAL/S_video/" + clip).isFile());
        // The bar's third child shows the clip name.
        assertEquals(clip, ((TextView) player.mCloudLivePlayerBar.getChildAt(2)).getText().toString());
    }

    @Test
    public void troubleFoldersOpenTheErrorEventList() {
        link();
        // Same lock as the trouble screen, but here one second of host time is enough for the
        // switch reply.
        DvrErrorDirAct dirs = host.start(DvrErrorDirAct.class);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        AmbaDeviceCommand.setChangeTrouble("open");
        host.run(1);
        assertFalse(lock.isShowing());
        // The event folder opens DvrEmergenVideoAct, flagged with Video_Error so that it lists
        // error files.
        dirs.findViewById(R.id.event).performClick();
        host.run(2);
        assertTrue(host.current instanceof DvrEmergenVideoAct);
        assertTrue(host.current.getIntent().getBooleanExtra("Video_Error", false));
        List<String> shown = new ArrayList<>();
        // Reads the FileList singleton that fed the screen rather than its views.
        for (Map<String, Object> item : FileList.getInstance().getEmergList()) {
            shown.add((String) item.get("fileName"));
        }
        assertEquals(Arrays.asList(cardFiles("EVENT/S_video")[0]), shown);
    }

    @Test
    public void streamPlayerActivityPlaysTheCameraLiveStream() {
        // No link is needed: the video URI is set as soon as the activity starts.
        StreamPlayerActivity act = host.start(StreamPlayerActivity.class);
        VideoView video = act.findViewById(R.id.videoViewFile);
        assertEquals("rtsp://127.0.0.1/live", shadowOf(video).getVideoURIString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playVideoActivityForwardsToThePlayer() {
        // The second sorted file of the normal folder.
        String url = "http://127.0.0.1/NORMAL/S_video/" + cardFiles("NORMAL/S_video")[1];
        host.start(new Intent(app, PlayVideoActivity.class)
                .putExtra("intent-extra_playurl", url).putExtra("intent-extra_playfilename", "clip"));
        // After one second PlayVideoActivity has handed over to CloudLivePayerAct.
        host.run(1);
        CloudLivePayerAct player = (CloudLivePayerAct) host.current;
        assertEquals(url, player.getUrl());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(player.getIntent().getBooleanExtra("intent-extra_islive", true));
    }

    @Test
    public void helpOpensOneAnswerAtATime() {
        HelpAct help = host.start(HelpAct.class);
        // Opening one answer closes the answer that was open, and clicking the same question again
        // closes its own answer.
        help.question1.performClick();
        assertEquals(View.VISIBLE, help.answer1.getVisibility());
        help.question3.performClick();
        assertEquals(View.GONE, help.answer1.getVisibility());
        assertEquals(View.VISIBLE, help.answer3.getVisibility());
        assertEquals(View.VISIBLE, help.answer3picture.getVisibility());
        help.question3.performClick();
        assertEquals(View.GONE, help.answer3.getVisibility());
    }

    @Test
    public void historyShowsThePreviewLayout() {
        HistoryAct history = host.start(HistoryAct.class);
        assertNotNull(history.findViewById(R.id.preview_container));
    }

    @Test
    public void aboutShowsTheCameraInfo() {
        link();
        // The device info must be answered before AboutAct starts, so that its fields are already
        // filled in.
        AmbaDeviceCommand.getDeviceInfo();
        host.run(1);
        AboutAct about = host.start(AboutAct.class);
        // endsWith allows for label text ahead of each value.
        assertTrue(about.tv_Sn.getText().toString().endsWith("SN0000000001"));
        assertTrue(about.tv_FwVer.getText().toString().endsWith(host.camera.getSetting("Apk_fw")));
        assertTrue(about.tv_version.getText().toString().endsWith(" 2.2.3"));
    }

    @Test
    public void firmwareNotificationDownloadsOnConfirm() throws Exception {
        File folder = Files.createTempDirectory("firmware").toFile();
        byte[] firmware = "firmware 591B.1.0.36".getBytes();
        Files.write(new File(folder, "591B_591B.1.0.36.bin").toPath(), firmware);
        // The test reads the port back with getPort instead of fixing one.
        UpdateServer server = UpdateServer.start(folder, 0);
        try {
            // The constructor alone posts notification 0 with the confirm layout.
            new NotificationManger(app, "http://127.0.0.1:" + server.getPort() + "/firmware/591B/591B.1.0.36");
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(R.layout.notification_view_sure, shadowOf(nm).getNotification(0).contentView.getLayoutId());
            // This broadcast stands in for the confirm button; one second later the file is saved
            // under the last segment of the URL path.
            app.sendBroadcast(new Intent("download_sure"));
            host.run(1);
            File saved = new File(FileSystemManager.getInstance().getFileUpdateDirectory(), "591B.1.0.36");
            assertArrayEquals(firmware, Files.readAllBytes(saved.toPath()));
            // The same notification id now carries the download layout.
            assertEquals(R.layout.notification_view_download, shadowOf(nm).getNotification(0).contentView.getLayoutId());
        } finally {
            // Stops the server even when an assert fails.
            server.stop();
        }
    }
}
