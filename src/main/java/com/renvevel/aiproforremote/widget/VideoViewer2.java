/*
 * Shows a LibVLC video stream on this SurfaceView and reports playback state to a Handler supplied
 * by the caller. createPlayer builds a LibVLC instance and a player, attaches this view as the
 * video output and starts playback. MyPlayerListener turns player events into Handler messages
 * whose arg1 holds one of the MSG_ codes. When LibVLC reports a video layout, onNewLayout stores
 * the sizes and setSize fits the view into the screen at ratio ar, then posts
 * MSG_VIDEOVIEWER_NEWLAYOUT. setHandler must come before createPlayer or any layout, because
 * mHandler is used without a null check.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VideoViewer2 extends SurfaceView implements IVLCVout.Callback{
    private SurfaceHolder surfaceHolder;
    private LibVLC libvlc;
    /**
     * Static, so all instances share one player and getTotalTime can read it without an instance;
     * releasePlayer sets it back to null so the next createPlayer makes a fresh one.
     */
    private static MediaPlayer mMediaPlayer;
    private static Media mMedia;
    private static String TAG = "VideoViewer";
    private Context mContext;
    private Handler mHandler;
    /**
     * Size of the screen region fitted to ratio ar by the last setSize call, before the
     * full-to-visible scaling; read by whoever handles MSG_VIDEOVIEWER_NEWLAYOUT.
     */
    public int layoutW,layoutH;
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);
    private int mVideoWidth, mVideoHeight;
    /**
     * Part of the decoded frame that holds picture, as reported by onNewLayout; setSize(int,int)
     * divides by these, so they must be nonzero before it runs.
     */
    private int mVideoVisibleWidth;
    private int mVideoVisibleHeight;
    private int mSarNum;
    private int mSarDen;
    /**
     * Target display aspect ratio, width over height, from setAr; while it is still 0, setSize
     * takes the else branch and the fitted width becomes 0.
     */
    private double ar;

    /**
     * These codes travel in Message.arg1, not in what, on every message this class sends.
     */
    public static final int MSG_VIDEOVIEWER_START = 1001;
    public static final int MSG_VIDEOVIEWER_NEWLAYOUT = 1002;
    public static final int MSG_VIDEOVIEWER_STOP = 1003;
    public static final int MSG_ENCOUNTERED_ERROR = 1004;
    public static final int MSG_VIDEOVIEWER_ENDREACHED = 1005;
    public static final int MSG_TIME_CHANGED = 1006;
    public static final int MSG_BUFFERING = 1007;

    /**
     * Forwards player events to mHandler; it runs on LibVLC's event delivery, so the Handler
     * decides which thread acts on them.
     */
    private class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<VideoViewer2> mOwner;

        public MyPlayerListener(VideoViewer2 owner) {
            mOwner = new WeakReference<VideoViewer2>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            Message m = mHandler.obtainMessage();
            VideoViewer2 player = mOwner.get();
            switch (event.type) {
                case MediaPlayer.Event.Playing:
                    Log.d("tan","Playing()");
                    Message message = mHandler.obtainMessage();
                    // Unlike the other events, the start message is posted with a 2000 ms delay.
                    message.arg1 = MSG_VIDEOVIEWER_START;
                    mHandler.sendMessageDelayed(message,2000);
                    break;
                case MediaPlayer.Event.Paused:
                    break;
                case MediaPlayer.Event.Stopped:
                    Log.d("tan","MediaPlayer STOP");
                    message = mHandler.obtainMessage();
                    message.arg1 = MSG_VIDEOVIEWER_STOP;
                    mHandler.sendMessage(message);
                    break;
                case MediaPlayer.Event.EncounteredError:
                    message = mHandler.obtainMessage();
                    message.arg1 = MSG_ENCOUNTERED_ERROR;
                    mHandler.sendMessage(message);
                    Log.d("tan","MediaPlayer EncounteredError");
                    break;
                case MediaPlayer.Event.EndReached:
                    Log.d("tan","Playing()");
                    message = mHandler.obtainMessage();
                    message.arg1 = MSG_VIDEOVIEWER_ENDREACHED;
                    mHandler.sendMessage(message);
                    // The end message is queued before releasePlayer tears down the player and
                    // LibVLC, so the handler sees it after the release.
                    player.releasePlayer();
                    break;
                case MediaPlayer.Event.TimeChanged:
                    message = mHandler.obtainMessage();
                    message.arg1 = MSG_TIME_CHANGED;
                    // New playback time in milliseconds, narrowed from long to int and boxed into
                    // obj.
                    message.obj = (int)event.getTimeChanged();
                    mHandler.sendMessage(message);
                    break;
            }
        }
    }


    private void init() {
        surfaceHolder = getHolder();

        // The chroma_format preference picks the surface pixel format; an unset or unrecognised
        // value falls through to RGBX_8888.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String chroma = pref.getString("chroma_format", "");
        Log.d("tan","chroma=" + chroma);
        if(chroma.equals("YV12")) {

            surfaceHolder.setFormat(ImageFormat.YV12);
        } else if (chroma.equals("RV16")) {
            surfaceHolder.setFormat(PixelFormat.RGB_565);
            PixelFormat info = new PixelFormat();
            PixelFormat.getPixelFormatInfo(PixelFormat.RGB_565, info);
        } else if (chroma.equals("RGBA_8888")) {
            Log.d(TAG, "Pixel format is RGBA_8888");
            surfaceHolder.setFormat(PixelFormat.RGBA_8888);
            PixelFormat info = new PixelFormat();
            PixelFormat.getPixelFormatInfo(PixelFormat.RGBA_8888, info);
        } else {
            surfaceHolder.setFormat(PixelFormat.RGBX_8888);
            PixelFormat info = new PixelFormat();
            PixelFormat.getPixelFormatInfo(PixelFormat.RGBX_8888, info);
        }
    }

    public VideoViewer2(Context context) {
        super(context);
        mContext = context;
        init();
    }
    public VideoViewer2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    public VideoViewer2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void setHandler(Handler handler){
        mHandler = handler;
    }

    @Override
    public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

        // A zero width or height means no video yet, so the stored sizes stay as they were.
        if (width * height == 0)
            return;

        // store video size
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoVisibleWidth  = visibleWidth;
        mVideoVisibleHeight = visibleHeight;
        mSarNum = sarNum;
        mSarDen = sarDen;
        Log.d("LHP", "视频的宽和高: " + width + " : " + height);
        // The reported size survives only in the visible and SAR fields; setSize overwrites
        // mVideoWidth and mVideoHeight with this fixed 768x432, so the buffer has that size
        // whatever the stream.
        int w = 768;
        int h = 432;
        setSize(w, h);
    }

    public void setAr(double ar) {
        this.ar = ar;
    }

    public void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // Returns early for a size of 1 pixel or less, and after releasePlayer has cleared
        // surfaceHolder, until createPlayer fetches it again.
        if (mVideoWidth * mVideoHeight <= 1)
            return;
        if(surfaceHolder == null)
            return;
        // get screen size
        WindowManager wm = (WindowManager) mContext.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenW = point.x;
        int screenH = point.y;
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // the display size may not follow the orientation, correct the values
        if(screenW > screenH && isPortrait || screenW < screenH && !isPortrait){
            // For example, a 1080x1920 display size in landscape becomes 1920x1080.
            int tmp = screenW;
            screenW = screenH;
            screenH = tmp;
        }

        if (screenW * screenH == 0 || mVideoWidth * mVideoHeight == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        double videoSar;
        // videoSar is computed but does not affect the layout.
        videoSar = (double) mSarNum / (double)  mSarDen;

        double screenRatio = (double)screenW/screenH;
        Log.d("tanzy","ar=" + ar);
        // fit the requested aspect ratio into the screen
        if(screenRatio < ar){
            screenH = (int)(screenW/ar);
        } else {
            screenW = (int)(screenH*ar);
        }
        // The buffer keeps the video size; the layout size below is what scales it on screen.
        surfaceHolder.setFixedSize(mVideoWidth,mVideoHeight);
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        // Scales the fitted area by the full-to-visible ratio so the visible part fills it and the
        // padding lies outside: fitted 1920, buffer 768, visible 720 gives 1920*768/720 = 2048.
        // The multiply comes before the integer divide.
        lp.width = screenW * mVideoWidth/mVideoVisibleWidth;
        lp.height = screenH * mVideoHeight/mVideoVisibleHeight;
        this.setLayoutParams(lp);
        layoutW = screenW;
        layoutH = screenH;
        invalidate();
        // The layout message follows setLayoutParams, so the handler can read the new layoutW and
        // layoutH.
        Message layoutMsg = mHandler.obtainMessage();
        layoutMsg.arg1 = MSG_VIDEOVIEWER_NEWLAYOUT;
        mHandler.sendMessage(layoutMsg);
    }


    /**
     * Fits the screen region just as setSize(int,int) does, but lays the view out at exactly width
     * x height pixels; the fitted size still goes to layoutW and layoutH.
     */
    public void setSize(int width, int height, boolean bZoom) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mVideoWidth * mVideoHeight <= 1)
            return;
        if(surfaceHolder == null)
            return;
        // get screen size
        WindowManager wm = (WindowManager) mContext.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenW = point.x;
        int screenH = point.y;
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // the display size may not follow the orientation, correct the values
        if(screenW > screenH && isPortrait || screenW < screenH && !isPortrait){
            int tmp = screenW;
            screenW = screenH;
            screenH = tmp;
        }

        if (screenW * screenH == 0 || mVideoWidth * mVideoHeight == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        double videoSar;
        videoSar = (double) mSarNum / (double)  mSarDen;

        double screenRatio = (double)screenW/screenH;
        Log.d("tanzy","ar=" + ar);
        // fit the requested aspect ratio into the screen
        if(screenRatio < ar){
            screenH = (int)(screenW/ar);
        } else {
            screenW = (int)(screenH*ar);
        }

        surfaceHolder.setFixedSize(mVideoWidth,mVideoHeight);
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = mVideoWidth;
        lp.height = mVideoHeight;
        this.setLayoutParams(lp);
        layoutW = screenW;
        layoutH = screenH;
        invalidate();
        Message layoutMsg = mHandler.obtainMessage();
        layoutMsg.arg1 = MSG_VIDEOVIEWER_NEWLAYOUT;
        mHandler.sendMessage(layoutMsg);
    }


    /**
     * media is a URI string when bUri is true, otherwise a path; caching, in milliseconds, feeds
     * the caching and clock-jitter options. Only URIs get OpenSL ES audio; paths play with audio
     * off.
     */
    public void createPlayer(String media, boolean bUri, int caching) {
        // releasePlayer leaves libvlc null, so the options below build a new LibVLC on every call.
        releasePlayer();
        int rtspTcp = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("_rtsp_tcp",0);
        // rtspTcp only reaches the log. --rtsp-tcp is added in every case.
        if(media.contains("http:"))
            rtspTcp = 1;
        try {
            ArrayList<String> options = new ArrayList<String>();
            if(bUri){
                options.add("--aout=opensles");
                options.add("--audio-time-stretch"); // time stretching
            } else {
                options.add("--no-audio");
            }

            options.add("--network-caching=" + caching);
            options.add("--file-caching="+caching);
            options.add("--clock-jitter="+caching);

            Log.d("tan","---------isTcp-------------"+rtspTcp);
            options.add("--rtsp-tcp");
            options.add("-vvv");

            if (libvlc == null) {
                libvlc = new LibVLC(options);
            }
            Log.d("tan","====version===="+libvlc.version());
            surfaceHolder = getHolder();
            surfaceHolder.setKeepScreenOn(true);
            // Paints the surface black before video attaches, when the surface is ready (lockCanvas
            // returns null otherwise).
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
            canvas.drawColor(Color.BLACK);
            surfaceHolder.unlockCanvasAndPost(canvas);
            }

            // releasePlayer drops the player with the LibVLC it was made from, so the player is
            // made here from the current one.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer(libvlc);
            }

            // The listener, view and callback are all in place and the views attached before play,
            // so the first events and onNewLayout reach this view.
            mMediaPlayer.setEventListener(mPlayerListener);
            final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
            vlcVout.setVideoView(this);
            vlcVout.addCallback(this);
            vlcVout.attachViews();

            Media newMedia;
            if(bUri){
                Uri uri = Uri.parse(media);
                newMedia = new Media(libvlc, uri);
            } else {
                newMedia = new Media(libvlc, media);
            }
            // Hardware decoding is enabled but not forced, so LibVLC can fall back to software
            // decoding.
            newMedia.setHWDecoderEnabled(true,false);
            // Colon-prefixed options apply to this media only, repeating the instance-wide caching
            // values.
            newMedia.addOption(":file-caching="+caching);
            newMedia.addOption(":network-caching=" + caching);
            mMediaPlayer.setMedia(newMedia);

            mMediaPlayer.play();
            mMedia = newMedia;

        } catch (Exception e) {
            // A failed setup is reported as a playback error is.
            Message message = mHandler.obtainMessage();
            message.arg1 = MSG_ENCOUNTERED_ERROR;
            mHandler.sendMessage(message);
        }
    }

    public void releasePlayer() {
        // libvlc is non-null once createPlayer got past its construction; mMediaPlayer is still
        // null when a later step of that call failed.
        if (libvlc == null )
            return;
        // stop and detachViews run before release, so the surface is unhooked while the player is
        // still alive.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
            vlcVout.detachViews();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Cleared so setSize does nothing until createPlayer fetches the holder again.
        surfaceHolder = null;
        libvlc.release();
        libvlc = null;
        // Zeroed sizes also make setSize return early if it is called before the next layout.
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * Replaces the listener createPlayer set, so MyPlayerListener's Handler messages stop until
     * the next createPlayer.
     */
    public void setEventListener(MediaPlayer.EventListener listener){
        if(mMediaPlayer != null)
            mMediaPlayer.setEventListener(listener);
    }

    public boolean isPlaying(){
        if(mMediaPlayer == null)
            return false;
        return mMediaPlayer.isPlaying();
    }

    public void pause(){
        if(mMediaPlayer != null)
            mMediaPlayer.pause();
    }

    /**
     * Length of the current media from the shared static player, or 0 when there is no player.
     */
    public static long getTotalTime(){
        if(mMediaPlayer == null)
            return 0;
        return mMediaPlayer.getLength();
    }

    /**
     * Jumps to the given playback position in milliseconds; does nothing without a player.
     */
    public void seekTo(long milliseconds){
        if(mMediaPlayer != null)
            mMediaPlayer.setTime(milliseconds);
    }

    public void play(){
        if(mMediaPlayer != null)
            mMediaPlayer.play();
    }

    public boolean isSeekable(){
        if(mMediaPlayer == null)
            return false;
        return mMediaPlayer.isSeekable();
    }

    /**
     * Registered through addCallback in createPlayer; only onNewLayout acts, and the surface and
     * error callbacks need no action here.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {

    }
}
