/*
 * Pairs a DeviceLinkInfo with one of three integer state codes and turns that code into a
 * localised label from the app's string resources. Constructors either take an existing
 * DeviceLinkInfo or build one from an SSID and password. When no state is given, they set it to
 * STATE_NOT_ONLINE.
 */
package com.renvevel.aiproforremote.struct;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;

public class DeviceContectState
{
	public static final int STATE_ONLINE = 0;
	public static final int STATE_NOT_ONLINE = 1;
	public static final int STATE_LINKED = 2;
	
	public DeviceLinkInfo deviceLinkInfo;
	public int state;// 0 online; 1 not online; 2 linked

	public DeviceContectState(DeviceLinkInfo deviceLinkInfo, int state)
	{
		super();
		this.deviceLinkInfo = deviceLinkInfo;
		this.state = state;
	}
	
	public DeviceContectState(DeviceLinkInfo deviceLinkInfo)
	{
		super();
		this.deviceLinkInfo = deviceLinkInfo;
		this.state = STATE_NOT_ONLINE;
	}

	public DeviceContectState(String SSID, String password)
	{
		super();
		deviceLinkInfo = new DeviceLinkInfo(SSID, password);
		this.state = STATE_NOT_ONLINE;
	}
	
	public DeviceContectState(String SSID, String password, int state)
	{
		super();
		deviceLinkInfo = new DeviceLinkInfo(SSID, password);
		this.state = state;
	}

	/**
	 * Any state other than the three constants leaves the label null.
	 */
	public String getStateDescript()
	{
		String String_StateDescript = null;

		switch(state)
		{
			case STATE_ONLINE:
				String_StateDescript = Application.getAppString(R.string.state_online);
				break;

			case STATE_NOT_ONLINE:
				String_StateDescript = Application.getAppString(R.string.state_notonline);
				break;
				
			case STATE_LINKED:
				String_StateDescript = Application.getAppString(R.string.state_linked);
				break;
		}

		return String_StateDescript;
	}
	
	/**
	 * Static form of the same lookup for a bare state code: 2 gives the state_linked string, and
	 * unknown codes give null.
	 */
	public static String getStateDescript(int _state)
	{
		String String_StateDescript = null;

		switch(_state)
		{
			case STATE_ONLINE:
				String_StateDescript = Application.getAppString(R.string.state_online);
				break;

			case STATE_NOT_ONLINE:
				String_StateDescript = Application.getAppString(R.string.state_notonline);
				break;
				
			case STATE_LINKED:
				String_StateDescript = Application.getAppString(R.string.state_linked);
				break;
		}

		return String_StateDescript;
	}

	/**
	 * Returns the held reference itself, so changes made through it affect this state object.
	 */
	public DeviceLinkInfo getDeviceLinkInfo()
	{
		return deviceLinkInfo;
	}
	
}
