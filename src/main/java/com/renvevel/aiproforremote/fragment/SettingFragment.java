/*
 * Settings screen that shows a list of text entries and acts on taps by position. Taps open other
 * activities, sync the camera clock, format its storage, check the network before a version check,
 * or push a stored firmware or electronic-dog file to the camera over the command socket. All
 * these flows share one progressDialog field. The host MainAct reports push progress to it through
 * SetMaxValue, SetProgress and callback, and the handler dismisses it when
 * BroadcastReceiverSetting posts a result message. initMember must run before initWidget, because
 * initWidget attaches the adapter that initMember builds.
 */
package com.renvevel.aiproforremote.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renvevel.aiproforremote.activity.AboutAct;
import com.renvevel.aiproforremote.activity.CommonSetAct;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.activity.SetCamera;
import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.ICallbackUpdateComplete;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.SharedPreferencesDealRemote;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.util.WifiUtils;
import com.renvevel.aiproforremote.widget.SoftwareSettingAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Receives push-progress callbacks from the host activity, which initMember registers this
 * fragment with through the ICallbackUpdateComplete interface.
 */
public class SettingFragment extends MainFragment  implements ICallbackUpdateComplete{

    /**
     * Default constructor; the title comes from the app's string resources rather than a literal,
     * so it follows the device language.
     */
    public  SettingFragment() {
        super(Application.getAppString(R.string.aipro_title_setting));
    }

    /**
     * Lets a caller supply a custom title, which is passed straight to MainFragment.
     */
    public  SettingFragment(String title) {
        super(title);

    }

    /**
     * Found in findWidget and given its adapter and click listener in initWidget, so it is null
     * until findWidget has run.
     */
    ListView mListViewSettingItem;
    /**
     * Built in initMember over mStrList; the adapter renders one row per label in list order.
     */
    SoftwareSettingAdapter mSoftwareSettingAdapter;
    /**
     * The order of the labels decides which position constant a row maps to: index 0 camera
     * settings, 1 general settings, 2 help, 3 about, 4 version check and upgrade.
     */
    public ArrayList<String> mStrList;

    /**
     * Message.what codes for handler; each one is posted with a one-second delay so the result
     * text stays visible before the progress dialog closes.
     */
    public static final int ADJUST_TIME_FLAG = 0x110;
    /**
     * Same role as ADJUST_TIME_FLAG, used after a format result.
     */
    public static final int FORMAT_FLAG = 0x120;
    /**
     * Click-dispatch code compared against the tapped position in onItemClick, like the negative
     * codes below.
     */
    public static final int WIFI_SETTING = -1;
    /**
     * 同步手机时间
     */
    public static final int ADJUST_TIME_SETTING = -2;
    /**
     * 格式化
     */
    public static final int FORMAT_SETTING = -3;
    /**
     * 摄像机设置
     */
    public static final int GENERAL_SETTING = 0;
    /**
     * Position of the general-settings row, which opens CommonSetAct.
     */
    public static final int GENERAL_SETTING2 = 1;
	 /**
	  * Position of the help row; onItemClick has no branch for it, so tapping help does nothing.
	  */
	 public static final int  HELP_SETTING = 2;
    /**
     * 关于
     */
    public   static final int ABOUT_SETTING = 3;
    /**
     * Position of the version-check row; it checks connectivity and may first move the phone off
     * the camera's Wi-Fi.
     */
    public   static final int VER_DOWNLOAD = 4;
    /**
     * Position code that pushes the stored firmware file to the camera through pushFwVerToDvr.
     */
    public   static final int VER_UPDATES = 5;

    /**
     * Position code that fetches the electronic-dog version from the server through
     * updateFromServer("dog").
     */
    public   static final int DOG_DOWNLOAD = 6;
    /**
     * Position code that pushes the stored electronic-dog file through pushEdogToDvr.
     */
    public   static final int DOG_UPDATES = 7;


