package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.widget.DeviceFunctionBar;

//远程设备已经连接
public class DeviceLinkedState extends State
{
	public static class DeviceLinkedStateProduce {
		public final static DeviceLinkedState instance = new DeviceLinkedState();
	}

	public static DeviceLinkedState getInstance(){
		return DeviceLinkedStateProduce.instance;
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		// Tip type 3 and MODE_LINKED together form the linked layout; the video player stays
		// hidden until RemotePlayState shows it.
		stateObject.multiImageTextTipView.setTipType(3);
		stateObject.deviceFunctionBar.setMode(DeviceFunctionBar.MODE_LINKED);
		stateObject.videoPlayerInterface.hide();
	}
}
