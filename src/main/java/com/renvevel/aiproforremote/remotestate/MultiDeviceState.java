/*
 * Chosen for two or more devices: runs the wrapped state, then turns the function bar's change
 * mode on.
 */
package com.renvevel.aiproforremote.remotestate;

//存在多个远程设备时的状态，功能栏可切换设备
public class MultiDeviceState extends HaveDeviceState
{

	public MultiDeviceState(State state) {
		super(state);
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		super.UpdateState(stateObject);
		stateObject.deviceFunctionBar.setChangeMode(true);
	}
}
