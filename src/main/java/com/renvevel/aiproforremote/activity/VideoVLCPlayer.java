/*
 * Abstract full-screen activity that plays a local file or network stream through a VideoViewer
 * surface and keeps the on-screen controls in step with it. onResume calls initVideoPlayer, which
 * resets the controls and calls play, which posts player creation to mCameraStatusHandler1 200 ms
 * later; onPause and onDestroy call stop to cancel or release it. VideoViewer reports progress,
 * first frame and end of playback back through the same handler, keyed on msg.arg1. The previous
 * and next buttons step curPos through the "intent-extra_playurl_all" list and restart playback
 * with stop, setTitle and initVideoPlayer, in that order.
 */
package com.renvevel.aiproforremote.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.BaseVideoPlayerBarInt;
import com.renvevel.aiproforremote.appinterface.OnGetClassObjectInt;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.AutoHideTool;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.util.TimeUtil;
import com.renvevel.aiproforremote.widget.BaseVideoPlayerBar;
import com.renvevel.aiproforremote.widget.LockDialog;
import com.renvevel.aiproforremote.widget.VideoViewer;

import java.util.ArrayList;
import java.util.Iterator;

import org.videolan.libvlc.LibVLC;

/**
 * * 实时播放的activity
 */
public abstract class VideoVLCPlayer extends BaseActivity implements BaseVideoPlayerBarInt, OnGetClassObjectInt {
    public static final String TAG = "Aipro-VLCPlayer";

    public static String mRecordStatus = "";
    public RelativeLayout rlayout_root, rl_live;

    public LibVLC mLibVLC;
    @Override
    public int getContentViewId() {
        return R.layout.act_vlc_player;
    }

    /**
     * Both Logd overloads write through Application.Loge; the single-argument form uses TAG as its
     * tag.
     */
    public void Logd(String fName, String str) {
        Application.Loge(fName, str);
    }

    @Override
    public void Logd(String str) {
        Application.Loge(TAG, str);
    }


    @Override
    protected void onResume() {
        // A fresh player is scheduled on every resume because onPause releases the previous one
        // through stop.
        initVideoPlayer();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stop();
    }

