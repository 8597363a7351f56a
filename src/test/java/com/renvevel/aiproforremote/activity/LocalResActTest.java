/*
 * Robolectric tests that put files of a set size into the app's local folders and then reach
 * LocalResAct the way a user does: main screen, file tab, then one of four tiles. They check each
 * screen's title, count and list, and then choosing, sharing and deleting for videos and pictures.
 * Each test builds a fresh AppHost in setUp and stops it in tearDown. The helper open waits for
 * the MediaLibrary scan before and after the clicks, so the list reflects the files just put. The
 * helpers shown, list and text read the screen's state back. Sharing is checked on the inner
 * intent carried in the started intent's EXTRA_INTENT.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.fragment.LocalPictureFragment;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.media.AiproMedia;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The file tab's tiles and the phone's own videos and pictures they open (LocalResAct). */
@RunWith(RobolectricTestRunner.class)
public class LocalResActTest {
    /**
     * The singleton whose directory getters give the same folders the four tiles list, so a file
     * put here must show on the matching screen.
     */
    static final FileSystemManager FS = FileSystemManager.getInstance();
    /** The content URI of the app's DVR/ folder, as its FileProvider gives it to other apps. */
    static final String PROVIDER = "content://com.renvevel.aiproforremote.f37.fileprovider/dvr/";
    /**
     * Rebuilt before every test; the helpers read the screen on top from host.current.
     */
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost("brisavio");
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the host is stopped either way.
        host.stop();
    }

    /** A file of the given size in dir; returns its path. */
    static String put(String dir, String name, long bytes) throws IOException {
        // With mode "rw" the file is created if absent and then sized by setLength; no bytes are
        // written, and only its name and length matter to the screens.
        File file = new File(dir, name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(bytes);
        }
        return file.getPath();
    }

    /** From the start: the main screen, its file tab, then the tile. */
    static LocalResAct open(AppHost host, int tile) {
        // a scan still running from the start would not see the files the test has put
        while (MediaLibrary.getInstance().isWorking()) host.run(0.1);
        // Every call starts again from MainAct, so eachTileListsItsFolder reaches each of its four
        // tiles by the same path.
        host.start(MainAct.class);
        host.run(0.5);
        // The short run after this click lets the file tab show, so the tile id below can be
        // found.
        host.current.findViewById(R.id.fragment_item_file).performClick();
        host.run(0.3);
        host.current.findViewById(tile).performClick();
        host.run(1);
        // the scan the screen starts, and its news
        while (MediaLibrary.getInstance().isWorking()) host.run(0.1);
        host.run(0.1);
        // The cast holds only if the tile really opened LocalResAct; anything else fails here with
        // a ClassCastException.
        return (LocalResAct) host.current;
    }

    /** The file names the screen's list shows, sorted. */
    static List<String> shown(ListView list) {
        // getCount counts adapter items, not laid-out rows, so every item is listed even if it is
        // off screen.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Items are either AiproMedia or plain path strings; both are reduced to a bare file
            // name.
            names.add(new File(item instanceof AiproMedia ? ((AiproMedia) item).getLocation() : (String) item).getName());
        }
        // Sorting makes the comparison independent of the screen's own order: shown items
        // "P2.JPG", "P1.JPG" give ["P1.JPG", "P2.JPG"].
        Collections.sort(names);
        return names;
    }

    static ListView list(LocalResAct act) {
        View pictures = act.findViewById(R.id.filelistview_gridview_pictrue);
        // Takes whichever of the two list ids the current layout has, preferring the first; if
        // neither exists the result is null.
        return (ListView) (pictures != null ? pictures : act.findViewById(R.id.gv_pic));
    }

    static String text(View view) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void eachTileListsItsFolder() throws Exception {
        // One file per folder, so each tile must list exactly its own file and show a count of
        // "(1)".
        put(FS.getPhotoDirectory(), "P.JPG", 10);
        put(FS.getNormalFileDirectory(), "N.MP4", 10);
        put(FS.getEmerFileDownDirectory(), "E.MP4", 10);
        put(FS.getSecurityFileDirectory(), "S.MP4", 10);
        int[] tiles = {R.id.lv_item_localPicture, R.id.lv_item_localVideo, R.id.lv_item_UrgentVideo, R.id.lv_item_Security};
        String[] titles = {"Photos", "Videos", "Event videos", "Parking videos"};
        String[] files = {"P.JPG", "N.MP4", "E.MP4", "S.MP4"};
        LocalResAct act = null;
        // The three arrays line up by index: with i = 2 the UrgentVideo tile must show "Event
        // videos", "(1)" and ["E.MP4"].
        for (int i = 0; i < tiles.length; i++) {
            act = open(host, tiles[i]);
            assertEquals(titles[i], text(act.findViewById(R.id.topfunctionbar_tv_title)));
            assertEquals("(1)", text(act.findViewById(R.id.topfunctionbar_tv_number)));
            assertEquals(Arrays.asList(files[i]), shown(list(act)));
        }
        // After the loop, act is the last screen opened, the parking-videos tile; its function
        // button starts LinkAct.
        act.findViewById(R.id.topfunctionbar_imagebtn_function).performClick();
        assertEquals(LinkAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videosSelectShareAndDelete() throws Exception {
        // The paths are kept so the deletions below can be checked on disk, not only in the list.
        String a = put(FS.getNormalFileDirectory(), "A.MP4", 10);
        String b = put(FS.getNormalFileDirectory(), "B.MP4", 10);
        LocalResAct act = open(host, R.id.lv_item_localVideo);
        ListView list = list(act);
        // Both buttons are looked up once and used again after each deletion, so they must stay
        // the same views.
        View share = act.findViewById(R.id.local_share), delete = act.findViewById(R.id.local_checkboxDel);
        // The register button opens the function bar; with nothing chosen, share and delete both
        // start disabled.
        act.findViewById(R.id.topfunctionbar_btn_register).performClick();
        host.run(0.2);
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_functionBar).getVisibility());
        assertFalse(share.isEnabled());
        assertFalse(delete.isEnabled());

        // Row 0 holds A.MP4, as the shared URI below shows, so choosing it enables share.
        list.getChildAt(0).findViewById(R.id.cb_select).performClick();
        assertTrue(share.isEnabled());
        // on the camera's Wi-Fi there is no way out to share
        share.performClick();
        host.run(0.2);
        assertEquals("Leave the camera Wi-Fi to share", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so this null means the refused
        // share started nothing.
        assertNull(shadowOf(act).getNextStartedActivity());
        AppHost.joinWifi("HomeNet");
        share.performClick();
        // The started intent wraps the real ACTION_SEND in EXTRA_INTENT; its stream is A's content
        // URI under the provider's normal/ path.
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(PROVIDER + "normal/A.MP4"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without the read-grant flag, a receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Only the chosen A is removed, on disk and in the list, and the count follows to "(1)".
        delete.performClick();
        host.run(0.2);
        assertFalse(new File(a).exists());
        assertTrue(new File(b).exists());
        assertEquals(Arrays.asList("B.MP4"), shown(list));
        assertEquals("(1)", text(act.findViewById(R.id.topfunctionbar_tv_number)));
        // the last one deleted as well, Back still closes the function bar
        list.getChildAt(0).findViewById(R.id.cb_select).performClick();
        delete.performClick();
        host.run(0.2);
        // onKeyDown returning true means the screen consumed Back rather than closing, even with
        // the list now empty.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, act.findViewById(R.id.rl_functionBar).getVisibility());
    }

    @Test
    public void videoSelectAllTogglesAndBackLeavesSelection() throws Exception {
        put(FS.getNormalFileDirectory(), "A.MP4", 10);
        put(FS.getNormalFileDirectory(), "B.MP4", 10);
        LocalResAct act = open(host, R.id.lv_item_localVideo);
        ListView list = list(act);
        act.findViewById(R.id.topfunctionbar_btn_register).performClick();
        View selectAll = act.findViewById(R.id.local_select_all_btn);
        // Select-all chooses both videos. With two chosen, share is disabled while delete is
        // enabled; earlier, a single choice enabled share.
        selectAll.performClick();
        host.run(0.2);
        // two chosen: delete, but no share
        assertFalse(act.findViewById(R.id.local_share).isEnabled());
        assertTrue(act.findViewById(R.id.local_checkboxDel).isEnabled());
        assertTrue(((android.widget.CheckBox) list.getChildAt(1).findViewById(R.id.cb_select)).isChecked());
        // A second press clears every choice, so delete is disabled again.
        selectAll.performClick();
        host.run(0.2);
        assertFalse(((android.widget.CheckBox) list.getChildAt(1).findViewById(R.id.cb_select)).isChecked());
        assertFalse(act.findViewById(R.id.local_checkboxDel).isEnabled());

        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        host.run(0.2);
        // Back only leaves choosing mode: the screen stays open, the bar hides and the row
        // checkboxes are hidden.
        assertFalse(act.isFinishing());
        assertEquals(View.GONE, act.findViewById(R.id.rl_functionBar).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cb_select).getVisibility());
    }

    @Test
    public void aVideoPlaysOnASurfaceNotYetDrawable() throws Exception {
        put(FS.getNormalFileDirectory(), "A.MP4", 2000000);
        // Tapping the only row opens the player; the two seconds of run let it show the clip's
        // total time.
        list(open(host, R.id.lv_item_localVideo)).getChildAt(0).performClick();
        host.run(2);
        // Robolectric's surface gives no canvas, as a phone's does before it is shown
        assertEquals("00:02", text(host.current.findViewById(R.id.tv_time_total)));
    }

    @Test
    public void picturesGridOpenShareAndDelete() throws Exception {
        put(FS.getPhotoDirectory(), "P1.JPG", 10);
        put(FS.getPhotoDirectory(), "P2.JPG", 10);
        LocalResAct act = open(host, R.id.lv_item_localPicture);
        ListView grid = list(act);
        assertEquals(Arrays.asList("P1.JPG", "P2.JPG"), shown(grid));

        // A plain tap opens PicturePlayerAct and passes the tapped position, here 1, as
        // PicIndexInList.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(PicturePlayerAct.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("PicIndexInList", -1));

        // a long press starts choosing with the pressed one, a tap chooses or leaves one
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertNull(shadowOf(act).getNextStartedActivity());
        String first = ((AiproMedia) grid.getItemAtPosition(0)).getLocation();
        AppHost.joinWifi("HomeNet");
        act.findViewById(R.id.local_share).performClick();
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Pictures share with ACTION_SEND_MULTIPLE even for one file, unlike videos' ACTION_SEND;
        // the single URI is under photo/.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.parse(PROVIDER + "photo/" + new File(first).getName())), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Deletes the one chosen picture; the grid and the count both drop to one.
        act.findViewById(R.id.local_checkboxDel).performClick();
        host.run(0.3);
        assertFalse(new File(first).exists());
        assertEquals(1, grid.getCount());
        assertEquals("(1)", text(act.findViewById(R.id.topfunctionbar_tv_number)));
    }

    @Test
    public void pictureSelectionOpensTogglesAndCloses() throws Exception {
        put(FS.getPhotoDirectory(), "P1.JPG", 10);
        put(FS.getPhotoDirectory(), "P2.JPG", 10);
        LocalResAct act = open(host, R.id.lv_item_localPicture);
        ListView grid = list(act);
        View bar = act.findViewById(R.id.rl_functionBar_p), delete = act.findViewById(R.id.local_checkboxDel);
        // The long press shows the picture function bar and the cancel button, and chooses row 0,
        // which enables delete.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.topfunctionbar_btn_xf_cancel).getVisibility());
        // the pressed one is chosen
        assertTrue(delete.isEnabled());
        // Tapping row 0 again drops it, so delete is disabled; choosing row 1 enables it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(delete.isEnabled());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(delete.isEnabled());
        host.run(0.1);
        // a long press on the last chosen one ends choosing
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.topfunctionbar_btn_xf_cancel).getVisibility());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(PicturePlayerAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pictureInfoDescribesTheChosenPicture() throws Exception {
        put(FS.getPhotoDirectory(), "P1.JPG", 10);
        put(FS.getPhotoDirectory(), "P2.JPG", 10);
        LocalResAct act = open(host, R.id.lv_item_localPicture);
        ((LocalPictureFragment) act.mainFragmentManager.mCurrentFragment)
                .clickFunctionBarItem(LocalPictureFragment.FUNCTION_INFO, Arrays.asList(1));
        assertEquals(((AiproMedia) list(act).getItemAtPosition(1)).getTitle(),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
