package com.renvevel.aiproforremote.remotestate;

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
		// Tip type 3 and function bar mode 3 together form the linked layout; the video player
		// stays hidden until RemotePlayState shows it.
		stateObject.multiImageTextTipView.setTipType(3);
		stateObject.deviceFunctionBar.setMode(3);
		stateObject.videoPlayerInterface.hide();
	}
}
