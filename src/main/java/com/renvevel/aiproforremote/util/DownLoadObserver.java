package com.renvevel.aiproforremote.util;

import android.util.Log;

/**
 * Receives the events of one DownloadManager download on the main thread: onNext with the
 * progress, then onComplete once the file is saved, or onError if it failed or was cancelled.
 */
public abstract class DownLoadObserver {

    /** The latest progress; null until the server has answered. */
    protected DownloadInfo downloadInfo;

    /**
     * Subclasses that override this should call super so downloadInfo stays current.
     */
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public abstract void onComplete();

    /**
     * Only logs by default; override to tell the user.
     */
    public void onError(Throwable e) {
        Log.w("DownLoadObserver", "download failed: " + e);
    }
}
