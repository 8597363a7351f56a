/*
 * Boots the app for one brand, opens its settings tab and checks that the SetCamera2 page fills
 * from the camera and writes each kind of row back to it. Each test works through MainAct's views,
 * lets the host run for some seconds so the camera can answer, and then reads the camera's
 * settings, its files or the app's current link record. Dialogs are found as ShadowDialog's latest
 * dialog, so each one is read right after the tap that opens it. Every test gets a fresh host from
 * setUp, and tearDown stops it.
 */
package com.renvevel.aiproforremote.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.activity.TermsAct;
import com.renvevel.aiproforremote.activity.TermsActLicense;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.struct.DeviceLinkInfo;
import com.renvevel.aiproforremote.widget.CreateUserDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tab of the third brand: the full camera page SetCamera2. */
@RunWith(RobolectricTestRunner.class)
public class SetCamera2Test {
    /**
     * Harness whose camera field is read back to see what the page sent and what the camera holds.
     */
    AppHost host;
    MainAct main;

    @Before
    public void setUp() throws Exception {
        // With this brand string the settings tab is expected to build SetCamera2, which the last
        // line of setUp asserts before any test runs.
        host = new AppHost("RENVEVEL_DZ700");
        main = host.startMain();
        // Opening the settings tab adds its fragment under the tag "2", which is how the assertion
        // below finds it.
        main.findViewById(R.id.fragment_item_setting).performClick();
        host.run(1);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof SetCamera2);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Taps a row of the page, lets the camera answer. */
    void tap(int id, double seconds) {
        // Clicks first and then runs the host, so the camera's reply to the click has arrived
        // before the caller asserts; 0.1 s is passed where only a dialog has to open.
        main.findViewById(id).performClick();
        host.run(seconds);
    }

    @Test
    public void fillsFromTheCameraAndSetsEachKindOfRow() {
        // the get-all reply: the camera's 1080P and time sync On, not the stored defaults
        assertTrue(((RadioButton) main.findViewById(R.id.rb_px1)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.cb_timesyn)).isChecked());
        // The firmware version shown comes from the camera's reply and not from anything stored in
        // the app.
        assertEquals("591B.1.0.35", ((TextView) main.findViewById(R.id.tv_FwVerNum)).getText().toString());

