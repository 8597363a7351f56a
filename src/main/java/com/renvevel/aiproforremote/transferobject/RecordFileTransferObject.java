/*
 * Download job whose completion is announced by a "get_recordfile_success" broadcast carrying the
 * local path. It shows no toast, does no media registration, and does nothing on failure.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.FileSystemManager;

public class RecordFileTransferObject extends TransferObject
{
	public static final char DIRECTORY_SYMBOL = '/';

	public static final String PATHINDVR_D = "D:/";

	public static final String PATHINDEVICE = "/tmp/fuse_d/";

	public RecordFileTransferObject(String name, String directory)
	{
		super(name, directory);
		// Names containing "FileList.txt" lose "FileList" and are lowercased, so
		// "EventFileList.txt" is saved as "event.txt". Only the name is lowercased, not the
		// directory.
		if(name.contains("FileList.txt"))
		{
			downloadPath = FileSystemManager.getInstance().getFileDownDirectory() + name.replace("FileList", "").toLowerCase();	
		}
		else
		{
			downloadPath = FileSystemManager.getInstance().getFileDownDirectory() + name;
		}
		
	}

	@Override
	public void transferSuccess()
	{
		UtilAssist.Util_SendBroadCast("get_recordfile_success", downloadPath);
	}

	@Override
	public void transferFail()
	{
	}

}
