/*
 * Chosen for exactly one device: runs the wrapped state, then switches the function bar's change
 * mode off.
 */
package com.renvevel.aiproforremote.remotestate;

//存在一个远程设备时的状态
public class SingleDeviceState extends HaveDeviceState
{

	public SingleDeviceState(State state) {
		super(state);
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		super.UpdateState(stateObject);
		stateObject.deviceFunctionBar.setChangeMode(false);
	}
}
