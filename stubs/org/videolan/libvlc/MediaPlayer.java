/*
 * Stand-in for LibVLC's MediaPlayer: the native player can't load here, so this one decodes and
 * draws nothing. It keeps the real player state (stopped / playing / paused / ended, time, length)
 * and reports the playback events on the main looper as the real one does: Playing, Paused,
 * Stopped, TimeChanged while playing, EndReached when the time reaches a known length, and
 * EncounteredError when a local file can't be found. When playback starts, the video output
 * reports its layout (onNewLayout) with the size of the surface view it was given, as there is no
 * decoded video size here.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one Media at a time and reports its progress to an EventListener.
 */
public class MediaPlayer {

    /** A playback event; type is one of the constants below. */
    public static class Event {
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;

        public final int type;
        private final long mTime;

        Event(int type, long time) {
            this.type = type;
            mTime = time;
        }

        /** The playback time in ms, for TimeChanged. */
        public long getTimeChanged() {
            return mTime;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private static final int STOPPED = 0, PLAYING = 1, PAUSED = 2, ENDED = 3;
    /** How often the time advances while playing, in ms. */
    private static final long TICK_MS = 250;

    private final LibVLC mLibVLC;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final VLCVout mVout = new VLCVout();
    private EventListener mListener;
    private Media mMedia;
    private int mState = STOPPED;
    private long mTime, mLength;
    private long mLastTick;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != PLAYING)
                return;
            advance();
            if (mLength > 0 && mTime >= mLength) {
                mState = ENDED;
                send(Event.TimeChanged);
                send(Event.EndReached);
                return;
            }
            send(Event.TimeChanged);
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        mLibVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    /** Replaces the media; a running playback is stopped first. */
    public void setMedia(Media media) {
        stop();
        mMedia = media;
        mTime = 0;
        mLength = media == null ? 0 : media.estimateLength();
    }

    /** Starts or resumes playback. A local file that doesn't exist gives EncounteredError. */
    public void play() {
        if (mMedia == null || mState == PLAYING)
            return;
        File local = mMedia.getLocalFile();
        if (local != null && !local.isFile()) {
            mState = STOPPED;
            send(Event.EncounteredError);
            return;
        }
        if (mState == ENDED)
            mTime = 0;
        boolean starting = mState != PAUSED;
        mState = PLAYING;
        send(Event.Playing);
        if (starting)
            mHandler.post(mVout.mNewLayout);
        mLastTick = SystemClock.uptimeMillis();
        mHandler.postDelayed(mTick, TICK_MS);
    }

    public void pause() {
        if (mState != PLAYING)
            return;
        advance();
        mState = PAUSED;
        mHandler.removeCallbacks(mTick);
        send(Event.Paused);
    }

    public void stop() {
        if (mState == STOPPED)
            return;
        mState = STOPPED;
        mTime = 0;
        mHandler.removeCallbacks(mTick);
        send(Event.Stopped);
    }

    /** Frees the player: playback stops, and the player is not used again. */
    public void release() {
        // This only stops playback, whereas LibVLC's player also frees its native player.
        stop();
    }

    public boolean isPlaying() {
        return mState == PLAYING;
    }

    /** Length in ms, 0 when unknown. */
    public long getLength() {
        return mLength;
    }

    /** Only a media of known length can be seeked. */
    public boolean isSeekable() {
        // The length tested here is the estimate from the file size, while LibVLC's player asks
        // its native player whether the media can be seeked.
        return mMedia != null && mLength > 0;
    }

    public void setTime(long time) {
        if (!isSeekable())
            return;
        mTime = Math.max(0, Math.min(time, mLength));
        mLastTick = SystemClock.uptimeMillis();
        send(Event.TimeChanged);
    }

    /** Adds the time played since the last tick. */
    private void advance() {
        long now = SystemClock.uptimeMillis();
        mTime += now - mLastTick;
        mLastTick = now;
        if (mLength > 0 && mTime > mLength)
            mTime = mLength;
    }

    /** Delivers an event on the main looper to the listener set at that moment. */
    private void send(int type) {
        final Event event = new Event(type, mTime);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventListener listener = mListener;
                if (listener != null)
                    listener.onEvent(event);
            }
        });
    }

    /** The video output: remembers its view and callbacks, draws nothing. */
    private static class VLCVout implements IVLCVout {
        private final List<Callback> mCallbacks = new ArrayList<Callback>();
        private SurfaceView mView;
        private boolean mAttached;

        /** Tells the callbacks the layout: the attached view's size, square pixels. */
        final Runnable mNewLayout = new Runnable() {
            @Override
            public void run() {
                if (!mAttached)
                    return;
                int w = mView.getWidth(), h = mView.getHeight();
                for (Callback c : new ArrayList<Callback>(mCallbacks))
                    c.onNewLayout(VLCVout.this, w, h, w, h, 1, 1);
            }
        };

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            mView = videoSurfaceView;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!mCallbacks.contains(callback))
                mCallbacks.add(callback);
        }

        @Override
        public void attachViews() {
            if (mAttached || mView == null)
                return;
            mAttached = true;
            for (Callback c : new ArrayList<Callback>(mCallbacks))
                c.onSurfacesCreated(this);
        }

        @Override
        public void detachViews() {
            if (!mAttached)
                return;
            mAttached = false;
            mView = null;
            for (Callback c : new ArrayList<Callback>(mCallbacks))
                c.onSurfacesDestroyed(this);
        }
    }
}
