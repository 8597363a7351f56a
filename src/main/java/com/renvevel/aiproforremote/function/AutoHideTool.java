/*
 * Keeps a view hidden after a delay. Each show posts a delayed MSG_AUTOHIDE message to a Handler,
 * and that Handler sets the view to GONE. Every path that shows or hides the view first removes
 * any pending message, so only the latest timer can fire.
 */
package com.renvevel.aiproforremote.function;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvevel.aiproforremote.app.Application;

public class AutoHideTool {
	static final String TAG = "Aipro-AutoHideTool";
	int mAutoHideTime;// 隐藏時间
	/**
	 * Delay in milliseconds used when none is passed: 6000 hides the view six seconds after it is
	 * shown.
	 */
	final static int DEFAULT_AUTO_HIDE_TIME = 6000;
	final static int MSG_AUTOHIDE = 1;
	AutoHideHandler mAutoHideHandler;// 隐藏handler
	View mView;

	public void Logd(String s) {
		Application.Logd(TAG, s);
	}

	public AutoHideTool(View view) {
		this.mView = view;
		mAutoHideTime = DEFAULT_AUTO_HIDE_TIME;
		initMember();
		if (mView.getVisibility() == View.VISIBLE) {
			Message message = mAutoHideHandler.obtainMessage(MSG_AUTOHIDE);
			mAutoHideHandler.sendMessageDelayed(message, mAutoHideTime);
		}
	}

	/**
	 * Unlike the one-argument constructor, this one schedules nothing, so the view keeps its state
	 * until viewToShow or showDelay starts the timer.
	 */
	public AutoHideTool(View view, int autoHideTime) {
		this.mView = view;
		this.mAutoHideTime = autoHideTime;
		initMember();
	}

	public void initMember() {
		// The no-argument Handler binds to the Looper of the thread running the constructor, so
		// the tool must be built on a thread that has one, such as the main thread.
		mAutoHideHandler = new AutoHideHandler();
		return;
	}

	public void viewToHide() {//焦点View隐藏
		mAutoHideHandler.removeMessages(MSG_AUTOHIDE);
		mView.setVisibility(View.GONE);
	}

	public void viewShowAlway() {
		mAutoHideHandler.removeMessages(MSG_AUTOHIDE);
		mView.setVisibility(View.VISIBLE);
	}

	public void viewToShow() {
		mView.setVisibility(View.VISIBLE);
		mAutoHideHandler.removeMessages(MSG_AUTOHIDE);
		Message message = mAutoHideHandler.obtainMessage(MSG_AUTOHIDE);
		mAutoHideHandler.sendMessageDelayed(message, mAutoHideTime);
	}

	/**
	 * Returns the new state, true meaning shown. A view that is INVISIBLE as well as one that is
	 * GONE takes the show branch and starts the timer.
	 */
	public boolean viewShowStateChange() {
		if (mView.getVisibility() == View.VISIBLE) {
			viewToHide();
			return false;
		} else {
			viewToShow();
			return true;
		}
	}

	class AutoHideHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_AUTOHIDE:
					mView.setVisibility(View.GONE);
					break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Restarts the hide timer without touching visibility.
	 */
	public void showDelay() {
		mAutoHideHandler.removeMessages(MSG_AUTOHIDE);
		Message message = mAutoHideHandler.obtainMessage(MSG_AUTOHIDE);
		mAutoHideHandler.sendMessageDelayed(message, mAutoHideTime);
	}
}
