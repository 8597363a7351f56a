/*
 * Drives the camera screen: when DeviceLinkState reports an active session, it starts device
 * recording and plays the device's live RTSP stream in rl_video with the function bar shown.
 * Otherwise it shows a pull-to-refresh list, and pulling that list reconnects the command and file
 * sockets. One BroadcastReceiver, registered in initMember and unregistered in onDestroy, routes
 * link, Wi-Fi and photo-result actions to RefreshVideo, playVideo, onClickStop and the photo-lock
 * handling. Taking a photo clears allowTakePhoto, shows lDialog and arms LockTimer, and either a
 * result broadcast or the 5-second timer undoes all three. mVideoPlayer is replaced on every
 * playVideo and set to null by onPause, onDestroy and a successful onClickStop.
 */
package com.renvevel.aiproforremote.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.appinterface.DeviceFunctionBarInterface;
import com.renvevel.aiproforremote.appinterface.StateListener;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.factory.VideoPlayerFactory;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.MoboplayerVideoPlayer;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.remotestate.RemoteStateManager;
import com.renvevel.aiproforremote.remotestate.StateObject;
import com.renvevel.aiproforremote.struct.DeviceContectState;
import com.renvevel.aiproforremote.widget.BottomNavigationBar;
import com.renvevel.aiproforremote.widget.DeviceFunctionBar;
import com.renvevel.aiproforremote.widget.DeviceWifiBar;
import com.renvevel.aiproforremote.widget.ItemListDialog;
import com.renvevel.aiproforremote.widget.LockDialog;
import com.renvevel.aiproforremote.widget.MultiImageTextTipView;
import com.renvevel.aiproforremote.widget.RelativeLayoutListenerMeasure;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.renvevel.aiproforremote.widget.homeVideoAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the state listener of its own player, the receiver of tip-view image taps and the
 * handler of the function-bar buttons.
 */
