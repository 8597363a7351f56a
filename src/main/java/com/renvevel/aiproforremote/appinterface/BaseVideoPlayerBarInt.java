/*
 * Callbacks a player control bar uses for play/pause, exit and play state.
 */
package com.renvevel.aiproforremote.appinterface;

public interface BaseVideoPlayerBarInt {
    public void clickBarPauseOrPlay();

    public void clickBarExit();

    boolean isPlay();

}
