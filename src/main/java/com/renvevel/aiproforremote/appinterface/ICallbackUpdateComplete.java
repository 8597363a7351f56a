package com.renvevel.aiproforremote.appinterface;

/**
 * Receives the progress of a device firmware update pushed to the camera.
 */
public interface ICallbackUpdateComplete {
    /**
     * The update has been sent completely.
     */
    public void callback();

    public void SetProgress(int value);

    /**
     * This is the total that the values passed to SetProgress count towards.
     */
    public void SetMaxValue(int value);
}
