package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.widget.DeviceFunctionBar;

//远程设备重启时的状态
public class DeviceRestartState extends State
{
	public static class DeviceOnLineStateProduce {
		public final static DeviceRestartState instance = new DeviceRestartState();
	}

	public static DeviceRestartState getInstance(){
		return DeviceOnLineStateProduce.instance;
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		// Tip type 5 is the restart prompt, while MODE_ONLINE keeps the online function bar.
		stateObject.multiImageTextTipView.setTipType(5);
		stateObject.deviceFunctionBar.setMode(DeviceFunctionBar.MODE_ONLINE);
		stateObject.videoPlayerInterface.hide();
	}
}
