package com.renvevel.aiproforremote.appinterface;

/**
 * A view that can hide and show itself, e.g. a bar that goes away after a while.
 */
public interface AutoHideToolInterface {
    /**
     * autoShow must bring back whatever autoHide took away.
     */
    public void autoHide();

    public void autoShow();
}
