package com.renvevel.aiproforremote.appinterface;

/**
 * Clicks of the device function bar's buttons.
 */
public interface DeviceFunctionBarInterface {
    /**
     * Every method except onClickPreview is abstract, so each owner must handle every other
     * button.
     */
    public void onClickFullScreen();

    /**
     * Empty by default: not every bar owner has a preview.
     */
    public default void onClickPreview() {
    }

    public void onClickPauseOrPlay();

    public void onClickStop();

    public void onClickSetting();

    public void onClickDelete();

    public void onClickChangeDevice();

    public void onClickPhotograph();
}
