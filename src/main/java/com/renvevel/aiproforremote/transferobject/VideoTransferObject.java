/*
 * Download job for a video saved under its name in the general download directory. On success it
 * shows a toast with the name and the success text and registers the file in MediaLibrary with 0
 * as the last argument. On failure it shows a toast with the name and the failure text.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.manager.MediaLibrary;

public class VideoTransferObject extends TransferObject
{

	public VideoTransferObject(String name, String directory)
	{
		super(name, directory);
		downloadPath = FileSystemManager.getInstance().getFileDownDirectory() + name;
	}

	@Override
	public void transferSuccess()
	{
		Application.showToast(name + Application.getAppString(R.string.tip_file_transfer_success));
		MediaLibrary.getInstance().addLocalMedia(name, downloadPath, 0, 0);
	}

	@Override
	public void transferFail()
	{
		Application.showToast(name + Application.getAppString(R.string.tip_file_transfer_failue));
	}

}
