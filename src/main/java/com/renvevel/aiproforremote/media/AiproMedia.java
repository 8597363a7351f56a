/*
 * Wraps a Media object and forwards title, size, bitmap, default picture resource, location and
 * type to it. Subclasses must report whether an expand picture exists, and the expand resource
 * defaults to -1.
 */
package com.renvevel.aiproforremote.media;

import android.graphics.Bitmap;

public abstract class AiproMedia
{

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_URGENCY = 1;
	private Media media;

	public AiproMedia(Media m) {
		media = m;
	}

	//数据处理部分
	/**
	 * 获取标题，一般作为视频或图片的名称。
	 */
	public String getTitle() {
		// Appends ".JPG" to the wrapped title, so a title "a" comes back as "a.JPG".
		return media.getTitle() + ".JPG";
	}

	public String getSize() {
		return media.getSize();
	}

	public void setPicture(Bitmap picture) {
		media.setBitmap(picture);
	}

	public Bitmap getPicture() {
		return media.getBitmap();
	}

	public int getDefaultPictureResID() {
		return media.getDefaultPictureResID();
	}

	public abstract boolean isHaveExpandPicture();

	public int getExpandPictureResID() {
		return -1;
	}

	public String getLocation() {
		return media.getLocation();
	}

	public int getType() {
		return media.getType();
	}

}
