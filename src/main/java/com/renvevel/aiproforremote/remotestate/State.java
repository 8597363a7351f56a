package com.renvevel.aiproforremote.remotestate;

public abstract class State
{
	public abstract void UpdateState(StateObject stateObject);
	/**
	 * Does nothing by default; only HaveDeviceState and its subclasses use the device name.
	 */
	public void UpdateState(StateObject stateObject, String deviceName){};

	/**
	 * Codes passed to RemoteStateFactory.produce; RemoteStateManager also uses the factory's
	 * STATE_LINKSTATE (6) and STATE_NODEVICENOLINK (7), which have no named constant here.
	 */
	public final static int STATE_NO_DEVICE = 0;
	public final static int STATE_DEVICE_NOT_ONLINE = 1;
	public final static int STATE_DEVICE_ONLINE = 2;
	public final static int STATE_DEVICE_LINKED = 3;
	public final static int STATE_WIFI_CLOSE = 4;
	public final static int STATE_WIFI_RESTART = 5;
}
