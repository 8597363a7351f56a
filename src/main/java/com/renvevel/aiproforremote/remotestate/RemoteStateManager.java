/*
 * Chooses the remote-view state from Wi-Fi, the playback flag, the link traces and the current
 * device's contact state, then applies it to the views held in stateObject. updateState first
 * obtains an inner state from RemoteStateFactory, then wraps it according to the device count
 * (none, one, more) and runs it. setStateObject must be called before updateState, because every
 * wrapper writes into those views. The single instance lives in a nested holder class.
 */
package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.factory.RemoteStateFactory;
import com.renvevel.aiproforremote.function.DeviceLinkStateTrace;
import com.renvevel.aiproforremote.function.SettingWifiSSIDOrPasswordTrace;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.struct.DeviceContectState;
import com.renvevel.aiproforremote.struct.DeviceLinkInfo;

public class RemoteStateManager
{
	public static class RemoteStateManagerProduce {
		public static RemoteStateManager instance = new RemoteStateManager();
	}

	public void Logd(String text) {
		Application.Logd(this.getClass().getCanonicalName(), text);
	}

	public static RemoteStateManager getInstance() {
		return RemoteStateManagerProduce.instance;
	}

	/**
	 * Thresholds that updateState compares against the size of the device link-info list.
	 */
	public final static int SIZE_ZERO = 0;
	public final static int SIZE_ONE = 1;
	/**
	 * Last wrapper built by updateState; it is replaced on each call that reaches the device-count
	 * check.
	 */
	State state;
	StateObject stateObject;
	DeviceLinkInfo deviceLinkInfo;

	public void setStateObject(StateObject stateObject) {
		this.stateObject = stateObject;
	}

	/**
	 * Set from outside once playback is wanted; updateState clears it whenever the current device
	 * is not in STATE_LINKED.
	 */
	boolean bPlay;

	public boolean isbPlay() {
		return bPlay;
	}

	public void setbPlay(boolean bPlay) {
		this.bPlay = bPlay;
	}

	//更新远程对象的状态对象
	public void updateState()
	{
		Logd("150327 -- DeviceLinkManager.getInstance().getCurrentDeviceNo() = " + DeviceLinkManager.getInstance().getCurrentDeviceNo());
		// An unknown contact state takes the early return below, which leaves the views and bPlay
		// untouched.
		State remoteState = null;
		// -1 表示当前没有选中的设备
		if(DeviceLinkManager.getInstance().getCurrentDeviceNo() != -1)
		{
			DeviceContectState deviceContectState = DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo();
			// Checks run in priority order: Wi-Fi off, then playback requested on a linked device,
			// then the SSID/password trace flag, then the plain contact state. For example, with
			// Wi-Fi off, bPlay true and a linked device, the result is still STATE_WIFI_CLOSE.
			if(!DeviceWifiManager.getInstance().getWifiState())
				remoteState = RemoteStateFactory.produce(State.STATE_WIFI_CLOSE);
			else if(bPlay && deviceContectState.state == DeviceContectState.STATE_LINKED)
				remoteState = RemoteStateFactory.produce(State.STATE_DEVICE_LINKED);
			else if(SettingWifiSSIDOrPasswordTrace.getInstance().isbLinkState())
				remoteState = RemoteStateFactory.produce(State.STATE_WIFI_RESTART);
			else {
				// Contact state STATE_LINKED maps to factory code STATE_LINKEDSTATE, STATE_ONLINE
				// to STATE_DEVICE_ONLINE, and STATE_NOT_ONLINE to STATE_DEVICE_NOT_ONLINE;
				// STATE_LINKSTATE is used while DeviceLinkStateTrace reports linking.
				if(deviceContectState.state == DeviceContectState.STATE_LINKED)
					remoteState = RemoteStateFactory.produce(RemoteStateFactory.STATE_LINKEDSTATE);
				else {
					// Reached only for an unlinked device, where a link in progress outranks the
					// online/not-online split.
					if(DeviceLinkStateTrace.getInstance().getLinkState())
						remoteState = RemoteStateFactory.produce(RemoteStateFactory.STATE_LINKSTATE);
					else {
						if(deviceContectState.state == DeviceContectState.STATE_ONLINE)
							remoteState = RemoteStateFactory.produce(RemoteStateFactory.STATE_DEVICE_ONLINE);
						else if(deviceContectState.state == DeviceContectState.STATE_NOT_ONLINE)
							remoteState = RemoteStateFactory.produce(State.STATE_DEVICE_NOT_ONLINE);
						else
							return;
					}
				}
			}
			// Playback is cleared as soon as the device leaves STATE_LINKED, so a later reconnect
			// does not resume it on its own.
			if(deviceContectState.state != DeviceContectState.STATE_LINKED)
				bPlay = false;
		}
		else {
			// With no device selected, only the link trace is consulted, choosing STATE_LINKSTATE
			// or STATE_NODEVICENOLINK.
			if(DeviceLinkStateTrace.getInstance().getLinkState())
				remoteState = RemoteStateFactory.produce(RemoteStateFactory.STATE_LINKSTATE);
			else
				remoteState = RemoteStateFactory.produce(RemoteStateFactory.STATE_NODEVICENOLINK);
		}

		// The count picks the wrapper: 0 gives NoDeviceState, 1 gives SingleDeviceState, and 2 or
		// more gives MultiDeviceState.
		int nDeviceNum = DeviceLinkManager.getInstance().getDeviceLinkInfoList().size();
		Logd("150327 -- DeviceLinkManager.getInstance().getDeviceLinkInfoList().size() = " + nDeviceNum);
		if(nDeviceNum == SIZE_ZERO)
		{
			state = new NoDeviceState(remoteState);
			state.UpdateState(stateObject);
		}
		else if(nDeviceNum > SIZE_ONE)
		{
			state = new MultiDeviceState(remoteState);
			// The current device's SSID becomes the Wi-Fi bar name, so getCurrentDeviceLinkInfo
			// must return an entry whenever the list is non-empty.
			state.UpdateState(stateObject, DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo().deviceLinkInfo.ssid);
		}
		else if(nDeviceNum == SIZE_ONE)
		{
			state = new SingleDeviceState(remoteState);
			state.UpdateState(stateObject, DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo().deviceLinkInfo.ssid);
		}
	}
}
