/*
 * Singleton state that sets the tip and function bar for the Wi-Fi-off case and hides the video
 * player. The nested holder class builds its one instance the first time getInstance reads it.
 */
package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.widget.DeviceFunctionBar;

//Wi-Fi关闭时的状态
public class WifiCloseState extends State
{
	public static class DeviceOnLineStateProduce {
		public final static WifiCloseState instance = new WifiCloseState();
	}

	public static WifiCloseState getInstance(){
		return DeviceOnLineStateProduce.instance;
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		// Tip type 4 is the Wi-Fi-off prompt; MODE_NOT_ONLINE matches the not-online layout.
		stateObject.multiImageTextTipView.setTipType(4);
		stateObject.deviceFunctionBar.setMode(DeviceFunctionBar.MODE_NOT_ONLINE);
		stateObject.videoPlayerInterface.hide();
	}

}
