/*
 * Thumbnail request for a picture: its empty download path makes
 * TransferObject.sendTransferCommand ask for the thumbnail instead of the full file. Success does
 * nothing, and failure shows a toast.
 */
package com.renvevel.aiproforremote.transferobject;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;

public class ThumbPictureTransferObject extends TransferObject
{
	@Override
	public void Logd(String string)
	{
		Application.Logd(this.getClass().getCanonicalName(), string);
	}
	
	public ThumbPictureTransferObject(String name, String directory)
	{
		super(name, directory);
		downloadPath = "";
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
