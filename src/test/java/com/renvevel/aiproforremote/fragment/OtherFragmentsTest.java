/*
 * Puts camera screens that the main path never shows into MainAct's fragment container and checks
 * them against the camera that AppHost provides. setUp starts MainAct through the host, so every
 * test begins with the session open. show swaps a fragment in synchronously, while the preview
 * tests go through MainAct's fragment manager as the app does. cardFiles and names turn the card
 * folder and the app's lists into sorted name lists that can be compared directly. Photo tests
 * count the files in the card's photo folder before and after a shutter click.
 */
package com.renvevel.aiproforremote.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.activity.MoboPlayerAct;
import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.ambajson.AmbaJsonObject;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.MainFragmentFactory;
import com.renvevel.aiproforremote.manager.CommandSocket;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Camera screens nothing on the main path shows, put into MainAct's fragment container as MainAct
 * puts its own (the app started as usual, so the camera session is open).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherFragmentsTest {
    AppHost host;
    /**
     * The main activity started by the host, holding the fragment container.
     */
    MainAct main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost("brisavio");
        main = host.startMain();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    void show(MainFragment fragment) {
        // commitNow runs the transaction at once, so the fragment's views exist when show returns.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_main_fragment_container, fragment).commitNow();
    }

    /** The camera's files in a card folder, sorted by name (oldest first). */
    List<String> cardFiles(String dir) {
        // list() also returns subfolders, and returns null if the folder is missing.
        String[] names = new File(host.camera.getFolder(), dir).list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /**
     * Collects the "fileName" of each item in list order.
     */
    static List<String> names(List<Map<String, Object>> list) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> item : list) {
            names.add((String) item.get("fileName"));
        }
        return names;
    }

    @Test
    public void remoteFragmentFollowsTheLink() {
        RemoteFragment remote = new RemoteFragment();
        show(remote);
        // One second lets the fragment pick up the open link.
        host.run(1);
        // linked: the video area and the device bar with the camera's Wi-Fi name
        assertEquals(View.VISIBLE, remote.rl_video.getVisibility());
        assertEquals(View.VISIBLE, remote.deviceFunctionBar.getVisibility());
        assertEquals(View.GONE, remote.myPullRefreshListView.getVisibility());
        assertTrue(
                ((TextView) remote.deviceFunctionBar.findViewById(R.id.devicefunctionbar_tv_wifiName)).getText().toString().contains(AppHost.CAMERA_SSID));
        // The camera reports "record" while the fragment is up, and the stop button turns it to
        // "idle".
        assertEquals("record", host.camera.getSetting("app_status"));
        remote.deviceFunctionBar.findViewById(R.id.devicefunctionbar_imagebtn_stop).performClick();
        host.run(1);
        assertEquals("idle", host.camera.getSetting("app_status"));

        // the link drops: back to the "no camera" list
        CommandSocket.getInstance().Close();
        host.run(1);
        assertEquals(View.GONE, remote.rl_video.getVisibility());
        assertEquals(View.GONE, remote.deviceFunctionBar.getVisibility());
        assertEquals(View.VISIBLE, remote.myPullRefreshListView.getVisibility());
    }

    @Test
    public void streamPlayerFragmentTakesPhotos() {
        show(StreamPlayerFragment.newInstance("rtsp://" + Application.getConnectIp() + "/live"));
        View view = main.findViewById(R.id.rl_wait);
        assertEquals(View.VISIBLE, view.getVisibility());
        // ib_takePhoto and ib_fullScreen are read through the class, so they are static.
        assertEquals(View.GONE, StreamPlayerFragment.ib_fullScreen.getVisibility());
        int photos = cardFiles("SD0/Photo/M_photo").size();
        StreamPlayerFragment.ib_takePhoto.performClick();
        // The button is disabled straight after the click, until the photo reply comes back.
        assertFalse(StreamPlayerFragment.ib_takePhoto.isEnabled());
        host.run(0.5);
        assertEquals(photos + 1, cardFiles("SD0/Photo/M_photo").size());
        // (a second after resuming it starts the stream decoder, whose native part can't be had here)
    }

    @Test
    public void streamMoboPlayerFragmentTakesPhotosAndGoesFullScreen() {
        StreamMoboPlayerFragment mobo = new StreamMoboPlayerFragment();
        show(mobo);
        int photos = cardFiles("SD0/Photo/M_photo").size();
        mobo.ib_takePhoto.performClick();
        assertFalse(mobo.ib_takePhoto.isEnabled());
        host.run(1);
        assertEquals(photos + 1, cardFiles("SD0/Photo/M_photo").size());
        // The reply re-enables the button and shows the success toast.
        assertTrue(mobo.ib_takePhoto.isEnabled());
        assertEquals(main.getString(R.string.xf_tip_take_photo_success), ShadowToast.getTextOfLatestToast());

        // Full screen opens MoboPlayerAct on the live RTSP URL with its live layout showing.
        mobo.ib_fullScreen.performClick();
        host.run(1);
        MoboPlayerAct player = (MoboPlayerAct) host.current;
        assertEquals("rtsp://127.0.0.1/live", player.getUrl());
        assertEquals(View.VISIBLE, player.rl_live.getVisibility());
    }

    @Test
    public void previewFragmentListsTheCameraFiles() {
        // Added through MainAct's fragment manager, as the app adds its own fragments, rather than
        // through show.
        MainAct.getMainFragmentManager().addFragment(MainFragmentFactory.PREVIEW_FRAGEMENT);
        host.run(2);
        PreviewFragment preview = (PreviewFragment) MainAct.getMainFragmentManager().getMainFragment();
        // The picture list matches the card folder in sorted order, and the adapter shows every
        // entry.
        assertEquals(cardFiles("SD0/Photo/M_photo"), names(preview.previewPicture.list));
        assertEquals(preview.previewPicture.list.size(), preview.previewPicture.adapter.getCount());

        // The video and emergency icons switch the listing to their own card folders.
        preview.iv_video.performClick();
        host.run(2);
        assertEquals(cardFiles("SD0/Video/M_video"), names(preview.previewVideo.list));
        preview.iv_urgentVideo.performClick();
        host.run(2);
        assertEquals(cardFiles("SD0/Event/M_video"), names(preview.previewEmergency.list));
    }

    @Test
    public void previewFragmentTakesBareNamesAndMissingListings() throws Exception {
        MainAct.getMainFragmentManager().addFragment(MainFragmentFactory.PREVIEW_FRAGEMENT);
        host.run(2);
        PreviewFragment preview = (PreviewFragment) MainAct.getMainFragmentManager().getMainFragment();
        // Kept so the check below can show that parsing leaves the shared directory constant as it
        // was.
        String dir = AmbaJsonCommand.PHOTO_DIRECTORY;
        File listing = File.createTempFile("photo", ".txt");
        // One bare name ending in CRLF; the parsed entry comes out without the line ending.
        Files.write(listing.toPath(), "A.JPG\r\n".getBytes());
        preview.parseRecordFile(listing.getPath());
        assertEquals(Arrays.asList("A.JPG"), names(preview.previewPicture.list));
        assertEquals(dir, AmbaJsonCommand.PHOTO_DIRECTORY);
        // a listing that can't be read changes nothing
        preview.parseRecordFile(listing.getPath() + ".gone");
        assertEquals(Arrays.asList("A.JPG"), names(preview.previewPicture.list));
    }

    @Test
    public void streamScreensLeftAtOnceStartNoStreamAndHearNoMore() {
        show(StreamPlayerFragment.newInstance("rtsp://" + Application.getConnectIp() + "/live"));
        StreamMoboPlayerFragment mobo = new StreamMoboPlayerFragment();
        show(mobo);
        // Both stream fragments are gone at once, the first replaced by the second and the second
        // removed.
        main.getSupportFragmentManager().beginTransaction().remove(mobo).commitNow();
        int toasts = ShadowToast.shownToastCount();
        // A photo result with an empty key_string; no remaining listener should react to it.
        main.sendBroadcast(new Intent("TAKE_PHOTO_OVER").putExtra("key_string", ""));
        // no stream starts a second after the resume (StreamPlayerFragment's decoder would throw)
        host.run(1.5);
        // No new toast shows that the removed fragments no longer answer the broadcast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void liveViewTakesPhotosAfterAFailedPhotoResult() {
        int photos = cardFiles("SD0/Photo/M_photo").size();
        AmbaJsonObject.mReturnValue = -4; // the camera's last reply was an error
        // A photo result broadcast sent after the error reply.
        main.sendBroadcast(new Intent("TAKE_PHOTO_OVER").putExtra("key_string", ""));
        host.run(0.3);
        // StreamPlayerFragment2's static button must still take a photo after that result.
        StreamPlayerFragment2.ib_takePhoto.performClick();
        host.run(1);
        assertEquals(photos + 1, cardFiles("SD0/Photo/M_photo").size());
    }
}
