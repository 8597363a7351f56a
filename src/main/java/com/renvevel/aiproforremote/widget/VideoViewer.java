/*
 * Plays a file path or URL with LibVLC on a SurfaceView and turns player events into Handler
 * messages whose arg1 holds one of the MSG_ codes. createPlayer releases any previous player,
 * builds a LibVLC, a MediaPlayer and a Media, and attaches this view as the video output. LibVLC
 * then reports the video geometry to onNewLayout, which sizes the view through setSize. Every
 * event and layout path sends to the handler, so setHandler must be called before createPlayer.
 * The player and media fields are static and shared by every instance, which is why getTotalTime
 * works without one.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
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

public class VideoViewer extends SurfaceView implements IVLCVout.Callback {

	private LibVLC libvlc;
	private static Media mMedia;
	private static org.videolan.libvlc.MediaPlayer mMediaPlayer;
	private SurfaceHolder surfaceHolder;

	private static String TAG = "VideoViewer";

	/**
	 * These codes travel in Message.arg1, not Message.what, so the receiving handler must switch
	 * on arg1.
	 */
	public static final int MSG_VIDEOVIEWER_START = 1001;
	public static final int MSG_VIDEOVIEWER_NEWLAYOUT = 1002;
	public static final int MSG_VIDEOVIEWER_STOP = 1003;
	public static final int MSG_ENCOUNTERED_ERROR = 1004;
	public static final int MSG_VIDEOVIEWER_ENDREACHED = 1005;
	public static final int MSG_TIME_CHANGED = 1006;
	public static final int MSG_BUFFERING = 1007;

	/**
	 * The display area fitted to ar, written by each setSize that gets past its early returns, for
	 * the owner to read after MSG_VIDEOVIEWER_NEWLAYOUT.
	 */
	public int layoutW, layoutH;// 显示区域的宽高
	private int mVideoVisibleWidth;// 视频可见宽
	private int mVideoVisibleHeight;// 视频可见高
	private int mSarNum;
	private int mSarDen;
	/**
	 * Target aspect ratio from setAr, read by both setSize variants. It is 0 until set, and then
	 * the fitting takes the else branch and width becomes 0.
	 */
	private double ar; // 宽高比例

	// size of the video
	private int mVideoHeight;
	private int mVideoWidth;

	private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);

	/**
	 * Forwards five LibVLC event types as handler messages and ignores all other event types.
	 */
	private class MyPlayerListener implements MediaPlayer.EventListener {
		private WeakReference<VideoViewer> mOwner;

		public MyPlayerListener(VideoViewer owner) {
			mOwner = new WeakReference<VideoViewer>(owner);
		}

		@Override
		public void onEvent(MediaPlayer.Event event) {
			mHandler.obtainMessage();
			VideoViewer player = mOwner.get();
			switch (event.type) {
			case MediaPlayer.Event.EncounteredError:
				Message playererrormsg = mHandler.obtainMessage();
				playererrormsg.arg1 = MSG_ENCOUNTERED_ERROR;
				mHandler.sendMessage(playererrormsg);
				Log.d("tan", "MediaPlayer EncounteredError");
				break;
			case MediaPlayer.Event.TimeChanged:
				Message msg = mHandler.obtainMessage();
				msg.arg1 = MSG_TIME_CHANGED;
				// obj carries the current playback time, narrowed to int and boxed as Integer.
				msg.obj = (int) event.getTimeChanged();
				mHandler.sendMessage(msg);
				break;
			case MediaPlayer.Event.EndReached:
				/**
				 * 播放完毕
				 */
				Log.d("tan", "Playing()");
				Message endcaseMsg = mHandler.obtainMessage();
				endcaseMsg.arg1 = MSG_VIDEOVIEWER_ENDREACHED;
				mHandler.sendMessage(endcaseMsg);
				// After the end message, the player and LibVLC are released, so play, pause and
				// seekTo do nothing until createPlayer runs again.
				player.releasePlayer();
				break;
			case MediaPlayer.Event.Playing:
				Log.d("tan", "Playing()");
				Message startMsg = mHandler.obtainMessage();
				startMsg.arg1 = MSG_VIDEOVIEWER_START;
				// Unlike the other events, the start message is delivered 2000 ms after the
				// Playing event.
				mHandler.sendMessageDelayed(startMsg, 2000);
				break;
			case MediaPlayer.Event.Stopped:
				Log.d("tan", "MediaPlayer STOP");
				Message stopMsg = mHandler.obtainMessage();
				stopMsg.arg1 = MSG_VIDEOVIEWER_STOP;
				mHandler.sendMessage(stopMsg);
				break;
			default:
				break;
			}
		}
	}

	private Handler mHandler;
	private Context mContext;

	public VideoViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		init();
	}

	public VideoViewer(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		init();
	}

	public VideoViewer(Context context) {
		super(context);

		mContext = context;
		init();
	}

	private void init() {
		surfaceHolder = getHolder();

		
		// The surface pixel format comes from the chroma_format preference, and an empty or
		// unrecognised value falls back to RGBX_8888.
		String chroma = PreferenceManager.getDefaultSharedPreferences(mContext).getString("chroma_format", "");
		Log.d("tan", "chroma="+chroma);
		if (chroma.equals("YV12")) {
			surfaceHolder.setFormat(ImageFormat.YV12);
		} else if (chroma.equals("RV16")) {
			surfaceHolder.setFormat(PixelFormat.RGB_565);
			PixelFormat.getPixelFormatInfo(PixelFormat.RGB_565, new PixelFormat());
		} else if (chroma.equals("RGBA_8888")) {
			Log.d(TAG, "Pixel format is RGBA_8888");
			surfaceHolder.setFormat(PixelFormat.RGBA_8888);
			PixelFormat.getPixelFormatInfo(PixelFormat.RGBA_8888, new PixelFormat());
		} else {
			surfaceHolder.setFormat(PixelFormat.RGBX_8888);
			PixelFormat.getPixelFormatInfo(PixelFormat.RGBX_8888, new PixelFormat());
		}
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight,
			int sarNum, int sarDen) {
		// LibVLC may report a zero dimension, and such a layout is ignored so the earlier size
		// stays.
		if (width * height == 0)
			return;

		mVideoWidth = width;
		mVideoHeight = height;
		mVideoVisibleWidth = visibleWidth;
		mVideoVisibleHeight = visibleHeight;
		// The visible size and sample aspect ratio stored here are read by the next setSize.
		mSarNum = sarNum;
		mSarDen = sarDen;
		Log.d("LHP", "视频的宽和高: " + mVideoWidth + " : " + mVideoHeight);
		setSize(mVideoWidth, mVideoHeight);
	}

	public void setAr(double ar) {
		this.ar = ar;
	}

	/**
	 * Fits the display into ar, then scales the view so the visible video region fills that fitted
	 * area.
	 */
	public void setSize(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		// A product of 1 or less (0x0, 1x1, negative sizes) is rejected before any screen query.
		if (mVideoWidth * mVideoHeight <= 1)
			return;

		if (surfaceHolder == null)
			return;

		// get screen size
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		int w = size.x;
		int h = size.y;

		Configuration configuration = getResources().getConfiguration();// 获取设置的配置信息
		int ori = configuration.orientation; // 获取屏幕方向
		// Swaps the reported size when it disagrees with the configured orientation. For example,
		// 1080x1920 reported in landscape becomes w=1920, h=1080.
		if (w > h && ori == Configuration.ORIENTATION_PORTRAIT
				|| w < h && ori != Configuration.ORIENTATION_PORTRAIT) {
			int i = w;
			w = h;
			h = i;
		}

		if (w * h == 0 || mVideoWidth * mVideoHeight == 0) {
			Log.e(TAG, "Invalid surface size");
			return;
		}

		// compute the aspect ratio
		double videoSar;
		videoSar = (double) mSarNum / mSarDen;

		// These come from the last onNewLayout and start at 0, so calling this overload before any
		// layout event makes the integer divisions below throw ArithmeticException.
		int sw = mVideoVisibleWidth;
		int sh = mVideoVisibleHeight;

		Log.d("tanzy", "ar=" + ar);
		double screenRatio = (double) w / h;

		// fit the display area to the requested aspect ratio
		if (screenRatio < ar) {
			// Example: screen 1280x800 with ar 2.0 gives screenRatio 1.6 < 2.0, so h = 640 and w
			// stays 1280.
			h = (int) (w / ar);
		} else {
			w = (int) (h * ar);
		}

		// set surface
		surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		// The buffer is pinned to the video size while the view size is scaled. Continuing the
		// example with video 1920x1088 and visible 1920x1080, lp becomes 1280 and 1088*640/1080 =
		// 644, so the extra rows extend past the fitted area.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = (mVideoWidth * w) / sw;
		lp.height = (mVideoHeight * h) / sh;

		setLayoutParams(lp);

		layoutW = w;
		layoutH = h;

		invalidate();

		// Posts the new layout after layoutW and layoutH are set, so the receiver reads the new
		// values.
		Message layoutMsg = mHandler.obtainMessage();
		layoutMsg.arg1 = MSG_VIDEOVIEWER_NEWLAYOUT;
		mHandler.sendMessage(layoutMsg);
	}
	
	/**
	 * Same fitting as the two-argument setSize, but the view takes the raw video size and the
	 * visible size is never used. It therefore does not depend on onNewLayout having run, and
	 * layoutW and layoutH still receive the fitted area.
	 */
	public void setSize(int width, int height, boolean keepVideoSize) {
		mVideoWidth = width;
		mVideoHeight = height;
		if (mVideoWidth * mVideoHeight <= 1)
			return;

		if (surfaceHolder == null)
			return;

		// get screen size
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		int w = size.x;
		int h = size.y;

		Configuration configuration = getResources().getConfiguration();// 获取设置的配置信息
		int ori = configuration.orientation; // 获取屏幕方向
		if (w > h && ori == Configuration.ORIENTATION_PORTRAIT
				|| w < h && ori != Configuration.ORIENTATION_PORTRAIT) {
			int i = w;
			w = h;
			h = i;
		}

		if (w * h == 0 || mVideoWidth * mVideoHeight == 0) {
			Log.e(TAG, "Invalid surface size");
			return;
		}

		// compute the aspect ratio
		double videoSar;
		videoSar = (double) mSarNum / mSarDen;

		Log.d("tanzy", "ar=" + ar);
		double screenRatio = (double) w / h;

		// fit the display area to the requested aspect ratio
		if (screenRatio < ar) {
			h = (int) (w / ar);
		} else {
			w = (int) (h * ar);
		}

		// set surface; the view takes the video size
		surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = mVideoWidth;
		lp.height = mVideoHeight;
		setLayoutParams(lp);

		layoutW = w;
		layoutH = h;

		invalidate();

		Message layoutMsg = mHandler.obtainMessage();
		layoutMsg.arg1 = MSG_VIDEOVIEWER_NEWLAYOUT;
		mHandler.sendMessage(layoutMsg);
	}

	public void createPlayer(String media, boolean isURL, int networkCaching) {
		// Releasing first means the LibVLC below is always built fresh with this call's options.
		releasePlayer();

		int rtspTcp = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("_rtsp_tcp", 0);
		if(media.contains("http:")){
			rtspTcp = 1;
		}

		try {

			int bufferSize = 0;
			bufferSize += media.length();

			ArrayList<String> options = new ArrayList<String>();
			
			// networkCaching is in milliseconds. It sets the global network, file and clock-jitter
			// values here, and the same caching values are added per media further down.
			options.add("--aout=opensles");
			options.add("--audio-time-stretch");
			options.add("--network-caching=" + networkCaching);
			options.add("--file-caching=" + networkCaching);
			options.add("--clock-jitter=" + networkCaching);
			
			Log.d("tan", "---------isTcp-------------"+rtspTcp);
			options.add("--rtsp-tcp");

			options.add("-vvv");

			if (libvlc == null) {
				// Create a new libvlc instance
				libvlc = new LibVLC(options);
			}
			Log.d("tan", "====version===="+libvlc.version());
			// releasePlayer cleared the holder, and setSize returns early while it is null, so it
			// must be reacquired before the output is attached.
			surfaceHolder = this.getHolder();
			// Keeps the screen on while this surface is shown.
			surfaceHolder.setKeepScreenOn(true);

			// Paints the surface black before the video arrives, when the surface is ready
			// (lockCanvas returns null otherwise).
			Canvas canvas = surfaceHolder.lockCanvas(); // 获得画布对象，开始对画布画画
			if (canvas != null) {
				canvas.drawColor(Color.BLACK); // 把画布填充为黑色
				surfaceHolder.unlockCanvasAndPost(canvas); // 画布画完之后显示
			}

			// releasePlayer drops the player with the LibVLC it was made from, so the player is
			// made here from the current one, and the listener and video view are bound to it.
			if (mMediaPlayer == null) {
				mMediaPlayer = new org.videolan.libvlc.MediaPlayer(libvlc);
			}

			// Each new player gets this view's listener, which replaces any listener passed to
			// setEventListener earlier.
			mMediaPlayer.setEventListener(mPlayerListener);

			final IVLCVout vout = mMediaPlayer.getVLCVout();
			// Registering this view as the output and as its callback is what makes LibVLC deliver
			// onNewLayout.
			vout.setVideoView(this);
			vout.addCallback(this);
			vout.attachViews();

			Media newMedia;
			Log.d("LHP", media);
			// A URL is parsed into a Uri, while anything else is passed to the Media constructor
			// as a path.
			if (isURL) {
				Uri uri = Uri.parse(media);
				newMedia = new Media(libvlc, uri);
			} else {
				newMedia = new Media(libvlc, media);
			}

			// Enables hardware decoding without forcing it.
			newMedia.setHWDecoderEnabled(true, false);

			newMedia.addOption(":file-caching=" + networkCaching);
			newMedia.addOption(":network-caching=" + networkCaching);

			mMediaPlayer.setMedia(newMedia);
			mMediaPlayer.play();

			// The media is stored only after play succeeds, so a throw above leaves the earlier
			// reference in place.
			mMedia = newMedia;

		} catch (Exception e) {
			// A failed setup is reported as a playback error is.
			Message errorMsg = mHandler.obtainMessage();
			errorMsg.arg1 = MSG_ENCOUNTERED_ERROR;
			mHandler.sendMessage(errorMsg);
		}
	}

	/**
	 * Does nothing when no LibVLC exists. The player is missing when createPlayer failed before
	 * making it. Clearing the video size makes the next setSize depend only on its arguments.
	 */
	public void releasePlayer() {
		if (libvlc == null)
			return;
		// Stops playback before detaching the views and then releases the player, so the output is
		// detached before the player goes away.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			final IVLCVout vout = mMediaPlayer.getVLCVout();
			vout.detachViews();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// With the holder null, setSize returns early until createPlayer gets it again.
		surfaceHolder = null;
		libvlc.release();
		libvlc = null;

		mVideoWidth = 0;
		mVideoHeight = 0;
	}

	/**
	 * Replaces the internal listener, so handler messages stop until the next createPlayer. With
	 * no player, the call is ignored.
	 */
	public void setEventListener(MediaPlayer.EventListener listener) {
		if (mMediaPlayer != null)
			mMediaPlayer.setEventListener(listener);
	}

	public boolean isPlaying() {
		if (mMediaPlayer == null)
			return false;
		return mMediaPlayer.isPlaying();
	}

	public void pause() {
		if (mMediaPlayer != null)
			mMediaPlayer.pause();
	}

	/**
	 * Length in milliseconds, or 0 when no player exists.
	 */
	public static long getTotalTime() {
		if (mMediaPlayer == null)
			return 0;
		return mMediaPlayer.getLength();
	}

	/**
	 * Takes milliseconds, and is ignored when no player exists.
	 */
	public void seekTo(long milliseconds) {
		if (mMediaPlayer != null)
			mMediaPlayer.setTime(milliseconds);
	}

	public void play() {
		if (mMediaPlayer != null)
			mMediaPlayer.play();
	}

	public boolean isSeekable() {
		if (mMediaPlayer == null)
			return false;
		return mMediaPlayer.isSeekable();
	}

	/**
	 * The surface and hardware-error callbacks are empty, so only onNewLayout drives sizing.
	 */
	@Override
	public void onSurfacesCreated(IVLCVout vout) {

	}

	@Override
	public void onSurfacesDestroyed(IVLCVout vout) {

	}

	@Override
	public void onHardwareAccelerationError(IVLCVout vlcVout) {

	}

}
