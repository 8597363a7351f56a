/*
 * Base class for a single file transfer from the device. It holds the remote name and directory,
 * the local download path that each subclass constructor sets, and an optional md5sum and size.
 * sendTransferCommand chooses between the thumbnail request and the full-file request by looking
 * at that path. Subclasses define what happens on success and failure, and transferFailBusy is
 * shared by all of them.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.UtilAssist;

public abstract class TransferObject
{
	String name;
	String directory;// remote directory, not including the name
	String downloadPath;// download path; empty for thumbnail transfers
	String md5sum;
	/**
	 * Stays 0 until setSize is called.
	 */
	int size = 0;
	
	
	public void Logd(String string)
	{
		Application.Logd(this.getClass().getCanonicalName(), string);
	}
	
	protected TransferObject(String name, String directory)
	{
		super();
		this.name = name;
		this.directory = directory;
	}

	public String getName()
	{
		return name;
	}

	public String getDirectory()
	{
		return directory;
	}

	public abstract void transferSuccess();
	
	public abstract void transferFail();
	
	public String getDownPath()
	{
		return this.downloadPath;
	}

	public void setMd5sum(String md5sum)
	{
		this.md5sum = md5sum;
	}
	
	public void setSize(int size)
	{
		this.size = size;
	}
	
	public int getSize()
	{
		return size;
	}
	
	@Override
	public String toString()
	{
		return "TransferObject [name=" + name + ", directory=" + directory + ", downloadPath=" + downloadPath + ", md5sum=" + md5sum + ", size=" + size + "]";
	}

	public void sendTransferCommand()
	{
		// Needs downloadPath to be set by the subclass constructor. An empty path selects the
		// thumbnail command and any other path the full-file command. The remote path joins
		// directory and name with "/", so "DCIM" and "A.JPG" give "DCIM/A.JPG".
		if(downloadPath.equals(""))
		{
			AmbaDeviceCommand.getFileThumbnail(directory + "/" + name);
		}
		else
		{
			AmbaDeviceCommand.getFile(directory + "/" + name);
		}
	}
	
	public void transferFailBusy()
	{
		Logd("-----xkt--transferFailBusy -------- ");
		// The toast reads as the busy text, then the name, then the failure text; the
		// "File_Transfer_Fail" broadcast is sent with no extra argument.
		Application.showToast(Application.getAppString(R.string.tip_file_transfer_becuse_busy) + name + Application.getAppString(R.string.tip_file_transfer_failue));
		UtilAssist.Util_SendBroadCast("File_Transfer_Fail");
	}

}
