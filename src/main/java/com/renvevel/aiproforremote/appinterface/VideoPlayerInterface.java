/*
 * Contract for a video player view. A caller initialises it with a Context and attaches it to a
 * RelativeLayoutListenerMeasure container, optionally with layout params and a ProgressBar. It
 * then sets a URL and drives playback through play, pause, pauseOrPlay, stop and release, reading
 * current and total time; isLive marks the source as a live stream.
 */
package com.renvevel.aiproforremote.appinterface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.renvevel.aiproforremote.widget.RelativeLayoutListenerMeasure;

public interface VideoPlayerInterface extends RelativeMeasureUpdateInt {

    public void init(Context context);

    public void setStateListener(StateListener stateListener);

    public int getCurrentTime();

    public int getTotalTime();

    View getView();

    void setView(RelativeLayoutListenerMeasure measureUpdate);

    void setView(RelativeLayoutListenerMeasure measureUpdate, ViewGroup.LayoutParams layoutParams, ProgressBar progressBar);

    void setUrl(String url);

    public void play();

    public void pause();

    public void release();

    public boolean stop();

    public boolean isplay();

    boolean pauseOrPlay();

    void show();

    void hide();

    public void setTime();

    /**
     * @param isLive 是否直播
     */
    void isLive(boolean isLive);
}
