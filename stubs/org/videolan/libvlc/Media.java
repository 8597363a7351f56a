/*
 * Stand-in for LibVLC's Media: the native demuxer can't load here, so a media is only its location
 * (a local path or a Uri) and the options given to it. Nothing is parsed.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A playable location: a local file path or a Uri (file://, http://, rtsp://, ...).
 */
public class Media {

    /** Bytes per second assumed when estimating a local file's length: 8 Mbit/s, a usual 1080p dash-cam rate. */
    static final long ASSUMED_BYTES_PER_SECOND = 1000000;

    private final LibVLC mLibVLC;
    private final Uri mUri;
    private final String mPath;
    private final List<String> mOptions = new ArrayList<String>();
    private boolean mHWDecoderEnabled, mHWDecoderForced;

    public Media(LibVLC libVLC, String path) {
        mLibVLC = libVLC;
        mPath = path;
        mUri = Uri.fromFile(new File(path));
    }

    public Media(LibVLC libVLC, Uri uri) {
        mLibVLC = libVLC;
        mUri = uri;
        mPath = "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        mHWDecoderEnabled = enabled;
        mHWDecoderForced = force;
    }

    public void addOption(String option) {
        mOptions.add(option);
    }

    /** Lets go of the media; there is no native part to free here. */
    public void release() {
    }

    /** The local file behind this media, or null for a network location. */
    File getLocalFile() {
        return mPath == null ? null : new File(mPath);
    }

    /**
     * Estimated length in ms: a local file's size at ASSUMED_BYTES_PER_SECOND, 0 when unknown (a
     * network location or a missing file).
     */
    long estimateLength() {
        File f = getLocalFile();
        if (f == null || !f.isFile())
            return 0;
        return f.length() * 1000 / ASSUMED_BYTES_PER_SECOND;
    }
}
