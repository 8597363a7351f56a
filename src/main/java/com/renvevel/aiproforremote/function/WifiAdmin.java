package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.renvevel.aiproforremote.app.Application;

/**
 * Holds a Wi-Fi lock so the radio stays up while the app talks to the camera.
 */
public class WifiAdmin {

    static final String WIFILOCK_TAG = "AiproWifiLock";

    WifiManager mWifiManager;
    WifiManager.WifiLock mWifiLock;

    /**
     * Holder class: the instance is built on first use, which needs the Application instance to
     * exist.
     */
    public static class WifiAdminProduce {
        public static WifiAdmin instance = new WifiAdmin();
    }

    public static WifiAdmin getInstance() {
        return WifiAdminProduce.instance;
    }

    public WifiAdmin() {
        mWifiManager = (WifiManager) Application.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    /** Creates the lock once and takes it; later calls keep the lock already held. */
    public void creatWifiLock() {
        if (mWifiLock == null) {
            mWifiLock = mWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WIFILOCK_TAG);
            // Not reference counted, so one release() frees it however often acquire() ran.
            // isHeld() below keeps acquire() to once anyway.
            mWifiLock.setReferenceCounted(false);
        }
        if (!mWifiLock.isHeld()) {
            mWifiLock.acquire();
        }
    }
}
