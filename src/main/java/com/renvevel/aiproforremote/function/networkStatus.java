/*
 * Maps the phone's active network, as ConnectivityManager reports it, to one of four int codes;
 * getNetStatus reads fresh state on every call and the instance keeps nothing.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvevel.aiproforremote.app.Application;

/**
 * Tells which kind of network the phone is on: 0 none, 1 Wi-Fi, 2 mobile data, 3 other.
 */
public class networkStatus {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    public int getNetStatus() {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting or has dropped counts as none, just like no network
        // at all.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NET_MOBILE;
            // Any other connected type, such as Ethernet, gets the other code.
            default:
                return NET_OTHER;
        }
    }
}
