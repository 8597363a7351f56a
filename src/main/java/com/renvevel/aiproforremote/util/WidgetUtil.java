package com.renvevel.aiproforremote.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Small helpers about the screen the widgets are shown on.
 */
public class WidgetUtil {

    /**
     * True when the screen keeps part of itself for an on-screen navigation bar, that is when the
     * real display size is larger than the size given to apps.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Either side counts, because in landscape the bar can sit at the side and take width
        // instead of height.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
