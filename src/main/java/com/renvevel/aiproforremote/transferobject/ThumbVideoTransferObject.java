/*
 * Video job saved locally under the video's name, with ".MP4" replaced by ".IDR", so "A.MP4"
 * becomes "A.IDR"; the replacement is case-sensitive. Because the path is non-empty,
 * sendTransferCommand calls getFile with the original name. Success does nothing, and failure
 * shows a toast.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.manager.FileSystemManager;

public class ThumbVideoTransferObject extends TransferObject
{
	@Override
	public void Logd(String string)
	{
		Application.Logd(this.getClass().getCanonicalName(), string);
	}

	public ThumbVideoTransferObject(String name, String directory)
	{
		super(name, directory);
		downloadPath = FileSystemManager.getInstance().getFileDownDirectory() + name.replace(".MP4", ".IDR");
	}

	@Override
	public void transferSuccess()
	{

	}

	@Override
	public void transferFail()
	{
		Application.showToast(name + Application.getAppString(R.string.tip_file_transfer_failue));
	}
}
