/*
 * Local video media that supplies the video default thumbnail resource and reports
 * AiproMedia.TYPE_NORMAL as its type. Each constructor forwards its arguments to LocalMedia
 * unchanged.
 */
package com.renvevel.aiproforremote.media;

import com.renvevel.aiproforremote.f37.R;

public class LocalVideo extends LocalMedia
{

	public LocalVideo(String title) {
		super(title);
	}

	public LocalVideo(String filePath, String tag) {
		super(filePath, tag);
	}

	public LocalVideo(String fileName, String size, String location) {
		super(fileName, size, location);
	}

	@Override
	public int getDefaultPictureResID() {
		return R.drawable.video_default_icon;
	}

	@Override
	public int getType() {
		return AiproMedia.TYPE_NORMAL;
	}
}
