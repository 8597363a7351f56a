package com.renvevel.aiproforremote.remotestate;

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
		// Tip type 5 is the restart prompt, while bar mode 2 keeps the online function bar.
		stateObject.multiImageTextTipView.setTipType(5);
		stateObject.deviceFunctionBar.setMode(2);
		stateObject.videoPlayerInterface.hide();
	}
}
