package com.renvevel.aiproforremote.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.util.WifiUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers used across the app: the one place broadcasts are sent from, the camera Wi-Fi
 * check, small file, network and formatting helpers.
 */
public class UtilAssist {

    static final String TAG = "UtilAssist";

    /**
     * SSID markers of the camera's own Wi-Fi: a network whose name contains one of them is the
     * camera's (the same test PicturePlayerAct and SettingFragment make).
     */
    public static final String[] DVR_SSID_MARKERS = {"Renvevel", "SV-", "SV_"};

    //------------------------------ broadcasts ------------------------------

    public static void Util_SendBroadCast(String action) {
        // All overloads funnel into sendBroadCast, so every broadcast leaves through the
        // Application context and callers need no Context of their own.
        sendBroadCast(new Intent(action));
    }

    /** The value goes in "key_string". */
    public static void Util_SendBroadCast(String action, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(MessageName.KEY_STRING, value);
        sendBroadCast(intent);
    }

    /** The value goes in "key_int". */
    public static void Util_SendBroadCast(String action, int value) {
        Intent intent = new Intent(action);
        intent.putExtra(MessageName.KEY_INT, value);
        sendBroadCast(intent);
    }

    /** The value goes in "key_boolean". */
    public static void Util_SendBroadCast(String action, boolean value) {
        Intent intent = new Intent(action);
        intent.putExtra(MessageName.KEY_BOOLEAN, value);
        sendBroadCast(intent);
    }

    private static void sendBroadCast(Intent intent) {
        Application.getInstance().sendBroadcast(intent);
    }

    //------------------------------ network ------------------------------

    /** True when the SSID (quoted or not) names the camera's Wi-Fi. */
    public static boolean isDvrSSID(String ssid) {
        // A missing SSID, for instance when there is no connection info, counts as not the camera.
        if (ssid == null) {
            return false;
        }
        for (String marker : DVR_SSID_MARKERS) {
            // Uses contains rather than equals, so the quotes getSSID() adds do not matter:
            // "\"SV-1234\"" matches "SV-".
            if (ssid.contains(marker)) {
                return true;
            }
        }
        return false;
    }

    /** True when the phone's Wi-Fi is on and joined to the camera's network. */
    public static boolean isConnectedDVR(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Checked first, so a switched-off radio is never reported as joined to the camera.
        if (!wifiManager.isWifiEnabled()) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && isDvrSSID(info.getSSID());
    }

    /** True when some network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo() is null when there is no default network. A network that is still
        // connecting also counts as unavailable.
        return info != null && info.isConnected();
    }

    /** getSSID() wraps the name in quotes; this returns the bare name. */
    public static String getWifiNameFromSSID(String ssid) {
        // length > 1 keeps a lone quote from being cut: "\"" starts and ends with a quote, and
        // substring(1, 0) would throw. "\"Cam\"" gives "Cam".
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Switches mobile data on or off through ConnectivityManager's hidden setMobileDataEnabled;
     * where the platform refuses, nothing changes.
     */
    public static void setMobileData(Context context, boolean enabled) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looked up by reflection because the method is not public API. A missing method or a
            // refused call throws, and any exception is only logged.
            Method method = cm.getClass().getMethod("setMobileDataEnabled", Boolean.TYPE);
            method.invoke(cm, enabled);
        } catch (Exception e) {
            Application.Logd(TAG, "setMobileData: " + e);
        }
    }

    /** Leaves the camera's Wi-Fi (which has no internet) for mobile data. */
    public static void useMobileNet(Activity activity) {
        if (isConnectedDVR(activity)) {
            WifiUtils.getInstance(activity).closeWifi();
            setMobileData(activity, true);
        }
    }

    //------------------------------ files ------------------------------

    /** The text of a file as it is, line ends kept; null if it cannot be read. */
    public static String ReadTxtFile(String path) {
        File file = new File(path);
        // A missing path or a directory gives null instead of an exception.
        if (!file.isFile()) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            char[] buf = new char[4096];
            // read() returns -1 at the end and never 0 with a non-empty buffer, so > 0 stops only
            // there.
            for (int n; (n = reader.read(buf)) > 0; ) {
                content.append(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read error returns null, never the part read so far.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    /** Decodes a picture file; null if it is missing or not an image. */
    public static Bitmap getLoacalBitmap(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // A missing file throws FileNotFoundException and ends in null. Data that is not an
            // image makes decodeStream return null.
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** "a/b/name.JPG" gives "a/b/name"; a name without '.' is returned as it is. */
    public static String removeFileSuffix(String fileName) {
        // Only the last dot counts: "a.b.JPG" gives "a.b".
        int pos = fileName.lastIndexOf('.');
        return pos < 0 ? fileName : fileName.substring(0, pos);
    }

    /** The file name part of a path: "/x/y/name.JPG" gives "name.JPG". */
    public static String getFileNameForLocation(String location) {
        // With no '/' the index is -1 + 1 = 0, which gives the whole string. A trailing '/' gives
        // "".
        return location.substring(location.lastIndexOf('/') + 1);
    }

    /** A byte count as text, e.g. 1536 gives "1.50KB". */
    public static String byteToSize(long size) {
        // The decimal separator follows the default locale. 1023 gives "1023B" and 1048576 gives
        // "1.00MB". Negative sizes fall into the first branch.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // GB is the largest unit: 2 * 1024^4 bytes gives "2048.00GB".
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    //------------------------------ app / ui ------------------------------

    /** The app's version name, "" if it cannot be read. */
    public static String getVersion() {
        Application app = Application.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The phone's time in the camera clock format "yyyy-MM-dd HH:mm:ss". */
    public static String getSystemtime() {
        // Locale.US keeps the digits ASCII whatever the phone's language. The time is in the
        // phone's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Shows a text toast from any thread. */
    public static void ToastShow(String text) {
        Application.showToast(text);
    }

    /** Plays a raw sound resource once. */
    public static void Util_PlaySound(int resId) {
        // create() returns null when the resource cannot be prepared, and then nothing plays.
        MediaPlayer player = MediaPlayer.create(Application.getInstance(), resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // No reference to the player is kept elsewhere, so this is its only release.
                mp.release();
            }
        });
        player.start();
    }

    /** A dialog with the media's picture as icon, its title, one line per description entry. */
    public static void showInfoDialog(Activity activity, String title, String[] description, Bitmap picture) {
        StringBuilder message = new StringBuilder();
        // description must not be null. An empty array gives an empty message, and lines are
        // joined with '\n' with none trailing.
        for (String line : description) {
            if (message.length() > 0) {
                message.append("\n");
            }
            message.append(line);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, null);
        if (picture != null) {
            builder.setIcon(new BitmapDrawable(activity.getResources(), picture));
        }
        builder.show();
    }
}
