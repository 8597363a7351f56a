/*
 * Runs StartAct37 through a first launch, a later launch and a decline, checking the dialogs, the
 * "Eula" preference and the move to MainAct after the splash wait. The last test drives the
 * lifecycle through a Robolectric controller and checks that no settings receiver is left
 * registered.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start: splash, first-launch EULA and privacy dialogs, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAct37Test {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost("brisavio");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstLaunchShowsEulaThenPrivacyThenMain() {
        // "Eula" reads as true when unset, so a first launch shows the dialog.
        host.start(StartAct37.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Here the negative button accepts: afterwards "Eula" is stored as false, while the
        // positive button exits the app, as declineEndsTheApp shows.
        AppHost.click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(SharedPreferencesDeal.getInstance().getKeyValue("Eula", true));
        // the privacy dialog: the app waits until it is accepted
        host.run(3.5);
        assertTrue(host.current instanceof StartAct37);
        AppHost.click(DialogInterface.BUTTON_NEGATIVE);
        host.run(3.5);
        assertTrue(host.current instanceof MainAct);
    }

    @Test
    public void laterLaunchGoesStraightOn() {
        // With "Eula" already false, no dialog appears and the splash leads straight on.
        SharedPreferencesDeal.getInstance().setKeyValue("Eula", false);
        host.start(StartAct37.class);
        assertNull(ShadowDialog.getLatestDialog());
        host.run(3.5);
        assertTrue(host.current instanceof MainAct);
    }

    @Test
    public void declineEndsTheApp() {
        host.start(StartAct37.class);
        // exitOf runs the click and returns the exit it caused, rendered as "exit 0".
        assertEquals("exit 0", AppHost.exitOf(() -> AppHost.click(DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void leavingAndComingBackLeavesNoClockReceiverBehind() {
        // Built directly rather than through host, so that the test controls every lifecycle step.
        ActivityController<StartAct37> start = Robolectric.buildActivity(StartAct37.class).setup();
        start.pause().resume().pause().resume();
        start.pause().stop().destroy();
        // After the repeated pause and resume and the final destroy, no receiver of this class may
        // still answer "get_all_setting".
        for (Object r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("get_all_setting")))
            assertFalse(r instanceof StartAct37.BroadcastReceiverSettingInfoToStartAct);
    }
}
