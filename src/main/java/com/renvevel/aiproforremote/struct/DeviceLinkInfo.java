package com.renvevel.aiproforremote.struct;

/**
 * A camera's Wi-Fi credentials, as WifiDeviceRecord stores them.
 */
public class DeviceLinkInfo
{
	/**
	 * Public, and changed in place by changeContent; the password is "" for a camera recorded on
	 * joining.
	 */
	public String ssid;
	public String password;

	public DeviceLinkInfo(String ssid, String password)
	{
		this.ssid = ssid;
		this.password = password;
	}
}
