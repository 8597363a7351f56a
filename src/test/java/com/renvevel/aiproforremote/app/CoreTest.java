/*
 * Checks the Application's start with storage granted, its firmware update offer against a local
 * UpdateServer, the cap on saved camera records in WifiDeviceRecord, and the cancel path of the
 * update notification. Only the update test builds an AppHost; the others use
 * Application.getInstance directly.
 */
package com.renvevel.aiproforremote.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.NotificationManger;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.sharedpreference.WifiDeviceRecord;
import com.renvevel.aiproforremote.struct.DeviceContectState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.UpdateServer;

/** The application's start, the firmware update offer and download, the camera records, the update notice. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void startWithStorageGrantedRegistersTheRecordCallback() {
        Application app = Application.getInstance();
        // Both storage permissions are granted before init, so that init takes its granted path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared first, so that assertSame proves init set the callback.
        ActivityRecord.getInstance().setRecordCallback(null);
        app.init();
        assertSame(app, ActivityRecord.getInstance().activityRecordCallback);
    }

    @Test
    public void updateOfferSkipsTheCamerasVersionAndAFailedSaveIsNoSuccess() throws Exception {
        // Built inside the test and stopped in finally together with the server.
        AppHost host = new AppHost("brisavio");
        File offered = Files.createTempDirectory("updates").toFile();
        UpdateServer server = UpdateServer.start(offered, 0);
        try {
            // The server is given as host and port with no scheme.
            SharedPreferencesDeal.getInstance().setKeyValue("update_server", "127.0.0.1:" + server.getPort());
            host.startMain();
            // The device info is fetched so that the app knows the camera's firmware version.
            AmbaDeviceCommand.getDeviceInfo();
            host.run(1);
            // the camera runs 591B.1.0.35 already
            Files.write(new File(offered, "591B_591B.1.0.35.bin").toPath(), new byte[1000]);
            // When the offered version equals the camera's, no update dialog is made.
            Application.getInstance().getDvrVersion(true, "591B");
            host.run(1);
            assertNull(Application.getInstance().UpdateDialog);

            // 1.0.36 is saved as "36", where a folder stands
            Files.write(new File(offered, "591B_591B.1.0.36.bin").toPath(), new byte[1000]);
            // A directory at the path the download is saved to makes writing the file fail.
            new File(FileSystemManager.getInstance().getFileUpdateDirectory() + "36").mkdirs();
            Application.getInstance().getDvrVersion(true, "591B");
            host.run(1);
            // Accepts the offer; a second later the toast is key66's string, the expected result
            // when the save fails.
            AppHost.click(DialogInterface.BUTTON_POSITIVE);
            host.run(1);
            assertEquals(Application.getAppString(R.string.key66), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
            host.stop();
        }
    }

    @Test
    public void moreThanTenCamerasKeepTheFirstTen() {
        new SharedPreferencesDeal(Application.getInstance());
        ArrayList<DeviceContectState> cameras = new ArrayList<DeviceContectState>();
        // Eleven records, SV-0 to SV-10: setList keeps the first ten, so index 9 is SV-9 and SV-10
        // is dropped.
        for (int i = 0; i < 11; i++) {
            cameras.add(new DeviceContectState("SV-" + i, ""));
        }
        WifiDeviceRecord.getInstance().setList(cameras);
        assertEquals(10, WifiDeviceRecord.getInstance().getList().size());
        assertEquals("SV-9", WifiDeviceRecord.getInstance().getList().get(9).ssid);
    }

    @Test
    public void updateNoticeLetsGoOfItsReceiverOnCancel() {
        Application app = Application.getInstance();
        // Port 1 is never reached: only cancel is sent, so no download starts.
        new NotificationManger(app, "http://127.0.0.1:1/firmware/591B/591B.1.0.36");
        app.sendBroadcast(new Intent("download_cancel"));
        // Lets the main looper deliver the cancel broadcast before the check.
        ShadowLooper.idleMainLooper();
        // Once the notice is cancelled, nothing is left registered for "download_sure".
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("download_sure")).isEmpty());
    }
}
