package com.renvevel.aiproforremote.function;

/**
 * Tracks a link attempt to the camera: it starts when the phone is on the camera's Wi-Fi and the
 * command channel is being opened, and ends once the session is up.
 */
public class DeviceLinkStateTrace {

    public static class DeviceLinkStateTraceProduce {
        /**
         * The instance is created when getInstance is first called, and class loading makes that
         * thread-safe.
         */
        public static DeviceLinkStateTrace instance = new DeviceLinkStateTrace();
    }

    public static DeviceLinkStateTrace getInstance() {
        return DeviceLinkStateTraceProduce.instance;
    }

    private DeviceLinkStateTrace() {
    }

    /** true while a link attempt is running */
    boolean bLinkState;
    /** true once the camera's Wi-Fi is joined and the session is being opened */
    boolean bDeviceLinkState;

    /** Starts the trace; deviceLinked says whether the camera's Wi-Fi is already joined. */
    public synchronized void setDeviceLinkState(boolean deviceLinked) {
        bLinkState = true;
        // Calling this during a running trace restarts it with the new value.
        bDeviceLinkState = deviceLinked;
    }

    /** Ends the trace, e.g. when the session is up. */
    public synchronized void closeLinkState() {
        // Both fields are cleared together, and setDeviceLinkState always sets bLinkState. So
        // bDeviceLinkState is true only while bLinkState is.
        bLinkState = false;
        bDeviceLinkState = false;
    }

    public boolean getLinkState() {
        return bLinkState;
    }

    public boolean isDeviceLinkState() {
        return bDeviceLinkState;
    }
}
