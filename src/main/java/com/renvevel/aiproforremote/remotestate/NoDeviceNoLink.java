/*
 * Singleton state that shows tip type 0 and hides the video player. It leaves the function bar
 * mode to whichever state wraps it.
 */
package com.renvevel.aiproforremote.remotestate;

//无设备Wi-Fi状态连接的状态
public class NoDeviceNoLink extends State
{

	public static class DeviceOnLineStateProduce {
		public final static NoDeviceNoLink instance = new NoDeviceNoLink();
	}

	public static NoDeviceNoLink getInstance(){
		return DeviceOnLineStateProduce.instance;
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		stateObject.multiImageTextTipView.setTipType(0);
		stateObject.videoPlayerInterface.hide();
	}

}
