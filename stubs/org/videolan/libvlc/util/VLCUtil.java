/*
 * Stand-in for LibVLC's VLCUtil: there is no native decoder here, so no frame can be taken from a
 * media and getThumbnail answers null, as the real one does when it fails.
 */
package org.videolan.libvlc.util;

import org.videolan.libvlc.Media;

/**
 * Media helpers.
 */
public class VLCUtil {

    /** RGBA pixels of a width x height frame of the media, or null when none can be decoded. */
    public static byte[] getThumbnail(Media media, int width, int height) {
        return null;
    }
}
