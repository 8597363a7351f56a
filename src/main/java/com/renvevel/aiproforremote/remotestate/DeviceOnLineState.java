/*
 * Singleton state for a device that is online: it picks the online tip and function bar mode and
 * hides the video player. The nested holder class creates the one instance the first time
 * getInstance touches it.
 */
package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.widget.DeviceFunctionBar;

//远程设备已经连接
public class DeviceOnLineState extends State
{
	public static class DeviceOnLineStateProduce {
		public final static DeviceOnLineState instance = new DeviceOnLineState();
	}

	public static DeviceOnLineState getInstance(){
		return DeviceOnLineStateProduce.instance;
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		// Tip type 2 and MODE_ONLINE form the online layout, and DeviceRestartState reuses
		// MODE_ONLINE.
		stateObject.multiImageTextTipView.setTipType(2);
		stateObject.deviceFunctionBar.setMode(DeviceFunctionBar.MODE_ONLINE);
		stateObject.videoPlayerInterface.hide();
	}
}
