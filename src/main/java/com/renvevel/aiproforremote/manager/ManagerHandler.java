package com.renvevel.aiproforremote.manager;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the preview screens' handlers by index (0 picture, 1 video, 2 emergency), so that
 * TransferFileManager can tell the right screen when its list file has arrived.
 */
public class ManagerHandler {

    private static final ManagerHandler mManagerHandler = new ManagerHandler();

    /**
     * Lets a transfer thread read while the UI thread registers. A null handler cannot be stored,
     * since put throws NullPointerException.
     */
    private final Map<Integer, Handler> mHandlerMap = new ConcurrentHashMap<Integer, Handler>();

    private ManagerHandler() {
    }

    public static ManagerHandler getManagerHandler() {
        return mManagerHandler;
    }

    /** Registers handler under index; a later handler for the same index replaces it. */
    public void addHanlder(int index, Handler handler) {
        mHandlerMap.put(index, handler);
    }

    /**
     * This is the live map; changes made through it act on the registry.
     */
    public Map<Integer, Handler> getMap() {
        return mHandlerMap;
    }
}
