package com.renvevel.aiproforremote.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.ambajson.JsonProduction;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The command and data channels to the camera: session, command queue, replies, file transfer. */
@RunWith(RobolectricTestRunner.class)
public class CommandSocketTest {
    AppHost host;
    /**
     * A thread-safe list, since the receiver can add intents while last() reads it.
     */
    final List<Intent> got = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new AppHost("RENVEVEL_DZ700");
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with these actions are kept.
        for (String action : new String[] {"link_device_success", "aiproforremote_link_device_failue",
                "adjust_setting_success", "adjust_setting_failure", "BROADCAST_BIND_DEVICE",
                "BROADCAST_SYSTEM_EXIT", "file_download_size", "localmedia_addnewmedia"}) {
            filter.addAction(action);
        }
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() {
        // The socket is closed and listeners removed before the host stops; the queue and its
        // sending flag are reset by hand so one test's pending commands do not reach the next.
        CommandSocket.getInstance().Close();
        CommandSocket.getInstance().removeAllListener();
        host.run(0.2);
        host.stop();
        CommandControl.getInstance().commandList.clear();
        CommandControl.getInstance().resetMsgSending();
    }

    /** The intent with that action the app broadcast last, or null. */
    Intent last(String action) {
        Intent found = null;
        // Scans the whole list and keeps the last match, so a repeated action gives its newest
        // intent, or null if there was none.
        for (Intent i : got) {
            if (i.getAction().equals(action)) {
                found = i;
            }
        }
        return found;
    }

    void link(String ip) {
        SharedPreferencesDeal.getInstance().setKeyValue("camera_ip", ip);
        CommandSocket.getInstance().connect();
        host.run(1);
    }

    @Test
    public void linkOpensSessionAndQueuedCommandsReachCamera() {
        // A listener added before linking must be called once the session opens.
        AtomicBoolean called = new AtomicBoolean();
        CommandSocket.getInstance().addListener(() -> called.set(true));
        link("127.0.0.1");
        assertTrue(Application.IsConnectWifiAP);
        assertTrue(DeviceLinkState.getInstance().getSessionState());
        assertTrue(called.get());
        // The host's camera hands out session token 1.
        assertEquals(1, JsonProduction.mTokenNumber);
        assertNotNull(last("link_device_success"));

        // getDeviceInfo's reply is expected to lead to BROADCAST_BIND_DEVICE and to the brand
        // string stored below.
        AmbaDeviceCommand.getDeviceInfo();
        AmbaDeviceCommand.setMic("off");
        host.run(1);
        assertEquals("off", host.camera.getSetting("apk_mic"));
        // The success broadcast carries the changed setting's key in key_string.
        assertEquals("apk_mic", last("adjust_setting_success").getStringExtra("key_string"));
        assertNotNull(last("BROADCAST_BIND_DEVICE"));
        assertEquals("RENVEVEL_DZ700", SharedPreferencesDeal.getInstance().getKeyValue("brand", ""));

        // Closing clears both the Wi-Fi AP flag and the session state.
        CommandSocket.getInstance().Close();
        host.run(0.5);
        assertFalse(Application.IsConnectWifiAP);
        assertFalse(DeviceLinkState.getInstance().getSessionState());
    }

