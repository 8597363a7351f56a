/*
 * Turns a numeric connection-state code into the State object for that state, taken from each
 * state class's getInstance. produce returns null for any code outside 0 to 7, and
 * getVideoPlayerInterface is produce called with DEFAULTPLAYER.
 */
package com.renvevel.aiproforremote.factory;

import com.renvevel.aiproforremote.remotestate.DeviceLinkState;
import com.renvevel.aiproforremote.remotestate.DeviceLinkedState;
import com.renvevel.aiproforremote.remotestate.DeviceNotOnlineState;
import com.renvevel.aiproforremote.remotestate.DeviceOnLineState;
import com.renvevel.aiproforremote.remotestate.DeviceRestartState;
import com.renvevel.aiproforremote.remotestate.NoDeviceNoLink;
import com.renvevel.aiproforremote.remotestate.RemotePlayState;
import com.renvevel.aiproforremote.remotestate.State;
import com.renvevel.aiproforremote.remotestate.WifiCloseState;

public class RemoteStateFactory
{
	public static final int STATENUM=7;

	public static final int STATE_LINKEDSTATE=0;//联接中
	public static final int STATE_DEVICE_NOTONLINE=1;//设备离线
	public static final int STATE_DEVICE_ONLINE=2;//设备在线
	public static final int STATE_VIDEO_PLAY=3;//直播
	public static final int STATE_WIFI_CLOSED=4;//手机wifi断开
	public static final int STATE_WIFI_RESTART=5;//设备重启
	public static final int STATE_LINKSTATE=6;//正在连接设备过程中


	public static final int STATE_NODEVICENOLINK=7;//没设备，没连接

	/**
	 * No State is constructed here; each case delegates to the matching class's getInstance, and
	 * an unmatched code leaves remoteState null.
	 */
	public static  State produce(int state)
	{
		State remoteState=null;
		switch (state) {
		case RemoteStateFactory.STATE_LINKEDSTATE:
			remoteState=DeviceLinkedState.getInstance();
			break;
		case RemoteStateFactory.STATE_DEVICE_NOTONLINE:
			remoteState=DeviceNotOnlineState.getInstance();
			break;
		case RemoteStateFactory.STATE_DEVICE_ONLINE:
			remoteState=DeviceOnLineState.getInstance();
			break;
		case RemoteStateFactory.STATE_VIDEO_PLAY:
			remoteState=RemotePlayState.getInstance();
			break;
		case RemoteStateFactory.STATE_WIFI_CLOSED:
			remoteState=WifiCloseState.getInstance();
			break;
		case RemoteStateFactory.STATE_WIFI_RESTART:
			remoteState=DeviceRestartState.getInstance();
			break;

		case RemoteStateFactory.STATE_LINKSTATE:
			remoteState=DeviceLinkState.getInstance();
			break;
		case RemoteStateFactory.STATE_NODEVICENOLINK:
			remoteState=NoDeviceNoLink.getInstance();
			break;
		default:
			break;
		}

		return remoteState;
	}

	public static State getVideoPlayerInterface()
	{
		return produce(DEFAULTPLAYER);
	}

	/**
	 * Because this equals STATE_DEVICE_NOTONLINE, getVideoPlayerInterface returns
	 * DeviceNotOnlineState.getInstance().
	 */
	public static final int DEFAULTPLAYER=STATE_DEVICE_NOTONLINE;

}