public class RemoteFragment extends MainFragment implements
        StateListener,
        MultiImageTextTipView.MultiImageTextResponse, DeviceFunctionBarInterface {

    /**
     * Shown in place of the preview whenever there is no session or the preview is closed.
     */
    PullToRefreshListView myPullRefreshListView;

    public RemoteFragment() {
        super("摄像机");
    }

    @Override
    public void onResume() {
        // Re-enables photo taking on every resume, then rebuilds the layout without reconnecting
        // sockets; RefreshVideo posts to myHandler, so initOther must have run before this or the
        // post hits a null handler.
        this.allowTakePhoto = true;
        FileUtils.getInstance().getSdAvailabel();
        RefreshVideo(false);
        super.onResume();
    }

    @Override
    public void Logd(String msg) {
        Application.Logd(this.getClass().getCanonicalName(), msg);
    }

    @Override
    public void initMember() {
        // onPause sets this player to null; playVideo later builds a fresh one through initVideo.
        mVideoPlayer = VideoPlayerFactory.getVideoPlayerInterface();
        mVideoPlayer.init(getActivity());
        remoteStateManager = RemoteStateManager.getInstance();
        broadcastReceiverForRemoteFragment = new BroadcastReceiverForRemoteFragment();
        initReceiver();
        // Created here because the receiver and onClickPhotograph call dismiss and setDisplay on
        // it without a null check.
        lDialog = new com.renvevel.aiproforremote.widget.LockDialog(getActivity());
    }

    @Override
    public void showFragment() {
        // remoteStateManager is set in initMember, so a showFragment before initMember skips the
        // update.
        if (remoteStateManager != null) {
            updateState();
        }
        super.showFragment();
    }

    @Override
    public void onPause() {
        BaseApplication.Logd("yzy", "-------remoteFragment----onPause");
        // Stopping and dropping the player here means a later onResume with an active session
        // builds a new one through RefreshVideo and playVideo.
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
            mVideoPlayer = null;
        }
        super.onPause();
    }

    @Override
    public void hideFragment() {
        super.hideFragment();
    }

    /**
     * Tip types passed to clickImage; values 1 and 2 have no case there and fall to default.
     */
    static final int MULTIIMAGETIP_NO_DEVICE = 0;// 没有连接设备
    static final int MULTIIMAGETIP_DEVICE_NOTONLINE = 1;// 设备不在线
    static final int MULTIIMAGETIP_HAVE_DEVICE_ONLINE = 2;// 有设备在线
    static final int MULTIIMAGETIP_DEVICE_LINK = 3;// 设备未连接
    static final int MULTIIMAGETIP_WIFI_CLOSED = 4;// wifi关闭

    static final int MULTIIMAGETIP_DEVICE_RESTART = 5;// 需要重启wifi设置密码


    /**
     * Width and height ratio used for every preview size, so the video box is 16:9 of the screen
     * width.
     */
    static final int WIDTH = 16;
    static final int HEIGHT = 9;
    /**
     * Built once when the fragment is constructed, so it keeps the connect IP returned at that
     * moment.
     */
    final String LIVE_URL = "rtsp://" + Application.getConnectIp() + "/live";
    MoboplayerVideoPlayer mVideoPlayer;
    @SuppressWarnings("unused")
    boolean bPlayState;  //保存当前视频播放状态
    BroadcastReceiverForRemoteFragment broadcastReceiverForRemoteFragment;
    RemoteStateManager remoteStateManager;
    RelativeLayout mainLayout;
    RelativeLayout rl_black;
    BottomNavigationBar bottomNavigationBar;
    TopFunctionBar topFunctionBar;

    @Override
    public int getLayoutViewId() {
        return R.layout.fragment_remote;

    }

    /**
     * Builds one label per link entry, the SSID followed by its state description, in list order.
     */
    void deviceSelectDialog() {
        ArrayList<String> listStrings = new ArrayList<String>();
        for (DeviceContectState info : DeviceLinkManager.getInstance().getDeviceLinkInfoList()) {
            listStrings.add(info.deviceLinkInfo.ssid + info.getStateDescript());
        }

        ItemListDialog itemListDialog = new ItemListDialog(getActivity(), listStrings,
                Application.getAppString(R.string.tip_change_device));
        itemListDialog.setTitle(Application.getAppString(R.string.tip_change_device));

        itemListDialog
                .setItemListDialogListener(new ItemListDialog.ItemListDialogListener() {

                    @Override
                    public void onItemListClick(int which, boolean cancel) {
                        // The clicked position indexes the same getDeviceLinkInfoList order used
                        // to build the labels.
                        DeviceLinkManager.getInstance().setCurrentDeviceLinkInfo(which);

                    }
                })

                .show();
    }

    public void initReceiver() {
        if (getActivity() != null) {

            // Factory filters WIFISTATE and LINKTRACE are merged into one filter, and the local
            // actions below are added to it, so that a single receiver handles them all.
            IntentFilter filter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_WIFISTATE);

            IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LINKTRACE, filter);
            filter.addAction("TAKE_PHOTO_OVER");
            filter.addAction("take_photo_failed");
            filter.addAction("take_photo_failed_20");
            filter.addAction("devicelink_state_change");

            filter.addAction("resumeBuffer");
            filter.addAction("localmedia_addnewmedia");
            // Registered without a handler, so onReceive runs on the main thread and may touch
            // views directly.
            getActivity().registerReceiver(broadcastReceiverForRemoteFragment, filter);
        }
    }

    WifiManager mWifiManager;

    @Override
    public void findWidget() {
        rl_black = (RelativeLayout) mView.findViewById(R.id.rl_black);
        rl_video = (com.renvevel.aiproforremote.widget.RelativeLayoutListenerMeasure) mView.findViewById(R.id.fragment_remote_rl_video);
        multiImageTextTipView = (MultiImageTextTipView) mView
                .findViewById(R.id.fragment_remote_multiimagetexttipview);

        deviceFunctionBar = (DeviceFunctionBar) mView.findViewById(R.id.fragement_remote_devicefunctionbar);
        // The bars are looked up in the activity's layout rather than mView, so the hosting
        // activity must contain act_main.
        mainLayout = (RelativeLayout) getActivity().findViewById(R.id.act_main);
        bottomNavigationBar = (BottomNavigationBar) mainLayout
                .findViewById(R.id.act_main_bottomnavigationbar);
        topFunctionBar = (TopFunctionBar) mainLayout
                .findViewById(R.id.act_main_topfunctionbar);

        deviceWifiBar = (DeviceWifiBar) mView.findViewById(R.id.fragment_remote_devicewifibar);
        fragment_remote_tv_nodevice = (TextView) mView.findViewById(R.id.fragment_remote_tv_nodevice);


        myPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_emergency_list);
        // The adapter gets a one-element list, so the list has a single row.
        ArrayList<String> list = new ArrayList<>();
        list.add("1");
        homeVideoAdapter adapter = new homeVideoAdapter(getActivity(), list);
        myPullRefreshListView.setAdapter(adapter);
        myPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull passes true, so when there is no session the sockets are reconnected; the
                // refresh spinner is ended by the delayed message at the end of RefreshVideo.
                RefreshVideo(true);
            }
        });


    }

    public void RefreshVideo(boolean ref) {
        mWifiManager = (WifiManager)Application.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // A session selects the preview branch; otherwise the list is shown and the preview is
        // hidden.
        if (DeviceLinkState.getInstance().getSessionState()) {
            // A failed record command is only printed, so the preview still starts.
            try {
                AmbaDeviceCommand.startRecord();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playVideo();
            // The device name shown is derived from the SSID of the phone's current Wi-Fi
            // connection.
            String currentDeviceInfo = UtilAssist.getWifiNameFromSSID(wifiInfo.getSSID());
            deviceFunctionBar.setWifiName(currentDeviceInfo);
            deviceFunctionBar.setVisibility(View.VISIBLE);
            rl_video.setVisibility(View.VISIBLE);
            myPullRefreshListView.setVisibility(View.GONE);
        } else {
            // Only a user pull reconnects; calls from onResume and the receiver pass false.
            if (ref) {
                CommandSocket.getInstance().connect();
                FileSocket.getInstance().Connect();
            }
            rl_video.setVisibility(View.GONE);
            deviceFunctionBar.setVisibility(View.GONE);
            myPullRefreshListView.setVisibility(View.VISIBLE);
        }
        // Sent on every call in both branches; after 5000 ms MyHandler gets what 1 and ends the
        // pull refresh, even when no refresh is running.
        myHandler.sendEmptyMessageDelayed(1, 5000);
    }

    DeviceFunctionBar deviceFunctionBar;

    @Override
    public void initWidget() {
        multiImageTextTipView.setMultiImageTextResponse(this);
    }

    @Override
    public void initOther() {
        // 根据屏幕大小等于1280*720视频宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;


        // Integer division happens first: for a 1080-pixel width, 1080 / 16 = 67, times 9 gives
        // 603 rather than 607.5; a 720-pixel width gives 45 * 9 = 405 exactly.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(w_screen, w_screen / WIDTH * HEIGHT);
        rl_video.setLayoutParams(rl_params);
        remoteStateManager.setStateObject(new StateObject(multiImageTextTipView, deviceFunctionBar,
                mVideoPlayer, deviceWifiBar));
        deviceFunctionBar.setDeviceFunctionBarInterface(this);

        // RefreshVideo posts to this handler, so it must exist before the first RefreshVideo call.
        myHandler = new MyHandler();

    }

    MultiImageTextTipView multiImageTextTipView;
    RelativeLayoutListenerMeasure rl_video;

    public void initVideo() {

        // the player this one replaces is stopped first
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
        }
        mVideoPlayer = VideoPlayerFactory.getVideoPlayerInterface();
        mVideoPlayer.init(getActivity());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;

        // Same 16:9 sizing as initOther, centred in rl_video.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                w_screen, w_screen / WIDTH * HEIGHT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        mVideoPlayer.setUrl(LIVE_URL);

        // A 100 by 100 pixel centred spinner shown while the stream buffers; afterChanged hides it
        // once playback starts.
        pb = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleSmall);
        pb.setIndeterminate(false);
        RelativeLayout.LayoutParams pb_lp = new RelativeLayout.LayoutParams(100, 100);
        pb_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        pb_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pb.setLayoutParams(pb_lp);
        // Clears the previous player's view and any black layer and spinner added by
        // backToLiveScreen before the new player attaches.
        rl_video.removeAllViews();
        mVideoPlayer.setView(rl_video, lp, pb);
        // This fragment then receives beforeChange, afterChanged, playFailed and onPlayFinished
        // from the new player.
        mVideoPlayer.setStateListener(this);
        mVideoPlayer.isLive(true);
    }

    ProgressBar pb;

    /**
     * Each call builds a new player through initVideo, which stops the old one first. pb is
     * assigned inside initVideo, so it is set by the time the next line runs.
     */
    public void playVideo() {
        initVideo();
        pb.setVisibility(View.VISIBLE);
        Logd("-----------playVideo------------");
        // Marks the preview as playing; playFailed, onPlayFinished and a successful onClickStop
        // set it back to false.
        remoteStateManager.setbPlay(true);
    }

    @Override
    public void onDestroy() {
        // Exceptions from stopping the player are swallowed, so the receiver is still
        // unregistered.
        try {
            if (mVideoPlayer != null) {
                mVideoPlayer.stop();
                mVideoPlayer = null;
            }
        } catch (Exception e) {
        }

        getActivity().unregisterReceiver(broadcastReceiverForRemoteFragment);
        super.onDestroy();
    }

    @Override
    public void beforeChange(String url) {

    }

    @Override
    public void afterChanged(String url) {
        BaseApplication.Logd("yzy", "vedio---------afterChanged:" + url);
        // A null URL is ignored; otherwise playback starts only after the player reports the
        // change, and the spinner is hidden at that point.
        if (url != null) {
            if (mVideoPlayer != null) {
                mVideoPlayer.play();
                pb.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void playFailed(String url, int errorCode) {
        remoteStateManager.setbPlay(false);
    }

    @Override
    public void onPlayFinished(String url) {
        remoteStateManager.setbPlay(false);
    }


    class BroadcastReceiverForRemoteFragment extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logd("---------BroadcastReceiverForRemoteFragment--------" + "arg1.getAction():" + intent.getAction());
            // Actions are compared in order and the first match wins; actions not added in
            // initReceiver arrive only if the factory filters contain them.
            if (intent.getAction().equals("device_state_change")) {
                // device state changes are ignored here
            } else if (intent.getAction().equals("localmedia_addnewmedia")) {
                // New local media and resumeBuffer both rebuild the player from scratch through
                // playVideo.
                playVideo();
            } else if (intent.getAction().equals("devicelink_state_change")) {
                // A link-state change re-runs the layout choice without reconnecting sockets.
                RefreshVideo(false);
            } else if (intent.getAction().equals("resumeBuffer")) {
                playVideo();
            } else if (intent.getAction().equals("aiproforremote_link_device_failue")) {
                Logd("15032 --- MessageName.BROADCAST_LINK_DEVICE_FAILUE");
            } else if (intent.getAction().equals("start_link_device")) {
                // nothing to do when linking starts
            } else if (intent.getAction().equals("link_device_success")) {

                // Only restores visibility; playback is not started by this action.
                if (DeviceLinkState.getInstance().getSessionState()) {
                    Logd("----broadcast   playVideo-");
                    fragment_remote_tv_nodevice.setVisibility(View.GONE);
                    deviceFunctionBar.setVisibility(View.VISIBLE);
                    rl_video.setVisibility(View.VISIBLE);
                }


            } else if (intent.getAction().equals("device_link_state_change")) {

                updateState();

            } else if (intent.getAction().equals("wifi_close_state")) {
                // With Wi-Fi off and no session, the preview is stopped and the list replaces it.
                if (!DeviceLinkState.getInstance().getSessionState()) {
                    onClickStop();
                    myPullRefreshListView.setVisibility(View.VISIBLE);
                    deviceFunctionBar.setVisibility(View.GONE);
                    rl_video.setVisibility(View.GONE);
                }

            } else if (intent.getAction().equals("wifi_open")) {

                updateState();
            } else if (intent.getAction().equals("wifirestart_end")) {

                updateState();
            } else if (intent.getAction().equals("TAKE_PHOTO_OVER")) {

                // A finished photo releases the lock, re-enables photos, cancels the 5-second
                // timeout and then switches the preview to the black waiting screen.
                Logd("---------------TAKE_PHOTO_OVER--- ");
                lDialog.dismiss();
                allowTakePhoto = true;
                CancelTimer();
                backToLiveScreen();
            } else if (intent.getAction().equals("take_photo_failed")) {

                // Same release as a finished photo, but the preview is left as it is.
                lDialog.dismiss();
                allowTakePhoto = true;
                CancelTimer();

            } else if (intent.getAction().equals("take_photo_failed_20")) {

                // Releases the lock and tells the user that photos while recording are not
                // supported at the current resolution.
                lDialog.dismiss();
                allowTakePhoto = true;
                Toast.makeText(getActivity(), "此分辨率下不支持边录边拍照功能，请停止录像后再拍照", Toast.LENGTH_LONG).show();
                CancelTimer();
            }

        }

    }

    private MyHandler myHandler;

    /**
     * Not static, so each message keeps a reference to the fragment; the annotation only silences
     * the lint warning about that.
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1, posted by RefreshVideo, is handled; it ends the pull-to-refresh
            // animation.
            if (msg.what == 1) {
                myPullRefreshListView.onRefreshComplete();
            }
        }
    }

    public void updateState() {
    }

    ProgressDialog pictureSaveProgressDialog;

    DeviceWifiBar deviceWifiBar;
    LockDialog lDialog;
    TextView fragment_remote_tv_nodevice;

    boolean allowTakePhoto = true;

    Timer LockTimer;

    public void CancelTimer() {
        // Cancelling drops the pending timeout task; setting the field to null makes a second call
        // a no-op.
        if (LockTimer != null) {
            LockTimer.cancel();
            LockTimer = null;
        }
    }

    @Override
    public void clickImage(int imageType) {
        Logd("------------remote clickImage-------" + "index:--" + imageType);
        switch (imageType) {
            // NO_DEVICE opens the system Wi-Fi settings, WIFI_CLOSED asks the manager to turn
            // Wi-Fi on, DEVICE_LINK restarts the preview and DEVICE_RESTART shows a toast.
            case MULTIIMAGETIP_NO_DEVICE:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case MULTIIMAGETIP_WIFI_CLOSED:
                DeviceWifiManager.getInstance().openWifi();
                break;

            case MULTIIMAGETIP_DEVICE_LINK:
                playVideo();
                break;

            case MULTIIMAGETIP_DEVICE_RESTART:
                Application.showToast(R.string.tip_wifi_password_restart);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickPhotograph() {
        allowTakePhoto = false;
        lDialog.setDisplay("锁定中...");
        // The timeout is armed before the photo command is sent, so a quick result broadcast
        // always finds a timer for CancelTimer to cancel.
        LockTimer = new Timer();
        // release the lock and reconnect if no photo result arrives within 5 seconds
        LockTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's thread after 5000 ms if no result broadcast cancelled it,
                // releasing the lock and reconnecting both sockets.
                if (lDialog != null) {
                    lDialog.dismiss();
                }
                allowTakePhoto = true;
                CommandSocket.getInstance().connect();
                FileSocket.getInstance().Connect();
            }
        }, 5000);
        lDialog.setCancelable(false);
        lDialog.setCanceledOnTouchOutside(false);
        AmbaDeviceCommand.TakePhotoByUser();
    }

    public void backToLiveScreen() {
        boolean isRealTime = true;  //默认单按钮拍照下，获取回到实时拍照
        // Reads the download_by_takePhoto preference, defaulting to true, so without a stored
        // value the screen always goes to the black waiting state.
        isRealTime = SharedPreferencesDeal.getInstance().getKeyValue("download_by_takePhoto", true);
        if (isRealTime) {
            try {
                try {
                    // Stops playback but keeps the mVideoPlayer reference, then replaces the video
                    // view with the black layer and spinner; exceptions here are printed and not
                    // passed on.
                    mVideoPlayer.stop();
                    rl_video.removeAllViews();
                    pb.setVisibility(View.VISIBLE);
                    rl_black.setVisibility(View.VISIBLE);
                    rl_video.addView(rl_black);
                    rl_video.addView(pb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {//将异常抛出
                throw e;
            }
        }
    }

    @Override
    public void onClickSetting() {

    }

    @Override
    public void onClickChangeDevice() {
        deviceSelectDialog();
    }

    @Override
    public void onClickFullScreen() {
        // The embedded preview is stopped before the full-screen activity opens the same LIVE_URL
        // with the live flag set.
        onClickStop();
        AmbaDeviceCommand.startRecord();
        Intent intent_setting = new Intent(getActivity(),
                CloudLivePayerAct.class);
        intent_setting.putExtra("intent-extra_playurl", LIVE_URL);
        intent_setting.putExtra("intent-extra_playfilename", Application.getAppString(R.string.aipro_title_view));
        intent_setting.putExtra("intent-extra_islive", true);
        startActivity(intent_setting);
    }

    @Override
    public void onClickDelete() {
        // Closes the preview and shows the list, leaving the session as it is.
        onClickStop();
        rl_video.setVisibility(View.GONE);
        deviceFunctionBar.setVisibility(View.GONE);
        myPullRefreshListView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts false because RefreshVideo sends startRecord when a session exists, so the first
     * press stops recording.
     */
    private boolean mStopRecord = false;

    @Override
    public void onClickPauseOrPlay() {
        // Each press flips between stopRecord and startRecord and sets the pause icon to match:
        // the icon is set to pause while recording is stopped.
        if (!mStopRecord) {
            deviceFunctionBar.SetImageIsPause(true);
            AmbaDeviceCommand.stopRecord();
            mStopRecord = true; //停止录像
        } else {
            deviceFunctionBar.SetImageIsPause(false);
            AmbaDeviceCommand.startRecord();
            mStopRecord = false;
        }
    }

    @Override
    public void onClickStop() {
        try {
            // The player is dropped and the UI reset only when stop returns true; on false
            // everything stays as it was, and exceptions are swallowed.
            if (mVideoPlayer != null && mVideoPlayer.stop()) {
                mVideoPlayer = null;
                pb.setVisibility(View.GONE);
                deviceFunctionBar.SetImageIsPause(false);
                remoteStateManager.setbPlay(false);
            }
        } catch (Exception e) {

        }
    }
}
