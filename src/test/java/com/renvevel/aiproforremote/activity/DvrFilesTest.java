/*
 * Tests the camera file screens against the simulated camera that AppHost serves from a folder of
 * clips, photos and thumbnails. open starts the app once per test on a brand, grants storage
 * permissions, switches to the browser tab and taps a screen's button; later calls reuse the same
 * host and go back to MainAct first. Helpers read the camera's folders, the list titles, cached
 * thumbnail widths and dialog buttons found by their text, and count the Wi-Fi-loss receivers. The
 * tests cover brand listing rules, refresh and its timeout, the thumbnail HTTP cache, downloads
 * that stop and restart recording, deleting, the photo preview, playback URLs, camera broadcasts,
 * lower-case names and missing storage.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvevel.aiproforremote.AppHost;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Cache;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The camera's files: lists, thumbnails, download, delete, photo preview, favourites, playing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DvrFilesTest {
    /**
     * Created by the first open call in a test, so tearDown relies on each test calling open at
     * least once.
     */
    AppHost host;
    MainAct main;

    @After
    public void tearDown() {
        host.stop();
    }

    /** Starts the app on a camera of the brand (once) and taps the browser tab's button. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(String brand, int button) throws Exception {
        // Only the first call builds the host, so the brand is ignored later; that is why
        // open(null, ...) works.
        if (host == null) {
            host = new AppHost(brand);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            main = host.startMain();
            // bottomNavigationBar is a static field of MainAct, not a view looked up on main.
            MainAct.bottomNavigationBar.findViewById(R.id.fragment_item_brower).performClick();
            host.run(0.5);
        }
        // current is set back to main so the activity returned is the one this button opens.
        host.current = main;
        main.findViewById(button).performClick();
        // Two seconds let the list and its thumbnails arrive from the camera.
        host.run(2);
        return (T) host.current;
    }

    /** The camera's files in a folder, newest first. */
    List<String> camera(String dir) {
        // Names begin with date and time, so a reverse sort puts the newest first; list() returns
        // null for a missing folder, which throws here.
        List<String> names = new ArrayList<>(Arrays.asList(new File(host.camera.getFolder(), dir).list()));
        names.sort(Collections.reverseOrder());
        return names;
    }

    /** Row i of the list (the list's own header row comes first). */
    static View row(ListView lv, int i) {
        // The offset of 1 skips the list's header row.
        return lv.getChildAt(i + 1);
    }

    static List<String> titles(ListView lv) {
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, and the header is not counted as a title.
        for (int i = 0; i + 1 < lv.getChildCount(); i++) {
            titles.add(((TextView) row(lv, i).findViewById(R.id.preview_title)).getText().toString());
        }
        return titles;
    }

    /** Width of the thumbnail cached under key: the camera's 160 px thumbnails at half size. */
    static int cached(String key) {
        // The value is 80 for the camera's 160 px thumbnails; a key with nothing cached throws
        // here.
        return ThumbnailCache.getInstance().getThumbFromCache(key).getWidth();
    }

    /** The view showing text under root (dialog buttons and the like have no ids). */
    static View find(View root, String text) {
        // contentEquals compares the CharSequence directly, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first and returns the first match, or null when no view under root
        // shows the text.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void press(String text) {
        // Only the most recently created dialog is searched.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void normalListShowsClipsNewestFirstLessTheOneRecording() throws Exception {
        DvrNormalVideoAct act = open("brisavio", R.id.normal);
        List<String> clips = camera("SD0/Video/M_video");
        ListView lv = act.myPullRefreshListView.getRefreshableView();
        // the first brand leaves out the last clip listed: the one being recorded
        assertEquals(clips.subList(1, clips.size()), titles(lv));
        for (String clip : clips.subList(1, clips.size())) {
            // The thumbnail key swaps "A." for "T.", e.g. 20000101_000000A.MP4 is cached as
            // 20000101_000000T.MP4.
            assertEquals(80, cached(clip.replace("A.", "T.")));
        }
    }

    @Test
    public void otherBrandsListEveryFileOfEachKind() throws Exception {
        int[] buttons = {R.id.normal, R.id.event, R.id.security, R.id.photo};
        String[] dirs = {"SD0/Video/M_video", "SD0/Event/M_video", "SD0/Parking/M_video", "SD0/Photo/M_photo"};
        for (int k = 0; k < buttons.length; k++) {
            // After the first pass the host already exists, so each pass returns to main and taps
            // the next button.
            Activity act = open("RENVEVEL_DZ600", buttons[k]);
            ListView lv = ((PullToRefreshListView) act.findViewById(R.id.pull_refresh_video_list)).getRefreshableView();
            assertEquals(dirs[k], camera(dirs[k]), titles(lv));
            // Only the newest file's thumbnail is checked for each kind.
            assertEquals(dirs[k], 80, cached(camera(dirs[k]).get(0).replace("A.", "T.")));
            // Back returns to main so the next open taps from there.
            act.findViewById(R.id.topfunctionbar_imagebtn_back).performClick();
        }
    }

    @Test
    public void pullToRefreshAsksAgainAndLoneBClipsShowTheirThumbnail() throws Exception {
        DvrNormalVideoAct act = open("brisavio", R.id.normal);
        File dir = new File(host.camera.getFolder(), "SD0/Video/M_video");
        // A B clip with no A clip of the same time, plus a thumbnail copied under the matching
        // T.jpg name.
        Files.write(new File(dir, "20000101_000000B.MP4").toPath(), new byte[100]);
        File thumbs = new File(dir.getParentFile(), "Thumb");
        Files.copy(thumbs.listFiles()[0].toPath(), new File(thumbs, "20000101_000000T.jpg").toPath());
        act.myPullRefreshListView.setRefreshing();
        host.run(1.5);
        ListView lv = act.myPullRefreshListView.getRefreshableView();
        List<String> titles = titles(lv);
        // The three clips listed before plus the new B clip; its older date puts it last.
        assertEquals(4, titles.size());
        assertEquals("20000101_000000B.MP4", titles.get(3));
        // The thumbnail is cached under the clip's name with T, not under the .jpg file name.
        assertEquals(80, cached("20000101_000000T.MP4"));
    }

    @Test
    public void refreshGivesUpAfterTenSecondsWhenTheCameraIsSilent() throws Exception {
        DvrNormalVideoAct act = open("brisavio", R.id.normal);
        // The camera stops answering, so the refresh gets no reply.
        host.camera.stop();
        host.run(0.5);
        View spinner = act.findViewById(R.id.video_loading);
        act.myPullRefreshListView.setRefreshing();
        // idleFor moves the main looper clock: the spinner is still up at 9.8 s and gone at 10.2
        // s, so the refresh gives up in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9800));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, spinner.getVisibility());
        // and a new pull is taken again
        act.myPullRefreshListView.setRefreshing();
        // idle runs pending tasks without moving the clock, and the spinner shows at once for the
        // new pull.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, spinner.getVisibility());
    }

    @Test
    public void thumbnailsAreCachedByUrlAndTheSecondShowNeedsNoCamera() throws Exception {
        DvrNormalVideoAct act = open("brisavio", R.id.normal);
        List<String> shown = titles(act.myPullRefreshListView.getRefreshableView());
        for (String name : shown) {
            // Each thumbnail URL is the Thumb folder with A.MP4 replaced by T.jpg.
            String url = "http://127.0.0.1/SD0/Video/Thumb/" + name.replace("A.MP4", "T.jpg");
            // OkHttp's disk cache keeps a response body in a file named by Cache.key of the URL
            // with ".1" added.
            assertTrue(url, new File(RuntimeEnvironment.getApplication().getCacheDir(),
                    Cache.key(HttpUrl.get(url)) + ".1").isFile());
        }
        // The thumbnails are deleted from the camera, so the second show must come from the cache.
        for (File f : new File(host.camera.getFolder(), "SD0/Video/Thumb").listFiles()) {
            f.delete();
        }
        act.findViewById(R.id.topfunctionbar_imagebtn_back).performClick();
        // The brand is ignored because the host already exists.
        act = open(null, R.id.normal);
        ListView lv = act.myPullRefreshListView.getRefreshableView();
        assertEquals(shown, titles(lv));
        for (int i = 0; i < shown.size(); i++) {
            ImageView thumb = (ImageView) row(lv, i).findViewById(R.id.preview_thumb);
            // Every row still shows an 80 px thumbnail even though the camera no longer has them.
            assertEquals(80, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void downloadStopsRecordingAndFetchesTheSelectedClipsInTurn() throws Exception {
        DvrNormalVideoAct act = open("RENVEVEL_DZ700", R.id.normal);
        int clips = camera("SD0/Video/M_video").size();
        ListView lv = act.myPullRefreshListView.getRefreshableView();
        // The register button turns on selection mode with a checkbox on each row.
        act.topFunctionBar.findViewById(R.id.topfunctionbar_btn_register).performClick();
        host.run(0.2);
        // Rows 0 and 2 are picked and row 1 is left out.
        row(lv, 0).findViewById(R.id.cb_select).performClick();
        row(lv, 2).findViewById(R.id.cb_select).performClick();
        // The picked names are copied before the download starts, for the file and progress checks
        // below.
        List<String> picked = new ArrayList<>(act.adapter.SelectItem);
        assertTrue(act.findViewById(R.id.bt_download).isShown());
        act.findViewById(R.id.bt_download).performClick();
        press("OK"); // recording stops for the download
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The message is the name from character 8 on plus the count, e.g. 20000101_000000A.MP4
        // gives _000000A.MP4(0/ 2).
        assertEquals(picked.get(0).substring(8) + "(0/ 2)", shadowOf(progress).getMessage().toString());
        host.run(2);
        // The dialog has closed, and its last message names the second file at 1/ 2.
        assertFalse(progress.isShowing());
        assertEquals(picked.get(1).substring(8) + "(1/ 2)", shadowOf(progress).getMessage().toString());
        for (String name : picked) {
            // Each downloaded file has to match the camera's file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(host.camera.getFolder(), "SD0/Video/M_video/" + name).toPath()),
                    Files.readAllBytes(new File(FileSystemManager.getInstance().getNormalFileDirectory(), name).toPath()));
        }
        // recording started again: the camera begins a new clip
        assertEquals(clips + 1, camera("SD0/Video/M_video").size());
        // Recording is back on after the download.
        assertEquals("record", host.camera.getSetting("app_status"));
        for (int i = 0; i < 3; i++) {
            Drawable mark = row(lv, i).findViewById(R.id.preview_download_btn).getBackground();
            // Only the downloaded rows 0 and 2 show the downloaded mark; row 1 has none.
            assertEquals(i != 1, mark != null && shadowOf(mark).getCreatedFromResId() == R.drawable.downloaded);
        }
    }

    @Test
    public void deleteRemovesOneThenSeveralClipsFromCameraAndList() throws Exception {
        DvrNormalVideoAct act = open("brisavio", R.id.normal);
        ListView lv = act.myPullRefreshListView.getRefreshableView();
        List<String> shown = titles(lv);
        act.topFunctionBar.findViewById(R.id.topfunctionbar_btn_register).performClick();
        host.run(0.2);
        // Row 1 is the middle row of the three shown.
        row(lv, 1).findViewById(R.id.cb_select).performClick();
        assertTrue(act.findViewById(R.id.iv_checkboxDel).isShown());
        act.findViewById(R.id.iv_checkboxDel).performClick();
        // The file stays on the camera until OK is pressed.
        assertTrue(camera("SD0/Video/M_video").contains(shown.get(1))); // until confirmed
        press("OK");
        host.run(1);
        assertFalse(camera("SD0/Video/M_video").contains(shown.get(1)));
        // The remaining rows close up, with rows 0 and 2 now next to each other.
        assertEquals(Arrays.asList(shown.get(0), shown.get(2)), titles(lv));
        // The count label shows 2 files after one of three was deleted.
        assertEquals("当前文件数量为:2", ((TextView) act.findViewById(R.id.video_amount)).getText().toString());
        row(lv, 0).findViewById(R.id.cb_select).performClick();
        row(lv, 1).findViewById(R.id.cb_select).performClick();
        assertTrue(act.findViewById(R.id.iv_checkboxDel).isShown());
        act.findViewById(R.id.iv_checkboxDel).performClick();
        press("OK");
        host.run(1);
        // Only the recording clip is left on the camera, and this brand does not list it, so the
        // list is empty.
        assertEquals(1, camera("SD0/Video/M_video").size());
        assertEquals(0, titles(lv).size());
    }

    @Test
    public void photoPreviewFetchesFullSizeSavesFavouritesAndDeletes() throws Exception {
        DvrPictureAct act = open("brisavio", R.id.photo);
        // The newest photo is the first row.
        String name = camera("SD0/Photo/M_photo").get(0);
        row(act.myPullRefreshListView.getRefreshableView(), 0).performClick();
        host.run(2);
        PreviewPicture preview = (PreviewPicture) host.current;
        BitmapFactory.Options full = new BitmapFactory.Options();
        full.inJustDecodeBounds = true;
        byte[] cached = Files.readAllBytes(new File(FileSystemManager.getInstance().getFileDownCacheDirectory(), name).toPath());
        BitmapFactory.decodeByteArray(cached, 0, cached.length, full);
        // The cached full-size copy is 320 px wide, twice the thumbnail's 160 px.
        assertEquals(320, full.outWidth);
        View download = preview.findViewById(R.id.preview_pricture_bar_download_btn);
        download.performClick();
        host.run(0.2);
        // The first press copies the photo into the download directory and shows one message; a
        // second press shows the other.
        assertEquals("下载完成！", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(FileSystemManager.getInstance().getFileDownDirectory(), name).isFile());
        download.performClick();
        host.run(0.2);
        assertEquals("已下载过！", ShadowToast.getTextOfLatestToast());

        // This handle opens the same "db" database that the preview writes, so its favourite rows
        // can be counted.
        CollectDao collects = new DaoMaster(new DaoMaster.DevOpenHelper(preview, "db", null).getWritableDatabase())
                .newSession().getCollectDao();
        View collect = preview.findViewById(R.id.bt_collect);
        // The favourite button toggles, so the name's row count goes to 1 and then back to 0.
        collect.performClick();
        assertEquals(1, collects.queryBuilder().where(CollectDao.Properties.Name.eq(name)).count());
        collect.performClick();
        assertEquals(0, collects.queryBuilder().where(CollectDao.Properties.Name.eq(name)).count());

        // Del and the confirm button have no ids, so they are found by their text.
        find(preview.getWindow().getDecorView(), "Del").performClick();
        press("确定");
        host.run(1);
        // The photo folder had two photos, so one is left, and the deleted one is gone.
        assertEquals(1, camera("SD0/Photo/M_photo").size());
        assertFalse(camera("SD0/Photo/M_photo").contains(name));

        // on the camera's Wi-Fi, Share first asks to leave it; then the full-size copy on screen is offered
        find(preview.getWindow().getDecorView(), "Share").performClick();
        // The positive button agrees to leave the camera's Wi-Fi.
        AppHost.click(DialogInterface.BUTTON_POSITIVE);
        // The started activity is a chooser wrapping the send intent under EXTRA_INTENT.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared item is the remaining photo, now on screen, as a content URI under the
        // provider's cache path.
        assertEquals(Arrays.asList(Uri.parse(LocalResActTest.PROVIDER + "cache/" + camera("SD0/Photo/M_photo").get(0))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tappingAClipPlaysItFromTheCamera() throws Exception {
        DvrEmergenVideoAct act = open("brisavio", R.id.event);
        // The newest clip in the event folder is the first row.
        String name = camera("SD0/Event/M_video").get(0);
        row(act.myPullRefreshListView.getRefreshableView(), 0).performClick();
        host.run(1);
        assertTrue(host.current instanceof CloudLivePayerAct);
        // The clip is played straight from the camera's HTTP URL, not from a local copy.
        assertEquals("http://127.0.0.1/SD0/Event/M_video/" + name,
                host.current.getIntent().getStringExtra("intent-extra_playurl"));
    }

    /** The four file screens: their buttons, the phone's folders under DVR/, the camera's folders. */
    static final int[] SCREENS = {R.id.normal, R.id.event, R.id.security, R.id.photo};
    /**
     * KINDS and DIRS use the same index order as SCREENS.
     */
    static final String[] KINDS = {"normal", "event", "security", "photo"};
    static final String[] DIRS = {"SD0/Video/M_video", "SD0/Event/M_video", "SD0/Parking/M_video", "SD0/Photo/M_photo"};

    static ListView list(Activity act) {
        // All four screens use the same id for their pull-refresh list.
        return ((PullToRefreshListView) act.findViewById(R.id.pull_refresh_video_list)).getRefreshableView();
    }

    /** Back, and the screen is destroyed as the system then does. */
    void leave(Activity act) {
        act.findViewById(R.id.topfunctionbar_imagebtn_back).performClick();
        // close destroys the screen, so its receivers are unregistered as they would be on the
        // device.
        host.close();
    }

    @Test
    public void recordFilesFillTheListsAndCameraRemovalsEmptyThem() throws Exception {
        for (int k = 0; k < SCREENS.length; k++) {
            Activity act = open("RENVEVEL_DZ600", SCREENS[k]);
            List<String> shown = titles(list(act));
            // Only screens 0 and 2 act on the auto_remove_normal notice.
            if (k == 0 || k == 2) { // the screens that take the camera's removal notice
                // The notice carries a path ending in the newest shown file, and that row leaves
                // the list.
                UtilAssist.Util_SendBroadCast("auto_remove_normal", "/tmp/SD0/" + shown.get(0));
                host.run(0.2);
                assertEquals(KINDS[k], shown.subList(1, shown.size()), titles(list(act)));
            }
            // the camera's list file, as fetched into DVR/
            File txt = new File(FileSystemManager.getInstance().getFileDownDirectory(), KINDS[k] + ".txt");
            // Two CRLF lines are written; after the broadcast the list holds exactly these two
            // names, in the file's order.
            Files.write(txt.toPath(), "19990101_000000A.MP4\r\n19990101_000100A.MP4\r\n".getBytes());
            UtilAssist.Util_SendBroadCast("get_recordfile_success", txt.getPath());
            host.run(0.2);
            assertEquals(KINDS[k], Arrays.asList("19990101_000000A.MP4", "19990101_000100A.MP4"), titles(list(act)));
            leave(act);
        }
    }

    /** How many Wi-Fi-loss receivers the download screens have registered. */
    static long watchers() {
        // The receivers are matched by simple class name among all those registered on the
        // application.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver.getClass().getSimpleName().equals("DisconnectBroadcastReceiver")).count();
    }

    @Test
    public void downloadsKeepOneWatcherAndRecordAgainWhenAllIsFetched() throws Exception {
        for (int k = 0; k < SCREENS.length; k++) {
            // The host is null only on the first pass, so from the second screen on, a second file
            // is written before the screen opens.
            if (host != null) { // a second file to fetch
                Files.write(new File(host.camera.getFolder(), DIRS[k] + "/19990101_000000A.MP4").toPath(), new byte[100]);
            }
            Activity act = open("RENVEVEL_DZ700", SCREENS[k]);
            // i % 2 picks rows 0, 1, 0, so the third download is of a file fetched already.
            for (int i = 0; i < 3; i++) { // the third time, a file fetched already
                act.findViewById(R.id.topfunctionbar_btn_register).performClick();
                host.run(0.2);
                row(list(act), i % 2).findViewById(R.id.cb_select).performClick();
                act.findViewById(R.id.bt_download).performClick();
                // The three video screens ask to stop recording; the photo screen, k == 3, does
                // not.
                if (k < 3) {
                    press("OK"); // recording stops for the download
                }
                host.run(1);
                // After every download recording is back on and the downloading flag is cleared,
                // including the repeat.
                assertEquals(KINDS[k], "record", host.camera.getSetting("app_status"));
                assertFalse(KINDS[k], Application.isDownloading);
            }
            // Three downloads leave one receiver, and leaving the screen removes it.
            assertEquals(KINDS[k], 1, watchers());
            leave(act);
            assertEquals(KINDS[k], 0, watchers());
        }
    }

    @Test
    public void downloadsGoOnWhenTheCameraNamesItsFilesInLowerCase() throws Exception {
        // Lower-case names on the camera's side, written into each of the four folders.
        List<String> names = Arrays.asList("19990101_000000a.mp4", "19990101_000100a.mp4");
        for (int k = 0; k < SCREENS.length; k++) {
            Activity act = open("RENVEVEL_DZ600", SCREENS[k]);
            for (String name : names) {
                Files.write(new File(host.camera.getFolder(), DIRS[k] + "/" + name).toPath(), name.getBytes());
            }
            ((PullToRefreshListView) act.findViewById(R.id.pull_refresh_video_list)).setRefreshing();
            host.run(1);
            act.findViewById(R.id.topfunctionbar_btn_register).performClick();
            host.run(0.2);
            for (String name : names) {
                // indexOf finds each name's row in the refreshed list.
                row(list(act), titles(list(act)).indexOf(name)).findViewById(R.id.cb_select).performClick();
            }
            act.findViewById(R.id.bt_download).performClick();
            host.run(2);
            for (String name : names) {
                // The path is the download directory string followed directly by the kind, e.g.
                // the download directory plus normal.
                assertTrue(name, new File(FileSystemManager.getInstance().getFileDownDirectory() + KINDS[k], name).isFile());
            }
            leave(act);
        }
    }

    @Test
    public void photoPreviewWithoutStorageKeepsFavouriteMarkAndPagesInStep() throws Exception {
        DvrPictureAct act = open("brisavio", R.id.photo);
        // External storage is reported unmounted and FileUtils is initialised again so it sees the
        // change.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        FileUtils.getInstance().init();
        row(act.myPullRefreshListView.getRefreshableView(), 0).performClick();
        host.run(1);
        PreviewPicture preview = (PreviewPicture) host.current;
        View collect = preview.findViewById(R.id.bt_collect);
        collect.performClick();
        // a swipe to the other picture and back
        preview.picturePage.setCurrentItem(1);
        preview.picturePage.setCurrentItem(0);
        assertEquals(R.drawable.collect_sel, shadowOf(collect.getBackground()).getCreatedFromResId());
        find(preview.getWindow().getDecorView(), "Del").performClick();
        press("确定");
        // After the confirm, the deleted picture's page is removed and one page remains.
        host.run(1);
        // the deleted picture's page is gone: one page for the one picture left
        assertEquals(1, preview.picturePage.getChildCount());
    }
}
