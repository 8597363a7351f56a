/*
 * Lazily created singleton state. It selects tip type 2, starts the tip animation, sets that tip's
 * text from DeviceLinkStateTrace and hides the video player. It never sets a function bar mode, so
 * the bar keeps whatever mode a wrapping state set before it.
 */
package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.DeviceLinkStateTrace;

//正在连接或已连接远程设备时的提示状态
public class DeviceLinkState extends State
{
	public static class DeviceOnLineStateProduce {
		public final static DeviceLinkState instance = new DeviceLinkState();
	}

	public static DeviceLinkState getInstance(){
		return DeviceOnLineStateProduce.instance;
	}

	static final int MULTIIMAGETIP_HAVE_DEVICE_ONLINE = 2;

	@Override
	public void UpdateState(StateObject stateObject) {
		stateObject.multiImageTextTipView.setTipType(MULTIIMAGETIP_HAVE_DEVICE_ONLINE);
		stateObject.multiImageTextTipView.startAnimal();
		// True picks the already-linked text and false the still-linking text; both are written to
		// the same tip type 2.
		if(DeviceLinkStateTrace.getInstance().isDeviceLinkState())
			stateObject.multiImageTextTipView.changeTextExecuteState(MULTIIMAGETIP_HAVE_DEVICE_ONLINE, Application.getAppString(R.string.tip_wifi_linked_link_device));
		else
			stateObject.multiImageTextTipView.changeTextExecuteState(MULTIIMAGETIP_HAVE_DEVICE_ONLINE, Application.getAppString(R.string.tip_wifi_linking));
		stateObject.videoPlayerInterface.hide();
	}
}
