package com.renvevel.aiproforremote.util;

/**
 * State of one running download: bytes received so far and the total size (-1 if the server
 * gave none).
 */
public class DownloadInfo {

    /**
     * -1 when the server sent no length, so check total > 0 before working out a percentage.
     */
    private long total;
    private long progress;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
