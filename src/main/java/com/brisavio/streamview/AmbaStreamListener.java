package com.brisavio.streamview;

/**
 * Receives the playback events of AmbaStreamSource (1 = the stream is showing).
 */
public interface AmbaStreamListener {
    /**
     * The event is a bare int code; compare it by value.
     */
    public void onStreamViewEvent(int event);
}
