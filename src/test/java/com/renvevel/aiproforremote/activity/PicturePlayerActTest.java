/*
 * Tests PicturePlayerAct as it is opened from the local pictures list of LocalResAct, using
 * helpers from LocalResActTest to put picture files into FS's photo directory, open the list and
 * read text. Most tests click a list item, let half a second of host time pass so the viewer
 * starts, and then read the title bar and the ViewPager page. One test starts the viewer directly
 * with the two extras it reads, after waiting for MediaLibrary's scans to settle so that the
 * library's index matches the files.
 */
package com.renvevel.aiproforremote.activity;

import static com.renvevel.aiproforremote.activity.LocalResActTest.FS;
import static com.renvevel.aiproforremote.activity.LocalResActTest.put;
import static com.renvevel.aiproforremote.activity.LocalResActTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.media.AiproMedia;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture viewer a local picture opens (PicturePlayerAct). */
@RunWith(RobolectricTestRunner.class)
public class PicturePlayerActTest {
    /**
     * A fresh host for each test, stopped in tearDown.
     */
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
    public void previousAndNextWrapAround() throws Exception {
        // Three pictures, so that wrapping past either end can be told apart from stepping.
        for (String name : new String[] {"P1.JPG", "P2.JPG", "P3.JPG"})
            put(FS.getPhotoDirectory(), name, 10);
        LocalResAct act = LocalResActTest.open(host, R.id.lv_item_localPicture);
        ListView grid = LocalResActTest.list(act);
        String[] titles = new String[3];
        // Titles are taken from the list itself, so the expected order is the list's and not the
        // file names'.
        for (int i = 0; i < 3; i++)
            titles[i] = ((AiproMedia) grid.getItemAtPosition(i)).getTitle();
        // Opens the third picture, at position 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        host.run(0.5);
        PicturePlayerAct viewer = (PicturePlayerAct) host.current;
        View title = viewer.findViewById(R.id.pictureplayerbar_title);
        assertEquals(titles[2], text(title));
        // Next from the last picture wraps to the first: 2 becomes 0.
        viewer.findViewById(R.id.pictureplayerbar_next).performClick();
        host.run(0.5);
        assertEquals(titles[0], text(title));
        // Previous from the first wraps to the last: 0 becomes 2, and the next press gives 1.
        viewer.findViewById(R.id.pictureplayerbar_pre).performClick();
        host.run(0.5);
        assertEquals(titles[2], text(title));
        viewer.findViewById(R.id.pictureplayerbar_pre).performClick();
        host.run(0.5);
        assertEquals(titles[1], text(title));
        // The page index agrees with the title, showing that the pager moved and not only the
        // title text.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pictureplayer_act_picturepage)).getCurrentItem());
    }

    @Test
    public void shareOffersThePictureOnScreen() throws Exception {
        put(FS.getPhotoDirectory(), "P1.JPG", 10);
        put(FS.getPhotoDirectory(), "P2.JPG", 10);
        LocalResAct act = LocalResActTest.open(host, R.id.lv_item_localPicture);
        ListView grid = LocalResActTest.list(act);
        // File name of the second list item, which the shared URI must end with.
        String second = new File(((AiproMedia) grid.getItemAtPosition(1)).getLocation()).getName();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.run(0.5);
        PicturePlayerAct viewer = (PicturePlayerAct) host.current;
        // a swipe to the second picture
        ((ViewPager) viewer.findViewById(R.id.pictureplayer_act_picturepage)).setCurrentItem(1);
        AppHost.joinWifi("HomeNet");
        viewer.findViewById(R.id.pictureplayerbar_shared).performClick();
        // Sharing starts a chooser whose wrapped send intent carries a list of stream URIs; here
        // it holds one, built from PROVIDER, "photo/" and the file name.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Uri.parse(LocalResActTest.PROVIDER + "photo/" + second)),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void onePictureShowsAloneWithoutPreviousAndNext() throws Exception {
        // With a single picture the viewer uses a lone image view and hides the pager and both
        // arrows.
        put(FS.getPhotoDirectory(), "ONE.JPG", 10);
        LocalResAct act = LocalResActTest.open(host, R.id.lv_item_localPicture);
        ListView grid = LocalResActTest.list(act);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.run(0.5);
        PicturePlayerAct viewer = (PicturePlayerAct) host.current;
        assertEquals("ONE.JPG", text(viewer.findViewById(R.id.pictureplayerbar_title)));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.pictureplayer_act_picture).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.pictureplayer_act_picturepage).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.pictureplayerbar_next).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.pictureplayerbar_pre).getVisibility());
    }

    @Test
    public void aPictureHandedOverByItsLocationShowsAmongTheRest() throws Exception {
        put(FS.getPhotoDirectory(), "P1.JPG", 10);
        put(FS.getPhotoDirectory(), "P2.JPG", 10);
        MediaLibrary library = MediaLibrary.getInstance();
        // after any scan still running from the start, one that sees both pictures
        while (library.isWorking()) host.run(0.1);
        library.loadMediaItems(RuntimeEnvironment.getApplication());
        while (library.isWorking()) host.run(0.1);
        AiproMedia second = library.getPictureItems().get(1);
        PicturePlayerAct viewer = host.start(new Intent(RuntimeEnvironment.getApplication(), PicturePlayerAct.class)
                .putExtra("PictrueLocation", second.getLocation()).putExtra("PicIndexInList", 1));
        assertEquals(second.getTitle(), text(viewer.findViewById(R.id.pictureplayerbar_title)));
        // The pager opens at the index that was handed over.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pictureplayer_act_picturepage)).getCurrentItem());
    }
}
