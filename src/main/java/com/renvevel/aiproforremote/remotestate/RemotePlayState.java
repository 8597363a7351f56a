package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.widget.DeviceFunctionBar;

//远程播放时的状态
public class RemotePlayState extends State
{
	public static class RemotePlayStateProduce {
		public final static RemotePlayState instance = new RemotePlayState();
	}

	public static RemotePlayState getInstance(){
		return RemotePlayStateProduce.instance;
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		stateObject.multiImageTextTipView.hideTip();
		// This is the only state that shows the video player, using MODE_PLAY; every other state
		// hides it.
		stateObject.deviceFunctionBar.setMode(DeviceFunctionBar.MODE_PLAY);
		stateObject.videoPlayerInterface.show();
	}
}
