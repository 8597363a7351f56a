package com.renvevel.aiproforremote.media;

import com.renvevel.aiproforremote.f37.R;

/**
 * A media item saved as urgent (event); it shows the event marker over its picture.
 */
public class UrgencyMedia extends AiproMedia
{

	public UrgencyMedia(Media m) {
		super(m);
	}

	@Override
	public boolean isHaveExpandPicture() {
		return true;
	}

	@Override
	public int getExpandPictureResID() {
		// Drawn over the picture because isHaveExpandPicture returns true.
		return R.drawable.file_video_event;
	}
}