    @Test
    public void fileFetchedOverDataChannelLandsOnDisk() throws Exception {
        link("127.0.0.1");
        // The first file in the camera's photo folder is the one fetched.
        File photo = new File(host.camera.getFolder(), "SD0/Photo/M_photo").listFiles()[0];
        // a missing file fails and the queue goes on to the next transfer
        DeviceAllInfo.getInstance().addPicture("MISSING.JPG");
        DeviceAllInfo.getInstance().addPicture(photo.getName());
        host.run(2);
        // The download is stored under a lower-cased name, and the new-media broadcast carries
        // that same name.
        File local = new File(FileSystemManager.getInstance().getFileDownDirectory(), photo.getName().toLowerCase());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(local.toPath()));
        // file_download_size carries the byte count in key_int, equal to the length of the
        // camera's file.
        assertEquals(photo.length(), last("file_download_size").getIntExtra("key_int", -1));
        assertEquals(photo.getName().toLowerCase(), last("localmedia_addnewmedia").getStringExtra("key_string"));
        // the queue goes on after the transfers
        AmbaDeviceCommand.setMic("off");
        host.run(1);
        assertEquals("off", host.camera.getSetting("apk_mic"));
    }

    @Test
    public void replyStreamSplitsIntoObjects() {
        // Cuts a byte stream into whole top-level JSON objects, skipping whitespace between them;
        // the second object's value is the string }{\" so a plain brace count would cut it in the
        // wrong place.
        CommandSocket.ReplySplitter splitter = new CommandSocket.ReplySplitter();
        assertArrayEquals(new String[] {"{\"a\":1}", "{\"b\":\"}{\\\"\"}"},
                splitter.feed("\n{\"a\":1} {\"b\":\"}{\\\"\"}".getBytes(StandardCharsets.UTF_8)).toArray());
        // An object cut off mid-string gives nothing yet; the next feed completes it, and the é in
        // those bytes comes out decoded as UTF-8.
        assertTrue(splitter.feed("{\"msg_id\":7,\"param\":{\"x".getBytes(StandardCharsets.UTF_8)).isEmpty());
        assertArrayEquals(new String[] {"{\"msg_id\":7,\"param\":{\"x\":\"é\"}}"},
                splitter.feed("\":\"é\"}}".getBytes(StandardCharsets.UTF_8)).toArray());
    }

    /**
     * A camera on 127.0.0.2 that gives the session token 42 and answers every request but the
     * settings (msg 2); it records the msg_ids it reads.
     */
    ServerSocket silentCamera(List<Integer> seen, int sessionRval) throws Exception {
        ServerSocket server = new ServerSocket(CommandSocket.PORT, 5, InetAddress.getByName("127.0.0.2"));
        Thread thread = new Thread(() -> {
            try (Socket s = server.accept()) {
                JsonReader reader = new JsonReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                // Lenient reading lets requests arrive back to back with nothing between them.
                reader.setLenient(true);
                OutputStream out = s.getOutputStream();
                while (true) {
                    JsonElement request = JsonParser.parseReader(reader);
                    int msgId = request.getAsJsonObject().get("msg_id").getAsInt();
                    seen.add(msgId);
                    // msg 2 never gets an answer, which the queue test depends on; 257 gets the
                    // given rval and token 42, and every other msg_id gets rval 0.
                    if (msgId != 2) {
                        out.write((msgId == 257 ? "{\"rval\":" + sessionRval + ",\"msg_id\":257,\"param\":42}"
                                : "{\"rval\":0,\"msg_id\":" + msgId + "}").getBytes(StandardCharsets.UTF_8));
                    }
                }
            } catch (Exception e) {
                // connection closed
            }
        });
        // A daemon thread, so a read still blocked at the end cannot keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    @Test
    public void queueMovesOnAfterReplyAndDropsUnansweredHeadAfterTenSeconds() throws Exception {
        List<Integer> seen = new CopyOnWriteArrayList<>();
        try (ServerSocket server = silentCamera(seen, 0)) {
            link("127.0.0.2");
            assertEquals(42, JsonProduction.mTokenNumber);
            AmbaDeviceCommand.getDeviceInfo();
            AmbaDeviceCommand.setMic("off");
            AmbaDeviceCommand.getCurrentSetting();
            host.run(1);
            // getDeviceInfo, setMic and getCurrentSetting go out as 11, 2 and 3, one at a time; 2
            // gets no answer, so after 1 s msg 3 is still waiting.
            assertEquals(List.of(257, 11, 2), seen);
            host.run(9.8);
            // After 10.8 s in all, more than ten seconds since 2 was sent, the unanswered head is
            // dropped and 3 goes out.
            assertEquals(List.of(257, 11, 2, 3), seen);
        }
    }

    @Test
    public void failedLinksAndRefusedCommandsAreBroadcast() throws Exception {
        // nothing listens there
        link("127.0.0.3");
        assertNotNull(last("aiproforremote_link_device_failue"));
        got.clear();
        // A session reply with rval -5 is a refusal; it too must broadcast the link failure and
        // leave the AP flag off.
        try (ServerSocket server = silentCamera(new CopyOnWriteArrayList<>(), -5)) {
            link("127.0.0.2");
            assertNotNull(last("aiproforremote_link_device_failue"));
            assertFalse(Application.IsConnectWifiAP);
        }
    }

    @Test
    public void anotherClientTakingTheSessionEndsTheApp() throws Exception {
        link("127.0.0.1");
        // A second client that asks the same camera for a session with msg 257 takes it over, and
        // the app must broadcast system exit.
        try (Socket other = new Socket("127.0.0.1", CommandSocket.PORT)) {
            other.getOutputStream().write("{\"token\":0,\"msg_id\":257}".getBytes(StandardCharsets.UTF_8));
            host.run(1);
            assertNotNull(last("BROADCAST_SYSTEM_EXIT"));
            // the camera now refuses the app's commands
            AmbaDeviceCommand.setMic("off");
            host.run(1);
            // The refused setMic broadcasts adjust_setting_failure, and the camera's mic stays on.
            assertNotNull(last("adjust_setting_failure"));
            assertEquals("on", host.camera.getSetting("apk_mic"));
        }
    }
}
