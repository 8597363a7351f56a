package com.renvevel.aiproforremote.media;

import android.graphics.Bitmap;

/**
 * One media file: its title (name without suffix), size text, location (full path) and the
 * thumbnail once one is made. Subclasses say which type it is and which default picture it shows.
 */
public abstract class Media
{

	private String mTitle;
	private String mSize;
	private String mLocation;
	/**
	 * null until setBitmap is called.
	 */
	private Bitmap mBitmap;

	public Media(String title, String size, String location) {
		mTitle = title;
		mSize = size;
		mLocation = location;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSize() {
		return mSize;
	}

	public String getLocation() {
		return mLocation;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/**
	 * Subclasses decide the value; nothing here checks it.
	 */
	public abstract int getType();

	public abstract int getDefaultPictureResID();
}
