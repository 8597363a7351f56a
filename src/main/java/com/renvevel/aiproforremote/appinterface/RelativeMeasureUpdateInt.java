package com.renvevel.aiproforremote.appinterface;

/**
 * Told by RelativeLayoutListenerMeasure / FrameLayoutListenerMeasure when the layout has been
 * measured, so the player inside can fit its view to the new size.
 */
public interface RelativeMeasureUpdateInt {
    public void viewInvalidate();

    /**
     * w and h are the measured size in pixels that the view should fit.
     */
    public void viewInvalidate(int w, int h);
}
