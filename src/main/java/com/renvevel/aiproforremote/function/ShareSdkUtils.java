package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renvevel.aiproforremote.util.IntentUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Sharing through Android's share sheet.
 */
public class ShareSdkUtils {

	/**
	 * Offers the picture files to the apps that can share several images at once.
	 */
	public static void doShareImageMul(Context context, ArrayList<File> files) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (File file : files) {
			// Other apps get content URIs, readable through the grant below, rather than file
			// paths.
			uris.add(IntentUtils.contentUri(context, file));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		// This lets the chosen app read the URIs without storage permission.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// A null title lets the system use its default chooser title.
		context.startActivity(Intent.createChooser(intent, null));
	}
}
