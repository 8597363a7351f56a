package com.renvevel.aiproforremote.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Text helpers for the settings screens.
 */
public class StringUtil {

    /**
     * The version name of the app's package (shown as the app version), or "" if it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // versionName can be null if the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // "" keeps the screen from showing "null".
            return "";
        }
    }
}
