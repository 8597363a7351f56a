/*
 * Shows a device's live video stream in a fragment and sends the capture, stream-switch and stop
 * commands, reacting to the device's replies. onCreate measures the screen, hands a Wi-Fi handler
 * to DeviceWifiManager and registers a broadcast receiver, which onDestroy unregisters.
 * onCreateView wires buttons that call AmbaDeviceCommand, while result broadcasts and timed
 * Handler posts flip the static capture flags and re-enable those buttons. Playback runs from
 * onResume through playLiveStream and play, and stop cancels or releases it from every pause, hide
 * and destroy path. The loading overlay shown on resume is hidden only by stream event 1 or
 * VideoViewer2's start message.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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

import com.brisavio.streamview.AmbaStreamListener;
import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.ambajson.AmbaJsonObject;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.DeviceFunctionBarInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.util.WidgetUtil;
import com.renvevel.aiproforremote.widget.HorizontalProgressBarWithNumber;
import com.renvevel.aiproforremote.widget.VideoViewer2;

import java.io.File;

public class StreamPlayerFragment2 extends MainFragment implements
		DeviceFunctionBarInterface,AmbaStreamListener {

	public static final String TAG = "VLC/VideoPlayerActivity";

	private static final String KEY_MEDIA_URL = "mediaUrl";
	/**
	 * Equals 272, and it is the only what value that mHandler posts or removes.
	 */
	private static final int MSG_PROGRESS_UPDATE = 256 + 16;

	/**
	 * Picks which input the switch button sends next (true sends vins[0]); it is flipped on each
	 * tap and overwritten by get_all_setting.
	 */
	private Boolean isFrontStream = true;


	ProgressBar mProgressDialog;

	/**
	 * True only from the moment play's delayed task runs until stop clears it, so it guards both
	 * releasePlayer and the restart on MSG_VIDEOVIEWER_STOP.
	 */
	private boolean mPlaying;
	/** Runs play's delayed start; stop() drops a start still pending. */
	private final Handler mPlayHandler = new Handler();

	private VideoViewer2 mVideoView;

	/**
	 * These views are static, so each onCreateView reassigns them and every callback, static or
	 * not, acts on the most recently inflated views.
	 */
	static Button ib_takePhoto;
	static Button ib_takeVideo;
	public static ImageButton ib_change_screen;
	static TextView tv_takingVideo;
	public static ImageButton ib_fullScreen;
	private static HorizontalProgressBarWithNumber mProgressBar;
	/**
	 * Tick counter for mProgressBar, from 0 up to 100; it is shared with mHandler, which resets it
	 * at 100.
	 */
	private static int iProgress = 0;

	//记录是否连续按了拍照或是录影
	public static Boolean Pressedphoto =false;
	/**
	 * Set by take_video_over and cleared 10000 ms later; while set, a photo tap shows the
	 * taking-video toast.
	 */
	public static Boolean Pressedvideo=false;
	public static Boolean Pressedvideo1=false;
	/**
	 * Advances the recording bar one step per message and re-posts itself until the count reaches
	 * 100. With the brands[2] brand it waits 230 ms per step, otherwise 330 ms, so 100 steps take
	 * about 23 s or 33 s, which matches the 23000 and 33000 ms delays that restore the video
	 * button.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			iProgress ++;
			mProgressBar.setProgress(iProgress);
			if (iProgress >= 100) {
				iProgress = 0;
				// Drops any other queued update, so a second chain started by a repeated
				// take_video_over also stops here instead of running past 100.
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			} else {
				if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0])
						.equals(Application.brands[2])) {// 是否黄色方牌
					mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 230);
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 330);
				}
			}
		}
	};

	/**
	 * Overlay that covers the player while the stream is loading; onResume and stoplivestreaming
	 * show it, and the start callbacks hide it.
	 */
	RelativeLayout rl_wait;
	/**
	 * Static and taken from the arguments in onCreate; both play and onClickFullScreen read it.
	 */
	public static String mMediaUrl = null;

	private FrameLayout player_frame;
	private RelativeLayout mRLTitle;
	private RelativeLayout mTest1;
	private RelativeLayout mTest2;
	/**
	 * Set to true when the stoplivestreaming broadcast stops the stream; this class never sets it
	 * back to false.
	 */
	public static Boolean stoplivestream=false;

	private FileUtils myFileUtils;
	private File file;
	/**
	 * Filled from the real display metrics in onCreate, then overwritten by initMember during
	 * onCreateView; the full-screen and 16:9 sizing use the latest values.
	 */
	private int heightPixels;
	private int widthPixels;

	@Override
	public void onStreamViewEvent(int event) {
		// Only event 1 is acted on. It waits 1000 ms on the UI thread before hiding the spinner
		// and overlay and showing the full-screen button, the same as MSG_VIDEOVIEWER_START.
		if(event==1){
			try {
				// getActivity() is null once the fragment is detached, and the outer catch absorbs
				// the resulting NullPointerException.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The catch also covers views that are still null, for example an
								// event that arrives before onCreateView has run.
								try {
									mProgressDialog.setVisibility(View.GONE);
									rl_wait.setVisibility(View.GONE);
									ib_fullScreen.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 1000);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//在拍照按钮上加了限定,只要我在刷牌或是拍video，拍照按钮就不可用
	public static Boolean isTakingPhoto=false;
	/**
	 * Either flag set keeps ib_takePhoto from sending a photo command; TAKE_PHOTO_OVER and
	 * take_video_over set them and their timed posts clear them.
	 */
	public static Boolean isTakingVideo=false;
	/**
	 * Decides whether ib_takeVideo or tv_takingVideo is visible and whether a video tap sends
	 * TakeVideoByUser; take_video_over clears it, and the timed reset or take_video_failed sets it
	 * again.
	 */
	private static boolean isCanTakingVideo=true;
	/**
	 * Tracks which layout the full-screen button applies next; it starts true, so the first tap
	 * goes to landscape.
	 */
	public static boolean isPortrait=true;


	public StreamPlayerFragment2() {
		super("摄像机");
	}

	/**
	 * onCreate reads the URL with getArguments(), so an instance built without this method has no
	 * arguments and onCreate throws.
	 */
	public static StreamPlayerFragment2 newInstance(String mediaUrl) {
		StreamPlayerFragment2 fragment = new StreamPlayerFragment2();
		Bundle args = new Bundle();
		args.putString(KEY_MEDIA_URL, mediaUrl);
		fragment.setArguments(args);
		return fragment;
	}

	WifiStateChangeHandler mWiFiHandler;

	/**
	 * MSG_WIFI_STATE_CHANGE moves to fragment 8 only when no DVR is connected and bottom tab 2 or
	 * 3 is not selected, so those tabs stay open without a connection.
	 */
	class WifiStateChangeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DeviceWifiManager.MSG_WIFI_STATE_CHANGE://WifiName与MyWifiAndConnectedWifiName不相等
					if (!UtilAssist.isConnectedDVR(MainAct.getAppContext())
							&& (MainAct.IntBottomButton!=2)
							&&(MainAct.IntBottomButton!=3)) {
						MainAct.mainFragmentManager.addFragment(8);
						Log.d("LHP StreamPlayerFrag", "没有连接到DVR，跳转到ConnectFragment");
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Rounds to the nearest pixel, for example 60 dp at density 2.625 gives 157.5 + 0.5 = 158 px.
	 */
	private int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Real metrics include the space taken by the system bars, so the sizes cover the whole
		// physical screen.
		Display display = ((WindowManager) Application.getInstance().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getRealMetrics(metrics);
		heightPixels = metrics.heightPixels;
		widthPixels = metrics.widthPixels;
		Logd("LHP 屏幕尺寸：" + heightPixels+" : "+widthPixels);

		mWiFiHandler = new WifiStateChangeHandler();
		// DeviceWifiManager then delivers its MSG_WIFI_STATE_CHANGE messages to
		// WifiStateChangeHandler.
		DeviceWifiManager.getInstance().setHandler(mWiFiHandler);

		Log.d("yzy","------------onCreate------");
		mMediaUrl= getArguments().getString(KEY_MEDIA_URL);

		// The filter starts from the factory's Wi-Fi state actions, and each action added below
		// needs a matching case in the receiver's switch.
		IntentFilter intentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_WIFISTATE);

		intentFilter.addAction("TAKE_PHOTO_OVER");
		intentFilter.addAction("take_photo_failed");
		intentFilter.addAction("take_video_over");
		intentFilter.addAction("take_video_failed");
		intentFilter.addAction("BROADCAST_BIND_DEVICE");
		intentFilter.addAction("get_all_setting");
		intentFilter.addAction("adjust_setting_success");
		intentFilter.addAction("adjust_setting_failure");
		intentFilter.addAction("pressvideobutton");
		intentFilter.addAction("presspicturebutton");
		intentFilter.addAction("stoplivestreaming");
		// From API 33 a receiver registered at runtime must state whether it is exported;
		// NOT_EXPORTED limits delivery to broadcasts sent from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * Deletes depth first: a file is removed directly, and a directory's children are removed
	 * before the directory itself. A path that is neither a file nor a directory is left alone,
	 * and a null listFiles result is treated like an empty directory.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View myView = inflater.inflate(R.layout.fragment_player2, container, false);
		 mVideoView = (VideoViewer2) myView.findViewById(R.id.player_surface);
		// VideoViewer2 reports its status through this handler, and mCameraStatusHandler switches
		// on arg1.
		mVideoView.setHandler(mCameraStatusHandler);
		// The 16:9 ratio matches the widthPixels*9/16 heights used for player_frame below and in
		// portrait mode.
		mVideoView.setAr(16.0/9.0);
		ib_fullScreen=myView.findViewById(R.id.ib_fullScreen);

		ib_change_screen = (ImageButton) myView.findViewById(R.id.ib_change_screen);
		ib_change_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only while connected to the device's access point. The button stays disabled for
				// 1500 ms so repeated taps cannot queue several switch commands.
				if(Application.IsConnectWifiAP) {
					ib_change_screen.setEnabled(false);
					if(isFrontStream) {
						AmbaDeviceCommand.SetStreamVin(Application.vins[0]);
					}else{
						AmbaDeviceCommand.SetStreamVin(Application.vins[1]);
					}

					isFrontStream = !isFrontStream;
					new Handler().postDelayed (() -> ib_change_screen.setEnabled(true), 1500);
				}

			}
		});



		ib_takePhoto = (Button) myView.findViewById(R.id.ib_takePhoto);
		Log.d("LHW","INIT="+isTakingPhoto);
		Log.d("LHW","INIT1="+isTakingVideo);
		 // Because == binds tighter than ||, this reads as isTakingPhoto || (isTakingVideo ==
		 // true). Since both flags are static, a view recreated mid-capture starts dimmed.
		 if (isTakingPhoto||isTakingVideo == true) {
			 Log.d("LHW","what is going on??");
			 ib_takePhoto.setBackgroundResource(R.drawable.photograph200_sel);
			 ib_takePhoto.getBackground().setAlpha(128);
		}
		mProgressBar = (HorizontalProgressBarWithNumber) myView
				.findViewById(R.id.pg_round);
		ib_takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast does not end the click, so the card check and the flag check below
				// still run.
				if (Pressedvideo1) {
					Application.showToast(R.string.xf_tip_taking_video);
					Log.d("LHW","走这？2");
				}

				if (!Application.isHasCard) {
					Application.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
				} else {
					// The tap itself sets no flag. Instead the button is disabled and restored
					// after 8000 ms for brands[2] or 1500 ms otherwise, while isTakingPhoto waits
					// for TAKE_PHOTO_OVER.
					if (!isTakingPhoto&&!isTakingVideo){
						Log.d("LHW","command!!");
						AmbaDeviceCommand.TakePhotoByUser();

						ib_takePhoto.setBackgroundResource(R.drawable.photograph200_sel);
						ib_takePhoto.getBackground().setAlpha(128);
						ib_takePhoto.setEnabled(false);
						if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0])
								.equals(Application.brands[2])) {// 是否黄色方牌
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									ib_takePhoto.setBackgroundResource(R.drawable.photograph200);
									ib_takePhoto.setEnabled(true);
								}
							}, 8000);
						} else {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									ib_takePhoto.setBackgroundResource(R.drawable.photograph200);
									ib_takePhoto.setEnabled(true);
								}
							}, 1500);
						}
					}
				}
			}
		});
		tv_takingVideo=(TextView) myView.findViewById(R.id.tv_takingVideo);
		ib_takeVideo = (Button) myView.findViewById(R.id.ib_takeVideo);
		ib_takeVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Pressedvideo) {
					Application.showToast(R.string.xf_tip_taking_video);
				}
				if (!Application.isHasCard) {
					Application.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
				} else if(isCanTakingVideo){
					AmbaDeviceCommand.TakeVideoByUser();
				}else{
					Application.showToast(Application.getAppString(R.string.xf_tip_taking_video));
				}

			}
		});
		ib_fullScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Landscape hides the other panels and the bottom bar, sets the full-screen window
				// flags, and stretches player_frame to fill its parent. The height and width are
				// passed swapped to setSize so that the long side becomes the width.
				if (isPortrait){
					isPortrait=false;
					setOtherGone();

					//去掉信息栏
					full(true);
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.act_main, null);
					viewGroup.findViewById(R.id.act_main);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					int tempRightMarginpx = 0;
					int buttomMargin = 0;
					layoutParams.setMargins(0,0,tempRightMarginpx,buttomMargin);
					player_frame.setLayoutParams(layoutParams);
					mVideoView.setSize(heightPixels,widthPixels,true);
				}else{
					isPortrait=true;
					setOtherShow();
					full(false);
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					// Portrait restores a 16:9 frame 60 dp below the top, for example width 1080
					// gives a height of 1080*9/16 = 607 px after integer division.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( widthPixels, widthPixels*9/16);
					int tempRightMarginpx = 0;
					int topMargindp = 60;
					int topMarginpx = dp2px(getContext(), topMargindp) ;
					layoutParams.setMargins(0,topMarginpx,tempRightMarginpx,0);
					player_frame.setLayoutParams(layoutParams);
					mVideoView.setSize( widthPixels, widthPixels*9/16,true);
				}
			}
		});

		// initMember runs here to re-measure the screen before the sizing below; findWidget,
		// initWidget and initOther have empty bodies in this class.
		initMember();

		findWidget();
		initWidget();
		initOther();
		mProgressDialog = (ProgressBar) myView.findViewById(R.id.PB_loading);
		rl_wait = (RelativeLayout) myView
				.findViewById(R.id.rl_wait);
		player_frame =  myView.findViewById(R.id.player_frame);;

		mRLTitle =  myView.findViewById(R.id.rl_title);
		mTest1 = (RelativeLayout) myView.findViewById(R.id.test1);;
		mTest2 = (RelativeLayout)  myView.findViewById(R.id.test2);;

		// Casting to RelativeLayout.LayoutParams assumes player_frame sits in a RelativeLayout. A
		// width of 0 leaves the frame at its layout size.
		if(widthPixels>0){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) player_frame.getLayoutParams();//取控件当前的布局参数
			lp.width = widthPixels;// 控件的宽强制设成#Px
			lp.height = widthPixels*9/16;// 控件的高强制设成#Px
			player_frame.setLayoutParams(lp);
		}
		return myView;
	}

	/**
	 * The switch key is arg1, not what. MSG_VIDEOVIEWER_START hides the loading overlay the same
	 * way as stream event 1. MSG_VIDEOVIEWER_STOP restarts the player, but only if it is currently
	 * playing.
	 */
	public Handler mCameraStatusHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case VideoViewer2.MSG_VIDEOVIEWER_START:
				{
				try{
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										mProgressDialog.setVisibility(View.GONE);
										rl_wait.setVisibility(View.GONE);
										ib_fullScreen.setVisibility(View.VISIBLE);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, 1000);
						}
					});

				}catch (Exception e) {
				e.printStackTrace();
				 }
				}
					break;
				case VideoViewer2.MSG_VIDEOVIEWER_STOP:
					// playLiveStream schedules a new createPlayer after 1000 ms, and mPlaying
					// stays true through that gap. When Application.LHPDEBUG is set, nothing is
					// scheduled.
					if (mPlaying) {
						mVideoView.releasePlayer();
						playLiveStream();
					}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public int getLayoutViewId() {
		return R.layout.fragment_player;
	}

	@Override
	public void onResume() {
		// Playback starts after a delay (see play), so the overlay shown below stays up until
		// event 1 or MSG_VIDEOVIEWER_START hides it.
		playLiveStream();

		// The views exist here because onCreateView runs before onResume; the catch covers any
		// view that failed to be found.
		try{
			mProgressDialog.setVisibility(View.VISIBLE);
			rl_wait.setVisibility(View.VISIBLE);
			ib_fullScreen.setVisibility(View.GONE);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Restores the record button from the static flag, since a recording started earlier may
		// still be inside its 23 or 33 second window.
		if(isCanTakingVideo){
			ib_takeVideo.setVisibility(View.VISIBLE);
			tv_takingVideo.setVisibility(View.GONE);
		}else{
			ib_takeVideo.setVisibility(View.GONE);
			tv_takingVideo.setVisibility(View.VISIBLE);
		}

		if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]).equals(Application.brands[2])) {//是否黄色方牌
			ib_change_screen.setVisibility(View.VISIBLE);
		} else {
			ib_change_screen.setVisibility(View.GONE);
		}

			// Asks the device for its info only while connected to its access point.
			if (Application.IsConnectWifiAP) {
				AmbaDeviceCommand.getDeviceInfo();
			}

		super.onResume();
	}



	@Override
	public void onPause() {
		// Both onPause and onStop call stop, and a second call does nothing more because mPlaying
		// is already false and nothing is pending.
		stop();
		super.onPause();
	}

	@Override
	public void onStop() {
		stop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stop();
		// Pairs with the registration in onCreate, and the receiver stays active for the whole
		// life of the fragment.
		getActivity().unregisterReceiver(receiver);


	}

	private void stop() {
		if (mProgressDialog != null) {
			if (mProgressDialog.getVisibility() == View.VISIBLE) {
				mProgressDialog.setVisibility(View.GONE);
			}
		}
		// Removes a pending start from play, so a start scheduled just before a pause never
		// creates a player.
		mPlayHandler.removeCallbacksAndMessages(null);
		if (mPlaying) {
			mPlaying = false;
			mVideoView.releasePlayer();


		}
	}




	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs on both hide and show, and showing again does not restart playback here.
		Logd("----------onHiddenChanged---" +hidden);
		stop();

		super.onHiddenChanged(hidden);
	}

	/**
	 * Creates the player after time ms on the main looper, with a 500 passed to
	 * createPlayer. Returns without scheduling if the fragment is detached. mPlaying is set only
	 * when the delayed task runs; a stop() before then cancels the task.
	 */
	public void play(int time) {
		Logd("-------play start-------");
		if (getActivity() == null)
			return;

		mPlayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.d("LHP","mMediaUrl"+mMediaUrl);
				mVideoView.createPlayer(mMediaUrl, true, 500);
				mPlaying = true;
			}
		}, time);
	}

	private void playLiveStream() {
		// When Application.LHPDEBUG is true, playback never starts.
		if (!Application.LHPDEBUG) {
			play(1000);
		}
	}

	@Override
	public void initOther() {

	}

	@Override
	public void onClickPreview() {
	}

	@Override
	public void onClickPauseOrPlay() {
	}

	@Override
	public void onClickPhotograph() {
	}


	@Override
	public void initWidget() {
	}

	@Override
	public void hideFragment() {
		stop();

		super.hideFragment();
	}

	@Override
	public void onClickStop() {
	}

	@Override
	public void findWidget() {
	}


	@Override
	public void onClickChangeDevice() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logd("---------onConfigurationChanged----");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClickSetting() {
	}


	@Override
	public void onClickDelete() {
	}

	@Override
	public void onClickFullScreen() {
		Intent i;
		i = new Intent(getActivity(), CloudLivePayerAct.class);
		i.putExtra("intent-extra_playurl", mMediaUrl);
		i.putExtra("intent-extra_playfilename", Application.getAppString(R.string.aipro_title_view));
		i.putExtra("intent-extra_islive", true);
		startActivity(i);
		((MainAct) getActivity()).isLandscape = true;
	}


	/**
	 * Registered without a handler, so onReceive runs on the main thread and may touch the views
	 * directly.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "wifi_open":
					break;
				case "take_photo_failed"://LHP 拍照失败
					Log.d("LHW","拍照失败");
					// With no card, two toasts follow one after the other: first the card status,
					// then the photo failure.
					if (!Application.isHasCard) {
						Application.showToast(Application
								.getAppString(R.string.xf_tip_sd_card_status_unable));
					}
					Application.showToast(R.string.xf_tip_take_photo_fail);
					break;
				case "TAKE_PHOTO_OVER":// 按了拍照后结束
					// Both AMBACORRECT_RETURN (0) and AMBAERROR_INVALID_OPERATION (-14) are treated
					// as success. Only then is a photo flagged as in progress, as only this branch
					// schedules the reset.
					if (AmbaJsonObject.mReturnValue == AmbaJsonCommand.AMBACORRECT_RETURN||AmbaJsonObject.mReturnValue == AmbaJsonCommand.AMBAERROR_INVALID_OPERATION) {
						isTakingPhoto=true;
						Log.d("LHW","拍照成功");
						ib_takePhoto.setEnabled(false);

						if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0])
								.equals(Application.brands[2])) {// 是否黄色方牌
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									ib_takePhoto.setBackgroundResource(R.drawable.photograph200);
									isTakingPhoto=false;
									ib_takePhoto.setEnabled(true);
								}
							}, 8000);
						} else {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									ib_takePhoto.setBackgroundResource(R.drawable.photograph200);
									isTakingPhoto=false;
									ib_takePhoto.setEnabled(true);
								}
							}, 1500);
						}
					}
					Logd("---------------TAKE_PHOTO_OVER--- ");
					break;
				case "take_video_over":
				{

					isTakingVideo=true;
					ib_takePhoto.setEnabled(false);
					Pressedvideo1=true;
					 ib_takePhoto.setBackgroundResource(R.drawable.photograph200_sel);
					 ib_takePhoto.getBackground().setAlpha(128);
					 new Handler().postDelayed(new Runnable() {
						 @Override
						 public void run() {
							 ib_takePhoto.setBackgroundResource(R.drawable.photograph200);
							 ib_takePhoto.setEnabled(true);
							 isTakingVideo=false;
							 Pressedvideo1=false;
						 }
					 }, 10000);

				isCanTakingVideo=false;
				Log.d("LHW","LHP Take Video Success!");
				ib_takeVideo.setVisibility(View.GONE);
				tv_takingVideo.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
				if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0])
						.equals(Application.brands[2])) {// 是否黄色方牌
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ib_takeVideo.setVisibility(View.VISIBLE);
						tv_takingVideo.setVisibility(View.GONE);
						isCanTakingVideo=true;
						Log.d("LHW","LHP 紧急录像完成！");
						Application.showToast(R.string.xf_tip_take_video_success);
					}
				}, 23000);
				}else{
					new Handler().postDelayed(new Runnable() {
						 @Override
						 public void run() {
							 ib_takeVideo.setVisibility(View.VISIBLE);
							 tv_takingVideo.setVisibility(View.GONE);
							 isCanTakingVideo=true;
							 Log.d("LHW","LHP 紧急录像完成！");
							 Application.showToast(R.string.xf_tip_take_video_success);
						 }
					 }, 33000);
				}
				break;
			}
				case "take_video_failed":
				{
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ib_takePhoto.setEnabled(true);
					}
				}, 3000);
				isCanTakingVideo=true;
				Logd("LHP Take Video Failed!");
				Application.showToast(R.string.xf_tip_take_video_fail);
				break;
			}
			case "BROADCAST_BIND_DEVICE":
				// Shows the switch button only for the brands[2] brand, the same check as in
				// onResume.
				if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0])
						.equals(Application.brands[2])) {// 是否黄色方牌
					ib_change_screen.setVisibility(View.VISIBLE);
				}else{
					ib_change_screen.setVisibility(View.GONE);
				}

					break;
				case "get_all_setting":
					// The catch covers a broadcast without extras or an mStreamSrc that is null.
					try {
						AmbaJsonObject.AmbaSetValue getAllSetting = (AmbaJsonObject.AmbaSetValue) intent
								.getExtras().getSerializable(
										"get_all_setting");
						// A source equal to vins[0] means isFrontStream is false, so the next tap
						// on the switch button sends vins[1], and isFrontStream stays consistent
						// with the device's current input.
						if(getAllSetting.mStreamSrc.equals(Application.vins[0])){
							//切换为背面
							isFrontStream=false;
						}else{
							//切换为正面
							isFrontStream=true;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case "adjust_setting_success":
					Application
							.showToast(Application.getAppString(R.string.xf_tip_set_success));
					break;
				case "adjust_setting_failure":
					Application
							.showToast(Application.getAppString(R.string.xf_tip_set_fail));
					break;
				// These two cases only record the press; Pressedvideo makes a later video tap show
				// the taking-video toast.
				case "pressvideobutton":
					Pressedvideo =true;
					break;
				case "presspicturebutton":
					Pressedphoto=true;
					break;
				case "stoplivestreaming":
						// Stops playback and shows the overlay before telling the device to stop
						// streaming, then deletes the DVR/cache folder under the SD path
						// recursively.
						stop();
						rl_wait.setVisibility(View.VISIBLE);
						AmbaDeviceCommand.StopLiveStreamByUser();
						stoplivestream=true;

						myFileUtils = FileUtils.getInstance();
						file = new File(myFileUtils.getSDPATH() + "DVR/cache/");
						delete(file);
					break;
		}
		}
	};

	@Override
	public void initMember() {
		Display display = ((WindowManager) Application.getInstance()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		if (WidgetUtil.checkDeviceHasNavigationBar(getActivity()) && Build.VERSION.SDK_INT >= 17) {
			display.getRealMetrics(mDisplayMetrics);
			heightPixels = mDisplayMetrics.heightPixels;
			widthPixels = mDisplayMetrics.widthPixels;
			Logd("LHP heightPixels : widthPixels = "+heightPixels+" : "+widthPixels);
		} else {
			mDisplayMetrics = getResources().getDisplayMetrics();
			widthPixels = mDisplayMetrics.widthPixels;
			heightPixels = mDisplayMetrics.heightPixels;
			Logd("LHP heightPixels : widthPixels = "+heightPixels+" : "+widthPixels);
		}
	}

	/**
	 * setOtherGone and setOtherShow are used in pairs by the full-screen toggle, and both require
	 * the host to be MainAct.
	 */
	public void setOtherGone() {
		mTest1.setVisibility(View.GONE);
		mTest2.setVisibility(View.GONE);
		mRLTitle.setVisibility(View.GONE);
		((MainAct)(getActivity())).setBottomBarGone();
	}

	public void setOtherShow() {
		mTest1.setVisibility(View.VISIBLE);
		mTest2.setVisibility(View.VISIBLE);
		mRLTitle.setVisibility(View.VISIBLE);
		((MainAct)(getActivity())).setBottomBarShow();
	}

	/**
	 * Sets or clears both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, so calling full(false) undoes
	 * what full(true) did.
	 */
	private void full(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(lp);
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getActivity().getWindow().setAttributes(attr);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

}
