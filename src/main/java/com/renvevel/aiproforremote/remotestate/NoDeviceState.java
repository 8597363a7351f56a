package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.widget.DeviceFunctionBar;

//没有远程设备的状态
public class NoDeviceState extends State
{
	State state;

	public NoDeviceState(State state) {
		this.state = state;
	}

	@Override
	public void UpdateState(StateObject stateObject)
	{
		// MODE_NO_DEVICE is set before the inner state runs, so an inner state that sets its own
		// mode wins.
		stateObject.deviceFunctionBar.setMode(DeviceFunctionBar.MODE_NO_DEVICE);
		state.UpdateState(stateObject);
	}
}
