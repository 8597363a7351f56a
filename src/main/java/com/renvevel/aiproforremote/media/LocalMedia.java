package com.renvevel.aiproforremote.media;

import com.renvevel.aiproforremote.function.UtilAssist;

import java.io.File;

/**
 * A media file on the phone. Built from its path (title and size are read from the file) or from
 * a title, size text and path as the media database stores them.
 */
public abstract class LocalMedia extends Media
{

	public LocalMedia(String filePath) {
		this(filePath, "");
	}

	/** The tag is a label from the caller; nothing here reads it. */
	public LocalMedia(String filePath, String tag) {
		// The title is the file name without its suffix. File.length() gives 0 for a missing file.
		super(UtilAssist.removeFileSuffix(new File(filePath).getName()),
				UtilAssist.byteToSize(new File(filePath).length()), filePath);
	}

	/**
	 * The values are stored as given; the file is not read.
	 */
	public LocalMedia(String fileName, String size, String location) {
		super(fileName, size, location);
	}
}
