/*
 * Shows the camera's live RTSP stream in a 16:9 box and offers photo capture and a full-screen
 * player. onCreateView wires the buttons, creates a player and sizes the video container. onResume
 * builds a fresh player through playVideo, and onPause stops and drops it. The player reports back
 * through afterChanged, which starts playback and hides the spinner. A receiver registered in
 * onCreate and removed in onDestroy handles photo results and wifi events.
 */
package com.renvevel.aiproforremote.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.activity.MoboPlayerAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.appinterface.DeviceFunctionBarInterface;
import com.renvevel.aiproforremote.appinterface.StateListener;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.factory.VideoPlayerFactory;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.MoboplayerVideoPlayer;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.widget.RelativeLayoutListenerMeasure;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class StreamMoboPlayerFragment extends MainFragment implements DeviceFunctionBarInterface, StateListener {

	public static String ip = null;
	private TextView curdate;
	private String mTime;
	private static long mCameraUptimeMills;
	private static Date mCameraTime;
	private boolean mRecording = false;
	ProgressBar pb;
	ImageButton ib_fullScreen;
	Button ib_takePhoto;
	ReceiverForStreamFragment receiver = new ReceiverForStreamFragment();
	private final static String TAG = "dbg";
	private FrameLayout mSurfaceFrame;
	ProgressBar mProgressDialog;
	/**
	 * Built once when the fragment is constructed, so it keeps the IP known at that moment even if
	 * the connection changes later.
	 */
	final String LIVE_URL = "rtsp://" + Application.getConnectIp() + "/live";
	/**
	 * Playing state
	 */
	private boolean mPlaying;
	MoboplayerVideoPlayer mVideoPlayer;
	RelativeLayoutListenerMeasure rl_video;
	private boolean mEndReached;
	private int mVideoHeight;
	private int mVideoWidth;

	private int mSarNum;
	private int mSarDen;

	private List<View> mViewList = new LinkedList<View>();
	private int mVideoVisibleHeight;
	private int mVideoVisibleWidth;
	private boolean mWaitingState = false;
	private boolean mWaitingVisible = false;
	/**
	 * Aspect ratio for the video box; height is derived from screen width with these two values.
	 */
	static final int WIDTH = 16, HEIGHT = 9;

	public StreamMoboPlayerFragment() {
		super("摄像机");
	}

	@Override
	public void beforeChange(String path) {

	}

	/**
	 * A non-null path from the player's state listener is taken as ready, so playback starts and
	 * the loading spinner is hidden; if the player was already dropped in onPause, nothing
	 * happens.
	 */
	@Override
	public void afterChanged(String path) {
		BaseApplication.Logd(TAG, "vedio---------afterChanged:" + path);
		if (path != null) {
			if (mVideoPlayer != null) {
				mVideoPlayer.play();
				pb.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * The spinner stays visible until afterChanged hides it.
	 */
	public void playVideo() {
		initVideo();
		pb.setVisibility(View.VISIBLE);
	Logd("-----------playVideo------------");
	}

	public void initVideo() {
		// Replaces any player created earlier, such as the one from initMember, so each resume
		// starts from a fresh instance.
		mVideoPlayer = VideoPlayerFactory.getVideoPlayerInterface();
		mVideoPlayer.init(getActivity());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				dm.widthPixels, dm.widthPixels / WIDTH * HEIGHT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mVideoPlayer.setUrl(LIVE_URL);
		mVideoPlayer.setView(rl_video, lp, null);
		mVideoPlayer.setStateListener(this);
		mVideoPlayer.isLive(true);
	}

	/**
	 * Zero-pads single digits for time labels: 7 gives "07", 12 stays "12"; the result is also
	 * kept in mTime.
	 */
	public String checkTime(int time) {
		mTime = Integer.toString(time);
		if (time < 10) {
			mTime = "0" + mTime;
		}
		return mTime;
	}

	private void setInputEnabled(boolean enabled) {
		for (View v : mViewList)
			v.setEnabled(enabled);
	}

	/**
	 * Does nothing unless mask is true; otherwise disables every view in mViewList while waiting
	 * and shows the activity's indeterminate progress.
	 */
	private void setWaitingIndicator(boolean state, boolean mask) {
		if (!mask)
			return;
		setInputEnabled(!state);
		final Activity activity = getActivity();
		if (activity != null) {
			activity.setProgressBarIndeterminate(true);
			activity.setProgressBarIndeterminateVisibility(state);
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "------------onCreate------");
		// Starts from the factory's wifi-state filter so one receiver handles both wifi and photo
		// broadcasts.
		IntentFilter filter = IntentFilterFactory
				.getIntentFilter(IntentFilterFactory.INTENTFILTER_WIFISTATE);
		// 注册拍照成功的广播
		filter.addAction("TAKE_PHOTO_OVER");
		filter.addAction("take_photo_failed");
		// Registered on the activity, so onDestroy must unregister on the same activity.
		getActivity().registerReceiver(receiver, filter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(getLayoutViewId(), container, false);
		ib_fullScreen = (ImageButton) mView.findViewById(R.id.ib_fullScreen);
		curdate = (TextView) mView.findViewById(R.id.TimeStampLabel);
		pb = (ProgressBar) mView.findViewById(R.id.PB_loading);
		mSurfaceFrame = (FrameLayout) mView
				.findViewById(R.id.player_surface_frame);
		ib_takePhoto = (Button) mView.findViewById(R.id.ib_takePhoto);
		// The button is disabled until the receiver gets TAKE_PHOTO_OVER or take_photo_failed,
		// which blocks repeated captures while one is pending.
		ib_takePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AmbaDeviceCommand.TakePhotoByUser();
				UtilAssist.Util_PlaySound(R.raw.shutter);
				ib_takePhoto.setEnabled(false);
			}
		});

		ib_fullScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes the same live URL to the full-screen activity; the cast below requires
				// the host activity to be MainAct.
				Intent intent = new Intent(getActivity(),
						MoboPlayerAct.class);
				intent.putExtra("intent-extra_playurl", LIVE_URL);
				intent.putExtra("intent-extra_playfilename",
						Application.getAppString(R.string.aipro_title_view));
				intent.putExtra("intent-extra_islive", true);
				startActivity(intent);
				((MainAct) getActivity()).isLandscape = true;

			}
		});

		// findWidget must run before initOther, which resizes rl_video; initMember also lets the
		// screen follow the sensor.
		initMember();
		findWidget();
		initWidget();
		initOther();

		return mView;
	}

	@Override
	public void onResume() {
		// A new player is needed every time because onPause discards the previous one.
		playVideo();
		super.onResume();

	}

	@Override
	public void onPause() {
		Logd("---------streamPlayer   onPause---");
		if (mVideoPlayer != null) {
			
			// Nulling the player after stop makes afterChanged and onConfigurationChanged skip it
			// until the next resume.
			mVideoPlayer.stop();
			mVideoPlayer = null;
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logd("------StreamPlayerFragment ondestory-----");
		// Errors from stopping are swallowed so the receiver is still unregistered.
		try {
			if (mVideoPlayer != null) {
				mVideoPlayer.stop();
				mVideoPlayer = null;
				
			}
		} catch (Exception e) {

		}
		// pairs with the register in onCreate
		getActivity().unregisterReceiver(receiver);
	}


	class AutoSaleTicket implements Runnable {
		@Override
		public void run() {

		}
	}

	private void initPB(Activity activity) {
		// Large spinner on a black background, overlaid in the surface frame until dismissLoading
		// hides it.
		mProgressDialog = new ProgressBar(activity, null,
				android.R.attr.progressBarStyleLargeInverse);
		mProgressDialog
				.setBackgroundColor(getResources().getColor(R.color.black));
		mProgressDialog.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mProgressDialog.setPadding(300, 300, 300, 300);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mProgressDialog.setLayoutParams(params);

		// Copies the MATCH_PARENT size into frame parameters, since the view is added to a
		// FrameLayout and the relative rules do not apply there.
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
				mProgressDialog.getLayoutParams());
		flParams.gravity = Gravity.CENTER;

		mSurfaceFrame.addView(mProgressDialog, flParams);
		Logd("----------initPB()------");

	}

	@Override
	public void hideFragment() {
		super.hideFragment();
	}

	class ReceiverForStreamFragment extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A successful capture re-enables the photo button and shows a success toast.
			if (intent.getAction().equals("TAKE_PHOTO_OVER")) {
				Logd("---------------TAKE_PHOTO_OVER--- ");
				ib_takePhoto.setEnabled(true);
				Application.showToast(R.string.xf_tip_take_photo_success);

			} else if (intent.getAction().equals("take_photo_failed")) {
				ib_takePhoto.setEnabled(true);
				// On failure the message depends on whether a card is reported present.
				if (!Application.isHasCard) {
					Application.showToast(Application
							.getAppString(R.string.xf_tip_sd_card_status_unable));
				} else {
					Application
							.showToast(R.string.xf_tip_take_photo_fail);
				}

			} else if (intent.getAction().equals("wifi_open")) {
				// Reconnects to the device once wifi is reported open.
				DeviceWifiManager.getInstance().autoConnect();
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logd("---------onConfigurationChanged----");
		// Uses the current window metrics so the new orientation's width is used; at width 1920
		// the view becomes 1920*9/16 = 1080 high.
		DisplayMetrics dm = getDisplayMetrics();
		if (mVideoPlayer != null) {
			mVideoPlayer.viewInvalidate(dm.widthPixels, dm.widthPixels * HEIGHT
					/ WIDTH);
		}

		super.onConfigurationChanged(newConfig);

	}

	private DisplayMetrics getDisplayMetrics() {
		// Reads the default display through the window manager, reflecting the size after
		// rotation.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	@Override
	public int getLayoutViewId() {
		return R.layout.fragment_moboplayer;
	}

	@Override
	public void onClickPauseOrPlay() {
	}

	@Override
	public void onPlayFinished(String path) {
	}

	@Override
	public void onClickDelete() {
	}

	@Override
	public void onClickStop() {

	}

	@Override
	public void onClickChangeDevice() {
	}

	@Override
	public void onClickPhotograph() {
	}

	@Override
	public void onClickPreview() {
	}

	@Override
	public void onClickSetting() {
	}

	@Override
	public void onClickFullScreen() {
		Intent intent = new Intent(getActivity(), MoboPlayerAct.class);

		intent.putExtra("intent-extra_playurl", LIVE_URL);
		intent.putExtra("intent-extra_playfilename",
				Application.getAppString(R.string.aipro_title_view));
		intent.putExtra("intent-extra_islive", true);
		startActivity(intent);
		((MainAct) getActivity()).isLandscape = true;

	}

	@Override
	public void playFailed(String path, int error) {

	}

	@Override
	public void findWidget() {
		rl_video = (RelativeLayoutListenerMeasure) mView.findViewById(R.id.fragment_remote_rl_video);

	}

	@Override
	public void initMember() {
		Logd("--------StreamPlayFragment---initMember");

		// Creates an early player instance; playVideo in onResume replaces it.
		mVideoPlayer = VideoPlayerFactory.getVideoPlayerInterface();
		mVideoPlayer.init(getActivity());
		// Lets rotation follow the device sensor, which feeds onConfigurationChanged and the
		// resize there.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR);

	}

	@Override
	public void initWidget() {
	}

	@Override
	public void initOther() {
		// Sizes the video container to a centred 16:9 box; width 720 gives 720/16=45, then
		// 45*9=405 high.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				dm.widthPixels, dm.widthPixels / WIDTH * HEIGHT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		rl_video.setLayoutParams(lp);
	}

	/**
	 * Hides the spinner from initPB and clears the reference, so a second call does nothing.
	 */
	public void dismissLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.setVisibility(View.GONE);
			mProgressDialog = null;
		}
	}
}