    /**
     * Holds only the most recently started operation's dialog; each flow replaces it, the handler
     * nulls it after dismissing, and the progress callbacks skip their work while it is null.
     */
    private ProgressDialog progressDialog;
    /**
     * Data-usage warning, built once in initWidget and reused; both of its buttons only dismiss
     * it.
     */
    private AlertDialog mDialog;
    /**
     * Starts as null; the code shown never creates or registers a receiver instance.
     */
    private BroadcastReceiverSetting receiver = null;
    @Override
    public int getLayoutViewId() {
        // Layout inflated for this fragment; it must contain the list view that findWidget looks
        // up.
        return R.layout.fragment_setting;
    }

    @Override
    public void findWidget() {
        // Looks the list view up inside the fragment's inflated view; initWidget depends on this
        // reference not being null.
        mListViewSettingItem = (ListView) mView.findViewById(R.id.fragment_softwaresetting_lv_settingitem);

    }


    @Override
    public void initOther() {

    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
    }

    @Override
    public void initMember() {
        // A new list is built on each call, so the rows are rebuilt in the same fixed order every
        // time.
        mStrList = new ArrayList<String>();
        mStrList.add("摄像机设置");
        mStrList.add("通用设置");
        mStrList.add("帮助");
        mStrList.add("关于");
        mStrList.add("版本检测与升级");

        // The cast on the following line requires the host to be MainAct; any other host throws
        // ClassCastException before the update listener is set up.
        mSoftwareSettingAdapter = new SoftwareSettingAdapter(getActivity(), mStrList);
        ((MainAct) getActivity()).iCallbackUpdateComplete = this;
        // Called last, after the adapter and callback registration; its body is empty.
        listenerUMUpdate();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showFragment(){
        super.showFragment();

    }

    @Override
    public void hideFragment(){
        super.hideFragment();
    }

    @Override
    public void initWidget() {
        // The warning shown when checkInternet reports a mobile connection, so the user sees that
        // checking will use mobile data.
        mDialog = new AlertDialog.Builder(getActivity()).setTitle("更新提醒").setMessage("当前网络将产生流量，请确定是否进行检测？").setIcon(R.drawable.app_icon).setPositiveButton("确定",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }).create();

        // The adapter must already exist from initMember, otherwise the list shows no rows.
        mListViewSettingItem.setAdapter(mSoftwareSettingAdapter);
        // Dispatches on the raw position value; each branch either starts an activity, runs a
        // camera command sequence, or starts a network or push flow.
        mListViewSettingItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches that need the device session check DeviceLinkState first and return
                // with a toast when no session is active.
                if (position == WIFI_SETTING) {
                    if (false == DeviceLinkState.getInstance().getSessionState()){
                        Application.getInstance().showToast("请先连接设备wifi");
                        return;
                    }
                } else if (position == GENERAL_SETTING) {
                    // Opening any child activity sets MainAct.isOtherAct so the host can tell the
                    // app left for one of its own screens.
                    Intent mIntentSetCamera = new Intent(getActivity(), SetCamera.class);
                    getActivity().startActivity(mIntentSetCamera);
                    MainAct.isOtherAct = true;
                } else if (position == GENERAL_SETTING2) {
                    Intent mIntentGeneralSetting = new Intent(getActivity(), CommonSetAct.class);
                    getActivity().startActivity(mIntentGeneralSetting);
                    MainAct.isOtherAct = true;
                } else if (position == ABOUT_SETTING) {
                    Intent mIntentAboutSetting = new Intent(getActivity(), AboutAct.class);
                    getActivity().startActivity(mIntentAboutSetting);
                    MainAct.isOtherAct = true;
                } else if (position == ADJUST_TIME_SETTING) {
                    if (false == DeviceLinkState.getInstance().getSessionState()){
                        Application.getInstance().showToast("请先连接设备wifi");
                        return;
                    }
                    // The spinner cannot be cancelled by back or an outside touch, so only the
                    // handler's ADJUST_TIME_FLAG message closes it.
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setTitle("DVR同步手机时间");
                    progressDialog.setIcon(R.drawable.app_icon);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("校准中...");
                    progressDialog.show();
                    // The pattern gives a 19-character string such as "yyyy-MM-dd HH:mm:ss" filled
                    // with digits; Locale.CHINA keeps the digits in ASCII whatever the device
                    // locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    String time =  sdf.format(new Date());
                    // Recording and the viewfinder stop before the clock is set, and recording
                    // restarts only after the semaphore is acquired.
                    AmbaDeviceCommand.stopRecord();
                    AmbaDeviceCommand.StopViewFinder();
                    AmbaDeviceCommand.setCameraClock(time);
                    try {
                        // Blocks the calling thread, here the UI thread, until another part of
                        // CommandControl releases a permit, presumably once the clock command is
                        // answered; if interrupted, the stack trace is printed and recording
                        // restarts anyway.
                        CommandControl.getInstance().semaphore.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    AmbaDeviceCommand.startRecord();
                } else if (position == FORMAT_SETTING) {
                    if (false == DeviceLinkState.getInstance().getSessionState()){
                        Application.getInstance().showToast("请先连接设备wifi");
                        return;
                    }
                    // Formatting needs an explicit confirmation; the dialog cannot be cancelled,
                    // so the user must pick one of the two buttons.
                    new AlertDialog.Builder(getActivity()).setIcon(R.drawable.app_icon).setTitle("格式化").setMessage("确定格式化").setCancelable(false).setPositiveButton(
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reassigning the field here means a later result message
                                    // dismisses this dialog, not any earlier one.
                                    progressDialog = new ProgressDialog(getActivity());
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressDialog.setTitle("格式化");
                                    progressDialog.setIcon(R.drawable.app_icon);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.setMessage("格式化中...");
                                    progressDialog.show();
                                    // Unlike the clock sync, there is no semaphore wait, so
                                    // startRecord is sent straight after Format.
                                    AmbaDeviceCommand.stopRecord();
                                    AmbaDeviceCommand.StopViewFinder();
                                    AmbaDeviceCommand.Format();
                                    AmbaDeviceCommand.startRecord();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (VER_DOWNLOAD == position) {
                    // The SSID tells whether the phone is on the camera's own hotspot; a match on
                    // any of the three fixed substrings counts as connected to the camera.
                    WifiManager wifiManager = (WifiManager) Application.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    final String ssid = wifiInfo.getSSID();
                    if(ssid.contains("Renvevel")||ssid.contains ("SV-")||ssid.contains ("SV_")){
                        // While on the camera hotspot the user must agree to drop that link,
                        // because the version check needs another network.
                        new AlertDialog.Builder(getActivity()).setTitle("检查更新").setMessage("是否要断开DVR连接获取服务器版本?").setIcon(R.drawable.app_icon).setPositiveButton("确定",new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Wi-Fi is turned off and mobile data enabled by reflection, then
                                // the UI thread sleeps 1.5 seconds to give the radio time to
                                // switch before connectivity is checked.
                                WifiUtils.getInstance(getActivity()).closeWifi();
                                setMobileData(getActivity(),true);
                                dialog.dismiss();
                                try {
                                    Thread.sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // A null result means neither network is connected; "mobile" shows
                                // the data warning; "wifi" falls through with no action.
                                if(checkInternet() == null){
                                    Toast.makeText(getActivity(), "请检查网络是否可用，然后再重试", Toast.LENGTH_SHORT).show();
                                }
                                else if(checkInternet().equals("mobile")){
                                    mDialog.show();
                                }
                            }

                        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).create().show();
                    }else{
                        // Not on the camera hotspot, so connectivity is checked directly without
                        // switching networks.
                        if(checkInternet() == null){
                            Toast.makeText(getActivity(), "请检查网络是否可用，然后再重试", Toast.LENGTH_SHORT).show();
                        }
                        else if(checkInternet().equals("mobile")){
                            mDialog.show();
                        }
                    }
                } else if (VER_UPDATES == position) {
                    // Firmware push; its checks and confirmation happen inside pushFwVerToDvr.
                    pushFwVerToDvr();
                }else if (DOG_DOWNLOAD == position) {
                    updateFromServer("dog");
                }else if (DOG_UPDATES == position) {
                    pushEdogToDvr();
                }
            }

            /**
             * 连着DVR热点时先切到移动数据，再向服务器获取版本
             */
            private void updateFromServer(String product) {
                // Used for the dog check; unlike the version-check branch it switches networks
                // without asking when the SSID is null or matches the camera hotspot.
                WifiManager wifiManager = (WifiManager) Application.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ssid = wifiInfo.getSSID();
                if(ssid == null || ssid.contains("Renvevel")||ssid.contains ("SV-")||ssid.contains ("SV_")){
                    WifiUtils.getInstance(getActivity()).closeWifi();
                    setMobileData(getActivity(),true);
                }
                // Uses the last activity tracked by Application for its system-service context; no
                // active network means a silent return.
                ConnectivityManager mConMan = (ConnectivityManager) Application.getInstance().getLastActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConMan.getActiveNetworkInfo();
                if (mNetworkInfo == null){
                    return;
                }
                // Only a CONNECTED state asks Application for the server version, passing true and
                // the product key such as "dog"; otherwise the only result is a log entry.
                if (NetworkInfo.State.CONNECTED == mNetworkInfo.getState()) {
                    Log.e("pzf2", "有网络连接");
                    Application.getInstance().getDvrVersion(true, product);
                } else {
                    Log.e("pzf2", "无网络连接");
                }

            }
        });
    }

