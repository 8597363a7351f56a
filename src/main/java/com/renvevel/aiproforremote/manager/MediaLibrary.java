/*
 * Keeps one process-wide list of local JPEG pictures in step with the photo directory on external
 * storage and the local media database. loadMediaItems runs GetMediaItemsRunnable on a background
 * thread. It clears the list and rescans the directory, reusing database entries for files it
 * finds and inserting new ones. It then drops rows for files no longer on disk and queues
 * thumbnails for the whole list. addLocalMedia records one new video or picture, and
 * deleteMediaList removes pictures by index. getPictureItems hands out that same list, so callers
 * see it cleared and refilled while a scan runs.
 */
package com.renvevel.aiproforremote.manager;

import android.content.Context;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.database.LocalMediaDatabaseControl;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.Thumbnailer;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.renvevel.aiproforremote.media.LocalMedia;
import com.renvevel.aiproforremote.media.LocalPicture;
import com.renvevel.aiproforremote.media.LocalVideo;
import com.renvevel.aiproforremote.media.NormalMedia;
import com.renvevel.aiproforremote.media.UrgencyMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MediaLibrary {

    /**
     * Urgency codes for addLocalMedia and scanDirectory; they choose the NormalMedia or
     * UrgencyMedia wrapper and the matching database category.
     */
    static final int TYPE_NORMAL  = 0x0;
    static final int TYPE_URGENCY = 0x1;

    /**
     * Holds only pictures: videos given to addLocalMedia are stored in the database but never
     * added here.
     */
    private final ArrayList<AiproMedia> mLocalPictureFileList = new ArrayList<AiproMedia>();

    public static final int MEDIA_ITEMS_UPDATED = 100;

    protected Thread mLoadingThread;

    void Logd(String msg) {
        Application.Logd(getClass().getCanonicalName(), msg);
    }

    private MediaLibrary(Context context) {

    }

    /**
     * start a thread to get all medias.
     * @param context
     */
    public void loadMediaItems(Context context) {
        // A new scan starts only if none was started yet or the last one has finished; a call made
        // during a scan returns without starting another.
        if (mLoadingThread == null || mLoadingThread.getState() == Thread.State.TERMINATED) {
            mLoadingThread = new Thread(new GetMediaItemsRunnable());
            mLoadingThread.start();
        }
    }

    /**
     * get scan thread is working
     * @return true if is working
     */
    public boolean isWorking() {
        // isAlive already excludes the NEW and TERMINATED states, so this is true only between
        // start and the end of run.
        return (mLoadingThread != null) && (mLoadingThread.isAlive()) &&
                (mLoadingThread.getState() != Thread.State.TERMINATED) &&
                (mLoadingThread.getState() != Thread.State.NEW);
    }


    /**
     * Holder class: the singleton is built with the application context when this nested class is
     * first initialized.
     */
    public static class MediaLibraryInstance {
        static MediaLibrary instance = new MediaLibrary(Application.getInstance());
    }

    public static MediaLibrary getInstance() {
        return MediaLibraryInstance.instance;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<AiproMedia> getPictureItems() {
        return mLocalPictureFileList;
    }

    public void deleteMediaList(List<Integer> indexs) {
        if(deleteMediaList(mLocalPictureFileList, indexs))
            UtilAssist.Util_SendBroadCast("localmedia_addnewmedia");
    }

    public boolean deleteMediaList(ArrayList<AiproMedia> list, List<Integer> indexs) {
        boolean hasRemove = false;

        /**
         * make the sort to delete the removed list item will not change the upper file list item.
         */
        Collections.sort(indexs, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                // Descending order: indexes [1, 4, 2] become [4, 2, 1], so removing 4 first leaves
                // positions 2 and 1 unchanged. The caller's index list is reordered in place.
                return rhs - lhs;
            }
        });

        for( AiproMedia item : mLocalPictureFileList ) {
        }

        for( Integer item : indexs ) {
            final int index = item.intValue();
            // The item leaves the list only after its file is deleted from storage; a failed
            // delete keeps it and shows a toast of head string, file name and tail string.
            // Repeated indexes are not merged, and an out-of-range index throws from list.get.
            if (FileUtils.getInstance().deleteFileByLocation(list.get(index).getLocation())) {
                hasRemove = true;
                list.remove(index);
            } else {
            	Application.getInstance();
            	String head = Application.getAppString(R.string.tip_delete_fail_head);
            	Application.getInstance();
            	String tail = Application.getAppString(R.string.tip_delete_fail_tail);
                UtilAssist.ToastShow(
                		head+UtilAssist.getFileNameForLocation(list.get(index).getLocation())+tail);
            }
        }

        for( AiproMedia item : mLocalPictureFileList ) {
        }
        // True if any file was deleted, even when others failed.
        return hasRemove;
    }

    /**
     * Any mediaType other than 0 or 1, or urgency other than TYPE_NORMAL or TYPE_URGENCY, returns
     * before anything is stored or broadcast; the size is left empty, unlike the scan.
     */
    public void addLocalMedia(String fileName, String filePath, int urgency, int mediaType) {
        LocalMedia media;

        // mediaType: 0 = video, 1 = picture
        switch (mediaType) {
            case 0:
                media = new LocalVideo(UtilAssist.removeFileSuffix(fileName), "", filePath);
                break;
            case 1:
                media = new LocalPicture(UtilAssist.removeFileSuffix(fileName), "", filePath);
                break;
            default: return;
        }

        AiproMedia item;
        // The database category combines urgency and type: normal video 0, urgent video 1, normal
        // picture 2, urgent picture 3 (LocalMediaDatabaseControl.MEDIA_TYPE_*). The scan in
        // GetMediaItemsRunnable uses the same MEDIA_TYPE_PICTURE_* codes for pictures.
        switch (urgency) {
            case TYPE_NORMAL:
                item = new NormalMedia(media);

                switch (mediaType) {
                    case 0:
                       LocalMediaDatabaseControl.getInstance().addMedia(media, LocalMediaDatabaseControl.MEDIA_TYPE_VIDEO_NORMAL);
                        break;
                    case 1:
                        LocalMediaDatabaseControl.getInstance().addMedia(media, LocalMediaDatabaseControl.MEDIA_TYPE_PICTURE_NORMAL);
                        break;
                    default: return;
                }
                break;
            case TYPE_URGENCY:
                item = new UrgencyMedia(media);

                switch (mediaType) {
                    case 0:
                    	LocalMediaDatabaseControl.getInstance().addMedia(media, LocalMediaDatabaseControl.MEDIA_TYPE_VIDEO_URGENCY);
                        break;
                    case 1:
                        LocalMediaDatabaseControl.getInstance().addMedia(media, LocalMediaDatabaseControl.MEDIA_TYPE_PICTURE_URGENCY);
                        break;
                    default: return;
                }
                break;
            default: return;
        }

        // Exceptions from the broadcast or scanFileAsync are printed and swallowed, so the list
        // and thumbnail steps below still run.
        try {
        	UtilAssist.Util_SendBroadCast("localmedia_addnewmedia", filePath);
        	Application.getInstance().scanFileAsync(filePath);
        	Logd("------------sendBroadMedia---" + filePath);
        } catch (Exception e) {
        	e.printStackTrace();
        }

        
        switch (mediaType) {
            case 0:

                break;
            case 1:
            	// Compared by location: a picture already listed is not added twice, but its
            	// thumbnail job is still queued.
            	boolean find = false;
                for(AiproMedia picture : mLocalPictureFileList) {
                    if (picture.getLocation().equals(item.getLocation())) {
                        find = true;
                        break;
                    }
                }
                if ( ! find) {
                    mLocalPictureFileList.add(item);
                }
                addThumbnailTask(item);
                break;

            default: return;
        }
    }

    /**
     * Clears pending thumbnail jobs and queues one per listed picture, so the jobs match the list
     * a scan just built.
     */
    private void addListThumbnailTask() {
        Thumbnailer thumbnailer = Thumbnailer.getInstance();
        thumbnailer.clearJobs();

        for(AiproMedia media : getPictureItems()) {
            thumbnailer.addJob(media);
        }

        thumbnailer.start(Application.getInstance());
    }

    /**
     * Adds one job without clearing others.
     */
    private void addThumbnailTask(AiproMedia picture) {
        Thumbnailer thumbnailer = Thumbnailer.getInstance();
        thumbnailer.addJob(picture);
        thumbnailer.start(Application.getInstance());
    }

    /**
     * Cuts at the last dot, so "photo1.jpg" gives "photo1". With no dot, lastIndexOf returns -1
     * and substring throws; the scan only passes names that matched a .jpg or .JPG suffix.
     */
    public static String removeFileSuffix(String fileName) {
        return fileName.substring(0, fileName.lastIndexOf('.'));
    }


    /**
     * 获取本地文件和添加本地文件到数据库
     */
    private class GetMediaItemsRunnable implements Runnable {

        public GetMediaItemsRunnable() {
            super();
        }

        @Override
        public void run() {
            if (mLocalPictureFileList != null) {
                mLocalPictureFileList.clear();
            }

            FileSystemManager fm = FileSystemManager.getInstance();
            // Without external storage the list stays empty and the database is not touched.
            if(fm.IsHaveExternalStorage()) {

                // Path-keyed map of pictures already in the database; found paths are removed from
                // it below.
                HashMap<String, AiproMedia> mediaImage = LocalMediaDatabaseControl.getInstance().getPicture();

                    ArrayList<String> scannedPictureList = new ArrayList<String>();

                    scanDirectory(fm.getPhotoDirectory(), TYPE_NORMAL, scannedPictureList, mediaImage, mediaImage);
                    // Example: the database holds a.jpg and b.jpg, and the disk holds a.jpg and
                    // c.jpg. c.jpg was inserted during the scan, a.jpg leaves the map here, and
                    // b.jpg stays for removal.
                    for( String path : scannedPictureList ) {
                        mediaImage.remove(path);
                        mediaImage.remove(path);
                    }

                    // whatever is left in the map was not found on disk any more
                    LocalMediaDatabaseControl.getInstance().removeMedia(mediaImage.keySet());
                    LocalMediaDatabaseControl.getInstance().removeMedia(mediaImage.keySet());


                    // Thumbnails are queued only after the database has been reconciled.
                    addListThumbnailTask();

                }
        }

        /**
         * Not recursive: subdirectories are skipped, and a missing directory adds nothing. Each
         * matching file is appended to the shared list and its location to scannedPictureList.
         * Unknown urgency codes fall back to normal.
         */
        private void scanDirectory(String dirPath, int mediaUrgency, ArrayList<String> scannedPictureList, final HashMap<String, AiproMedia> mediaMap, final HashMap<String, AiproMedia> mediaImage) {
            File dir = new File(dirPath);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                // listFiles returns null if the directory cannot be read: nothing is found then.
                if (files == null)
                    return;
                for (File file : files) {
                    if (!file.isDirectory()) {
                        String fileURI = file.getPath();
                        Logd("-----------fileURI:"+fileURI);
                        int pos = fileURI.lastIndexOf(".");
                        // only .jpg / .JPG files are picked up
                        if (pos < 0) {
                            continue;
                        }
                        String suffix = fileURI.substring(pos);
                            	 // Matching uses contains on the text after the last dot, so
                            	 // ".jpg" and ".JPG" match but ".jpeg" and ".Jpg" do not.
                            	 if (suffix.contains(".JPG")|| suffix.contains(".jpg")) {
                                    AiproMedia item;

                                    String fileName = file.getName();

                                    // A path already in the database map reuses the stored object,
                                    // so existing entries are not inserted again.
                                    if ( mediaImage.containsKey(fileURI) ) {
                                        item = mediaImage.get(fileURI);
                                    } else {
                                        String fileSize = UtilAssist.byteToSize(file.length());
                                        LocalPicture pic = new LocalPicture(MediaLibrary.removeFileSuffix(fileName), fileSize, file.getPath());
                                        switch (mediaUrgency) {
                                            case TYPE_NORMAL:
                                                item = new NormalMedia(pic);
                                                LocalMediaDatabaseControl.getInstance().addMedia(pic, LocalMediaDatabaseControl.MEDIA_TYPE_PICTURE_NORMAL);
                                                break;
                                            case TYPE_URGENCY:
                                                item = new UrgencyMedia(pic);
                                                LocalMediaDatabaseControl.getInstance().addMedia(pic, LocalMediaDatabaseControl.MEDIA_TYPE_PICTURE_URGENCY);
                                                break;
                                            default:
                                                item = new NormalMedia(pic);
                                                LocalMediaDatabaseControl.getInstance().addMedia(pic, LocalMediaDatabaseControl.MEDIA_TYPE_PICTURE_NORMAL);
                                                break;
                                        }
                                    }

                                    mLocalPictureFileList.add(item);
                                    scannedPictureList.add(item.getLocation());

                                }
                    }
                }
            }
            for( AiproMedia item : mLocalPictureFileList ) {
            }

        }

    }
}
