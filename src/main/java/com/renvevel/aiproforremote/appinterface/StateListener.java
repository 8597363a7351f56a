package com.renvevel.aiproforremote.appinterface;

/**
 * Playback state callbacks from a video player (VideoPlayerInterface) to the screen showing it.
 */
public interface StateListener {
    /**
     * The player is about to switch to url.
     */
    public void beforeChange(String url);

    /**
     * The player has switched to url and can start playing.
     */
    public void afterChanged(String url);

    /**
     * url names the media concerned, so a callback for media no longer shown can be told apart.
     */
    public void playFailed(String url, int errorCode);

    public void onPlayFinished(String url);
}
