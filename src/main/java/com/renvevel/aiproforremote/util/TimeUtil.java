package com.renvevel.aiproforremote.util;

import java.util.Locale;

/**
 * Time text for the players.
 */
public class TimeUtil {

    /**
     * A play position or length in milliseconds as "mm:ss", or "h:mm:ss" from one hour on,
     * e.g. 65000 gives "01:05".
     */
    public static String getMediaTime(int ms) {
        // Integer division drops leftover milliseconds; e.g. 3725999 gives 3725 s, which is
        // "1:02:05".
        int totalSeconds = ms / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
