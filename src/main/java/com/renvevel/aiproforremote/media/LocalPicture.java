/*
 * Local picture media that supplies a picture-specific default thumbnail resource and reports type
 * 1. Each constructor passes its arguments unchanged to LocalMedia.
 */
package com.renvevel.aiproforremote.media;

import com.renvevel.aiproforremote.f37.R;

public class LocalPicture extends LocalMedia
{

	public LocalPicture(String filePath, String tag) {
		super(filePath, tag);
	}

	public LocalPicture(String filePath) {
		super(filePath);
	}

	public LocalPicture(String fileName, String size, String location) {
		super(fileName, size, location);
	}

	@Override
	//Default 是默认的图片缩略图
	public int getDefaultPictureResID() {
		return R.drawable.picture_default_icon;
	}

	@Override
	public int getType() {
		return 1;
	}

}
