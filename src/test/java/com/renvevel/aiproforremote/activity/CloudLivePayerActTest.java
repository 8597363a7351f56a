/*
 * Drives the video player opened from the local video list. Each test places three local clips
 * through LocalResActTest helpers, opens the list, taps a row, checks the start intent and then
 * advances the AppHost clock so playback moves on. The checks cover the time labels, pause,
 * seeking, the previous and next buttons at both ends of the list, a clip's end, and leaving
 * during a clip change. A new AppHost is made before each test and stopped after it.
 */
package com.renvevel.aiproforremote.activity;

import static com.renvevel.aiproforremote.activity.LocalResActTest.FS;
import static com.renvevel.aiproforremote.activity.LocalResActTest.put;
import static com.renvevel.aiproforremote.activity.LocalResActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.widget.VideoViewer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A local video row starts the player (CloudLivePayerAct over VideoVLCPlayer) on that file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.ShownSurfaceView.class)
public class CloudLivePayerActTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own host, so clips and player state never carry from one test to the
        // next.
        host = new AppHost("brisavio");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the local videos A (2 s), B (30 s), C (8 s) and plays the given row. */
    CloudLivePayerAct play(int row) throws Exception {
        // The third argument sets the clip length: 2000000 gives the 2 s clip, just as 30000000
        // makes B show a total of 00:30.
        put(FS.getNormalFileDirectory(), "A.MP4", 2000000);
        put(FS.getNormalFileDirectory(), "B.MP4", 30000000);
        put(FS.getNormalFileDirectory(), "C.MP4", 8000000);
        // The list shows the clips in name order, so row 0 is A, row 1 B and row 2 C.
        LocalResAct act = LocalResActTest.open(host, R.id.lv_item_localVideo);
        ((ListView) act.findViewById(R.id.gv_pic)).getChildAt(row).performClick();
        Intent intent = shadowOf(act).peekNextStartedActivity();
        assertEquals(CloudLivePayerAct.class.getName(), intent.getComponent().getClassName());
        // "ABC".charAt(row) turns the row into its file name, e.g. row 1 gives the normal-file
        // directory followed by B.MP4.
        assertEquals(FS.getNormalFileDirectory() + "ABC".charAt(row) + ".MP4", intent.getStringExtra("intent-extra_playurl"));
        // One second lets the player screen start and become host.current before it is returned.
        host.run(1);
        return (CloudLivePayerAct) host.current;
    }

    static String title(CloudLivePayerAct player) {
        // The clip name is the third child of the player bar.
        return text(player.mCloudLivePlayerBar.getChildAt(2));
    }

    @Test
    public void playsPausesAndSeeks() throws Exception {
        CloudLivePayerAct player = play(1);
        assertEquals("B.MP4", title(player));
        assertEquals(View.GONE, player.findViewById(R.id.PB_loading).getVisibility());
        assertEquals("00:30", text(player.findViewById(R.id.tv_time_total)));
        // 1.2 s of playing shows 00:01, since the label counts whole seconds.
        host.run(1.2);
        assertEquals("00:01", text(player.findViewById(R.id.tv_time_current)));

        View playPause = player.findViewById(R.id.iv_plaOrPause2);
        // Pausing freezes the time, so another 1.2 s still shows 00:01.
        playPause.performClick();
        host.run(1.2);
        assertEquals("00:01", text(player.findViewById(R.id.tv_time_current)));

        SeekBar seek = player.findViewById(R.id.sb_time);
        // The listener is called directly with fromUser true, as a drag would; progress counts
        // milliseconds, so 20000 shows 00:20.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 20000, true);
        host.run(0.1);
        assertEquals("00:20", text(player.findViewById(R.id.tv_time_current)));
        assertEquals(20000, seek.getProgress());
        // Playing resumes from the sought point: 20 s plus 1.2 s shows 00:21.
        playPause.performClick();
        host.run(1.2);
        assertEquals("00:21", text(player.findViewById(R.id.tv_time_current)));
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheList() throws Exception {
        CloudLivePayerAct player = play(1);
        View next = player.findViewById(R.id.iv_next), previous = player.findViewById(R.id.iv_pre);
        // Next from B moves to C, and the total changes to C's 00:08.
        next.performClick();
        host.run(0.6);
        assertEquals("C.MP4", title(player));
        assertEquals("00:08", text(player.findViewById(R.id.tv_time_total)));
        // C is the last row, so next leaves C playing.
        next.performClick();
        host.run(0.6);
        assertEquals("C.MP4", title(player));
        // Both clicks come before the clock runs, and C then B then A is reached, so each click
        // counts.
        previous.performClick();
        previous.performClick();
        host.run(0.6);
        assertEquals("A.MP4", title(player));
        // A is the first row, so previous stays on A.
        previous.performClick();
        host.run(0.6);
        assertEquals("A.MP4", title(player));
        assertEquals("00:02", text(player.findViewById(R.id.tv_time_total)));

        // at its end the clip stops; play starts it again
        host.run(2);
        // A lasts 2 s, so by now it has reached its end: the time is back at 00:00 and seeking is
        // disabled.
        assertEquals("00:00", text(player.findViewById(R.id.tv_time_current)));
        assertFalse(player.findViewById(R.id.sb_time).isEnabled());
        // Play starts the ended clip again from 0, so after 1.3 s it reads 00:01 and seeking is
        // enabled again.
        player.findViewById(R.id.iv_plaOrPause2).performClick();
        host.run(1.3);
        assertEquals("00:01", text(player.findViewById(R.id.tv_time_current)));
        assertTrue(player.findViewById(R.id.sb_time).isEnabled());
    }

    @Test
    public void leavingBeforeTheNextClipStartsLeavesNoPlayerRunning() throws Exception {
        CloudLivePayerAct player = play(1);
        // B has started (its first frame hid the spinner)
        for (int i = 0; i < 50 && player.findViewById(R.id.PB_loading).getVisibility() != View.GONE; i++)
            host.run(0.1);
        // The screen is destroyed right after next, before the 0.6 s a clip change takes, and
        // running the clock afterwards must not leave the view playing.
        player.findViewById(R.id.iv_next).performClick();
        host.close();
        host.run(0.6);
        assertFalse(((VideoViewer) player.findViewById(R.id.player_surface2)).isPlaying());
    }
}
