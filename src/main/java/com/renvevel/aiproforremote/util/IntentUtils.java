package com.renvevel.aiproforremote.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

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
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(context, file));
        // Without this flag the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * The content:// URI of a file under the app's DVR folders, served by the FileProvider that the
     * manifest declares (res/xml/file_paths.xml), because Android 7+ refuses file:// URIs in intents.
     */
    public static Uri contentUri(Context context, File file) {
        // The authority must match the provider in the manifest. A file outside its configured
        // paths makes getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
