/*
 * A bar holding one label, built from the device_wifi_name layout; findWidget looks up the label
 * and setDeviceName writes the name into it.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvevel.aiproforremote.f37.R;

public class DeviceWifiBar extends CustomGroupWidget {
	private TextView wifiName;
	public DeviceWifiBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeviceWifiBar(Context context) {
		super(context);
	}

	@Override
	public Object getClassInstance() {
		return null;
	}

	@Override
	protected int getViewsId() {
		return R.layout.device_wifi_name;
	}

	@Override
	protected void findWidget() {
		wifiName = (TextView)findViewById(R.id.devicefunctionbar_tv_devicename);
	}
	
	/**
	 * Relies on findWidget having run, since wifiName is assigned only there.
	 */
	public void setDeviceName(String deviceName) {
		wifiName.setText(deviceName);
	}
}
