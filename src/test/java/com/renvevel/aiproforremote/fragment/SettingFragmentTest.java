/*
 * Checks the first brand's settings list and the SetCamera screen it opens, including downloading
 * firmware and e-dog data from a local update server and pushing them to the camera. setUp starts
 * that server on port 18082 over a temporary folder and points the stored update_server value at
 * it, so downloads get the files a test writes there. Each test boots the app through
 * openSettingTab after putting its files and settings in place. download() goes through the
 * delayed server check, the offer dialog and the camera reconnect. Other tests cover recording
 * restarting on close, pushes with no connection and the brand fallback.
 */
package com.renvevel.aiproforremote.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.activity.AboutAct;
import com.renvevel.aiproforremote.activity.CommonSetAct;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.activity.SetCamera;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.MainFragmentFactory;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.function.SharedPreferencesDealRemote;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.manager.FileSystemManager;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.UpdateServer;

/** The settings tab of the first brand (SettingFragment), the screens it opens and the firmware / e-dog update. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    AppHost host;
    UpdateServer server;
    /**
     * Folder the update server serves from; a test writes its firmware and e-dog files here before
     * it downloads.
     */
    File offered;

    @Before
    public void setUp() throws Exception {
        host = new AppHost("brisavio");
        offered = Files.createTempDirectory("updates").toFile();
        // The port must match the address stored on the next line.
        server = UpdateServer.start(offered, 18082);
        // This is set before the app boots, which happens in each test through openSettingTab, so
        // the app reads this address.
        SharedPreferencesDeal.getInstance().setKeyValue("update_server", "127.0.0.1:18082");
    }

    @After
    public void tearDown() {
        server.stop();
        host.stop();
    }

    /** Boots to MainAct and taps its setting tab; returns the setting list. */
    ListView openSettingTab() {
        // Booting happens here and not in setUp, so a test can write its files and settings before
        // the app starts.
        MainAct main = host.startMain();
        main.findViewById(R.id.fragment_item_setting).performClick();
        host.run(0.5);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof SettingFragment);
        return main.findViewById(R.id.fragment_softwaresetting_lv_settingitem);
    }

    @Test
    public void rowsOpenTheirScreensAndKeepTheAppAlive() {
        ListView list = openSettingTab();
        // Indexed by row number; row 2 is not clicked, so its slot holds null.
        Class<?>[] screens = {SetCamera.class, CommonSetAct.class, null, AboutAct.class};
        for (int row : new int[] {0, 1, 3}) {
            // Cleared before each row, so the assertion below sees the flag set by this click and
            // not by the row before.
            MainAct.isOtherAct = false;
            shadowOf(list).performItemClick(row);
            host.run(0.3);
            assertEquals(screens[row], host.current.getClass());
            // MainAct's stop must not count as the app going to the background (which exits)
            assertTrue(MainAct.isOtherAct);
        }
        // The loop ends on row 3, so the current screen is AboutAct.
        AboutAct about = (AboutAct) host.current;
        // The firmware line ends with the camera's version, and the app line ends with two spaces
        // and the app version.
        assertTrue(((TextView) about.findViewById(R.id.tv_FwVer)).getText().toString().endsWith("591B.1.0.35"));
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString()
                .endsWith("  " + UtilAssist.getVersion()));
    }

    @Test
    public void setCameraSetsTheClockAndPushesFirmwareAndEdogFromTheUpdateServer() throws Exception {
        // 200 KiB and 70 KiB are whole kilobytes, so the progress checks below divide evenly:
        // 204800 / 1024 = 200 and 71680 / 1024 = 70.
        byte[] firmware = new byte[200 * 1024];
        byte[] edog = new byte[70 * 1024];
        // Fixed seeds give the same bytes on every run.
        new Random(1).nextBytes(firmware);
        new Random(2).nextBytes(edog);
        // The firmware name carries version 36, one above the camera's 35, and the e-dog name
        // carries a date; saved below lists the names the downloads are stored under.
        Files.write(new File(offered, "591B_591B.1.0.36.bin").toPath(), firmware);
        Files.write(new File(offered, "dog_20240101.bin").toPath(), edog);
        shadowOf(openSettingTab()).performItemClick(0);
        host.run(0.3);
        SetCamera set = (SetCamera) host.current;
        // buttons: 3 download firmware, 4 push it, 5 download e-dog data, 6 push it
        ViewGroup page = (ViewGroup) set.findViewById(R.id.rl_wifi).getParent();

        set.findViewById(R.id.rl_rejusttime).performClick();
        host.run(1);
        // The camera keeps its clock as a yyyy-MM-dd HH:mm:ss string; parsing it and comparing it
        // with now, within 5 s, shows that the phone's time was sent.
        long clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(host.camera.getSetting("camera_clock")).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - clock) < 5000);

        // With nothing downloaded yet, the e-dog push only shows a toast and opens no dialog.
        page.getChildAt(6).performClick();
        host.run(0.3);
        assertEquals("没有找到更新程序", ShadowToast.getTextOfLatestToast());

        // Index 0 is firmware and 1 is e-dog, so 3 + 2 * i and 4 + 2 * i reach buttons 3 and 4,
        // then 5 and 6.
        String[] targets = {"fuse_d/firmware1.bin", "fuse_g/EdogData.bin"};
        byte[][] files = {firmware, edog};
        String[] saved = {"36", "20240101"};
        for (int i = 0; i < 2; i++) {
            download(page.getChildAt(3 + 2 * i));
            // The downloaded bytes must match the offer exactly, stored in the update directory
            // under the name in saved[i].
            assertArrayEquals(files[i], Files.readAllBytes(new File(FileSystemManager.getInstance().getFileUpdateDirectory() + saved[i]).toPath()));

            page.getChildAt(4 + 2 * i).performClick();
            // Accepting the confirm dialog opens the ProgressDialog, which is taken on the next
            // line before running the host lets the transfer close it.
            AppHost.click(DialogInterface.BUTTON_POSITIVE);
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            host.run(2);
            assertArrayEquals(files[i], Files.readAllBytes(new File(host.camera.getFolder(), targets[i]).toPath()));
            // push_loading adds up to the size, and the completion closes the dialog
            assertEquals(files[i].length / 1024, progress.getProgress());
            assertEquals(files[i].length / 1024, progress.getMax());
            assertFalse(progress.isShowing());
        }

        // only the text after the last dot counts: 2.0.35 is the camera's 35 again
        Files.write(new File(offered, "591B_591B.2.0.35.bin").toPath(), new byte[1000]);
        // Downloading again makes a version ending in 35 the one the next push compares, so the
        // push ends in the already-latest toast and opens no confirm dialog.
        download(page.getChildAt(3));
        page.getChildAt(4).performClick();
        host.run(0.3);
        assertEquals("当前固件版本已是最新，无需更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingSetCameraRestartsRecording() {
        shadowOf(openSettingTab()).performItemClick(0);
        host.run(0.3);
        SetCamera set = (SetCamera) host.current;
        // setting the clock stops recording
        set.findViewById(R.id.rl_rejusttime).performClick();
        host.run(1);
        assertEquals("idle", host.camera.getSetting("app_status"));
        // Back finishes SetCamera; host.close() follows, and one second later the camera's status
        // must be record again.
        set.findViewById(R.id.topfunctionbar_imagebtn_back).performClick();
        assertTrue(set.isFinishing());
        host.close();
        host.run(1);
        assertEquals("record", host.camera.getSetting("app_status"));
    }

    @Test
    public void pushesWithoutTheCameraSendNothing() throws Exception {
        shadowOf(openSettingTab()).performItemClick(0);
        host.run(0.3);
        SetCamera set = (SetCamera) host.current;
        // The setting fragment's push methods are called directly, as well as SetCamera's own
        // below.
        SettingFragment setting = (SettingFragment) MainAct.getMainFragmentManager().getMainFragment();
        // A file named 36 and newest_ver and newest_dog of 36 make both pushes look ready, so only
        // the lost connection can stop them.
        new File(FileSystemManager.getInstance().getFileUpdateDirectory()).mkdirs();
        new File(FileSystemManager.getInstance().getFileUpdateDirectory(), "36").createNewFile();
        SharedPreferencesDealRemote.getInstance().setKeyValue("newest_ver", "36");
        SharedPreferencesDealRemote.getInstance().setKeyValue("newest_dog", "36");
        // The command socket is closed and given 0.5 s, so the link is down before any push.
        CommandSocket.getInstance().Close();
        host.run(0.5);
        // Queue length before the pushes; the same length afterwards means no command was queued.
        int queued = CommandControl.getInstance().commandList.size();
        setting.pushFwVerToDvr();
        AppHost.click(DialogInterface.BUTTON_POSITIVE);
        setting.pushEdogToDvr();
        AppHost.click(DialogInterface.BUTTON_POSITIVE);
        // the camera screen's buttons alike
        set.pushFwVerToDvr();
        AppHost.click(DialogInterface.BUTTON_POSITIVE);
        set.pushEdogToDvr();
        AppHost.click(DialogInterface.BUTTON_POSITIVE);
        // Only the last toast can be read; the pushes are expected to end in the connect-DVR
        // message.
        assertEquals("请连接DVR！", ShadowToast.getTextOfLatestToast());
        assertEquals(queued, CommandControl.getInstance().commandList.size());
    }

    /**
     * Taps a download button, which returns at once and asks the update server 2 s later; accepts
     * the offer and lets the download end; then the user joins the camera again.
     */
    void download(android.view.View button) {
        // Timing the click shows that the button returns at once and does not block the main
        // thread on the network.
        long tap = System.currentTimeMillis();
        button.performClick();
        assertTrue(System.currentTimeMillis() - tap < 1000);
        // idleFor moves the main looper's clock 2 s forward, so the delayed request to the server
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.run(1);
        // Accepts the offer; the run after it lets the file finish downloading.
        AppHost.click(DialogInterface.BUTTON_POSITIVE);
        host.run(1);
        // Turns Wi-Fi back on, as the user rejoining the camera after the download.
        DeviceWifiManager.getInstance().openWifi();
    }

    @Test
    public void unknownBrandGetsTheFirstBrandsScreen() {
        // A brand value with no screen of its own still gets SettingFragment for function item 2.
        SharedPreferencesDeal.getInstance().setKeyValue("brand", "other");
        assertTrue(MainFragmentFactory.getFunctionItem(2) instanceof SettingFragment);
    }
}
