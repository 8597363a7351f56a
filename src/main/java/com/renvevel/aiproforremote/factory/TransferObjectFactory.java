/*
 * Builds the transfer object for a type code from a name and a location. A separate overload
 * builds remote pictures, which also take a save path and a thumbnail flag.
 */
package com.renvevel.aiproforremote.factory;

import com.renvevel.aiproforremote.transferobject.EmerVideoTransferObject;
import com.renvevel.aiproforremote.transferobject.PictureTransferObject;
import com.renvevel.aiproforremote.transferobject.RecordFileTransferObject;
import com.renvevel.aiproforremote.transferobject.RemotePictureTransferObject;
import com.renvevel.aiproforremote.transferobject.ThumbPictureTransferObject;
import com.renvevel.aiproforremote.transferobject.TransferObject;
import com.renvevel.aiproforremote.transferobject.VideoTransferObject;

public class TransferObjectFactory
{
	public static final int PICTURE_TRANSFEROBJECT=0;
	public static final int RECORDFILE_TRANSFEROBJECT=1;
	public static final int REMOTEPICTURE_TRANSFEROBJECT=2;
	public static final int THUMB_TRANSFEROBJECT=3;
	public static final int VIDEO_TRANSFEROBJECT=4;
	public static final int Emergency_VIDEO_TRANSFEROBJECT=9;
	/**
	 * Any code without its own case falls through to a PictureTransferObject, so this method never
	 * returns null. That includes REMOTEPICTURE_TRANSFEROBJECT (2) and codes 5 to 8.
	 */
	public static TransferObject produce(int type,String name,String location)
	{
		switch (type) {
		case PICTURE_TRANSFEROBJECT:
			return new PictureTransferObject(name, location);
		case RECORDFILE_TRANSFEROBJECT:
			return new RecordFileTransferObject(name, location);
		case THUMB_TRANSFEROBJECT:
			return new ThumbPictureTransferObject(name, location);
		case VIDEO_TRANSFEROBJECT:
			return new VideoTransferObject(name, location);
		case Emergency_VIDEO_TRANSFEROBJECT:
			return new EmerVideoTransferObject(name, location);
		default:
			break;
		}
		return new PictureTransferObject(name, location);
	}

	/**
	 * produce(int, String, String) never builds a RemotePictureTransferObject, so remote pictures
	 * go through this overload, which passes all four arguments to the constructor.
	 */
	public static RemotePictureTransferObject produce(String name,String location,String savePath,boolean bthumb)
	{
		return new RemotePictureTransferObject(name, location, savePath, bthumb);
	}
}
