package com.brisavio.streamview;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The surface the camera's live stream is shown on. AmbaStreamSource's native decoder draws the
 * frames; this view owns the GL surface and its render thread, and clears to black between
 * frames. Set up in this order: setEGLContextClientVersion, setRendererDensity, setRenderMode.
 */
public class AmbaStreamView extends GLSurfaceView {

    private float mDensity;

    public AmbaStreamView(Context context) {
        super(context);
    }

    public AmbaStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the screen density and installs the renderer (this starts the render thread).
     */
    public void setRendererDensity(float density) {
        mDensity = density;
        // GLSurfaceView accepts setRenderer only once, so call this method once per view.
        // setEGLContextClientVersion must come before it and setRenderMode after it.
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                // Clearing every frame keeps any part the decoder has not drawn black.
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
    }

    /**
     * Resumes the render thread once the stream has been started.
     */
    public void start() {
        // This resumes the render thread that stop() paused with onPause.
        onResume();
        // This asks for one frame at once, so the surface is cleared even in
        // RENDERMODE_WHEN_DIRTY.
        requestRender();
    }

    /**
     * Pauses the render thread when the stream stops.
     */
    public void stop() {
        onPause();
    }
}
