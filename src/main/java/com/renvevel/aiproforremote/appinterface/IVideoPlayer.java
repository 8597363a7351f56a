/*
 * Lets a caller place a player surface at x, y with size w, h plus two ints.
 */
package com.renvevel.aiproforremote.appinterface;

public interface IVideoPlayer {

    public void setSurfaceSize(int x, int y, int w, int h, int id_browser, int protocol);
}
