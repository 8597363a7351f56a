/*
 * Holds the four views that the states write to: the tip view, function bar, video player and
 * Wi-Fi bar. The fields are package-private, so only classes in remotestate read them. The
 * constructor stores the references as given, with no null checks.
 */
package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.appinterface.VideoPlayerInterface;
import com.renvevel.aiproforremote.widget.DeviceFunctionBar;
import com.renvevel.aiproforremote.widget.DeviceWifiBar;
import com.renvevel.aiproforremote.widget.MultiImageTextTipView;

public class StateObject
{
	MultiImageTextTipView multiImageTextTipView;
	DeviceFunctionBar deviceFunctionBar;
	VideoPlayerInterface videoPlayerInterface;
	DeviceWifiBar deviceWifiBar;
	public StateObject(MultiImageTextTipView multiImageTextTipView, DeviceFunctionBar deviceFunctionBar, VideoPlayerInterface videoPlayerInterface, DeviceWifiBar deviceWifiBar) {
		this.multiImageTextTipView = multiImageTextTipView;
		this.deviceFunctionBar = deviceFunctionBar;
		this.videoPlayerInterface = videoPlayerInterface;
		this.deviceWifiBar = deviceWifiBar;
	}
}
