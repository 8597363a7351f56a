/*
 * Stand-in for LibVLC's LibVLC: the native libvlc library can't load here, so this instance only
 * keeps the options it was built with; the players made from it do their own (drawing-free) work.
 */
package org.videolan.libvlc;

import java.util.ArrayList;
import java.util.List;

/**
 * The library instance that Media and MediaPlayer are created from.
 */
public class LibVLC {

    private final List<String> mOptions;
    private boolean mReleased;

    public LibVLC() {
        this(null);
    }

    public LibVLC(List<String> options) {
        mOptions = options == null ? new ArrayList<String>() : new ArrayList<String>(options);
    }

    /** Names this stand-in; there is no native version to report. */
    public String version() {
        return "stand-in (no native libvlc)";
    }

    /** Marks the instance released. Players made from it keep working, as they hold their own state. */
    public void release() {
        mReleased = true;
    }
}
