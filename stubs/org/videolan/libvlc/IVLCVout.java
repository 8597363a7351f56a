/*
 * Stand-in for LibVLC's IVLCVout: with no native video output here nothing is drawn; the views are
 * only attached and detached, and the surface callbacks follow those calls.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * The video output of a MediaPlayer.
 */
public interface IVLCVout {

    /** Told about the output's surfaces and video size. */
    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);

        void onHardwareAccelerationError(IVLCVout vlcVout);
    }

    void setVideoView(SurfaceView videoSurfaceView);

    void addCallback(Callback callback);

    void attachViews();

    void detachViews();
}