    /**
     * Drops a player that play() has scheduled but not yet created, and releases the player only
     * if play() has actually created it, clearing the flag first so a second call does nothing.
     */
    private void stop() {
        mCameraStatusHandler1.removeCallbacksAndMessages(this);
        if(mPlaying) {
            mPlaying = false;
            mSurface.releasePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        Logd("--------VideoVLCPlayer  onDestroy------");
        stop();
        if(mLibVLC != null) {
            if(mPlaying) {
            mPlaying = false;
            mLibVLC = null;}
        }
        // The null token removes every pending callback and message on the handler, not only those
        // posted with this activity as token.
        mCameraStatusHandler1.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Fetched in initOther only to read the music stream's maximum and current volume for the log.
     */
    AudioManager mAudioManager;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch calls setTime on the bar; only a finger lift toggles the top bar, and the
        // control strip only for recorded files. The seek and volume panels are then hidden.
        mBaseVideoPlayerBar.setTime();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mAutoHideTool_Top.viewShowStateChange();
            if(!isLive) {
                mAutoHideTool_Control.viewShowStateChange();
            }
            rl_seekbar.setVisibility(View.GONE);
            rl_seekbar_volumn.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }


    int maxVolume,currentVolume;
    boolean isLive;
    LockDialog lDialog;
    CheckBox cb_bright;
    /**
     * Shows the part after the last "/", for example "/sdcard/DCIM/a.mp4" gives "a.mp4"; with no
     * "/" lastIndexOf returns -1, so the whole path is kept. A final segment of exactly "av" is
     * shown as the live label. A null path throws inside the try and is only printed.
     */
    public void setTitle(String path){
        try {
            String title = path.substring(path.lastIndexOf("/")+1,path.length());
            mBaseVideoPlayerBar.setTitle(title);
            if(title.equals("av")){
                mBaseVideoPlayerBar.setTitle("直播");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initOther() {
        // The views used below come from findWidget, so it must run before this method.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        isLive = getIntent().getBooleanExtra("intent-extra_islive", false);
        Logd("---volume------max:" + maxVolume + " ,current:" + currentVolume);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        lDialog = new LockDialog(this);

        // The base getUrl returns null, so unless an override supplies a URL the path comes from
        // the "intent_extra_url" extra.
        mPath = getUrl();
        if (mPath == null)
            mPath = getIntent().getStringExtra("intent_extra_url");

        Logd("mPath:" + mPath);
        if (!isLive) {
            rl_live.setVisibility(View.GONE);
            iv_plaOrPause.setVisibility(View.GONE);
            iv_plaOrPause2.setVisibility(View.VISIBLE);

        } else {
            rl_live.setVisibility(View.VISIBLE);
            rl_control.setVisibility(View.GONE);
            rl_seekbar_time.setVisibility(View.GONE);

        }
        // curPos becomes the index of the last listed path that contains mPath, because the loop
        // does not stop at the first match. With no list, or no match, curPos keeps its default of
        // 0.
        try {
            paths = getIntent().getStringArrayListExtra("intent-extra_playurl_all");
            if (paths != null) {
                Iterator<String> iterator = paths.iterator();
                int pos = 0;
                while (iterator.hasNext()) {
                    String path = iterator.next();
                    Logd(path);
                    if(path.contains(mPath)){
                        curPos = pos;
                    }
                    pos++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any path containing "live" hides the time bar; an "rtsp" path keeps it visible but
        // disabled.
        if(mPath.contains("live")) {
            sb_time.setVisibility(View.GONE);
        }
        if(mPath.contains("rtsp")){
            sb_time.setEnabled(false);
        }
        // With no bar set, none of the AutoHideTool helpers are created and the method ends here.
        if (mBaseVideoPlayerBar == null) {
            Logd("mBaseVideoPlayerBar is null");
            return;
        }
        mAutoHideTool_Top = new AutoHideTool(mBaseVideoPlayerBar);
        mAutoHideTool_Control = new AutoHideTool(rl_control);

        mAutoHideTool_SeekBar = new AutoHideTool(rl_seekbar);
        mAutoHideTool_SeekBar_Volumn = new AutoHideTool(rl_seekbar_volumn);
        rl_control.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logd("---------visibility--change-------" + visibility);
                // Hides both slider panels when the reported visibility value equals View.GONE.
                if (visibility == View.GONE) {
                    rl_seekbar.setVisibility(View.GONE);
                    rl_seekbar_volumn.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Shows the top bar and controls, toggles the volume panel and hides the seek panel, so the
     * two slider panels are never opened together from here.
     */
    public void showVolumnRL(View v) {
        mAutoHideTool_Top.viewToShow();
        mAutoHideTool_Control.viewToShow();
        mAutoHideTool_SeekBar_Volumn.viewShowStateChange();
        mAutoHideTool_SeekBar.viewToHide();
    }
    public BaseVideoPlayerBar mBaseVideoPlayerBar;
    ImageView iv_plaOrPause;
    static ImageView iv_plaOrPause2;
    public RelativeLayout rl_seekbar_volumn, rl_seekbar_time, rl_control, rl_seekbar, rl_alpha;
    SeekBar sb_time, sb_volumn, sb_alpha;
    static ProgressBar pb;
    TextView tv_time_current, tv_time_total;
    ImageView iv_volumn, iv_alpha, iv_takePhoto,iv_warringPhoto;
    AutoHideTool mAutoHideTool_SeekBar, mAutoHideTool_SeekBar_Volumn, mAutoHideTool_Top, mAutoHideTool_Control;
    public void setVideoPlayerBar(BaseVideoPlayerBar videoPlayerBar){
        mBaseVideoPlayerBar = videoPlayerBar;
    }
    static ImageView iv_pre;
    static ImageView iv_next;

    @Override
    protected void findWidget() {
        // When the stored brand equals Application.brands[2], the previous and next buttons are
        // made invisible and disabled.
        String brand = SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]);

        isLive = getIntent().getBooleanExtra("intent-extra_islive",false);
        cb_bright = (CheckBox) findViewById(R.id.cb_bright);
        rlayout_root = (RelativeLayout) findViewById(R.id.act_video_player_rlayout_root);
        rl_live = (RelativeLayout) findViewById(R.id.rl_live);
        pb = (ProgressBar) findViewById(R.id.PB_loading);
        tv_time_current = (TextView) findViewById(R.id.tv_time_current);
        tv_time_total = (TextView) findViewById(R.id.tv_time_total);
        rl_seekbar_time = (RelativeLayout) findViewById(R.id.rl_seekbar_time);
        rl_control = (RelativeLayout) findViewById(R.id.rl_control);
        rl_seekbar = (RelativeLayout) findViewById(R.id.rl_seekbar);
        rl_alpha = (RelativeLayout) findViewById(R.id.rl_alpha);
        rl_seekbar_volumn = (RelativeLayout) findViewById(R.id.rl_seekbar_volumn);
        iv_plaOrPause = (ImageView) findViewById(R.id.iv_plaOrPause);
        iv_plaOrPause2 = (ImageView) findViewById(R.id.iv_plaOrPause2);
        iv_volumn = (ImageView) findViewById(R.id.iv_volumn);
        iv_pre = (ImageView) findViewById(R.id.iv_pre);
        if (brand.equals(Application.brands[2])) {
            iv_pre.setVisibility(View.INVISIBLE);
            iv_pre.setEnabled(false);
        }

        Log("yzy","------------findWidget----iv_pre");
        tv_time_current.setText("00:00");
        tv_time_total.setText("00:00");

        iv_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutoHideTool_Top.viewToShow();
                mAutoHideTool_Control.viewToShow();
                // No null check on paths is needed here: when paths is null curPos stays 0, so
                // this returns first.
                if(curPos <=0 ) return;
                curPos--;
                mPath = paths.get(curPos);
                Logd("curPos:"+curPos);
                // The current player is released before the new path is titled and scheduled.
                stop();
                setTitle(mPath);
                initVideoPlayer();
            }
        });
        iv_next = (ImageView) findViewById(R.id.iv_next);
        if (brand.equals(Application.brands[2])) {
            iv_next.setVisibility(View.INVISIBLE);
            iv_next.setEnabled(false);
        }
        Log("yzy","------------findWidget----iv_next");
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log("yzy","------------iv_next-----");
                mAutoHideTool_Top.viewToShow();
                mAutoHideTool_Control.viewToShow();
                // With 3 paths and curPos 2, curPos >= 2 holds and the click does nothing.
                if(paths == null || curPos >= paths.size()-1) return;
                curPos++;
                mPath = paths.get(curPos);
                Logd("curPos:"+curPos);
                stop();
                setTitle(mPath);
                initVideoPlayer();
            }
        });
        iv_plaOrPause2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paused player resumes in place; after MSG_VIDEOVIEWER_ENDREACHED set isFinish,
                // playback is rebuilt through initVideoPlayer instead. The icon shows play while
                // paused and stop while playing.
                if (mSurface.isPlaying()) {
                    mSurface.pause();
                    iv_plaOrPause2.setBackgroundResource(R.drawable.selector_devicefunctionbar_imagebtn_play);
                } else {
                    if (!isFinish) {
                        mSurface.play();
                    } else {
                        initVideoPlayer();
                    }
                    iv_plaOrPause2.setBackgroundResource(R.drawable.selector_devicefunctionbar_imagebtn_stop);
                }
            }
        });
        iv_takePhoto = (ImageView) findViewById(R.id.iv_takePhoto);
        iv_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the photo command, then keeps the bars visible; the control strip is shown
                // only for recorded files.
                AmbaDeviceCommand.TakePhotoByUser();
                mAutoHideTool_Top.viewToShow();
                if(!isLive) {
                    mAutoHideTool_Control.viewToShow();
                }
            }
        });
        sb_alpha = (SeekBar) findViewById(R.id.sb_alpha);
        sb_volumn = (SeekBar) findViewById(R.id.sb_volumn);
        sb_time = (SeekBar) findViewById(R.id.sb_time);

        // Wired before mSurface is found; the listener reads mSurface only when progress changes.
        sb_time.setOnSeekBarChangeListener(this.onTimeSeekBarChangeListener);


        iv_alpha = (ImageView) findViewById(R.id.iv_alpha);

        mSurface = (VideoViewer) findViewById(R.id.player_surface2);
        // Gives VideoViewer this activity's handler so its playback events arrive in handleMessage
        // below.
        mSurface.setHandler(mCameraStatusHandler1);

        mSurfaceFrame = (FrameLayout) findViewById(R.id.player_surface_frame2);

        // 16 / 9.0 divides by a double, giving about 1.78 rather than the integer result 1.
        if (isLive)
            mSurface.setAr(16 / 9.0);
        else
            mSurface.setAr(16 / 9.0);

    }


    public Handler mCameraStatusHandler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Events are told apart by msg.arg1, not msg.what; msg.obj carries an Integer for time
            // updates.
            switch (msg.arg1) {

                case VideoViewer.MSG_TIME_CHANGED:// 播放位置改变，实时结构体
                    // Setting progress here has fromUser false, so the seek listener does not seek
                    // back.
                    sb_time.setProgress((Integer) msg.obj);
                    tv_time_current.setText(TimeUtil.getMediaTime((Integer) msg.obj));
                    break;
                // For live streams the loading spinner hides as soon as the surface shows. For
                // files it waits for the first frame in MSG_VIDEOVIEWER_NEWLAYOUT.
                case VideoViewer.MSG_VIDEOVIEWER_START:// surface显示
                    if (isLive)
                        VideoVLCPlayer.pb.setVisibility(View.GONE);
                    break;
                case VideoViewer.MSG_VIDEOVIEWER_NEWLAYOUT:// 第一帧可以显示及开始播放
                    if(!isLive)
                        VideoVLCPlayer.pb.setVisibility(View.GONE);
                    Log.d("tan", "VideoVLCPlayer MSG_VIDEOVIEWER_NEWLAYOUT");

                    // Read from VideoViewer once the first frame is ready; using it as the bar
                    // maximum lets progress values equal media positions one to one, and the same
                    // units go through TimeUtil.getMediaTime.
                    totalTime = VideoViewer.getTotalTime();
                    sb_time.setMax((int) totalTime);
                    tv_time_total.setText(TimeUtil.getMediaTime((int) totalTime));
                    break;
                case VideoViewer.MSG_VIDEOVIEWER_ENDREACHED:// 播放结束
                    finishStatus();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * mPlaying is true only after play's Runnable has created a player and until stop clears it;
     * isFinish is set by finishStatus and cleared by initVideoPlayer.
     */
    private boolean mPlaying, isFinish = false;
    public void  finishStatus(){
        // Resets the time UI to zero and disables seeking after the end is reached. For live
        // streams the play button is also disabled, so playback cannot be restarted from it.
        iv_plaOrPause2.setBackgroundResource(R.drawable.selector_devicefunctionbar_imagebtn_play);
        sb_time.setEnabled(false);
        isFinish = true;
        sb_time.setProgress(0);
        tv_time_current.setText("00:00");
        if(isLive)
            iv_plaOrPause2.setEnabled(false);
    }
    public void initVideoPlayer() {
        try {
            // Re-enables seeking, shows the stop icon and the loading spinner, and clears isFinish
            // before scheduling playback; the spinner is hidden again by MSG_VIDEOVIEWER_START or
            // MSG_VIDEOVIEWER_NEWLAYOUT.
            sb_time.setEnabled(true);
            iv_plaOrPause2.setBackgroundResource(R.drawable.selector_devicefunctionbar_imagebtn_stop);
            pb.setVisibility(View.VISIBLE);
            isFinish = false;
            playLiveStream();

        } catch (Exception e) {
        }
    }

    @Override
    public void clickBarExit() {

        finish();
    }

    @Override
    public void clickBarPauseOrPlay() {
        // Here the bars are only delayed from hiding; playback itself is toggled through
        // iv_plaOrPause2.
        mAutoHideTool_Top.showDelay();
        mAutoHideTool_Control.showDelay();
    }

    private VideoViewer mSurface;
    private FrameLayout mSurfaceFrame;
    /**
     * Stays 0 until MSG_VIDEOVIEWER_NEWLAYOUT; while 0 the seek listener ignores changes.
     */
    private long totalTime;
    private void playLiveStream() {
        play(200);

        mSurface.setKeepScreenOn(true);
    }

    /**
     * Creates the player only after delay milliseconds on the main thread. mPlaying becomes true
     * inside the Runnable; the Runnable is posted with this activity as its token, so stop() (and
     * onDestroy) removes it when it has not run yet and no player is created afterwards.
     */
    public void play(int delay) {
        mCameraStatusHandler1.postAtTime(new Runnable() {
            @Override
            public void run() {
                Log.d("tan", "播放" + mPath);

                // A path containing "rtsp:" or "http:" is treated as a network stream and gets
                // true; a local path such as "/sdcard/a.mp4" takes the false branch.
                if (mPath.contains("rtsp:") || mPath.contains("http:"))
                    mSurface.createPlayer(mPath, true, 600);
                else {
                    mSurface.createPlayer(mPath, false, 600);
                }

                mPlaying = true;
            }
        }, this, SystemClock.uptimeMillis() + delay);

    }
    /**
     * Overridable source of the playback path; a null result makes initOther use the intent extra.
     */
    public String getUrl() {
        return null;
    }

    /**
     * mPath is the path now playing; paths holds the full list from the intent, and curPos is
     * mPath's index in it, moved by the previous and next buttons.
     */
    protected String mPath;
    ArrayList<String> paths;
    int curPos;
    private SeekBar.OnSeekBarChangeListener onTimeSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {


        // Seeks only for user drags, so position updates from MSG_TIME_CHANGED do not feed back into
        // seekTo. A user value above totalTime is clamped to totalTime.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (!mSurface.isSeekable() || totalTime == 0) {
                    return;
                }
                // For example, with totalTime 60000 a user value of 60500 becomes 60000 before
                // seeking.
                if ((progress > totalTime))
                    progress = (int) totalTime;

                if (fromUser) {
                    mSurface.seekTo(progress);
                    tv_time_current.setText(TimeUtil.getMediaTime(progress));
                }
            } catch (Exception e) {
                Log.d("vlc-time",e.toString());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };




}
