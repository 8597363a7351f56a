package com.renvevel.aiproforremote.manager;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.sharedpreference.WifiDeviceRecord;
import com.renvevel.aiproforremote.struct.DeviceContectState;
import com.renvevel.aiproforremote.struct.DeviceLinkInfo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The cameras the phone has linked to (Wi-Fi name and password, kept in WifiDeviceRecord), which
 * one is current, and each one's state: linked (session open over its Wi-Fi), online (its Wi-Fi
 * is in reach) or not online.
 */
public class DeviceLinkManager {

    void Logd(String msg) {
        Application.Logd(getClass().getCanonicalName(), msg);
    }

    /**
     * The holder class creates the instance on the first getInstance call, and the JVM runs that
     * only once even across threads.
     */
    private static class DeviceLinkManagerProduce {
        static DeviceLinkManager instance = new DeviceLinkManager();
    }

    public static DeviceLinkManager getInstance() {
        return DeviceLinkManagerProduce.instance;
    }

    private final ArrayList<DeviceContectState> mDeviceList = new ArrayList<DeviceContectState>();
    /** index into mDeviceList, -1 when there is no device */
    private int mCurrentNo = -1;

    private DeviceLinkManager() {
        ArrayList<DeviceLinkInfo> stored = WifiDeviceRecord.getInstance().getList();
        if (stored != null) {
            for (DeviceLinkInfo info : stored) {
                mDeviceList.add(new DeviceContectState(info));
            }
        }
        if (!mDeviceList.isEmpty()) {
            mCurrentNo = WifiDeviceRecord.getInstance().getCurrentListNo();
            // A stored index outside the list, such as 3 when two devices are stored, falls back
            // to the first device.
            if (mCurrentNo < 0 || mCurrentNo >= mDeviceList.size()) {
                mCurrentNo = 0;
            }
        }
    }

    /**
     * This is the live list, not a copy, so a caller's change alters the manager's state.
     */
    public ArrayList<DeviceContectState> getDeviceLinkInfoList() {
        return mDeviceList;
    }

    public int getCurrentDeviceNo() {
        return mCurrentNo;
    }

    /** The current device, null when there is none. */
    public DeviceContectState getCurrentDeviceLinkInfo() {
        if (mCurrentNo < 0 || mCurrentNo >= mDeviceList.size()) {
            return null;
        }
        return mDeviceList.get(mCurrentNo);
    }

    /** Makes device no the current one and links to it. */
    public void setCurrentDeviceLinkInfo(int no) {
        // no is not checked: out of range, getCurrentDeviceLinkInfo returns null and autoConnect
        // then joins nothing.
        mCurrentNo = no;
        WifiDeviceRecord.getInstance().setCurrentListNo(no);
        // Must come after the index is set, since autoConnect reads the current device through
        // getCurrentDeviceLinkInfo.
        DeviceWifiManager.getInstance().autoConnect();
    }

    /** The session ended: a linked device falls back to online. */
    public synchronized void stopLink() {
        for (DeviceContectState device : mDeviceList) {
            if (device.state == DeviceContectState.STATE_LINKED) {
                device.state = DeviceContectState.STATE_ONLINE;
            }
        }
    }

    /**
     * The camera's Wi-Fi name and password were changed: the stored entry of the old name takes
     * the new ones (an unknown old name adds a new entry).
     */
    public synchronized void changeContent(String oldSSID, String oldPassword, String newSSID, String newPassword) {
        Logd("changeContent " + oldSSID + " -> " + newSSID);
        // find compares stored names with what UtilAssist.getWifiNameFromSSID makes of oldSSID.
        DeviceContectState device = find(oldSSID);
        if (device == null) {
            mDeviceList.add(new DeviceContectState(newSSID, newPassword));
        } else {
            device.deviceLinkInfo.ssid = newSSID;
            device.deviceLinkInfo.password = newPassword;
        }
        WifiDeviceRecord.getInstance().setList(mDeviceList);
        // When the first entry is added to an empty list, the current index moves from -1 to 0.
        if (mCurrentNo < 0) {
            mCurrentNo = 0;
        }
        WifiDeviceRecord.getInstance().setCurrentListNo(mCurrentNo);
    }

    /**
     * Refreshes every device's state from DeviceWifiManager's view: connectedSSID is the camera
     * network the phone is on ("" for none), sessionOpen whether the command session is up and
     * seenSSIDs the camera networks in reach. A camera joined for the first time is recorded (with
     * no password) and becomes the current one.
     */
    synchronized void updateDeviceState(String connectedSSID, boolean sessionOpen, Collection<String> seenSSIDs) {
        // connectedSSID must not be null. A new name is recorded only while the list is below
        // WifiDeviceRecord.MAX_RECORD; past that the camera is not added and gets no state.
        if (!connectedSSID.equals("") && find(connectedSSID) == null
                && mDeviceList.size() < WifiDeviceRecord.MAX_RECORD) {
            DeviceLinkInfo info = new DeviceLinkInfo(connectedSSID, "");
            mDeviceList.add(new DeviceContectState(info));
            WifiDeviceRecord.getInstance().addLinkInfo(info);
        }
        for (int i = 0; i < mDeviceList.size(); i++) {
            DeviceContectState device = mDeviceList.get(i);
            String ssid = device.deviceLinkInfo.ssid;
            // Exact match with the stored name, which is why updateDeviceWifiState passes the name
            // through getWifiNameFromSSID.
            if (ssid.equals(connectedSSID)) {
                device.state = sessionOpen ? DeviceContectState.STATE_LINKED : DeviceContectState.STATE_ONLINE;
                // The current device follows the connected camera; the index is stored only when
                // it changes.
                if (mCurrentNo != i) {
                    mCurrentNo = i;
                    WifiDeviceRecord.getInstance().setCurrentListNo(i);
                }
            } else if (seenSSIDs.contains(ssid)) {
                device.state = DeviceContectState.STATE_ONLINE;
            } else {
                device.state = DeviceContectState.STATE_NOT_ONLINE;
            }
        }
    }

    /**
     * Returns the first entry with that name, or null if there is none.
     */
    private DeviceContectState find(String ssid) {
        String name = UtilAssist.getWifiNameFromSSID(ssid);
        for (DeviceContectState device : mDeviceList) {
            if (device.deviceLinkInfo.ssid.equals(name)) {
                return device;
            }
        }
        return null;
    }
}
