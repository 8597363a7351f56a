/*
 * Shows a splash screen, runs a two-step agreement dialog on first launch, then after a delay
 * opens the activity a subclass names and closes itself. onCreate reads the stored "Eula" flag.
 * While it is still true, one choice in the first dialog ends the process and the other clears the
 * flag and opens a second dialog, where one callback calls init(); otherwise init() runs at once.
 * init() asks for storage permissions, resets shared Application flags and schedules a Timer task,
 * and once the timer exists, onResume schedules another. The isExit flag is shared by those tasks
 * and by onPause, so a pause stops the jump and only the first task to fire starts the next
 * activity.
 */
package com.renvevel.aiproforremote.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.util.DialogUtil;
import com.renvevel.aiproforremote.util.DialogUtil_PrivacyPolicy;
import com.renvevel.aiproforremote.widget.NewWebView;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply getStartNextActivity() and may override initOther(); the splash, dialog and
 * timer flow is fixed here.
 */
public abstract class BaseStartAct extends BaseActivity {
    /**
     * Request code handed to requestPermissions in init(); the permission-result callback gets it
     * back to tell this request apart from others.
     */
    private static final int MY_PERMISSION_REQUEST_CODE111 = 10000;
    /**
     * Created in init() and null until then, which is how onResume tells that init() has not run
     * yet.
     */
    private Timer timerToCallNextActivity;
    /**
     * Delay in milliseconds before the next activity opens: 3000 ms, i.e. 3 s.
     */
    private static final int CALLMAINACTDELAY = 3000;
    /**
     * Set from CALLMAINACTDELAY in init() and read by both schedule calls, so a subclass that
     * changes it after init() only affects tasks scheduled by later resumes.
     */
    protected int callNextActivityTimeInterval;
    ImageView imageView;
    /**
     * The class returned here is asked for when a timer task fires, not when the task is
     * scheduled.
     */
    public abstract Class<?> getStartNextActivity();
    WifiManager mWifiManager;
/**
 * Gate shared by every timer task: true means no task may start the next activity. onPause sets
 * it, init() and onResume clear it, and the task that fires first sets it before starting the
 * activity.
 */
private boolean isExit=false;
    /**
     * Lets the anonymous dialog listener below pass the activity, where a bare this would mean the
     * listener object.
     */
    private Activity activity = this;

