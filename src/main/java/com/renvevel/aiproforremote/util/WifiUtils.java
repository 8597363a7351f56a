package com.renvevel.aiproforremote.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Switches the phone's Wi-Fi, e.g. to leave the camera's network for mobile data.
 */
public class WifiUtils {

    private static WifiUtils mInstance;
    private final WifiManager mWifiManager;

    private WifiUtils(Context context) {
        // The application context, so the singleton holds no activity.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The first caller's context is the one kept; later contexts are ignored.
     */
    public static synchronized WifiUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WifiUtils(context);
        }
        return mInstance;
    }

    /** Turns Wi-Fi off if it is on. */
    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            // For apps targeting Android 10 or later this returns false and leaves Wi-Fi on.
            mWifiManager.setWifiEnabled(false);
        }
    }
}
