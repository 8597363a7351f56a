/*
 * Robolectric tests of MainAct from the app's start, run with the AppHost.ShownSurfaceView shadow.
 * They cover tab switching and its storage check, linking through LinkAct or Wi-Fi settings, and
 * the live stream in and out of full screen. They also cover the DZ700 stream switch, the photo
 * and clip buttons against the camera's SD folder, and each way the session or app ends. Tests
 * either call startApp, which runs the start-up screen through to a linked MainAct, or call host()
 * and start MainAct themselves unlinked. The main fragment's tag tells the screens apart in the
 * asserts: "1" remote, "2" settings, "8" connect, "9" history, while the file tab's fragment is
 * found under "0".
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.fragment.ConnectFragment;
import com.renvevel.aiproforremote.fragment.FileResFragment;
import com.renvevel.aiproforremote.fragment.HistroyFragment;
import com.renvevel.aiproforremote.fragment.SettingFragment;
import com.renvevel.aiproforremote.fragment.StreamPlayerFragment2;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its live view and the camera's photo and clip buttons, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.ShownSurfaceView.class)
public class MainActTest {
    /**
     * Denied and granted together, so the browser tab sees either both storage permissions or
     * neither.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Every test sets this through host() or startApp, so tearDown always has a host to stop.
     */
    AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    /** The stand-in of that brand, the EULA accepted before. */
    void host(String brand) throws Exception {
        // Only builds the host. The test starts MainAct itself with no link made, so the connect
        // fragment ("8") shows first.
        host = new AppHost(brand);
        SharedPreferencesDeal.getInstance().setKeyValue("Eula", false);
    }

    /** StartAct37 -> MainAct, linked to the camera. */
    MainAct startApp(String brand) throws Exception {
        host = new AppHost(brand);
        // Returns MainAct already linked, which is why tests built this way start on the remote
        // fragment "1".
        return host.startMain();
    }

    static String shown() {
        return MainAct.mainFragmentManager.getMainFragment().getTag();
    }

    @Test
    public void tabsSwitchFragmentsAndBrowserNeedsStorage() throws Exception {
        MainAct main = startApp("brisavio");
        assertEquals("1", shown());
        View bar = MainAct.bottomNavigationBar;
        bar.findViewById(R.id.fragment_item_file).performClick();
        host.run(0.3);
        // The file tab's fragment is looked up by tag "0" in the support manager, not through
        // getMainFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof FileResFragment);
        bar.findViewById(R.id.fragment_item_setting).performClick();
        host.run(0.3);
        assertTrue(MainAct.mainFragmentManager.getMainFragment() instanceof SettingFragment);
        assertEquals("2", shown());
        bar.findViewById(R.id.fragment_item_remote).performClick();
        host.run(0.3);
        assertEquals("1", shown());

        // without storage access: back to the remote tab, a prompt and the app's settings page
        Application app = RuntimeEnvironment.getApplication();
        // With storage denied, the click starts the app-details settings page at once. After the
        // run, the remote tab is selected again and the prompt toast is shown.
        shadowOf(app).denyPermissions(STORAGE);
        bar.findViewById(R.id.fragment_item_brower).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        host.run(0.3);
        assertEquals("1", shown());
        assertTrue(bar.findViewById(R.id.fragment_item_remote).isSelected());
        assertEquals(app.getString(R.string.xf_permission_prompt), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(STORAGE);
        bar.findViewById(R.id.fragment_item_brower).performClick();
        host.run(0.3);
        // Once granted, the same click shows the history fragment under tag "9".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("9") instanceof HistroyFragment);
        assertEquals("9", shown());
    }

    @Test
    public void functionButtonOpensLinkActWhereChoosingTheCameraLinksIt() throws Exception {
        host("brisavio");
        ScanResult camera = new ScanResult();
        camera.SSID = AppHost.CAMERA_SSID;
        ScanResult other = new ScanResult();
        other.SSID = "HomeNet";
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Two networks are scanned, but LinkAct lists only the camera's, so its adapter holds one
        // entry.
        shadowOf(wifi).setScanResults(Arrays.asList(other, camera));
        MainAct main = host.start(MainAct.class);
        assertEquals("8", shown());
        main.findViewById(R.id.topfunctionbar_imagebtn_function).performClick();
        host.run(0.3);
        LinkAct link = (LinkAct) host.current;
        ListView list = link.findViewById(R.id.act_link_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(AppHost.CAMERA_SSID, link.deviceList.get(0).mStrDeviceWifiName);
        // Choosing the camera closes LinkAct; a second later the session is up and the remote
        // fragment "1" shows.
        shadowOf(list).performItemClick(0);
        assertTrue(link.isFinishing());
        host.run(1);
        assertTrue(DeviceLinkState.getInstance().getSessionState());
        assertEquals("1", shown());
    }

    @Test
    public void connectScreenOpensWifiSettingsAndGoesLiveOnReturn() throws Exception {
        host("brisavio");
        // setup() drives create, start and resume directly, and the controller is kept to replay
        // leaving and returning below.
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        assertTrue(MainAct.mainFragmentManager.getMainFragment() instanceof ConnectFragment);
        assertEquals("8", shown());
        // Coming back from Wi-Fi settings without joining anything leaves the connect fragment "8"
        // in place.
        main.findViewById(R.id.fragment_remote_tv_nodevice).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        controller.pause().stop().restart().resume();
        host.run(0.5);
        assertEquals("8", shown());
        main.findViewById(R.id.button).performClick();
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(main).getNextStartedActivity().getAction());
        // back from the Wi-Fi picker on the camera's network: the app stays, links and goes live
        controller.pause().stop();
        host.run(0.1);
        assertFalse(com.renvevel.aiproforremote.app.Application.WifiSetting);
        controller.restart().resume();
        host.run(1);
        assertEquals("1", shown());
    }

    @Test
    public void liveViewPlaysTheCameraStreamFullScreenAndBackToConnectWithoutWifi() throws Exception {
        MainAct main = startApp("brisavio");
        host.run(5); // the player starts 1 s after the live view shows; the overlay goes 3 s later
        // The player's URL points at the loopback address, where the camera the host runs answers.
        assertTrue(StreamPlayerFragment2.mMediaUrl.startsWith("rtsp://127.0.0.1/"));
        // playing: the loading overlay is gone, full screen offered; no stream switch for this brand
        assertEquals(View.GONE, main.findViewById(R.id.rl_wait).getVisibility());
        // The stream-switch button stays hidden for brisavio; streamSwitchForTheBrandThatHasIt
        // shows it for RENVEVEL_DZ700.
        assertEquals(View.GONE, main.findViewById(R.id.ib_change_screen).getVisibility());
        View full = main.findViewById(R.id.ib_fullScreen);
        assertEquals(View.VISIBLE, full.getVisibility());
        // Full screen asks for landscape and hides the bottom bar.
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(View.GONE, MainAct.bottomNavigationBar.getVisibility());
        // back leaves full screen only
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(View.VISIBLE, MainAct.bottomNavigationBar.getVisibility());
        assertFalse(main.isFinishing());

        // the phone leaves the camera's Wi-Fi: the camera is out of reach
        host.camera.stop();
        host.run(0.3);
        AppHost.joinWifi("HomeNet");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo()));
        host.run(0.5);
        assertEquals("8", shown());
    }

    @Test
    public void streamSwitchForTheBrandThatHasIt() throws Exception {
        MainAct main = startApp("RENVEVEL_DZ700");
        View change = main.findViewById(R.id.ib_change_screen);
        assertEquals(View.VISIBLE, change.getVisibility());
        // The first press sets Apk_streamSrc to Apk_vin0 and toasts success within 1.6 s; the
        // second press sets it to Apk_vin1.
        change.performClick();
        host.run(1.6);
        assertEquals("Apk_vin0", host.camera.getSetting("Apk_streamSrc"));
        assertEquals(main.getString(R.string.xf_tip_set_success), ShadowToast.getTextOfLatestToast());
        change.performClick();
        host.run(0.5);
        assertEquals("Apk_vin1", host.camera.getSetting("Apk_streamSrc"));
    }

    @Test
    public void takePhotoSavesItToThePhone() throws Exception {
        MainAct main = startApp("brisavio");
        // This preference is set so the new photo is also downloaded to the phone.
        SharedPreferencesDeal.getInstance().setKeyValue("download_by_takePhoto", true);
        File photos = new File(host.camera.getFolder(), "SD0/Photo/M_photo");
        // Taking the folder's names first lets the set difference below isolate the one photo the
        // click adds.
        Set<String> before = new HashSet<>(Arrays.asList(photos.list()));
        View button = main.findViewById(R.id.ib_takePhoto);
        button.performClick();
        // The button is disabled right after the click and stays disabled through the first
        // second.
        assertFalse(button.isEnabled());
        host.run(1);
        assertFalse(button.isEnabled());
        Set<String> added = new HashSet<>(Arrays.asList(photos.list()));
        added.removeAll(before);
        assertEquals(1, added.size());
        String name = added.iterator().next();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        // The phone's copy is the camera's name in lower case under the download directory, and
        // its bytes must match the camera's file.
        File saved = new File(FileSystemManager.getInstance().getFileDownDirectory() + name.toLowerCase());
        assertArrayEquals(Files.readAllBytes(new File(photos, name).toPath()), Files.readAllBytes(saved.toPath()));
        host.run(2);
        // Two more seconds and the button is enabled again.
        assertTrue(button.isEnabled());
    }

    @Test
    public void eventClipGoesToTheEventFolder() throws Exception {
        MainAct main = startApp("brisavio");
        File events = new File(host.camera.getFolder(), "SD0/Event/M_video");
        // Counting the event folder before the click lets the check below require exactly one new
        // clip.
        int before = events.list().length;
        main.findViewById(R.id.ib_takeVideo).performClick();
        host.run(1);
        assertEquals(before + 1, events.list().length);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_takingVideo).getVisibility());
        // While the clip is recorded, the taking label shows and the photo button is disabled.
        assertFalse(main.findViewById(R.id.ib_takePhoto).isEnabled());
        // the clip takes its time; then the button comes back with the result
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(34));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ib_takeVideo).getVisibility());
        assertEquals(main.getString(R.string.xf_tip_take_video_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutCardPhotoAndClipFail() throws Exception {
        MainAct main = startApp("brisavio");
        // Removing the camera's whole folder makes both the photo and the clip fail with their own
        // toasts.
        deleteTree(host.camera.getFolder());
        main.findViewById(R.id.ib_takePhoto).performClick();
        host.run(0.5);
        assertEquals(main.getString(R.string.xf_tip_take_photo_fail), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.ib_takeVideo).performClick();
        host.run(0.5);
        assertEquals(main.getString(R.string.xf_tip_take_video_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ib_takeVideo).getVisibility());
    }

    @Test
    public void backEndsTheSession() throws Exception {
        MainAct main = startApp("brisavio");
        // After Back the command channel closes and the session state drops to false.
        assertTrue(CommandSocket.getInstance().future.getChannel().isConnected());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        host.run(0.3);
        assertFalse(CommandSocket.getInstance().future.getChannel().isConnected());
        assertFalse(DeviceLinkState.getInstance().getSessionState());
    }

    @Test
    public void backgroundAndHomeEndTheApp() throws Exception {
        host("brisavio");
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        // AppHost.exitOf runs the block and must report "exit 0": going to the background ends the
        // app, and so does the home-key close-dialogs broadcast.
        assertEquals("exit 0", AppHost.exitOf(() -> {
            controller.pause().stop();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertEquals("exit 0", AppHost.exitOf(() -> {
            controller.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            shadowOf(Looper.getMainLooper()).idle();
        }));
    }

    @Test
    public void anotherClientTakingTheSessionEndsTheApp() throws Exception {
        startApp("brisavio");
        // A second client connects to the camera's command port on loopback and sends a session
        // message. The app must then show exactly one dialog, whose positive button ends the app;
        // try-with-resources closes the socket afterwards.
        try (Socket other = new Socket("127.0.0.1", 7878)) {
            OutputStream out = other.getOutputStream();
            out.write("{\"token\":0,\"msg_id\":257}".getBytes(StandardCharsets.UTF_8));
            out.flush();
            host.run(0.5);
            // one main screen, one dialog
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("exit 0", AppHost.exitOf(() -> AppHost.click(DialogInterface.BUTTON_POSITIVE)));
        }
    }

    static void deleteTree(File dir) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion.
        // Children are removed first because File.delete does not remove a non-empty folder.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            deleteTree(f);
        }
        dir.delete();
    }
}
