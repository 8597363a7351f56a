package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.widget.DeviceFunctionBar;

//远程设备没有上线的状态，会显示提示文字
public class DeviceNotOnlineState extends State
{
	public static class DeviceNotOnlineStateProduce {
		public final static DeviceNotOnlineState instance = new DeviceNotOnlineState();
	}

	public static DeviceNotOnlineState getInstance(){
		return DeviceNotOnlineStateProduce.instance;
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		// Tip type 1 and MODE_NOT_ONLINE show the not-online prompt; WifiCloseState reuses
		// MODE_NOT_ONLINE with a different tip.
		stateObject.multiImageTextTipView.setTipType(1);
		stateObject.deviceFunctionBar.setMode(DeviceFunctionBar.MODE_NOT_ONLINE);
		stateObject.videoPlayerInterface.hide();
	}
};
