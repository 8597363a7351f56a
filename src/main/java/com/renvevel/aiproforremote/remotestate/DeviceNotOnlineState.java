package com.renvevel.aiproforremote.remotestate;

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
		// Tip type 1 and bar mode 1 show the not-online prompt; WifiCloseState reuses bar mode 1
		// with a different tip.
		stateObject.multiImageTextTipView.setTipType(1);
		stateObject.deviceFunctionBar.setMode(1);
		stateObject.videoPlayerInterface.hide();
	}
};