    public BaseStartAct() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // image_start must already be in the content view here; otherwise imageView is null and
        // the Japanese branch below throws.
        imageView= findViewById(R.id.image_start);
        // Compares only the language code, so any Japanese locale such as ja_JP matches; only the
        // splash image changes.
        if (Locale.getDefault().getLanguage().equals("ja"))
        {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.pioneer_staract));
        }
        Log.d("StartAct"," start onCreate");
        // KITKAT is API 19, so the flag is set from API 20 up and left as it was on 19 and below.
        if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT)
        {
            Application.isPause=true;
        }
        // A missing key reads as true, so a fresh install shows the dialogs until the key is
        // written as false.
        Boolean isFirstOpen = SharedPreferencesDeal.getInstance().getKeyValue("Eula",true);
        if(isFirstOpen) {
            // The dialog does not block: onCreate goes on to initOther() and the Wi-Fi reset below
            // at once, and on this path init() waits for the second dialog.
            DialogUtil.showAlertDialog(this, "", "", "", "", true, false, new DialogUtil.AlertDialogBtnClickListener() {
                @Override
                public void clickPositive() {
                    // Ends the whole process, not just this activity; the Eula flag stays true, so
                    // the dialog comes back on the next launch.
                    System.exit(0);

                }

                @Override
                public void clickNegative() {
                    // Stored before the second dialog is answered, so leaving during that dialog
                    // still skips both dialogs on the next launch.
                    SharedPreferencesDeal.getInstance().setKeyValue("Eula", false);

                    DialogUtil_PrivacyPolicy.showAlertDialog(activity, "", "", "", "", true, false, new DialogUtil_PrivacyPolicy.AlertDialogBtnClickListener() {
                        @Override
                        public void clickPositive() {

                        }

                        @Override
                        public void clickNegative() {
                            // The only call to init() on a first launch, so the timer that opens
                            // the next activity starts here.
                            init();
                        }
                    }, new NewWebView.OnScrollChangeListener() {
                        @Override
                        public void onScrollChanged(int l, int t, int oldl, int oldt) {

                        }

                        @Override
                        public void onPageEnd(int l, int t, int oldl, int oldt) {

                        }

                        @Override
                        public void onPageTop(int l, int t, int oldl, int oldt) {

                        }
                    });
                }
            }, new NewWebView.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {

                }

                @Override
                public void onPageEnd(int l, int t, int oldl, int oldt) {

                }

                @Override
                public void onPageTop(int l, int t, int oldl, int oldt) {

                }
            });
        }else
        {
            // Later launches go straight to init(), so the timer is already running before
            // onResume.
            init();
        }

        // Runs right after the dialog is shown or init() returns; on a first launch that is before
        // init() has run.
        initOther();
        // Cleared and followed by an auto-connect attempt on every create, even while the
        // first-launch dialogs are still open.
        Application.IsConnectWifiAP=false;
        DeviceWifiManager.getInstance().autoConnect();


    }

    @Override
    protected void onPause() {
        // Set before super.onPause so a task that fires while paused finds the gate closed and
        // does nothing; onResume reopens it with a fresh task.
        isExit=true;
        Log.d("StartAct"," start onPause");
        super.onPause();
    }

    /**
     * 功能描述：初始化
     */
    void init() {

        //申请文件读写权限
        try {
            // requestPermissions only posts the request and returns, so the timer below is
            // scheduled whatever the user answers.
            if (!checkPermissionAllGranted(
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }
            )){

                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},

                        MY_PERMISSION_REQUEST_CODE111);

            }

        } catch (Exception e) {
            // A failure here is only printed; the timer is still scheduled.
            e.printStackTrace();
        }
        // Resets the delay to 3000 ms on every init().
        callNextActivityTimeInterval = CALLMAINACTDELAY;
        timerToCallNextActivity = new Timer();
        // These static Application fields are shared with the rest of the app and are overwritten
        // on every init().
        Application.isMMC = false;
        Application.isHasCard = true;
        Application.isBrokenCard = false;
        // Reopens the gate in case an earlier onPause closed it.
        isExit=false;
        // TimerTask.run executes on the Timer's own background thread after the delay, so
        // startActivity and finish are called from that thread.
        timerToCallNextActivity.schedule(new TimerTask() {

            @Override
            public void run() {
                        if(!isExit) {
                            isExit = true; // the task onResume scheduled as well must not start a second one
                            Intent intent = null;
                            intent = new Intent(BaseStartAct.this, getStartNextActivity());

                            startActivity(intent);

                            // Removes the splash screen from the back stack, so Back in the next
                            // activity does not return here.
                            finish();
                        }
            }
        }, callNextActivityTimeInterval);


    }
    @Override
    protected void onResume() {
        super.onResume();
        Logd("------------hello user-------------");
        // timerToCallNextActivity is null until init() runs, so while the first-launch dialogs are
        // still open a resume schedules nothing. After init() has run, the init() task and this
        // one can both be pending, because the old task is not cancelled; whichever runs first
        // sets isExit, so only one next activity starts.
        if (timerToCallNextActivity != null){
            // Reopens the gate closed by onPause, so coming back to the splash screen restarts the
            // 3 s countdown from this moment.
            isExit=false;
            timerToCallNextActivity.schedule(new TimerTask() {

                @Override
                public void run() {
                  if(!isExit) {
                      isExit = true;
                      Intent intent = null;
                      intent = new Intent(BaseStartAct.this, getStartNextActivity());
                      startActivity(intent);
                      finish();
                  }
                }
            }, callNextActivityTimeInterval);
        }

    }
    /**
     * Empty by default for subclasses to override; onCreate calls it once, after the first dialog
     * is shown or init() has run.
     */
    protected void initOther() {

    }

    public void setCallActivityInterval(int callInterval) {
    }




    /**
     * 设置移动数据开关的方法
     * @param pContext
     * @param enabled  true打开流量/ false关闭
     */
    public void setMobileData(Context pContext, boolean enabled) {

        // First try: getMethod finds a public setMobileDataEnabled(boolean), inherited ones
        // included. Any exception, whether the method is absent or throws inside invoke, drops to
        // the catch block.
        try {

            final ConnectivityManager conman = (ConnectivityManager)

                    pContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            final Method setMobileDataEnabledMethod = conman.getClass()

                    .getMethod("setMobileDataEnabled", Boolean.TYPE);

            setMobileDataEnabledMethod.invoke(conman, enabled);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("移动数据设置错误: " + e.toString());
            try {
                //得到连接管理者对象
                ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(CONNECTIVITY_SERVICE);
                //得到隐藏对象方法
                Class[] parameterfenlei = {String.class, boolean.class};
                // Second try: getDeclaredMethod looks only at the runtime class itself but also
                // sees non-public methods, here one taking a String and a boolean; setAccessible
                // lets invoke reach it.
                Method setMethod = connectivityManager.getClass().getDeclaredMethod("setMobileDataEnabled", parameterfenlei);
                //设置可强制访问非开发区代码
                setMethod.setAccessible(true);
                //打开数据
                Object[] argsarrys = {getPackageName(), true};
                setMethod.invoke(connectivityManager, argsarrys);
            }catch (Exception fallbackError){
                e.printStackTrace();
            }
        }

    }
    /**
     *
     * 功能描述：检查是否所有权限已被授权
     *
     * @param permissions
     * @return
     */
    private boolean checkPermissionAllGranted(String[] permissions) {

        // Returns false at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
