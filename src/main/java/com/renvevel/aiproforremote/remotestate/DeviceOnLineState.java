package com.renvevel.aiproforremote.remotestate;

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
		// Tip type 2 and bar mode 2 form the online layout, and DeviceRestartState reuses bar mode
		// 2.
		stateObject.multiImageTextTipView.setTipType(2);
		stateObject.deviceFunctionBar.setMode(2);
		stateObject.videoPlayerInterface.hide();
	}
}
