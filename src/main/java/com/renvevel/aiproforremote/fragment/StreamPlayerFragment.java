/*
 * Shows a live camera stream inside the main activity and lets the user take a photo or start an
 * emergency recording on the device. Lifecycle callbacks drive playback: onResume schedules a
 * delayed start through play, and onPause, onStop, onDestroy, onHiddenChanged and hideFragment all
 * go through stop, which tolerates repeated calls. The stream library reports readiness through
 * onStreamViewEvent, which removes the loading overlay. Photo and video results from the device
 * arrive as broadcasts handled by the inner receiver, and Wi-Fi state changes arrive through a
 * handler registered with the Wi-Fi manager. Many widgets and flags are static, so every instance
 * shares them and they outlive view recreation.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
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

import androidx.fragment.app.FragmentActivity;

import com.brisavio.streamview.AmbaStreamListener;
import com.brisavio.streamview.AmbaStreamSource;
import com.brisavio.streamview.AmbaStreamView;
import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.DeviceFunctionBarInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.widget.HorizontalProgressBarWithNumber;

public class StreamPlayerFragment extends MainFragment implements DeviceFunctionBarInterface, AmbaStreamListener {
    public static final String TAG      = "VLC/VideoPlayerActivity";
    private static final String KEY_MEDIA_URL   = "mediaUrl";
    /**
     * Message code for the recording progress ticks in mHandler; the same code is used to post a
     * tick and to remove queued ones.
     */
    private static final int        MSG_PROGRESS_UPDATE = 0x110;
    /**
     * True only from the moment play's delayed task fires until the next stop, so stop tears the
     * stream down once per start.
     */
    private boolean mPlaying;
    /** Runs play's delayed start; stop() drops a start still pending. */
    private final Handler mPlayHandler = new Handler();
    /**
     * Static, set from the arguments in onCreate and handed to the full-screen player; the last
     * instance created decides its value.
     */
    public static String mMediaUrl;

    /**
     * Real screen size captured once in onCreate; the player frame is sized from the width at a
     * 16:9 ratio.
     */
    private int heightPixels;
    private int widthPixels;
    public static ImageButton ib_fullScreen;
    static Button ib_takePhoto;
    static Button ib_takeVideo;
    static TextView tv_takingVideo;
    ReceiverForStreamFragment receiver = new ReceiverForStreamFragment();
    WifiStateChangeHandler mWiFiHandler;
    ProgressBar mProgressDialog;
    private static AmbaStreamView mVideoView;
    private static HorizontalProgressBarWithNumber mProgressBar;
    /**
     * Step counter for the recording bar, running from 0 up to 100 and then reset.
     */
    private static int iProgress = 0;
    /**
     * False from a record tap until a failure broadcast, or until 60 s after a success broadcast;
     * static, so onResume can restore the button and label after the view is rebuilt.
     */
    private static boolean isCanTakingVideo = true;
    RelativeLayout rl_wait;
    /**
     * Records which branch the full-screen button took last; the next click takes the other one.
     */
    public static boolean isPortrait = true;
    private FrameLayout player_frame;
    private RelativeLayout mRLTitle;
    private RelativeLayout mTest1;
    private RelativeLayout mTest2;

    /**
     * Each tick advances the bar by one and re-posts itself after 600 ms until the counter reaches
     * 100, so a full run takes about 100 × 600 ms = 60 s, matching the 30000*2 ms delay that
     * re-enables recording.
     */
    private static Handler mHandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            mProgressBar.setProgress(++iProgress);
            if (iProgress >= 100) {
                mHandler.removeMessages(MSG_PROGRESS_UPDATE);
                iProgress = 0;
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 600);
            }
        };
    };

    public StreamPlayerFragment() {
        super("摄像机");
    }

    /**
     * Only event 1 is handled; the overlay change is posted to the main thread and then delayed a
     * further 1000 ms, and both try blocks absorb failures such as a detached fragment or views
     * that are already gone.
     */
    @Override public void onStreamViewEvent(int event) {
        if(event == 1){
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        new Handler().postDelayed(new Runnable(){
                            @Override public void run() {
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

    /**
     * The URL travels in the fragment arguments so that onCreate can read it back after the
     * fragment is created.
     */
    public static StreamPlayerFragment newInstance(String mediaUrl) {
        StreamPlayerFragment fragment = new StreamPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MEDIA_URL, mediaUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = (WindowManager) Application.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full physical display, including areas covered by system
        // bars.
        display.getRealMetrics(displayMetrics);
        heightPixels = displayMetrics.heightPixels;
        widthPixels = displayMetrics.widthPixels;
        Logd("LHP 屏幕尺寸："+ heightPixels + " : " + widthPixels);
        mWiFiHandler = new WifiStateChangeHandler();
        // Registering here routes Wi-Fi state changes to WifiStateChangeHandler for as long as
        // this handler stays registered.
        DeviceWifiManager.getInstance().setHandler(mWiFiHandler);
        Log.d("yzy", "------------onCreate------");
        mMediaUrl = getArguments().getString(KEY_MEDIA_URL);
        IntentFilter filter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_WIFISTATE);
        filter.addAction("TAKE_PHOTO_OVER");
        filter.addAction("take_photo_failed");
        filter.addAction("take_video_over");
        filter.addAction("take_video_failed");
        // Registered on the activity and paired with the unregister call in onDestroy; both must
        // use the same activity and receiver instance.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        DisplayMetrics dm = new DisplayMetrics();

        mVideoView = (AmbaStreamView)view.findViewById(R.id.videoViewFinder);
        // Makes this fragment the listener, so stream events reach onStreamViewEvent.
        AmbaStreamSource.setListener(this);

        // Sets up an OpenGL ES 2 surface that redraws only when a frame is requested, not
        // continuously, and keeps the screen on while the view is shown.
        mVideoView.setEGLContextClientVersion(2);
        mVideoView.setRendererDensity(dm.density);
        mVideoView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mVideoView.setKeepScreenOn(true);

        ib_fullScreen = (ImageButton)view.findViewById(R.id.ib_fullScreen);

        ib_takePhoto = (Button)view.findViewById(R.id.ib_takePhoto);

        mProgressBar = (HorizontalProgressBarWithNumber)view.findViewById(R.id.pg_round);

        ib_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The command is sent only when a card is present; the button is then disabled for
                // 1500 ms to absorb repeated taps, and a failure broadcast re-enables it sooner.
                if (Application.isHasCard) {
                    AmbaDeviceCommand.TakePhotoByUser();
                    ib_takePhoto.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ib_takePhoto.setEnabled(true);
                        }
                    }, 1500);
                } else {
                    Application.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
                }
            }
        });

        tv_takingVideo = (TextView)view.findViewById(R.id.tv_takingVideo);

        ib_takeVideo = (Button)view.findViewById(R.id.ib_takeVideo);
        ib_takeVideo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (Application.isHasCard) {
                    // The flag is cleared before the command is sent, so a second tap while the
                    // device is still busy shows the in-progress toast instead of sending another
                    // command.
                    if (isCanTakingVideo) {
                        isCanTakingVideo = false;
                        AmbaDeviceCommand.TakeVideoByUser();
                    } else {
                        Application.showToast(Application.getAppString(R.string.xf_tip_taking_video));
                    }
                } else {
                    Application.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
                }
            }
        });

        ib_fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Entering full screen hides the surrounding layout and bottom bar, makes the
                // window full screen, forces landscape, and lets the frame fill its parent with no
                // margins.
                if (isPortrait) {
                    isPortrait = false;
                    setOtherGone();
                    full(true);//设置状态栏全屏

                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    ViewGroup frame = (ViewGroup) inflater.inflate(R.layout.act_main, null);
                    frame.findViewById(R.id.act_main);
                    RelativeLayout.LayoutParams smallVideoParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    );
                    smallVideoParams.setMargins(0, 0, 0, 0);
                    StreamPlayerFragment.this.player_frame.setLayoutParams(smallVideoParams);
                } else {
                    isPortrait = true;
                    setOtherShow();
                    full(false);//取消全屏

                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Back in portrait the frame is width × 9/16 tall, e.g. 1080 × 9 / 16 = 607
                    // with integer division, placed 60 dp from the top (180 px at density 3).
                    RelativeLayout.LayoutParams smallVideoParams = new RelativeLayout.LayoutParams(widthPixels, (widthPixels * 9 / 16));
                    smallVideoParams.setMargins(0, dp2px(getContext(), 60), 0, 0);
                    StreamPlayerFragment.this.player_frame.setLayoutParams(smallVideoParams);
                }
            }
        });
        initMember();
        findWidget();
        initWidget();
        initOther();

        // These views are looked up after the listeners are attached; the listeners read them only
        // on later clicks, by which time they are set.
        mProgressDialog = (ProgressBar)view.findViewById(R.id.PB_loading);
        rl_wait = (RelativeLayout)view.findViewById(R.id.rl_wait);
        player_frame = (FrameLayout)view.findViewById(R.id.player_frame);
        mRLTitle = (RelativeLayout)view.findViewById(R.id.rl_title);
        mTest1 = (RelativeLayout)view.findViewById(R.id.test1);
        mTest2 = (RelativeLayout)view.findViewById(R.id.test2);
        // Initial 16:9 sizing of the frame; it is skipped when no width was measured, leaving the
        // layout's own size.
        if(widthPixels>0){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) player_frame.getLayoutParams();
            layoutParams.width = widthPixels;
            layoutParams.height=widthPixels*9/16;
            player_frame.setLayoutParams(layoutParams);
        }
        return view;
    }

    @Override public int getLayoutViewId(){
        return R.layout.fragment_player;
    }
    @Override public void initMember(){
    }
    @Override public void findWidget(){

    }
    @Override public void initWidget(){

    }
    @Override public void onClickDelete(){

    }

    /**
     * Schedules the stream start, then shows the wait overlay and hides the full-screen button
     * until stream event 1 arrives; the record button or the in-progress label is restored from
     * the static flag.
     */
    @Override public void onResume() {
        playLiveStream();
        try {
            mProgressDialog.setVisibility(View.VISIBLE);
            rl_wait.setVisibility(View.VISIBLE);
            ib_fullScreen.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isCanTakingVideo) {
            ib_takeVideo.setVisibility(View.VISIBLE);
            tv_takingVideo.setVisibility(View.GONE);
        } else {
            ib_takeVideo.setVisibility(View.GONE);
            tv_takingVideo.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override  public void initOther(){

    }
    @Override public void onClickSetting(){

    }

    @Override public void onClickPhotograph(){

    }
    @Override public void onClickPauseOrPlay(){

    }
    @Override public void onClickStop(){

    }
    @Override public void onClickPreview(){

    }

    @Override public void onClickChangeDevice(){
    }




    @Override public void onPause() {
        stop();
        super.onPause();
    }

    @Override public void onStop() {
        stop();
        super.onStop();
    }

    /**
     * Stops playback and unregisters the receiver registered in onCreate; getActivity() must still
     * be available at this point.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        stop();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Hides the spinner, drops any start still queued by play, and tears down the stream only if
     * it actually started, so extra calls from several lifecycle paths do nothing.
     */
    private void stop(){
        if(mProgressDialog!=null && mProgressDialog.getVisibility()==View.VISIBLE)mProgressDialog.setVisibility(View.GONE);
        mPlayHandler.removeCallbacksAndMessages(null);
        if (mPlaying) {
            mPlaying = false;
            AmbaStreamSource.stopWifi();
            mVideoView.stop();
        }
    }

    @Override public void onHiddenChanged(boolean hidden) {
        Logd("----------onHiddenChanged---"+hidden);
        // Stops the stream whether the fragment is being hidden or shown; onResume or another play
        // call is what starts it again.
        stop();
        super.onHiddenChanged(hidden);
    }


    public void play(final int msec) {
        Logd("-------play start-------");
        // Nothing is posted when the fragment is detached, so a play call at that point starts no
        // stream.
        if(getActivity()!=null){
            // The stream starts after the given delay, not at once; mPlaying is set only inside
            // the delayed task, so a stop() that runs before it fires cancels the task instead.
            mPlayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("LHP", "mMediaUrl" + mMediaUrl);
                    // The stream address is the camera-address setting's live URL; mMediaUrl is
                    // only logged and does not choose what is played.
                    AmbaStreamSource.startWifi("rtsp://" + Application.getConnectIp() + "/live");
                    mVideoView.start();
                    mPlaying = true;
                }
            }, msec);
        }
    }

    private void playLiveStream(){
        // When Application.LHPDEBUG is set, no stream is started, and the wait overlay stays up
        // because no ready event arrives.
        if(!Application.LHPDEBUG){
            play(1000);
        }
    }


    /**
     * Reacts only to Wi-Fi state change messages: when the device is no longer connected and the
     * main bottom selection is neither 2 nor 3, it asks the main fragment manager to add fragment
     * 8.
     */
    class WifiStateChangeHandler extends Handler {
        @Override public void handleMessage(Message msg) {
            if (msg.what == DeviceWifiManager.MSG_WIFI_STATE_CHANGE) {
                if(!UtilAssist.isConnectedDVR(MainAct.getAppContext())){
                    if(MainAct.IntBottomButton!=2
                            &&MainAct.IntBottomButton!=3){
                        MainAct.mainFragmentManager.addFragment(8);
                        Log.d("LHP StreamPlayerFrag", "没有连接到DVR，跳转到ConnectFragment");
                    }
                }
            }
        }
    }

    @Override public void hideFragment() {
        stop();
        super.hideFragment();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        Logd("---------onConfigurationChanged----");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Handles the broadcasts registered in onCreate; actions with no matching case are ignored.
     */
    class ReceiverForStreamFragment extends BroadcastReceiver{
        @Override public void onReceive(Context context, Intent intent){
            switch (intent.getAction()){
                case "TAKE_PHOTO_OVER":
                    Logd("---------------TAKE_PHOTO_OVER--- ");
                    break;
                case "wifi_open":
                    break;
                case "take_photo_failed":
                    // Re-enables the photo button before its 1500 ms timer runs out; the toast
                    // appears only when the failure came with no card present.
                    ib_takePhoto.setEnabled(true);
                    if (!Application.isHasCard) {
                        Application.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
                    }
                    break;
                case "take_video_over":
                    // On success the flag stays false, the button gives way to the in-progress
                    // label, and the 60 s progress run starts.
                    isCanTakingVideo = false;
                    Logd("LHP Take Video Success!");
                    ib_takeVideo.setVisibility(View.GONE);
                    tv_takingVideo.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
                    // After 30000*2 = 60000 ms the button returns, recording is allowed again and
                    // a success toast is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ib_takeVideo.setVisibility(View.VISIBLE);
                            tv_takingVideo.setVisibility(View.GONE);
                            isCanTakingVideo = true;
                            Logd("LHP 紧急录像完成！");
                            Application.showToast(R.string.xf_tip_take_video_success);
                        }
                    },30000*2);
                    break;
                case "take_video_failed":
                    // On failure recording is allowed again at once, though the visibility of the
                    // button and label is left as it was.
                    isCanTakingVideo = true;
                    Logd("LHP Take Video Failed!");
                    Application.showToast(R.string.xf_tip_take_video_fail);
                    break;
            }
        }
    }


    @Override public void onClickFullScreen() {
        // Opens the separate live player with the stored URL, a title string and the live flag,
        // then marks the main activity as landscape.
        Intent intent = new Intent(getActivity(), CloudLivePayerAct.class);
        intent.putExtra("intent-extra_playurl", mMediaUrl);
        intent.putExtra("intent-extra_playfilename", Application.getAppString(R.string.aipro_title_view));
        intent.putExtra("intent-extra_islive",true);
        startActivity(intent);
        ((MainAct)getActivity()).isLandscape = true;
    }

    /**
     * 隐藏其他布局
     */
    public void setOtherGone(){
        // Hides the two extra layouts, the title bar and the activity's bottom bar; setOtherShow
        // undoes exactly these four changes.
        mTest1.setVisibility(View.GONE);
        mTest2.setVisibility(View.GONE);
        mRLTitle.setVisibility(View.GONE);
        ((MainAct)getActivity()).setBottomBarGone();
    }

    public void setOtherShow(){
        mTest1.setVisibility(View.VISIBLE);
        mTest2.setVisibility(View.VISIBLE);
        mRLTitle.setVisibility(View.VISIBLE);
        ((MainAct)getActivity()).setBottomBarShow();
    }

    //根据手机的分辨率从 dp 的单位 转成为 px(像素)
    private int dp2px(Context context,float dpValue){
        // Adding 0.5f before the int cast rounds to the nearest pixel, e.g. 60 dp at density 2.75
        // gives 165.5 and becomes 165.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale +0.5f);
    }


    /**
     * Turns full screen on or off by changing FLAG_FULLSCREEN in the window attributes and adding
     * or clearing FLAG_LAYOUT_NO_LIMITS, which lets content extend beyond the usual window bounds.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
