/*
 * Implements VideoPlayerInterface but keeps only the parent layout and a state listener. The
 * setView overloads store the parent and pass this player to it through
 * setRelativeMeasureUpdateInt. Playback and query methods return fixed values: isplay and
 * pauseOrPlay return false, stop returns true, the time getters return 0, and getView returns
 * null. init and initOfHard only log.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.StateListener;
import com.renvevel.aiproforremote.appinterface.VideoPlayerInterface;
import com.renvevel.aiproforremote.widget.FrameLayoutListenerMeasure;
import com.renvevel.aiproforremote.widget.RelativeLayoutListenerMeasure;

public class MoboplayerVideoPlayer implements VideoPlayerInterface {
	public static final String TAG = "Aipro-MoboplayerVideoPlayer";

	void Logd(String s) {
		Application.Logd(TAG, s);
	}

	public MoboplayerVideoPlayer() {

	}

	@Override
	public void setUrl(String videoUrl) {
		Logd("video Url:" + videoUrl);
		if (!videoUrl.toLowerCase().contains("http")) {
		}
	}

	public boolean isActivityPaused = false;

	/**
	 * The progress bar is added to the parent only when one is given. The parent then receives
	 * this player and is stored in viewGroup.
	 */
	@Override
	public void setView(RelativeLayoutListenerMeasure parentView, ViewGroup.LayoutParams params, ProgressBar progressBar) {
		if (null != progressBar)
			parentView.addView(progressBar);
		parentView.setRelativeMeasureUpdateInt(this);
		viewGroup = parentView;
	}

	@Override
	public boolean pauseOrPlay() {
		return false;
	}

	/**
	 * Always false, so callers never see this player as playing.
	 */
	@Override
	public boolean isplay() {// 判断是否在播放
		return false;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {

	};

	@Override
	public void play() {

	};

	ViewGroup viewGroup;

	/**
	 * Reads the width and height from viewGroup, so a setView overload must have run first or this
	 * throws on null.
	 */
	@Override
	public void viewInvalidate() {
		// 刷新
		ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(viewGroup.getWidth(), viewGroup.getHeight());
	}

	StateListener mStateListener;

	@Override
	public void setStateListener(StateListener stateListener) {
		this.mStateListener = stateListener;
	}

	@Override
	public int getCurrentTime() {
		return 0;
	}

	@Override
	public void isLive(boolean islive) {
	};

	@Override
	public int getTotalTime() {
		return 0;
	};

	@Override
	public void setTime() {
	};

	@Override
	public void release() {
	}

	/**
	 * Callers get null and must not attach the result to a layout.
	 */
	@Override
	public View getView() {
		return null;
	}

	public void setBrightness(boolean isFullScreen) {

	}

	/**
	 * Reports success without doing any work.
	 */
	@Override
	public boolean stop() {
		return true;

	}

	@Override
	public void init(final Context context) {
		try {
			Logd("----------player loadNativeLibs ------initOfSoft---");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initOfHard(final Context context) {
		try {
			Logd("----------player loadNativeLibs -------initOfHard--");
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public void setView(RelativeLayoutListenerMeasure parentView) {
		parentView.setRelativeMeasureUpdateInt(this);
		viewGroup = parentView;
	}

	/**
	 * Same as the RelativeLayout variant but for a FrameLayout parent; it is not part of the
	 * interface.
	 */
	public void setView(FrameLayoutListenerMeasure parentView) {
		parentView.setRelativeMeasureUpdateInt(this);
		viewGroup = parentView;
	}

	@Override
	public void viewInvalidate(int w, int h) {
		ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);

	}

}
