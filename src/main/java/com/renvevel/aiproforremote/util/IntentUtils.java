package com.renvevel.aiproforremote.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents the app sends to other apps.
 */
public class IntentUtils {

    /**
     * Offers one video file to the apps that can share it, in a chooser with the given title.
     */
    public static void shareVideo(Context context, File file, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(intent, title));
    }
}
