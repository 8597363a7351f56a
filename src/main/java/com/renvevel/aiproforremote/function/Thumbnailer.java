package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.database.LocalMediaDatabaseControl;
import com.renvevel.aiproforremote.media.AiproMedia;

import java.util.LinkedList;

/**
 * Makes thumbnails for local pictures on a worker thread: each queued item gets the thumbnail
 * stored in the media database, or a new one cut from the file (and then stored). When the queue
 * is empty it sends "thumbnail_completely".
 */
public class Thumbnailer {

    static final String TAG = "Thumbnailer";
    public static final int THUMB_WIDTH = 160;
    /**
     * 160 by 120 keeps a 4:3 shape.
     */
    public static final int THUMB_HEIGHT = 120;

    private final LinkedList<AiproMedia> mJobs = new LinkedList<AiproMedia>();
    private Thread mThread;

    public static class ThumbnailerProduce {
        public static Thumbnailer instance = new Thumbnailer();
    }

    public static Thumbnailer getInstance() {
        return ThumbnailerProduce.instance;
    }

    private Thumbnailer() {
    }

    public synchronized void addJob(AiproMedia media) {
        mJobs.add(media);
    }

    public synchronized void clearJobs() {
        // A running worker finishes its current item, then finds the queue empty and ends.
        mJobs.clear();
    }

    /** The next item; when none is left the worker is marked gone in the same step. */
    private synchronized AiproMedia nextJob() {
        // Clearing mThread under the same lock as the empty poll decides the race with start(). A
        // start() after this point makes a new worker. A start() before it leaves the current
        // worker, which still takes every job queued before its poll.
        AiproMedia media = mJobs.poll();
        if (media == null) {
            mThread = null;
        }
        return media;
    }

    /** Starts the worker unless one is already running. */
    public synchronized void start(Context context) {
        // addJob does not start the worker, so call start after adding jobs.
        if (mThread == null) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, TAG);
            mThread.start();
        }
    }

    private void work() {
        AiproMedia media;
        boolean made = false;
        ThumbUtils thumbUtils = new ThumbUtils();
        while ((media = nextJob()) != null) {
            // Items that already have a picture are skipped and do not count as made.
            if (media.getPicture() != null) {
                continue;
            }
            String location = media.getLocation();
            LocalMediaDatabaseControl db = LocalMediaDatabaseControl.getInstance();
            Bitmap bitmap = db.getPicture(location);
            if (bitmap == null) {
                bitmap = thumbUtils.getImageThumbnail(location, THUMB_WIDTH, THUMB_HEIGHT);
                db.setMediaBitmap(bitmap, location);
            }
            if (bitmap != null) {
                media.setPicture(bitmap);
                made = true;
            }
        }
        // The broadcast goes out only if at least one thumbnail was set during this run.
        if (made) {
            UtilAssist.Util_SendBroadCast("thumbnail_completely");
        }
        Application.Logd(TAG, "thumbnails done");
    }
}
