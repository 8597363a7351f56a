/*
 * Singleton view of the phone's Wi-Fi and device-session state, kept in public static fields so
 * every caller and clear see the same values. setWifiSSID drives linking: an empty SSID ends an
 * open session, while a non-empty one starts a command-socket connection unless
 * Application.IsConnectWifiAP is set or the channel is already connected. setSessionState applies
 * the side effects of a state change first, then stores it and broadcasts
 * "devicelink_state_change".
 */
package com.renvevel.aiproforremote.data;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.function.DeviceLinkStateTrace;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.TransferFileManager;

public class DeviceLinkState {

    static final String TAG = "Aipro - DeviceLinkState";

    static void Logd(String message) {
        Application.Logd(TAG, message);
    }

    void Loge(String message) {
        Application.Loge(TAG, message);
    }

    /**
     * Static, so these values are shared by all code and can also be written directly, bypassing
     * the setters.
     */
    public static boolean mWifiIsOpen;//手机wifi是否打开
    public static boolean mWifiIsLink;//手机连接的是否是AX5的wifi
    public static String mWifiSSID = "";
    public static boolean mSessionState;//session连接状态

    public static class DeviceLinkStateProduce {
        public static DeviceLinkState instance = new DeviceLinkState();
    }

    private DeviceLinkState() {
    }

    public static DeviceLinkState getInstance() {
        return DeviceLinkStateProduce.instance;
    }

    public void setWifiIsLink(boolean link) {
        mWifiIsLink = link;
    }

    /**
     * Synchronized, so the connected-check and connect below run as one step per call on the
     * instance. A null SSID throws on equals.
     */
    public synchronized void setWifiSSID(String SSID) {
        if (SSID.equals("")) {
            if (getSessionState()) {
                Logd("150328 -- closeCommandSocket -- 2");
            }
            // setSessionState(false) runs only when a session is open, so repeated empty SSIDs
            // cause no repeated teardown or broadcast.
            if (mSessionState) {
                setSessionState(false);
            }
        } else {
            String ssid = UtilAssist.getWifiNameFromSSID(SSID);
            ssid.indexOf("AX5");
            // When IsConnectWifiAP is true, a non-empty SSID is ignored entirely.
            if (!Application.IsConnectWifiAP) {
                try {
                    // An already connected channel returns early, leaving mWifiSSID unchanged and
                    // sending no broadcast.
                    if(CommandSocket.getInstance().future != null && CommandSocket.getInstance().future.getChannel() != null && CommandSocket.getInstance().future.getChannel().isConnected()) {
                        return;
                    }
                    Logd("DEV --- -- setWifiSSID -- ---connect----");
                    // mWifiSSID is only updated after connect returns; if connect throws, the
                    // exception is printed and the old SSID remains.
                    CommandSocket.getInstance().connect();
                    DeviceLinkStateTrace.getInstance().setDeviceLinkState(true);
                    mWifiSSID = ssid;
                    UtilAssist.Util_SendBroadCast("start_link_device");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True stops link-state checking; false breaks running transfers and stops the link manager.
     * The flag is stored before the broadcast, so receivers read the new value through
     * getSessionState.
     */
    public void setSessionState(boolean sessionState) {
        if (sessionState) {
            //连接完成后再检测状态
            DeviceLinkStateTrace.getInstance().closeLinkState();
        } else {
            TransferFileManager.getInstance().breakLink();
            DeviceLinkManager.getInstance().stopLink();
        }
        mSessionState = sessionState;
        UtilAssist.Util_SendBroadCast("devicelink_state_change", sessionState);
    }

    public boolean getWifiIsLink() {
        return mWifiIsLink;
    }

    public String getWifiSSID() {
        return mWifiSSID;
    }

    public boolean getSessionState() {
        return mSessionState;
    }

    /**
     * 当手机wifi连接状态进行改变时，保存的AX5数据清空
     */
    public void clear() {
        // Resets the fields directly without calling setSessionState, so no teardown runs and no
        // broadcast is sent.
        mWifiIsOpen = false;
        mWifiIsLink = false;
        mSessionState = false;
        mWifiSSID = "";
    }
}
