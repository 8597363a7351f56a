/*
 * Keeps the window full screen with the navigation bar hidden. setFullScreen() runs on create, on
 * every resume and whenever the window regains focus, and a listener set in onStart reapplies it
 * as soon as the system reports either bar visible again.
 */
package com.renvevel.aiproforremote.app;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public abstract class FullActivity extends VideoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start; each call replaces the earlier listener, so repeated starts do not
        // stack listeners.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(int visibility) {
                if (!isFullScreen(visibility)) {
                    setFullScreen();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullScreen();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    //隐藏虚拟按键
    public void setFullScreen()
    {
        // Below API 19 only the status bar is hidden, through a window flag; the navigation bar
        // stays visible.
        if (Build.VERSION.SDK_INT < 19) { // lower api
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {

            // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags;
            // LAYOUT_STABLE and LAYOUT_FULLSCREEN keep the content laid out as if the bars were
            // hidden.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            );
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            setFullScreen();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 判断全屏的 标准
     *
     * @param visibility
     * @return
     */
    private boolean isFullScreen(int visibility) {
        // Both bits must be set: a visibility with FULLSCREEN but not HIDE_NAVIGATION gives false,
        // and the listener hides the bars again.
        return (visibility & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == (
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


}
