package com.renvevel.aiproforremote.remotestate;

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
		// Bar mode 0 is set before the inner state runs, so an inner state that sets its own mode
		// wins.
		stateObject.deviceFunctionBar.setMode(0);
		state.UpdateState(stateObject);
	}
}
