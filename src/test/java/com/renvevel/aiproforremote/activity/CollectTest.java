/*
 * Tests the favourites screen, which lists downloaded files whose names are in the Collect table.
 * Setup puts two pictures and two videos in the download directory, marks one of each as a
 * favourite in the database named "db", starts the screen and lets it load. The helpers read each
 * page's list without its header row, run a full media library scan and load the table's names.
 * The tests cover opening rows, the picture viewer in favourite mode, removing and deleting
 * favourites, camera mode fed by FileList and broadcasts, and removing a row while thumbnails are
 * made.
 */
package com.renvevel.aiproforremote.activity;

import static com.renvevel.aiproforremote.activity.LocalResActTest.FS;
import static com.renvevel.aiproforremote.activity.LocalResActTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.manager.MediaLibrary;

import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Favourites (activity Collect): the downloaded files that are in the Collect table, videos on page
 * 0 and pictures on page 1. Nothing in the app starts this screen, so the test does.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    AppHost host;
    /**
     * This handle writes the same "db" database the screen reads, so rows inserted here appear on
     * its pages.
     */
    CollectDao collects;
    /**
     * This can be replaced by a test that starts the screen again after changing the table.
     */
    Collect act;

    @Before
    public void setUp() throws Exception {
        host = new AppHost("brisavio");
        // Only A.JPG and C.MP4 become favourites, so B.JPG and D.MP4 show whether the screen
        // filters by the table.
        for (String name : new String[] {"A.JPG", "B.JPG", "C.MP4", "D.MP4"})
            put(FS.getFileDownDirectory(), name, 10);
        collects = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "db", null)
                .getWritableDatabase()).newSession().getCollectDao();
        // The third value picks the page: 1 puts A.JPG on the picture page and 0 puts C.MP4 on the
        // video page.
        collects.insert(new de.greenrobot.daoexample.Collect(null, "A.JPG", 1));
        collects.insert(new de.greenrobot.daoexample.Collect(null, "C.MP4", 0));
        // The rows are inserted before the start because the screen loads its lists when it
        // starts.
        act = host.start(Collect.class);
        host.run(0.5);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The rows of a page: its list holds the pull-to-refresh header first. */
    int rows(int index) {
        // getCount includes the pull-to-refresh header, e.g. a count of 2 with one header gives 1
        // row.
        return page(index).getCount() - page(index).getHeaderViewsCount();
    }

    ListView page(int index) {
        // Page 0 is the video fragment and any other index the picture fragment, each with its own
        // pull-refresh list.
        return (index == 0 ? act.previewVideo.myPullRefreshListView : act.previewPicture.myPullRefreshListView)
                .getRefreshableView();
    }

    /** A scan of the phone's pictures that sees what the test has put, run to its end. */
    void scanPictures() {
        while (MediaLibrary.getInstance().isWorking()) host.run(0.1);
        // The first wait lets a scan already running finish, so this scan starts after the test's
        // files are in place; the second waits until it is done.
        MediaLibrary.getInstance().loadMediaItems(act);
        while (MediaLibrary.getInstance().isWorking()) host.run(0.1);
    }

    @Test
    public void pagesListFavouritesAndOpenThem() throws Exception {
        // C.MP4 is the only video favourite; D.MP4 is downloaded but not in the table.
        assertEquals(1, rows(0));
        // Child 1 is the first row because child 0 is the header.
        page(0).getChildAt(1).performClick();
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(CloudLivePayerAct.class.getName(), play.getComponent().getClassName());
        // Favourites play from the download directory, not from the camera.
        assertEquals(FS.getFileDownDirectory() + "C.MP4", play.getStringExtra("intent-extra_playurl"));

        ((ViewPager) act.findViewById(R.id.preview_container)).setCurrentItem(1);
        host.run(0.3);
        // Only A.JPG of the two downloaded pictures is a favourite.
        assertEquals(1, rows(1));
        // the viewer in favourite mode shows the phone's pictures (the media library, loaded at
        // the app's start when it may read storage) that are favourites
        put(FS.getPhotoDirectory(), "A.JPG", 10);
        // E.JPG is a phone picture but not a favourite, so the viewer gets only A.JPG and hides
        // its next button.
        put(FS.getPhotoDirectory(), "E.JPG", 10);
        // The scan is needed because the favourite viewer reads the media library, not the
        // download folder.
        scanPictures();
        host.run(0.5);
        page(1).getChildAt(1).performClick();
        host.run(0.5);
        PicturePlayerAct viewer = (PicturePlayerAct) host.current;
        assertEquals("A.JPG", LocalResActTest.text(viewer.findViewById(R.id.pictureplayerbar_title)));
        assertEquals(View.GONE, viewer.findViewById(R.id.pictureplayerbar_next).getVisibility());
    }

    @Test
    public void aFavouriteMissingFromThePhonesPicturesClosesTheViewer() throws Exception {
        // the phone's pictures (the media library) hold no copy of the favourite A.JPG
        scanPictures();
        ((ViewPager) act.findViewById(R.id.preview_container)).setCurrentItem(1);
        host.run(0.5);
        // A.JPG is in the table but the scan found no phone copy of it.
        page(1).getChildAt(1).performClick();
        host.run(0.5);
        assertTrue(host.current instanceof PicturePlayerAct);
        // With nothing to show, the viewer starts and closes at once.
        assertTrue(host.current.isFinishing());
    }

    @Test
    public void removeAndDeleteAFavourite() throws Exception {
        // The favourite button on the C.MP4 row takes it out of the table but leaves the file on
        // disk.
        page(0).getChildAt(1).findViewById(R.id.preview_collect_btn).performClick();
        host.run(0.3);
        assertEquals(0, rows(0));
        assertEquals(Arrays.asList("A.JPG"), names());
        assertTrue(new File(FS.getFileDownDirectory(), "C.MP4").exists());

        ((ViewPager) act.findViewById(R.id.preview_container)).setCurrentItem(1);
        host.run(0.3);
        page(1).getChildAt(1).findViewById(R.id.preview_del_btn).performClick();
        // Delete asks first; the positive button removes the file as well as the table row.
        AppHost.click(DialogInterface.BUTTON_POSITIVE);
        host.run(1);
        assertFalse(new File(FS.getFileDownDirectory(), "A.JPG").exists());
        assertEquals(0, rows(1));
        // Both rows are gone, so the table is empty.
        assertEquals(Arrays.asList(), names());
    }

    @Test
    public void inCameraModePagesFollowTheCameraLists() {
        // These two names exist only as favourites, not as downloaded files, so any row for them
        // has to come from FileList.
        collects.insert(new de.greenrobot.daoexample.Collect(null, "E.JPG", 1));
        collects.insert(new de.greenrobot.daoexample.Collect(null, "F.MP4", 0));
        // The showCollect extra of 1 starts the camera mode, where the pages come from FileList
        // rather than the download directory.
        act = host.start(new Intent(RuntimeEnvironment.getApplication(), Collect.class).putExtra("showCollect", 1));
        ((ViewPager) act.findViewById(R.id.preview_container)).setCurrentItem(1);
        host.run(0.3);
        // Each list is cleared first so it holds only the one entry added next.
        FileList.getInstance().clearImageList();
        FileList.getInstance().addImageListItem(new HashMap<String, Object>(Collections.singletonMap("fileName", "E.JPG")));
        FileList.getInstance().clearVideoList();
        FileList.getInstance().addVideoListItem(new HashMap<String, Object>(Collections.singletonMap("fileName", "F.MP4")));
        // The two broadcasts make the picture and video pages reload from FileList.
        act.sendBroadcast(new Intent("com.renvevel.aiproforremot.fragment.picture"));
        act.sendBroadcast(new Intent("com.renvevel.aiproforremot.fragment.video"));
        host.run(0.3);
        assertEquals("F.MP4", LocalResActTest.text(page(0).getChildAt(1).findViewById(R.id.preview_title)));
        assertEquals("E.JPG", LocalResActTest.text(page(1).getChildAt(1).findViewById(R.id.preview_title)));
    }

    @Test
    public void aTappedFavouritePictureOpensInTheViewer() throws Exception {
        // B.JPG joins A.JPG as a picture favourite, and both also get phone copies for the viewer.
        collects.insert(new de.greenrobot.daoexample.Collect(null, "B.JPG", 1));
        put(FS.getPhotoDirectory(), "A.JPG", 10);
        put(FS.getPhotoDirectory(), "B.JPG", 10);
        scanPictures();
        host.run(0.5);
        // The screen is started again so the picture page reads the table with B.JPG in it.
        act = host.start(Collect.class);
        View row = page(1).getChildAt(1);
        // The order of the two picture rows is not fixed, so the row titled B.JPG is chosen.
        if (!LocalResActTest.text(row.findViewById(R.id.preview_title)).equals("B.JPG"))
            row = page(1).getChildAt(2);
        row.performClick();
        host.run(0.5);
        assertEquals("B.JPG", LocalResActTest.text(host.current.findViewById(R.id.pictureplayerbar_title)));
    }

    @Test
    public void aFavouriteLeavesWhileLaterThumbnailsAreMade() throws Exception {
        // Nine more picture favourites and A.JPG make ten rows on the picture page.
        for (int i = 0; i < 9; i++) {
            put(FS.getFileDownDirectory(), "P" + i + ".JPG", 10);
            collects.insert(new de.greenrobot.daoexample.Collect(null, "P" + i + ".JPG", 1));
        }
        act = host.start(Collect.class);
        ListView list = page(1);
        // a scroll to the end lays out rows whose thumbnails are then made in the background
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The first row on screen is removed while thumbnails for later rows are still being made.
        list.getChildAt(0).findViewById(R.id.preview_collect_btn).performClick();
        host.run(0.5);
        // Ten picture favourites less the one removed leave 9 rows.
        assertEquals(9, rows(1));
    }

    List<String> names() {
        List<String> names = new ArrayList<String>();
        // loadAll returns every row, so names reflects the whole table, in the order loadAll
        // gives.
        for (de.greenrobot.daoexample.Collect c : collects.loadAll())
            names.add(c.getName());
        return names;
    }
}
