/*
 * Download job for a picture saved in the general download directory. On success it logs and shows
 * a toast built from the tip_picture text, the name and the success text. It then registers the
 * file with MediaLibrary, passing 1 as the last argument where the video jobs pass 0.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.manager.MediaLibrary;

public class PictureTransferObject extends TransferObject
{
	@Override
	public void Logd(String string)
	{
		Application.Logd(this.getClass().getCanonicalName(), string);
	}
	
	public PictureTransferObject(String name, String directory)
	{
		super(name, directory);
		downloadPath = FileSystemManager.getInstance().getFileDownDirectory() + name;
	}

	@Override
	public void transferSuccess()
	{
		Logd("150105 - transferSuccess - str = " + Application.getAppString(R.string.tip_picture) + name + Application.getAppString(R.string.tip_transfer_success));
		Application.showToast(Application.getAppString(R.string.tip_picture) + name + Application.getAppString(R.string.tip_transfer_success));
		MediaLibrary.getInstance().addLocalMedia(name, downloadPath, 0, 1);
	}

	/**
	 * Failures produce no toast or broadcast from this class.
	 */
	@Override
	public void transferFail()
	{
	}

}
