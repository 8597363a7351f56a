package com.renvevel.aiproforremote.media;

/**
 * A media item saved as normal (not urgent); it shows no extra marker.
 */
public class NormalMedia extends AiproMedia
{

	public NormalMedia(Media m) {
		super(m);
	}

	@Override
	public boolean isHaveExpandPicture() {
		// No marker is drawn over the picture.
		return false;
	}
}
