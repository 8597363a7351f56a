package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.appinterface.BaseVideoPlayerBarInt;

/**
 * Top bar of the video player screens (activity/VideoVLCPlayer): shows the title and the time,
 * and hands its clicks to the player through BaseVideoPlayerBarInt.
 */
public abstract class BaseVideoPlayerBar extends RelativeLayout {
	/**
	 * Null until setResponse. Subclasses call it from click handlers, so set it before the bar can
	 * be clicked.
	 */
	protected BaseVideoPlayerBarInt mBaseVideoPlayerBarInt;

	public BaseVideoPlayerBar(Context context) {
		super(context);
	}

	public void setResponse(BaseVideoPlayerBarInt baseVideoPlayerBarInt) {
		mBaseVideoPlayerBarInt = baseVideoPlayerBarInt;
	}

	public abstract void setTitle(String title);

	/**
	 * Refreshes the time shown on the bar.
	 */
	public abstract void setTime();
}
