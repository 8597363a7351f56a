/*
 * Download job for a picture saved either in the normal download directory or in the cache
 * directory. It can also carry a path string for the file on the remote side. Success always
 * broadcasts "localmedia_addnewmedia" with the name. The toast and the MediaLibrary registration
 * happen only while isShowTip is true, and failure shows a toast.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.manager.MediaLibrary;

public class RemotePictureTransferObject extends TransferObject
{

	public boolean isShowTip = true;
	/**
	 * This value is only stored and returned here; the two-argument constructor leaves it null.
	 */
	private String filePathInDvr = null;
	
	public RemotePictureTransferObject(String name, String directory)
	{
		super(name, directory);
		downloadPath = FileSystemManager.getInstance().getFileDownDirectory() + name;
	}

	public RemotePictureTransferObject(String name, String directory, String filePathInDvr, boolean cache)
	{
		super(name, directory);
		// When cache is false the file goes to the download directory; when it is true it goes to
		// the cache directory.
		if(!cache)
			downloadPath = FileSystemManager.getInstance().getFileDownDirectory() + name;
		else
			downloadPath = FileSystemManager.getInstance().getFileDownCacheDirectory() + name;
		this.filePathInDvr = filePathInDvr;
	}

	@Override
	public void Logd(String string)
	{
		Application.Logd(this.getClass().getCanonicalName(), string);
	}

	@Override
	public void transferSuccess()
	{
		if(isShowTip)
		{
			Application.showToast(name + Application.getAppString(R.string.tip_file_transfer_success));
			MediaLibrary.getInstance().addLocalMedia(name, downloadPath, 0, 1);
		}
		UtilAssist.Util_SendBroadCast("localmedia_addnewmedia", name);
	}

	@Override
	public void transferFail()
	{
		Application.showToast(name + Application.getAppString(R.string.tip_file_transfer_failue));
	}

	public String getFilePathInDvr()
	{
		return filePathInDvr;
	}

	public void setFilePathInDvr(String filePathInDvr)
	{
		this.filePathInDvr = filePathInDvr;
	}

}
