package com.renvevel.aiproforremote.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.struct.DeviceContectState;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the phone's Wi-Fi while the app has activities (onResume / onPause) and links to the
 * camera when the phone is on the camera's network (an SSID UtilAssist.isDvrSSID accepts).
 * Wi-Fi on/off goes out as "wifi_open" / "wifi_close_state", device states as
 * "device_state_change", and every connection change as message 4 to the handler set.
 */
public class DeviceWifiManager {

    /**
     * The message's what; notifyHandler sends it with no arguments.
     */
    public static final int MSG_WIFI_STATE_CHANGE = 4;

    void Logd(String msg) {
        Application.Logd(getClass().getCanonicalName(), msg);
    }

    private static class DeviceWifiManagerProduce {
        static DeviceWifiManager instance = new DeviceWifiManager();
    }

    public static DeviceWifiManager getInstance() {
        return DeviceWifiManagerProduce.instance;
    }

    private final WifiManager mWifiManager;
    private Handler mHandler;
    private boolean mRegistered;

    private DeviceWifiManager() {
        // The application context keeps this singleton from holding an activity.
        mWifiManager = (WifiManager) Application.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    /** The handler gets message 4 whenever the Wi-Fi connection changes. */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /** Whether the phone's Wi-Fi is on. */
    public boolean getWifiState() {
        return mWifiManager.isWifiEnabled();
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /** Starts watching the Wi-Fi (the first activity is up). */
    public synchronized void onResume() {
        // mRegistered stops a second onResume from registering twice. It also stops an onPause
        // without a prior onResume from unregistering, since unregisterReceiver throws for an
        // unknown receiver.
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction("devicelink_state_change");
            // RECEIVER_NOT_EXPORTED lets only this app send "devicelink_state_change" here; the
            // system Wi-Fi broadcasts still arrive.
            ContextCompat.registerReceiver(Application.getInstance(), mWifiReceiver, filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            mRegistered = true;
        }
        // The state is read at once, without waiting for the first broadcast.
        updateDeviceWifiState();
    }

    /** Stops watching (the last activity is gone). */
    public synchronized void onPause() {
        if (mRegistered) {
            Application.getInstance().unregisterReceiver(mWifiReceiver);
            mRegistered = false;
        }
    }

    /** The camera network the phone is on, as getSSID() gives it, or "" if none. */
    private String getConnectedDvrSSID() {
        // With Wi-Fi off, no camera network counts as connected.
        if (!mWifiManager.isWifiEnabled()) {
            return "";
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info != null && UtilAssist.isDvrSSID(info.getSSID())) {
            // getSSID may wrap the name in double quotes, so callers pass it through
            // getWifiNameFromSSID before comparing it with stored names.
            return info.getSSID();
        }
        return "";
    }

    /**
     * Links to the camera: when the phone is on the camera's Wi-Fi the command session is opened;
     * otherwise, with Wi-Fi on, the phone is asked to join the current camera's network (its
     * session then opens when the connection comes up).
     */
    public void autoConnect() {
        String ssid = getConnectedDvrSSID();
        Logd("autoConnect ssid=" + ssid);
        // The phone is already on a camera network, so no join is asked for; only the link flags
        // are set.
        if (!ssid.equals("")) {
            DeviceLinkState.getInstance().setWifiIsLink(true);
            DeviceLinkState.getInstance().setWifiSSID(ssid);
            return;
        }
        DeviceContectState device = DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo();
        if (device != null && mWifiManager.isWifiEnabled()) {
            joinNetwork(device.deviceLinkInfo.ssid, device.deviceLinkInfo.password);
        }
    }

    /** Asks Wi-Fi to join the network ssid, adding it first if the phone does not know it. */
    private void joinNetwork(String ssid, String password) {
        // WifiConfiguration.SSID holds the name in double quotes: cam is matched and stored as
        // "cam" with its quotes.
        String quoted = "\"" + ssid + "\"";
        int networkId = -1;
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (quoted.equals(config.SSID)) {
                    networkId = config.networkId;
                    break;
                }
            }
        }
        if (networkId == -1) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = quoted;
            // With no password the network is added as open; otherwise the password goes in as a
            // quoted WPA passphrase.
            if (password == null || password.equals("")) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + password + "\"";
            }
            networkId = mWifiManager.addNetwork(config);
        }
        // addNetwork gives -1 on failure, and then nothing is enabled.
        if (networkId != -1) {
            // true disables the other networks so that the phone moves to this one.
            mWifiManager.enableNetwork(networkId, true);
            mWifiManager.reconnect();
        }
    }

    /**
     * Reads the Wi-Fi state afresh: camera networks in reach, which one the phone is on, and from
     * these the states of the known devices; then sends "device_state_change".
     */
    public void updateDeviceWifiState() {
        boolean wifiOn = mWifiManager.isWifiEnabled();
        DeviceLinkState.mWifiIsOpen = wifiOn;
        String connected = getConnectedDvrSSID();
        DeviceLinkState.getInstance().setWifiIsLink(!connected.equals(""));

        List<String> seen = new ArrayList<String>();
        // Scan results are read only with Wi-Fi on. With it off nothing is in reach, so every
        // device becomes not online.
        List<ScanResult> results = wifiOn ? mWifiManager.getScanResults() : null;
        if (results != null) {
            for (ScanResult result : results) {
                if (UtilAssist.isDvrSSID(result.SSID)) {
                    seen.add(result.SSID);
                }
            }
        }
        DeviceLinkManager.getInstance().updateDeviceState(UtilAssist.getWifiNameFromSSID(connected),
                DeviceLinkState.getInstance().getSessionState(), seen);
        UtilAssist.Util_SendBroadCast("device_state_change");
    }

    private void notifyHandler() {
        // The local copy means a setHandler(null) between the check and the send cannot cause a
        // null dereference.
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(MSG_WIFI_STATE_CHANGE);
        }
    }

    /**
     * Scan results and "devicelink_state_change" refresh the states but send no handler message.
     */
    private final BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logd("onReceive " + action);
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    UtilAssist.Util_SendBroadCast("wifi_open");
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    DeviceLinkState.getInstance().setWifiSSID("");
                    UtilAssist.Util_SendBroadCast("wifi_close_state");
                }
                updateDeviceWifiState();
                notifyHandler();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Joining a network that is not a camera's leaves the stored SSID as it was; only
                // a disconnect clears it.
                if (info != null && info.isConnected()) {
                    String ssid = getConnectedDvrSSID();
                    if (!ssid.equals("")) {
                        DeviceLinkState.getInstance().setWifiSSID(ssid);
                    }
                } else if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED) {
                    DeviceLinkState.getInstance().setWifiSSID("");
                }
                updateDeviceWifiState();
                notifyHandler();
            } else {
                // scan results or the session state changed
                updateDeviceWifiState();
            }
        }
    };
}
