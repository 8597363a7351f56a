/*
 * Wraps another state. The one-argument update delegates to it, and the named form runs the
 * overridable one-argument update first, then shows the device name.
 */
package com.renvevel.aiproforremote.remotestate;

public class HaveDeviceState extends State
{
	State state;

	public HaveDeviceState(State state) {
		this.state = state;
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		state.UpdateState(stateObject);
	}

	@Override
	public void UpdateState(StateObject stateObject, String deviceName) {
		UpdateState(stateObject);
		stateObject.deviceWifiBar.setDeviceName(deviceName);
	}
}