    /**
     * 显示提示框
     */
    public void showPromptDialog() {
        // Reuses a dialog fragment already registered under "promptDialog" instead of creating a
        // second one with the same tag.
        PromptDialogFragment mPromptDialogFragment=null;
        if (getFragmentManager().findFragmentByTag("promptDialog") != null) {
            mPromptDialogFragment = (PromptDialogFragment) getFragmentManager().findFragmentByTag("promptDialog");
        } else {
            mPromptDialogFragment = new PromptDialogFragment();
        }
        mPromptDialogFragment.show(getFragmentManager(), "promptDialog");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps four action strings to result text on the shared progress dialog, then posts the
     * matching flag so the handler closes it one second later.
     */
    class BroadcastReceiverSetting extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction is read once per comparison; an action matching none of the four strings
            // is ignored.
            if(intent.getAction().equals ("adjust_setting_success")){
                progressDialog.setMessage ("设置成功");
                handler.sendEmptyMessageDelayed(ADJUST_TIME_FLAG, 1000);
            }else if(intent.getAction().equals ("adjust_setting_failure")){
                progressDialog.setMessage ("设置失败");
                handler.sendEmptyMessageDelayed(ADJUST_TIME_FLAG, 1000);
            } else if(intent.getAction().equals ("format_success")){
                progressDialog.setMessage ("格式化成功");
                handler.sendEmptyMessageDelayed(FORMAT_FLAG, 1000);
            } else if(intent.getAction().equals ("format_failure")){
                progressDialog.setMessage ("格式失败");
                handler.sendEmptyMessageDelayed(FORMAT_FLAG, 1000);
            }
        }
    }

    /**
     * Runs on the thread that created the fragment; both flags do the same thing, dismissing the
     * current dialog and clearing the field.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADJUST_TIME_FLAG:
                    progressDialog.dismiss();
                    // Clearing the field makes the progress callbacks skip their work until
                    // another flow creates a dialog.
                    progressDialog=null;
                    break;
                case FORMAT_FLAG:
                    progressDialog.dismiss();
                    progressDialog=null;
                    break;
            }
        }
    };




    /**
     * Pushes the firmware file whose name is stored under "newest_ver" to the camera once the user
     * confirms, and reports progress through the shared dialog.
     */
    public void pushFwVerToDvr(){

        try {

            String local_ver = Application.FwVer;
            // An empty default means "no downloaded version recorded", which ends in the not-found
            // toast.
            String newest_ver = SharedPreferencesDealRemote.getInstance().getKeyValue("newest_ver","");
            Logd("newest_ver:"+newest_ver);

            // Requires the running firmware string to contain "591B." and a recorded version name;
            // otherwise "no update program found" is shown.
            if(local_ver.contains("591B.")&&!newest_ver.equals("")){
            // The stored version name is also the file name inside the update directory, so that
            // file must exist before a push is offered.
            if(FileUtils.getInstance().isFilePathExist(FileSystemManager.getInstance().getFileUpdateDirectory() + newest_ver)) {

                // Takes the text after the last dot of the running version, e.g. "591B.7" gives
                // lastIndexOf 4 and substring "7", which is compared with the stored name.
                String local = Application.FwVer.substring(Application.FwVer.lastIndexOf(".")+1, Application.FwVer.length());
                if(local.equals(newest_ver)){
                    Application.getInstance().showToast("当前固件版本已是最新，无需更新");
                }
                else{
                new AlertDialog.Builder(getActivity()).setTitle("检查到本地有新版本").setMessage("是否确认推送").setIcon(R.drawable.app_icon).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checks the command socket's channel at tap time; with no connection it
                        // shows a toast and returns before any camera command is sent.
                        if(CommandSocket.getInstance().future!=null&&CommandSocket.getInstance().future.getChannel().isConnected()){
                            progressDialog = new ProgressDialog(getActivity());
                            // A horizontal bar, because SetMaxValue and SetProgress fill it with
                            // byte counts while the file transfers.
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setTitle("更新固件");
                            progressDialog.setIcon(R.drawable.app_icon);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("更新包推送到DVR中，请稍候...");
                            progressDialog.show();
                        }else{
                            Application.getInstance().showToast("请连接DVR！");
                            return;
                        }

                        String pushFileName = FileSystemManager.getInstance().getFileUpdateDirectory() +newest_ver;
                        // Order sent: update notice, stop recording, stop viewfinder, then a
                        // put-file request with the local file's MD5, the target path
                        // firmware1.bin under the device root, and the file size.
                        AmbaDeviceCommand.notifyUpdate();
                        AmbaDeviceCommand.stopRecord();
                        AmbaDeviceCommand.StopViewFinder();
                        try {
                            // The MD5 and size are read from the same local path; a missing file
                            // is caught and printed after the dialog has already been shown.
                            AmbaDeviceCommand.putFile(FileSocket.getInstance().getMd5ByFile(new File(pushFileName)), AmbaJsonCommand.ROOT_DIRECTORY + "firmware1.bin", FileUtils.getInstance().getFileSize(pushFileName));

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                }).setNegativeButton("取消",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).create().show();}
            }else{
                Application.getInstance().showToast("没有找到更新程序");
            }
        }else{
            Application.getInstance().showToast("没有找到更新程序");
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Same flow as pushFwVerToDvr for the electronic-dog data, with a separate preference key,
     * version source and target file name.
     */
    public void pushEdogToDvr(){

        try {
            // The stored "newest_dog" value is both the file name in the update directory and the
            // version compared with the camera's.
            String newest_ver = SharedPreferencesDealRemote.getInstance().getKeyValue("newest_dog","");
            Logd("newest_ver:"+newest_ver);
            if(Application.FwVer.contains("591B.")&&!newest_ver.equals("")){
                if(FileUtils.getInstance().isFilePathExist(FileSystemManager.getInstance().getFileUpdateDirectory() + newest_ver)) {

                    // Compares the whole EdogVersion string with the stored name, unlike the
                    // firmware path, which compares only the text after the last dot.
                    if(Application.EdogVersion.equals(newest_ver)){
                        Application.getInstance().showToast("当前电子狗版本已是最新，无需更新");
                    }
                    else{

                        new AlertDialog.Builder(getActivity()).setTitle("检查到本地有新的电子狗版本").setMessage("是否确认推送").setIcon(R.drawable.app_icon).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(CommandSocket.getInstance().future!=null&&CommandSocket.getInstance().future.getChannel().isConnected()){
                                    progressDialog = new ProgressDialog(getActivity());
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    progressDialog.setTitle("更新电子狗");
                                    progressDialog.setIcon(R.drawable.app_icon);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.setMessage("更新包推送到DVR中，请稍候...");
                                    progressDialog.show();
                                }else{
                                    Application.getInstance().showToast("请连接DVR！");
                                    return;
                                }

                               String pushFileName = FileSystemManager.getInstance().getFileUpdateDirectory() + newest_ver;
                                // A dog-specific update notice goes first, then the same
                                // stop-record and stop-viewfinder steps as the firmware push.
                                AmbaDeviceCommand.notifyUpdateDog();
                                AmbaDeviceCommand.stopRecord();
                                AmbaDeviceCommand.StopViewFinder();
                                try {
                                    // Written to EdogData.bin in the device root, with MD5 and
                                    // size taken from the local file.
                                    AmbaDeviceCommand.putFile(FileSocket.getInstance().getMd5ByFile(new File(pushFileName)), AmbaJsonCommand.ROOT_DIRECTORY + "EdogData.bin", FileUtils.getInstance().getFileSize(pushFileName));

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }

                        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).create().show();}
                }else{
                    Application.getInstance().showToast("没有找到更新程序");
                }
            }else{
                Application.getInstance().showToast("没有找到更新程序");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Calls the hidden setMobileDataEnabled method of ConnectivityManager by reflection; any
     * failure, such as a missing method or a permission error, is printed and ignored.
     */
    public static void setMobileData(Context context, boolean enabled) {

        try {
            ConnectivityManager conman = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method setMobileDataEnabledMethod = conman.getClass().getMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.invoke(conman, enabled);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("移动数据设置错误: " + e.toString());
        }
    }

    /**
     * Reads mobile-data state by reflection; a null args array looks up and invokes the
     * no-parameter getMobileDataEnabled, and any exception returns false.
     */
    public static boolean getMobileDataState(Context context, Object args[]) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = cm.getClass().getMethod("getMobileDataEnabled",
                    args == null ? null : new Class[]{args.getClass()});
            return (Boolean) method.invoke(cm, args);
        } catch (Exception e) {
            System.out.println("得到移动数据状态出错");
            return false;
        }
    }

    /**
     * 判断手机移动网络或wifi网络是否已连接
     * @return 移动网络已连接返回"mobile"，否则wifi已连接返回"wifi"，都未连接返回null
     */
    private String checkInternet() {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取wifi的连接状态
        NetworkInfo.State wifiInternet = connectivity.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();

        // Only the mobile network info is null-checked, for devices that report no mobile network.
        NetworkInfo.State mobileInternet = null;
        if(connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null){
            mobileInternet=	connectivity.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
        }

        // Mobile is tested before Wi-Fi, so when both are connected the result is "mobile" and the
        // data warning is shown.
        if (mobileInternet != null) {
            //移动网络的连接状态
            if (mobileInternet == NetworkInfo.State.CONNECTED) {
                return "mobile";
            }
        }
        if (wifiInternet != null) {
            //wifi的连接状态
            if (wifiInternet == NetworkInfo.State.CONNECTED) {
                return "wifi";
            }
        }
        // null means neither network is in the CONNECTED state, including the CONNECTING and
        // DISCONNECTED states.
        return null;
    }

    /***************************以下为升级逻辑*****************************/

    /**
     * 更新包推送结束，关闭进度框
     */
    @Override
    public void callback() {
        // Resets FileSocket's startPush flag and closes the dialog, but leaves the field set, so
        // later progress calls still reach the closed dialog.
        if (progressDialog != null) {
            FileSocket.getInstance().startPush = false;
            progressDialog.dismiss();
        }
    }

    @Override
    public void SetMaxValue(int i) {
        if (progressDialog != null) {
            // Sets the bar's maximum, e.g. to the push size, before increments arrive.
            progressDialog.setMax(i);
        }
    }

    @Override
    public void SetProgress(int i) {
        if (progressDialog != null) {
            // Each call adds an increment rather than setting a position: at progress 300, a call
            // with 200 moves the bar to 500.
            progressDialog.setProgress(i + progressDialog.getProgress());
        }
    }

    /**
     * Called from initMember; its body is empty, so nothing is registered.
     */
    public void listenerUMUpdate() {
    }

    @Override
    public boolean onBack() {
        // Always returns false; this fragment keeps no state that a back press would need to
        // unwind.
        return false;
    }

}
