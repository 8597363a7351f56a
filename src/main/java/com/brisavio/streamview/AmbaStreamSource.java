/*
 * Bridges Java to native code: static native methods start and stop the Wi-Fi and Bluetooth stream
 * paths and pass in Bluetooth data and a time base, while onPlaybackEvent forwards event codes to
 * one listener.
 */
package com.brisavio.streamview;

import java.nio.ByteBuffer;

public class AmbaStreamSource {

    private static final String TAG = "AmbaStreamSource";

    public native static int startWifi(String ip);               
    public native static int  stopWifi();
    public native static void  startBT();
    public native static void  stopBT();
    public native static void  recvFromBT(ByteBuffer data, int offset, int size, int length, long clock);
    public native static void  setTimeBase(long clock);        

    /**
     * Events that arrive before setListener runs, or after it is given null, are dropped.
     */
    public static void onPlaybackEvent(int event) {
        if (listener != null) {
            listener.onStreamViewEvent(event);
        }
    }

    public static AmbaStreamListener listener;

    public static void setListener(AmbaStreamListener l) {
        listener = l;
    }    
}
