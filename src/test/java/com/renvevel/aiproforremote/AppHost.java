package com.renvevel.aiproforremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.FileProvider;

import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.activity.StartAct37;
import com.renvevel.aiproforremote.app.ActivityRecord;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.NetImage;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.function.SharedPreferencesDealRemote;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.DashCam;

/**
 * The host's part for runs and tests: the dash-cam stand-in on 127.0.0.1, the camera-address
 * setting pointing at it, the phone joined to the camera's Wi-Fi, and an activity stack that
 * starts what the app starts while the main looper runs.
 */
public class AppHost {
    /** An SSID the app recognises as the camera's. */
    public static final String CAMERA_SSID = "SV-DVR";

    /**
     * A surface view whose surface is there to draw on, as on a phone once shown (Robolectric's
     * gives no canvas, so the players would not start): @Config(shadows = ShownSurfaceView.class).
     */
    @Implements(SurfaceView.class)
    public static class ShownSurfaceView extends ShadowSurfaceView {
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Any size works; the players only need a canvas that is not null.
                return new Canvas(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    public final DashCam camera;
    public Activity current;
    ActivityController<? extends Activity> controller;

    public AppHost(String brand) throws Exception {
        File card = Files.createTempDirectory("dashcam").toFile();
        // A new temporary card folder per host, so one test's files never show in another.
        camera = DashCam.start(card, brand, 7878, 8787, 80);
        Context app = RuntimeEnvironment.getApplication();
        // as in a new process: the preference stores and the Wi-Fi watcher bind to this test's
        // application, the activity stack and the command queue start empty
        new SharedPreferencesDeal(app).setKeyValue("camera_ip", "127.0.0.1");
        new SharedPreferencesDealRemote(app);
        // Replaces the singleton held in the nested class's "instance" field; renaming either
        // breaks this line.
        ReflectionHelpers.setStaticField(Class.forName(DeviceWifiManager.class.getName() + "$DeviceWifiManagerProduce"),
                "instance", ReflectionHelpers.callConstructor(DeviceWifiManager.class));
        ActivityRecord.getInstance().exitAllActivity();
        CommandControl.getInstance().commandList.clear();
        // FileProvider keeps each authority's folders, and every test has its own
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // the thumbnail client keeps its HTTP cache in the app's cache folder, new for each test
        ReflectionHelpers.setStaticField(NetImage.class, "sOkHttpClient", null);
        CommandControl.getInstance().resetMsgSending();
        // Static, so it would otherwise carry over from the previous test.
        MainAct.IntBottomButton = 1;
        // a phone with its storage mounted (the app reads the state when it starts)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Must follow the storage state above, which it reads.
        FileUtils.getInstance().init();
        // Tests of other networks call joinWifi again after this.
        joinWifi(CAMERA_SSID);
    }

    /** Shows the phone as joined to the Wi-Fi network ssid. */
    public static void joinWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid); // WifiInfo.getSSID() gives it in quotes
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the Wi-Fi info and the active network are set, so the phone looks connected
        // whichever the app asks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            // Needs an explicit intent; a null component throws NullPointerException, and an
            // unknown class becomes IllegalStateException.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(cls, intent);
            // setup runs create, start, post-create, resume and makes the activity visible.
            current = controller.setup().get();
            return (T) current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for about the given seconds (clock and real time both pass, so the
     * app's handlers, timers and the camera's replies go), starting each activity the current
     * one starts.
     */
    public void run(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            // Moves the looper's clock 50 ms and runs what falls due; the sleep below gives the
            // camera's threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (current != null) {
                Intent next = shadowOf(current).getNextStartedActivity();
                // Only the app's own activities start; any other intent is taken from the queue
                // and dropped.
                if (next != null && next.getComponent() != null
                        && next.getComponent().getPackageName().equals(current.getPackageName())) {
                    start(next);
                    // Skips the sleep so a chain of starts follows at once; the deadline still
                    // ends the loop.
                    continue;
                }
            }
            sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /** Ends the current activity once it has finished (its Back), as the system then does. */
    public void close() {
        // Throws NullPointerException if no activity has been started.
        controller.pause().stop().destroy();
    }

    /** The app from its start, the EULA accepted before: the splash, then the main screen. */
    public MainAct startMain() {
        SharedPreferencesDeal.getInstance().setKeyValue("Eula", false);
        start(StartAct37.class);
        // Four seconds lets the splash hand over; the cast throws ClassCastException if another
        // screen is on top.
        run(4);
        return (MainAct) current;
    }

    /** Runs r, which must end the process; returns what System.exit was given ("exit 0"). */
    @SuppressWarnings("removal")
    public static String exitOf(Runnable r) {
        SecurityManager previous = System.getSecurityManager();
        // From Java 18 setSecurityManager throws unless the JVM is started allowing it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception carrying the status, e.g. "exit 0", so the
                // test JVM keeps running.
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            r.run();
            // AssertionError is no SecurityException, so it reaches the caller.
            throw new AssertionError("the app went on");
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // Restored even when r throws something else.
            System.setSecurityManager(previous);
        }
    }

    /** Clicks the button (DialogInterface.BUTTON_*) of the dialog on top and lets the app go on. */
    public static void click(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        // Runs only what is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Accepts the first-launch EULA and privacy dialogs, as a user goes on. */
    public static void acceptFirstLaunch() {
        // The second click reaches the privacy dialog, which is the latest by then.
        click(DialogInterface.BUTTON_NEGATIVE);
        click(DialogInterface.BUTTON_NEGATIVE);
    }

    public void stop() {
        camera.stop();
        // Static, so it is reset for the next test.
        Application.IsConnectWifiAP = false;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