        tap(R.id.rb2, 1); // segmented clip length
        assertEquals("3min", host.camera.getSetting("clip_duration"));
        // A successful write ends in the saved toast; the toast is checked once, after the first
        // row.
        assertEquals("Setting saved", ShadowToast.getTextOfLatestToast());
        tap(R.id.cb_moveCheck, 1); // switch: motion detection
        assertEquals("on", host.camera.getSetting("apk_motion_detect"));
        tap(R.id.rb_gsensor3, 1); // radio group: G-sensor
        assertEquals("high", host.camera.getSetting("apk_gsensor"));
    }

    /** Clicks the confirm button of the CustomDialog on top. */
    static void confirm() {
        // Takes the first child of the dialog's content view as its layout; the last child of that
        // layout is the button row, and the last button in that row is confirm, so moving those
        // buttons breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }

    @Test
    public void formatEmptiesTheCardAndResetRestoresDefaultsAndTheDefaultWifi() throws Exception {
        List<File> before;
        // Lists every regular file under the camera's folder before the format; try-with-resources
        // closes the stream that Files.walk opens.
        try (Stream<Path> walk = Files.walk(host.camera.getFolder().toPath())) {
            before = walk.map(Path::toFile).filter(File::isFile).collect(Collectors.toList());
        }
        // If the card started empty, the checks after the format would pass without anything being
        // deleted.
        assertFalse(before.isEmpty());
        tap(R.id.rl_format, 0.1);
        confirm();
        host.run(1);
        // Each file found before the format must be gone, and its path is the failure message, so
        // any file that is left is named.
        for (File f : before) {
            assertFalse(f.toString(), f.exists());
        }

        // Motion detection is switched on first, so the reset has a changed value to put back to
        // off.
        tap(R.id.cb_moveCheck, 1);
        assertEquals("on", host.camera.getSetting("apk_motion_detect"));
        tap(R.id.rl_reset, 0.1);
        confirm();
        host.run(1);
        assertEquals("off", host.camera.getSetting("apk_motion_detect"));
        assertEquals("Reconnect to the camera Wi-Fi", ShadowToast.getTextOfLatestToast());
        // Reset also puts the camera's Wi-Fi back to its default name and password, and the app's
        // current link record must follow, which is why the toast asks the user to reconnect.
        DeviceLinkInfo link = DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo().deviceLinkInfo;
        assertEquals("Sample_DVR", link.ssid);
        assertEquals("88888888", link.password);
    }

    @Test
    public void wifiNameAndPasswordGoToTheCameraAndTheLinkRecord() {
        // The name row opens a CreateUserDialog whose save button is enabled only for valid text.
        tap(R.id.rl_xfWifiName, 0.1);
        CreateUserDialog dialog = (CreateUserDialog) ShadowDialog.getLatestDialog();
        // a special character keeps save off
        dialog.text_name.setText("Road!");
        assertFalse(dialog.findViewById(R.id.btn_save_pop).isEnabled());
        // Letters and digits alone enable save.
        dialog.text_name.setText("Road1");
        dialog.findViewById(R.id.btn_save_pop).performClick();
        host.run(1);
        assertEquals("Road1", host.camera.getSetting("AP_SSID"));

        tap(R.id.rl_xfWifiPwd, 0.1);
        dialog = (CreateUserDialog) ShadowDialog.getLatestDialog();
        View save = dialog.findViewById(R.id.btn_save_pop);
        // The password needs eight characters: seven keeps save off, eight turns it on, and a
        // special character turns it off again.
        dialog.text_name.setText("abc1234");
        assertFalse(save.isEnabled());
        dialog.text_name.setText("abcd1234");
        assertTrue(save.isEnabled());
        dialog.text_name.setText("abcd123!");
        assertFalse(save.isEnabled());
        dialog.text_name.setText("abcd1234");
        save.performClick();
        host.run(0.5);
        // Changing the password keeps the name set above.
        assertEquals("Road1", host.camera.getSetting("AP_SSID"));
        assertEquals("abcd1234", host.camera.getSetting("AP_PASSWD"));
        DeviceLinkInfo link = DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo().deviceLinkInfo;
        assertEquals("Road1", link.ssid);
        assertEquals("abcd1234", link.password);
        // then the Wi-Fi screen, to join the renamed network, without the app taking it as going away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The 2 s idle lets the delayed start of the system Wi-Fi settings screen run;
        // getNextStartedActivity reads that intent without a real screen change.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(Application.WifiSetting);
    }

    @Test
    public void termsLicenceEulaAndPrivacyShowTheirText() {
        // The terms and licence rows open activities that put HTML into webView111 through
        // loadDataWithBaseURL, so their text is read from the shadow's last load.
        tap(R.id.rl_instructions, 0.5);
        assertTrue(host.current instanceof TermsAct);
        assertTrue(shadowOf((WebView) host.current.findViewById(R.id.webView111)).getLastLoadDataWithBaseURL().data.contains("Terms of use"));
        tap(R.id.rl_license, 0.5);
        assertTrue(host.current instanceof TermsActLicense);
        assertTrue(shadowOf((WebView) host.current.findViewById(R.id.webView111)).getLastLoadDataWithBaseURL().data.contains("Third-party software"));
        // After these screens open, MainAct.isOtherAct must be true, so MainAct stopping is not
        // taken as the app leaving.
        assertTrue(MainAct.isOtherAct);

        // The EULA and privacy rows open AlertDialogs and not activities; titles[i] belongs to
        // rows[i].
        String[] titles = {"End User License Agreement", "Privacy Policy"};
        int[] rows = {R.id.rl_eula, R.id.rl_pp};
        for (int i = 0; i < 2; i++) {
            tap(rows[i], 0.1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(titles[i], shadowOf((AlertDialog) dialog).getTitle().toString());
        }
    }
}
