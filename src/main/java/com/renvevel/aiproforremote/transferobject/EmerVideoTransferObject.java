/*
 * Download job for a video saved into the directory returned by getEmerFileDownDirectory. On
 * success it shows a toast with the name and registers the local file with MediaLibrary, using the
 * same last arguments as VideoTransferObject. On failure it only shows a toast.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.manager.MediaLibrary;

public class EmerVideoTransferObject extends TransferObject
{

	public EmerVideoTransferObject(String name, String directory)
	{
		super(name, directory);
		downloadPath = FileSystemManager.getInstance().getEmerFileDownDirectory() + name;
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
