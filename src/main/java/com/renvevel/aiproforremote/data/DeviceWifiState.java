package com.renvevel.aiproforremote.data;

/**
 * A camera Wi-Fi network seen in a scan: its name and signal level (dBm).
 */
public class DeviceWifiState {

    public String mStrDeviceWifiName;
    /**
     * Scan levels are negative dBm. LinkAct uses 0 for a known camera that is not in reach.
     */
    public int mISingalLevel;

    public DeviceWifiState(String deviceWifiName, int singalLevel) {
        mStrDeviceWifiName = deviceWifiName;
        mISingalLevel = singalLevel;
    }
}
