/*
 * Builds a settings screen that mirrors a connected camera's configuration and sends each change
 * to it through AmbaDeviceCommand. initOther registers a BroadcastReceiverSettingInfo and asks the
 * device for its current settings. Replies, command results and Wi-Fi updates come back as
 * broadcasts, and the receiver fills the controls from them and then sets firstGetSetting. Each
 * radio-group and checkbox listener that sends a command checks firstGetSetting first, so the
 * checks made while restoring preferences or applying the first reply stay local. Chosen values
 * are also cached in SharedPreferencesDeal and in static fields of Application, which the Wi-Fi
 * name and password flows read and write.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.activity.TermsAct;
import com.renvevel.aiproforremote.activity.TermsActLicense;
import com.renvevel.aiproforremote.ambajson.AmbaJsonObject;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.util.DialogUtil;
import com.renvevel.aiproforremote.util.DialogUtil_PrivacyPolicy;
import com.renvevel.aiproforremote.util.StringUtil;
import com.renvevel.aiproforremote.widget.CreateUserDialog;
import com.renvevel.aiproforremote.widget.CustomDialog;
import com.renvevel.aiproforremote.widget.NewWebView;
import com.renvevel.aiproforremote.widget.TopFunctionBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Widgets are bound in findWidget, and the receiver and the first settings request start in
 * initOther. The receiver, firstGetSetting and the shared Application fields tie the two together.
 */
public class SetCamera2 extends MainFragment {
    RelativeLayout rl_format, rl_sensitivity, rl_rejusttime, rl_soundValue, rl_instruction, rl_license,rl_eula,rl_pp;
    Button bt_wifiset;
    RelativeLayout rl_wifi,rl_xfWiFiName,rl_xfWiFiPwd;
    RadioGroup rg_gsensor, rg_alarm, rg_sound, rg_datetime, rg_adjust, rg_sens;
    RelativeLayout rl_recarroad, rl_reset;
    CheckBox cb_stopCar, cb_record, cb_sound, cb_dog, cb_powerOnSound,
            cb_moveCheck, cb_download, cb_adas, mcb_timesyn;
    SegmentedGroup rg_recordTime,rg_dvrPx;
    RadioButton radiobutton1, radiobutton2, radiobutton3,rb_px1, rb_px2, rb_px3, rb_px4;
    /**
     * Created and registered in initBroadCast and unregistered in onDestroy. Both calls must use
     * this same instance.
     */
    BroadcastReceiverSettingInfo receiver;
    /**
     * Stays false until the first get_all_setting broadcast has been handled, whether or not that
     * handling succeeded. While it is false, listeners update the UI (and some preferences) but
     * send nothing to the device.
     */
    boolean firstGetSetting = false;
    /**
     * Set only when a stoplivestreaming broadcast arrives, and used there to find the cache folder
     * to delete.
     */
    private FileUtils myFileUtils;
    private File file;
    TextView tv_FwVer, tv_FwVerNum, tv_Sn, tv_AppVerNum,tv_wifiname,tv_wifipwd;
    EditText et_wifiname,et_wifipwd;
    /**
     * Shared by both edit dialogs. The save listeners read text_name from whichever dialog was
     * shown last, so only one dialog should be open at a time.
     */
    CreateUserDialog createUserDialog;
    TopFunctionBar topFunctionBar;

    /**
     * Registers a single receiver for every action the screen reacts to. The receiver then
     * branches on the action string, so an action added here also needs a branch in
     * BroadcastReceiverSettingInfo.onReceive.
     */
    public void initBroadCast() {
        receiver = new BroadcastReceiverSettingInfo();
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_all_setting");
        filter.addAction("adjust_setting_failure");
        filter.addAction("adjust_setting_success");
        filter.addAction("format_failure");
        filter.addAction("format_success");
        filter.addAction("starting_video_record");//开始/停止录像
        filter.addAction("BROADCAST_GET_WIFI_INFO");//获取WIFI信息，名称和密码
        filter.addAction("BROADCAST_SET_WIFI_INFO");//设置WIFI信息，名称和密码
        filter.addAction("BROADCAST_SET_WIFI_INFO_SUCCESS");//设置WIFI信息，名称和密码成功
        filter.addAction("BROADCAST_SET_WIFI_INFO_FAIL");//设置WIFI信息，名称和密码失败
        filter.addAction("stoplivestreaming");//切换到playbackfragment，停止预览流
        // On Android 13 and newer, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this
        // app. Older versions lack the flag constant, so they use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * Deletes a file or a whole folder tree, depth first. A path that is neither a file nor a
     * directory, for example one that does not exist, is left untouched.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null when the folder cannot be read, so null is treated like an
            // empty folder and only the folder itself is deleted.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            // Children go first because File.delete fails on a directory that still holds entries.
            // For cache/a/b.jpg the order is b.jpg, then a, then cache.
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in initBroadCast. Unregistering a receiver that was never
        // registered throws, so this relies on initOther having run.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 初始化其他服务
     *
     * @return void
     */
    @Override
    public void initOther() {
        // The receiver is registered before the settings request goes out, so a get_all_setting
        // reply arriving right after the request has somewhere to land.
        initBroadCast();
        AmbaDeviceCommand.getCurrentSetting();
        updateWifiView();//更新WIFI的名称和密码
        // Clears this shared Application flag once the settings screen has started its setup.
        Application.isAppFirstOnCreat = false;
    }
    /**
     * Copies the cached name and password into the two labels, but only when a name is known. With
     * an empty WifiName the labels keep their current text. Called at setup and after each
     * settings reply.
     */
    private  void updateWifiView(){
        if(!Application.WifiName.equals("")){
            tv_wifiname.setText(Application.WifiName);
            tv_wifipwd.setText(Application.WifiPwd);
        }
    }

    /**
     * 初始化组件
     *
     * @return void
     */
    @Override
    public void findWidget() {
        // Binds every control and attaches its listener. Where a value is restored from
        // preferences, the restore comes after the listener is attached, and firstGetSetting is
        // still false at that point, so the restore sends no command.
        mcb_timesyn = mView.findViewById(R.id.cb_timesyn);

        tv_Sn = mView.findViewById(R.id.tv_Sn);
        tv_FwVer = mView.findViewById(R.id.tv_FwVer);
        tv_FwVerNum = mView.findViewById(R.id.tv_FwVerNum);
        tv_AppVerNum = mView.findViewById(R.id.tv_AppVerNum);
        // Shows the app's own version with a "v" in front, for example "v1.2.3" for version name
        // 1.2.3.
        tv_AppVerNum.setText("v" + StringUtil.getVersionName(getContext()));
        if (Application.CUR_SN != null) {
            // append keeps the label's layout text in front of the serial number. The serial is
            // only added when Application.CUR_SN is already known at bind time.
            tv_Sn.append(Application.CUR_SN);
        }

        rl_sensitivity = mView.findViewById(R.id.rl_sensitivity);
        rl_soundValue = mView.findViewById(R.id.rl_soundValue);
        //设置SSID和KEY
        et_wifipwd= mView.findViewById(R.id.et_wifipwd);
        et_wifiname= mView.findViewById(R.id.et_wifiname);
        tv_wifiname= mView.findViewById(R.id.tv_xfWiFiName);
        rl_xfWiFiName = mView.findViewById(R.id.rl_xfWifiName);


        //弹出修改WIFi SSID对话框窗口
        rl_xfWiFiName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the name dialog needs a live device session. Without one, a toast
                // appears and no dialog opens.
                if(!DeviceLinkState.getInstance().getSessionState()){
                    Application.showToast(Application.getAppString(R.string.xf_tip_connect_dvr_wifi));
                    return ;
                }
                //修改名称操作
                showSSIDEditDialog(view,Application.getAppString(R.string.xf_tip_wifi_ssid_connect_title),Application.WifiName,Application.getAppString(R.string.xf_tip_wifi_button_update));
            }
        });

        rl_xfWiFiPwd = mView.findViewById(R.id.rl_xfWifiPwd);

        rl_xfWiFiPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!DeviceLinkState.getInstance().getSessionState()){
                    Application.showToast(Application.getAppString(R.string.xf_tip_connect_dvr_wifi));
                    return ;
                }
                //弹出修改密码对话框窗口
                showKEYEditDialog(view,Application.getAppString(R.string.xf_tip_wifi_pwd_connect_title),Application.WifiPwd,Application.getAppString(R.string.xf_tip_wifi_button_update));
            }
        });

        //操作指南
        rl_instruction = mView.findViewById(R.id.rl_instructions);
        rl_instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared MainAct.isOtherAct flag before starting the instructions screen.
                // TermsActLicense below does the same.
                MainAct.isOtherAct = true;
                startActivity(new Intent(getActivity(), TermsAct.class));
            }
        });

        //第三方软件说明
        rl_license = mView.findViewById(R.id.rl_license);
        rl_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainAct.isOtherAct = true;
                startActivity(new Intent(getActivity(), TermsActLicense.class));
            }
        });

        //协议
        rl_eula = mView.findViewById(R.id.rl_eula);
        rl_eula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the row for 200 ms swallows a quick second tap that would otherwise
                // open a second dialog.
                rl_eula.setEnabled(false);
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                rl_eula.setEnabled(true);
                            }
                        },200);
                // All button and scroll callbacks are empty, so closing or scrolling the dialog
                // has no effect on this fragment.
                DialogUtil.showAlertDialog(getActivity(),"","" ,"","", true,true,
                        new DialogUtil.AlertDialogBtnClickListener() {
                            @Override
                            public void clickPositive() {
                            }
                            @Override
                            public void clickNegative() {
                            }
                        }, new NewWebView.OnScrollChangeListener() {
                            @Override
                            public void onPageEnd(int l, int t, int oldl, int oldt) {
                            }
                            @Override
                            public void onPageTop(int l, int t, int oldl, int oldt) {
                            }

                            @Override
                            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                            }
                        });
            }
        });

        //隐私政策
        rl_pp = mView.findViewById(R.id.rl_pp);
        rl_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 200 ms tap guard as the EULA row, applied to the privacy-policy dialog.
                rl_pp.setEnabled(false);
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                rl_pp.setEnabled(true);
                            }
                        },200);
                DialogUtil_PrivacyPolicy.showAlertDialog(getActivity(),"","" ,"","", true,true,
                        new DialogUtil_PrivacyPolicy.AlertDialogBtnClickListener() {
                            @Override
                            public void clickPositive() {
                            }
                            @Override
                            public void clickNegative() {
                            }
                        }, new NewWebView.OnScrollChangeListener() {
                            @Override
                            public void onPageEnd(int l, int t, int oldl, int oldt) {
                            }
                            @Override
                            public void onPageTop(int l, int t, int oldl, int oldt) {
                            }

                            @Override
                            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                            }
                        });
            }
        });



        tv_wifipwd= mView.findViewById(R.id.tv_xfWiFiPwd);
        // Each field gets its own watcher instance. Every watcher filters the edited text and
        // recomputes whether bt_wifiset is enabled.
        et_wifipwd.addTextChangedListener(new textListener());
        et_wifiname.addTextChangedListener(new textListener());

        //wifi名称和密码
        bt_wifiset = (Button)mView.findViewById(R.id.bt_wifiset);
        bt_wifiset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Sends a new name and password to the device from the inline fields. It needs a
                // live session and otherwise only shows a toast.
                if(!DeviceLinkState.getInstance().getSessionState()){
                    Application.getInstance().showToast(R.string.xf_tip_connect_dvr_wifi);
                    return ;
                }
                // The cached name includes the setting_wifi_prefix string, so it matches what is
                // sent below. The success branch of the receiver later stores these cached values.
                Application.WifiName = Application.getAppString(R.string.setting_wifi_prefix)+et_wifiname.getText().toString();
                Application.WifiPwd =et_wifipwd.getText().toString();
                AmbaDeviceCommand
                        .setWifiInfo("AP_SSID="+Application.getAppString(R.string.setting_wifi_prefix)+et_wifiname.getText().toString()+"\nAP_PASSWD="+et_wifipwd.getText().toString()+"\n");
                // Stays disabled until the receiver gets BROADCAST_SET_WIFI_INFO_SUCCESS or
                // BROADCAST_SET_WIFI_INFO_FAIL, both of which enable it again. This blocks a
                // second send while one is pending.
                bt_wifiset.setEnabled(false);

            }
        });
        /**
         * 拍照下载
         */
        cb_download = mView.findViewById(R.id.cb_download);
        // Reads a local-only preference that defaults to true. When the stored value is false, the
        // checkbox keeps the state from the layout.
        boolean flag = SharedPreferencesDeal.getInstance().getKeyValue(
                "download_by_takePhoto", true);
        if (flag) {
            cb_download.setChecked(true);
        }
        // Only writes the preference and sends nothing to the device, which is why it does not
        // look at firstGetSetting.
        cb_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                 if (isChecked) {
                    SharedPreferencesDeal.getInstance().setKeyValue(
                            "download_by_takePhoto", true);
                } else {
                    SharedPreferencesDeal.getInstance().setKeyValue(
                            "download_by_takePhoto", false);
                }
            }
        });
        cb_stopCar = mView.findViewById(R.id.cb_stopCar);
        // Both branches hide rl_sensitivity. Only unchecking sends a command: parking mode "off",
        // and only after the first settings reply.
        cb_stopCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                 rl_sensitivity.setVisibility(View.GONE);
                } else {
                rl_sensitivity.setVisibility(View.GONE);
                    if(firstGetSetting) {
                        AmbaDeviceCommand.setParkingMode("off");
                    }
                }
            }
        });

        /**
         * Alarm
         */
        rg_alarm = mView.findViewById(R.id.rg_alarm);
        // Sends "On" or "Off" and mirrors the choice into a preference, both only after the first
        // settings reply.
        rg_alarm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rg_alarm.getCheckedRadioButtonId()) {
                    case R.id.rg_alarm_on:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setAlarm("On");
                            SharedPreferencesDeal.getInstance().setKeyValue(
                                    "SharePrefernces_Setting_Alarm", true);
                        }
                        break;
                    case R.id.rg_alarm_off:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setAlarm("Off");
                            SharedPreferencesDeal.getInstance().setKeyValue(
                                    "SharePrefernces_Setting_Alarm", false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The stored value (default true) is applied after the listener is attached. Because
        // firstGetSetting is still false here, the resulting listener call neither sends nor
        // writes.
        boolean alarm = SharedPreferencesDeal.getInstance().getKeyValue("SharePrefernces_Setting_Alarm",
                true);
        if (alarm) {
            rg_alarm.check(R.id.rg_alarm_on);
        } else {
            rg_alarm.check(R.id.rg_alarm_off);
        }
        /**
         * 时间格式
         */
        rg_datetime = mView.findViewById(R.id.rg_datetime);
        // The values "24h" and "12h" go to the device and are mirrored into
        // SharePrefernces_Setting_Time_Format.
        rg_datetime
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (rg_datetime.getCheckedRadioButtonId()) {
                            case R.id.rb_24:
                                if (firstGetSetting) {
                                    AmbaDeviceCommand.setTimeFormat("24h");
                                    SharedPreferencesDeal.getInstance().setKeyValue(
                                            "SharePrefernces_Setting_Time_Format", "24h");
                                }
                                break;
                            case R.id.rb_12:
                                if (firstGetSetting) {
                                    AmbaDeviceCommand.setTimeFormat("12h");
                                    SharedPreferencesDeal.getInstance().setKeyValue(
                                            "SharePrefernces_Setting_Time_Format", "12h");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        // Any stored value other than "12h", including the default, selects the 24-hour button.
        String timeFormat = SharedPreferencesDeal.getInstance().getKeyValue("SharePrefernces_Setting_Time_Format",
                "24h");
        if (timeFormat.equals("12h")) {
            rg_datetime.check(R.id.rb_12);
        } else {
            rg_datetime.check(R.id.rb_24);
        }
        /**
         * 声音音量
         */
        rg_sound = mView.findViewById(R.id.rg_sound);
        // Maps the three buttons to the levels "low", "mid" and "high". Turning sound off entirely
        // is done by cb_sound, which sends "off".
        rg_sound.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rg_sound.getCheckedRadioButtonId()) {
                    case R.id.rb_sound1:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setSound("low");
                        }
                        break;
                    case R.id.rb_sound2:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setSound("mid");
                        }
                        break;
                    case R.id.rb_sound3:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setSound("high");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        /**
         * Parking Sens
         */
        rg_sens = mView.findViewById(R.id.rg_sens);
        // Maps the three buttons to parking-mode levels "low", "mid" and "high". The "off" value
        // is sent by cb_stopCar.
        rg_sens.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rg_sens.getCheckedRadioButtonId()) {
                    case R.id.rb_sens1:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setParkingMode("low");
                        }
                        break;
                    case R.id.rb_sens2:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setParkingMode("mid");
                        }
                        break;
                    case R.id.rb_sens3:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setParkingMode("high");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        /**
         * 录像时长
         */
        rg_recordTime = mView.findViewById(R.id.rg_recordTime);
        radiobutton1 = (RadioButton) mView.findViewById(R.id.rb1);
        radiobutton2 = (RadioButton) mView.findViewById(R.id.rb2);
        radiobutton3 = (RadioButton) mView.findViewById(R.id.rb3);
        // Starts with no selection and with every button disabled. The buttons become usable when
        // a settings reply enables them, or after the 10-second delay below when
        // StreamPlayerFragment2.Pressedvideo1 is set.
        rg_recordTime.clearCheck();
        disableRadioGroup(rg_recordTime);
        rg_recordTime.setTintColor(Color.parseColor("#B71742"));
        //录像时置灰
        if(StreamPlayerFragment2.Pressedvideo1){
            rg_recordTime.setEnabled(false);
            rg_recordTime.setTintColor(0x3C2E2E2E);
            // 延时10秒
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rg_recordTime.setTintColor(0xFFB7183F);
                }
            }, 10000);

            // 在10秒后重新启用
            android.os.Handler handler2 = new android.os.Handler();
            // enableRadioGroup only touches the children, so the group's own disabled state set
            // above stays as it is.
            handler2.postDelayed(() -> enableRadioGroup(rg_recordTime), 10000);
        }
        // Does nothing while StreamPlayerFragment2.Pressedvideo1 is set. Otherwise the chosen
        // length locks out the other two buttons for 5 s, which stops quick changes from stacking
        // commands to the device.
        rg_recordTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!StreamPlayerFragment2.Pressedvideo1){
                    switch (rg_recordTime.getCheckedRadioButtonId()) {
                        // Choosing rb1 disables rb2 and rb3 but leaves rb1 itself enabled. The
                        // device command, the preference write and the tint change only happen
                        // after the first settings reply.
                        case R.id.rb1:{
                            radiobutton2.setEnabled(false);
                            radiobutton3.setEnabled(false);
                            if (firstGetSetting) {
                                rg_recordTime.setTintColor(0x3C2E2E2E);
                                AmbaDeviceCommand.setMovieLength("1min");
                                SharedPreferencesDeal.getInstance().setKeyValue(
                                        "SharePrefernces_Setting_Video_Length", "1min");
                            }
                            // 延时5秒
                            android.os.Handler handler = new android.os.Handler();
                            // This unlock runs 5 s later whether or not a command was sent, so the
                            // initial restore check below also schedules it.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rg_recordTime.setTintColor(0xFFB7183F);
                                    radiobutton2.setEnabled(true);
                                    radiobutton3.setEnabled(true);
                                }
                            }, 5000);
                            break;
                        }
                        case R.id.rb2:{
                            radiobutton1.setEnabled(false);
                            radiobutton3.setEnabled(false);
                            if (firstGetSetting){
                                rg_recordTime.setTintColor(0x3C2E2E2E);
                                AmbaDeviceCommand.setMovieLength("3min");
                                SharedPreferencesDeal.getInstance().setKeyValue(
                                        "SharePrefernces_Setting_Video_Length", "3min");
                            }
                            // 延时5秒
                            android.os.Handler handler = new android.os.Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rg_recordTime.setTintColor(0xFFB7183F);
                                    radiobutton1.setEnabled(true);
                                    radiobutton3.setEnabled(true);
                                }
                            }, 5000);
                            break;
                        }
                        case R.id.rb3:{
                            radiobutton1.setEnabled(false);
                            radiobutton2.setEnabled(false);
                            if (firstGetSetting) {
                                rg_recordTime.setTintColor(0x3C2E2E2E);
                                AmbaDeviceCommand.setMovieLength("5min");
                                SharedPreferencesDeal.getInstance().setKeyValue(
                                        "SharePrefernces_Setting_Video_Length", "5min");
                            }
                            // 延时5秒
                            android.os.Handler handler = new android.os.Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rg_recordTime.setTintColor(0xFFB7183F);
                                    radiobutton1.setEnabled(true);
                                    radiobutton2.setEnabled(true);
                                }
                            }, 5000);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });

        // The default is "1min". Any stored value other than "1min" or "3min" selects rb3.
        String recordTime = SharedPreferencesDeal.getInstance().getKeyValue(
                "SharePrefernces_Setting_Video_Length", "1min");
        if (recordTime.equals("1min")) {
            rg_recordTime.check(R.id.rb1);
        } else if (recordTime.equals("3min")) {
            rg_recordTime.check(R.id.rb2);
        } else {
            rg_recordTime.check(R.id.rb3);
        }
        /**
         *分辨率
         */
        rg_dvrPx = mView.findViewById(R.id.rg_dvrPx);
        rb_px1 = (RadioButton) mView.findViewById(R.id.rb_px1);
        rb_px2 = (RadioButton) mView.findViewById(R.id.rb_px2);
        rb_px3 = (RadioButton) mView.findViewById(R.id.rb_px3);
        rb_px4 = (RadioButton) mView.findViewById(R.id.rb_px4);
        // Same locked start as the record-time group: no selection, all buttons disabled, and the
        // same 10-second path when StreamPlayerFragment2.Pressedvideo1 is set.
        rg_dvrPx.clearCheck();
        disableRadioGroup(rg_dvrPx);
        rg_dvrPx.setTintColor(Color.parseColor("#B71742"));

        if(StreamPlayerFragment2.Pressedvideo1){
            rg_dvrPx.setEnabled(false);
            rg_dvrPx.setTintColor(0x3C2E2E2E);
            // 延时10秒
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rg_dvrPx.setTintColor(0xFFB7183F);
                }
            }, 10000);

            // 在10秒后重新启用
            android.os.Handler handler2 = new android.os.Handler();
            handler2.postDelayed(() -> enableRadioGroup(rg_dvrPx), 10000);
        }
        // The four buttons map to "1080P", "1080P HDR", "720P" and "720P HDR". Choosing one
        // disables the other three for 5 s, and a command is sent only after the first settings
        // reply.
        rg_dvrPx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(!StreamPlayerFragment2.Pressedvideo1){
                    switch (rg_dvrPx.getCheckedRadioButtonId()) {
                        case R.id.rb_px1:{
                            rb_px2.setEnabled(false);
                            rb_px3.setEnabled(false);
                            rb_px4.setEnabled(false);
                            if (firstGetSetting) {
                                rg_dvrPx.setTintColor(0x3C2E2E2E);
                                AmbaDeviceCommand.setVideoPx("1080P");
                                SharedPreferencesDeal.getInstance().setKeyValue(
                                        "SharePrefernces_Setting_Video_Format", "1080P");
                            }
                            // 延时5秒
                            android.os.Handler handler = new android.os.Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rg_dvrPx.setTintColor(0xFFB7183F);
                                    rb_px2.setEnabled(true);
                                    rb_px3.setEnabled(true);
                                    rb_px4.setEnabled(true);
                                }
                            }, 5000);
                            break;
                        }
                        case R.id.rb_px2:{
                            rb_px1.setEnabled(false);
                            rb_px3.setEnabled(false);
                            rb_px4.setEnabled(false);
                            if (firstGetSetting) {
                                rg_dvrPx.setTintColor(0x3C2E2E2E);
                                AmbaDeviceCommand.setVideoPx("1080P HDR");
                                SharedPreferencesDeal.getInstance().setKeyValue(
                                        "SharePrefernces_Setting_Video_Format", "1080P HDR");
                            }
                            // 延时5秒
                            android.os.Handler handler = new android.os.Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rg_dvrPx.setTintColor(0xFFB7183F);
                                    rb_px1.setEnabled(true);
                                    rb_px3.setEnabled(true);
                                    rb_px4.setEnabled(true);
                                }
                            }, 5000);
                            break;
                        }
                        case R.id.rb_px3:{
                            rb_px1.setEnabled(false);
                            rb_px2.setEnabled(false);
                            rb_px4.setEnabled(false);
                            if (firstGetSetting){
                                rg_dvrPx.setTintColor(0x3C2E2E2E);
                                AmbaDeviceCommand.setVideoPx("720P");
                                SharedPreferencesDeal.getInstance().setKeyValue(
                                        "SharePrefernces_Setting_Video_Format", "720P");
                            }
                            // 延时5秒
                            android.os.Handler handler = new android.os.Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rg_dvrPx.setTintColor(0xFFB7183F);
                                    rb_px1.setEnabled(true);
                                    rb_px2.setEnabled(true);
                                    rb_px4.setEnabled(true);
                                }
                            }, 5000);
                            break;
                        }
                        case R.id.rb_px4:{
                            rb_px1.setEnabled(false);
                            rb_px2.setEnabled(false);
                            rb_px3.setEnabled(false);
                            if (firstGetSetting) {
                                rg_dvrPx.setTintColor(0x3C2E2E2E);
                                AmbaDeviceCommand.setVideoPx("720P HDR");
                                SharedPreferencesDeal.getInstance().setKeyValue(
                                        "SharePrefernces_Setting_Video_Format", "720P HDR");
                            }
                            // 延时5秒
                            android.os.Handler handler = new android.os.Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rg_dvrPx.setTintColor(0xFFB7183F);
                                    rb_px1.setEnabled(true);
                                    rb_px2.setEnabled(true);
                                    rb_px3.setEnabled(true);
                                }
                            }, 5000);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });

        // The default is "720P", which selects rb_px3. There is no final else, so an unknown
        // stored string leaves the group unselected.
        String dvrPx = SharedPreferencesDeal.getInstance().getKeyValue(
                "SharePrefernces_Setting_Video_Format", "720P");
        if (dvrPx.equals("1080P")) {
            rg_dvrPx.check(R.id.rb_px1);
        } else if (dvrPx.equals("1080P HDR")) {
            rg_dvrPx.check(R.id.rb_px2);
        } else if (dvrPx.equals("720P")) {
            rg_dvrPx.check(R.id.rb_px3);}
        else if (dvrPx.equals("720P HDR")) {
            rg_dvrPx.check(R.id.rb_px4);
        }

        /**
         * 时间同步
         */
        rg_adjust = mView.findViewById(R.id.rg_adjust);

        // Unchecking sends time sync "Off". Checking sends "On" and then the phone's current
        // clock. Both paths also write the preference, and all of this only happens after the
        // first settings reply.
        mcb_timesyn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 手机和系统时间同步
                if (!mcb_timesyn.isChecked()) {
                    if (firstGetSetting) {
                        AmbaDeviceCommand.getSetTimeSync("Off");
                        SharedPreferencesDeal.getInstance().setKeyValue(
                                "SharePrefernces_Setting_Adjust_Time", false);
                    }
                } else {
                    if (firstGetSetting) {
                        // The pattern gives a 19-character, 24-hour timestamp whatever rg_datetime
                        // is set to. The fixed locale stops the device language from changing the
                        // output.
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        Date date = new Date();
                        String strTime = format.format(date);
                        AmbaDeviceCommand.getSetTimeSync("On");
                        AmbaDeviceCommand.setCameraClock(strTime);
                        SharedPreferencesDeal.getInstance().setKeyValue(
                                "SharePrefernces_Setting_Adjust_Time", true);
                    }
                }
            }
        });
        // Has the same effect as mcb_timesyn, with one difference: when turned on it sends the
        // clock before the "On" command. Only mcb_timesyn is restored from the preference below.
        rg_adjust.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rg_adjust.getCheckedRadioButtonId()) {
                    case R.id.rg_adjust_off:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.getSetTimeSync("Off");
                            SharedPreferencesDeal.getInstance().setKeyValue(
                                    "SharePrefernces_Setting_Adjust_Time", false);
                        }
                        break;
                    case R.id.rg_adjust_on:
                        if (firstGetSetting) {
                            SimpleDateFormat format = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            Date date = new Date();
                            String strTime = format.format(date);
                            AmbaDeviceCommand.setCameraClock(strTime);
                            AmbaDeviceCommand.getSetTimeSync("On");
                            SharedPreferencesDeal.getInstance().setKeyValue(
                                    "SharePrefernces_Setting_Adjust_Time", true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Restored value defaults to false. The checkbox listener fires only if the checked state
        // actually changes, and firstGetSetting is still false, so nothing is sent.
        boolean bAdjustTime = SharedPreferencesDeal.getInstance().getKeyValue(
                "SharePrefernces_Setting_Adjust_Time", false);
        if (bAdjustTime) {
            mcb_timesyn.setChecked(true);
        } else {
            mcb_timesyn.setChecked(false);
        }
        /**
         * Gsensor
         */
        rg_gsensor = (RadioGroup) mView.findViewById(R.id.rg_gsensor);
        // Maps the three buttons to G-sensor levels "low", "mid" and "high".
        rg_gsensor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (rg_gsensor.getCheckedRadioButtonId()) {
                    case R.id.rb_gsensor1:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setGsensor("low");
                        }
                        break;
                    case R.id.rb_gsensor2:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setGsensor("mid");
                        }
                        break;
                    case R.id.rb_gsensor3:
                        if (firstGetSetting) {
                            AmbaDeviceCommand.setGsensor("high");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        /**
         * Motion DVR
         */
        cb_moveCheck = (CheckBox) mView.findViewById(R.id.cb_moveCheck);
        // Like the MIC, ADAS, EDOG and start-up sound boxes below, this box sends "on" or "off" to
        // match its checked state, but only after the first settings reply.
        cb_moveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (firstGetSetting) {
                        AmbaDeviceCommand.setMoveDetect("on");
                    }
                } else {
                    if (firstGetSetting) {
                        AmbaDeviceCommand.setMoveDetect("off");
                    }
                }
            }
        });
        /**
         * 声音
         */
        cb_sound = (CheckBox) mView.findViewById(R.id.cb_sound);
        // Shows the volume row only while sound is on. Unchecking hides the row and sends "off".
        // Checking sends nothing by itself; a level is sent when rg_sound changes.
        cb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    rl_soundValue.setVisibility(View.VISIBLE);
                } else {
                    rl_soundValue.setVisibility(View.GONE);
                    if(firstGetSetting){
                        AmbaDeviceCommand.setSound("off");
                    }
                }
            }
        });
        /**
         * MIC
         */
        cb_record = (CheckBox) mView.findViewById(R.id.cb_record);
        cb_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (firstGetSetting) {
                        AmbaDeviceCommand.setMic("on");
                    }
                } else {
                    if (firstGetSetting) {
                        AmbaDeviceCommand.setMic("off");
                    }
                }
            }
        });
        /**
         * ADAS
         */
        cb_adas = (CheckBox) mView.findViewById(R.id.cb_adas);
        cb_adas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (firstGetSetting) {
                        AmbaDeviceCommand.setADAS("on");
                    }
                } else {
                    if (firstGetSetting) {
                        AmbaDeviceCommand.setADAS("off");
                    }
                }
            }
        });
        /**
         * EDOG
         */
        cb_dog = (CheckBox) mView.findViewById(R.id.cb_dog);
        cb_dog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (firstGetSetting) {
                        AmbaDeviceCommand.setEdog("on");
                    }
                } else {
                    if (firstGetSetting) {
                        AmbaDeviceCommand.setEdog("off");
                    }
                }
            }
        });
        /**
         * Start-up Sound
         */
        cb_powerOnSound = (CheckBox) mView.findViewById(R.id.cb_powerOnSound);
        cb_powerOnSound
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            if (firstGetSetting) {
                                AmbaDeviceCommand.setPowerOnBeep("on");
                            }
                        } else {
                            if (firstGetSetting) {
                                AmbaDeviceCommand.setPowerOnBeep("off");
                            }
                        }
                    }
                });
        /**
         * Recalibrate
         */
        rl_recarroad = (RelativeLayout) mView.findViewById(R.id.rl_recarroad);
        // Sends the command straight away, without the session check or confirmation dialog that
        // reset and format use.
        rl_recarroad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmbaDeviceCommand.ReCarRoad();
            }
        });
        /**
         * Reset to Default
         */
        rl_reset = (RelativeLayout) mView.findViewById(R.id.rl_reset);
        // Asks for confirmation first. On a device restore, the receiver's adjust_setting_success
        // branch checks for key_string "Apk_default" and then reconnects.
        rl_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!DeviceLinkState.getInstance().getSessionState()){
                    Application.getInstance().showToast(R.string.xf_tip_connect_dvr_wifi);
                    return ;
                }
                //弹出确认对话框。

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(Application.getAppString(R.string.xf_tip_setting_reset_dialog_title));
                builder.setMessage(Application.getAppString(R.string.xf_tip_setting_reset_dialog_message));
                builder.setPositiveButton(Application.getAppString(R.string.xf_tip_button_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AmbaDeviceCommand.setReset("yes");
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(Application.getAppString(R.string.xf_tip_button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });
        /**
         * WIFI
         */
        rl_wifi = (RelativeLayout) mView.findViewById(R.id.rl_wifi);
        // Only reports a missing session. With a session, tapping the row does nothing.
        rl_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!DeviceLinkState.getInstance().getSessionState()){
                    Application.getInstance().showToast(R.string.xf_tip_connect_dvr_wifi);
                }
            }
        });
        /**
         * Format
         */
        rl_format = (RelativeLayout) mView.findViewById(R.id.rl_format);
        // Needs a live session and Application.isHasCard. Either failure shows a toast and returns
        // before any dialog opens.
        rl_format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!DeviceLinkState.getInstance().getSessionState()){
                    Application.getInstance().showToast(R.string.xf_tip_connect_dvr_wifi);
                    return ;
                }
                if(!Application.isHasCard){
                    Application.showToast(R.string.xf_tip_sd_card_status_unable);
                    return ;
                }

                //弹出确认对话框。

                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                builder.setTitle(Application.getAppString(R.string.xf_tip_setting_format_dialog_title));
                builder.setMessage(Application.getAppString(R.string.xf_tip_setting_format_dialog_message));
                builder.setPositiveButton(Application.getAppString(R.string.xf_tip_button_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the format command is sent. The result
                        // comes back as format_success or format_failure.
                        dialog.dismiss();
                        AmbaDeviceCommand.Format();
                    }
                });
                builder.setNegativeButton(Application.getAppString(R.string.xf_tip_button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });
        /**
         * 矫正时钟
         */
        rl_rejusttime = (RelativeLayout) mView.findViewById(R.id.rl_rejusttime);
        // Pushes the phone's current time once, regardless of the time-sync setting and without a
        // session check.
        rl_rejusttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recalibrate time
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = new Date();
                String strTime = format.format(date);
                AmbaDeviceCommand.setCameraClock(strTime);
            }
        });
    }
    /**
     * Returns true if the string holds any listed ASCII or full-width punctuation, a space, or a
     * tab, carriage return or newline. Underscore is allowed, so "Cam_01" passes and "Cam 01" is
     * rejected.
     */
    public static boolean isSSIDSpecialChar(String str) {
        String regEx =  "[ `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }
    /**
     * Same check as isSSIDSpecialChar, but with underscore added to the set, so "pass_123" is
     * rejected as a password.
     */
    public static boolean isKEYSpecialChar(String str) {
        String regEx =  "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }
    //去掉空白及回车换行
    public static String  replaceBlank(String str) {
        // Removes all whitespace. The "\\s*" branch also matches empty runs, which replacing with
        // nothing leaves unchanged. For example " ab c\n" becomes "abc", and null gives an empty
        // string.
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
    //过滤特殊字符串
    private String checkString(String content){
        // Keeps only ASCII letters, digits and underscore. If anything is removed, a toast says
        // so. For example "Cam 01!" becomes "Cam01", and text that is already allowed comes back
        // unchanged without a toast.
        String regEx = "[^a-zA-Z0-9_]+" ;
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(content);

        if (matcher.find()) {
            Application.showToast("包含有特殊符号，自动清除！");
            return content.replaceAll("[^a-zA-Z0-9_]+", "");
        }
        return content ;
    }
    //过滤wifi名称和密码中的特殊字符，并根据输入启用设置按钮
    public class textListener implements TextWatcher {
        /**
         * Writing the filtered text back with setText runs this watcher again. On that second pass
         * the text is already clean, so no further setText happens and the calls stop.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filtering only runs while some view has focus. The filtered text goes to et_wifiname
            // when that field has focus, and to et_wifipwd otherwise.
            if(getActivity().getCurrentFocus()!=null) {
                String str = checkString(s.toString()); //过滤特殊字符串
                if (!str.equals(s.toString())) {
                    if (getActivity().getCurrentFocus().getId() == (R.id.et_wifiname)) {
                        et_wifiname.setText(str);
                        // Moves the cursor to the end so typing continues after the text that was
                        // rewritten. The password branch does not move the cursor.
                        et_wifiname.setSelection(str.length());
                    } else {
                        et_wifipwd.setText(str);
                    }
                }
            }

            String password = et_wifipwd.getText().toString();
            // The button is enabled only for a non-empty name and a password of exactly 8
            // characters. Name "A" with "12345678" enables it; "1234567" disables it.
            if (!et_wifiname.getText().toString().equals("") && password.length() == 8) {
                bt_wifiset.setEnabled(true);
            } else {
                bt_wifiset.setEnabled(false);
            }


        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void afterTextChanged(Editable s) { }
    }
    /**
     * Opens the name editor with onClickListener as its save handler and keeps it in
     * createUserDialog so that handler can read the entered text.
     */
    public void showSSIDEditDialog(View v,String title,String content,String str_button) {
        createUserDialog = new CreateUserDialog(getActivity(),R.style.Dialog,onClickListener,title, content,str_button,0,13);
        createUserDialog.show();
    }
    /**
     * Opens the password editor with onClickPWDListener as its save handler, stored in the same
     * shared createUserDialog field.
     */
    public void showKEYEditDialog(View v,String title,String content,String str_button) {
        createUserDialog = new CreateUserDialog(getActivity(),R.style.Dialog,onClickPWDListener,title, content,str_button,1,8);
        createUserDialog.show();
    }
    /**
     * Saves an edited name. Reaches the device only when every check passes. An unchanged name, a
     * missing SD card, or a name that fails the length or character check returns without
     * dismissing the dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_save_pop) {
               String str= createUserDialog.text_name.getText().toString().trim();
               // The trimmed input is compared with the cached name. An identical name does
               // nothing and leaves the dialog open.
               if(Application.WifiName.equals(str)){
                   return ;
               }
                if(!Application.isHasCard){
                    Application.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
                    return ;
                }
               // Accepts 1 to 26 characters with no character matched by isSSIDSpecialChar, so a
               // 27-character name is rejected without a message. Unlike bt_wifiset, no prefix is
               // added to the name.
               if(str.length()<=0||str.length()>=27 || isSSIDSpecialChar(str)) return ;
               Application.WifiName=str;
                tv_wifiname.setText(Application.WifiName);
                AmbaDeviceCommand
                        .setWifiInfo("AP_SSID="+Application.WifiName+"\\nAP_PASSWD="+Application.WifiPwd+"\\n");
                createUserDialog.dismiss();
            }
        }
    };
    /**
     * Saves an edited password with the same flow as the name handler. The device receives the
     * cached name together with the new password.
     */
    private View.OnClickListener onClickPWDListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_save_pop) {
                String str= createUserDialog.text_name.getText().toString().trim();
                if(Application.WifiPwd.equals(str)){
                    return ;
                }
                if(!Application.isHasCard){
                    Application.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
                    return ;
                }
                // Accepts 8 to 16 characters with no character matched by isKEYSpecialChar. For
                // example "abcd1234" passes, while "abc_1234" (underscore) and "abc1234" (7
                // characters) are rejected.
                if(str.length()<=7||str.length()>=17|| isKEYSpecialChar(str)) return ;
                Application.WifiPwd =str;
                tv_wifipwd.setText(Application.WifiPwd);
                AmbaDeviceCommand
                        .setWifiInfo("AP_SSID="+Application.WifiName+"\\nAP_PASSWD="+Application.WifiPwd+"\\n");
                createUserDialog.dismiss();
            }
        }
    };




    /**
     * Handles every action registered in initBroadCast. Most branches show a toast, the Wi-Fi
     * branches enable bt_wifiset again and save credentials, and get_all_setting fills the
     * controls and opens the gate for sending commands.
     */
    class BroadcastReceiverSettingInfo extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logd("LHP SetCamera intent.getAction() = " + intent.getAction());
            // The success toast is held back until firstGetSetting is true, so results that arrive
            // before the first settings reply show nothing.
            if (intent.getAction().equals("adjust_setting_success")) {
                if (firstGetSetting) {
                    Application.showToast(Application.getAppString(R.string.xf_tip_set_success));
                }
                String values = intent.getStringExtra("key_string");
                // After a restore to defaults, a fixed name and password pair is written through
                // CommandSocket.dbUpdate. Ten seconds later, DeviceWifiManager.autoConnect is
                // called on the Timer's own thread.
                if(values!=null&&values.equals("Apk_default")) {
                    CommandSocket.getInstance().dbUpdate("Sample_DVR", "88888888");
                    Application.showToast(Application.getAppString(R.string.xf_tip_reconnect_dvr));
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            DeviceWifiManager.getInstance().autoConnect();
                        }
                    };
                    timer.schedule(task, 10*1000);
                }
            } else if (intent.getAction().equals("adjust_setting_failure")) {
                // A failed setting only shows a toast. The control keeps the value the user
                // picked, and is only corrected by a later get_all_setting reply.
                Application.showToast(Application.getAppString(R.string.xf_tip_set_fail));

            } else if (intent.getAction().equals("format_success")) {

            } else if (intent.getAction().equals("format_failure")) {
                Application.showToast(Application.getAppString(R.string.xf_tip_set_fail));
            }else if (intent.getAction().equals("BROADCAST_GET_WIFI_INFO")) {

            }else if (intent.getAction().equals("BROADCAST_SET_WIFI_INFO")) {

            }else if (intent.getAction().equals("stoplivestreaming")) {
                // Deletes the whole DVR/cache folder under the path from FileUtils.getSDPATH,
                // including the folder itself, by calling delete.
                myFileUtils = FileUtils.getInstance();
                file = new File(myFileUtils.getSDPATH()+"DVR/cache/");
                delete(file);
            }

            else if (intent.getAction().equals("BROADCAST_SET_WIFI_INFO_SUCCESS")) {
                // Enables the button again and saves the credentials that were sent, then opens
                // the system Wi-Fi settings so the phone can join the renamed network.
                bt_wifiset.setEnabled(true);
                // WifiName and WifiPwd hold what was sent, by bt_wifiset or by the name and
                // password dialogs.

                Logd("LHP WIFI名称："+Application.WifiName);
                Logd("LHP WIFI密码：******");


                // Whitespace is removed from both values before saving, so a name like "My Cam" is
                // stored as "MyCam".
                CommandSocket.getInstance().dbUpdate(replaceBlank(Application.WifiName),replaceBlank(Application.WifiPwd));
                android.os.Handler handler = new android.os.Handler();

                // The Wi-Fi settings screen opens after 1.5 s. Any exception from startActivity,
                // such as the fragment no longer being attached by then, is caught and printed,
                // and in that case WifiSetting is not set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                            Application.WifiSetting = true; // MainAct's stop is not the app going to the background
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 1500);

            }else if (intent.getAction().equals("BROADCAST_SET_WIFI_INFO_FAIL")) {
                // Only re-enables the button. The cached Application.WifiName and WifiPwd keep the
                // values that failed to apply.
                bt_wifiset.setEnabled(true);
            }else if (intent.getAction().equals("get_all_setting")) {
                try {
                    // Reads the device snapshot and sets the firmware version, record length,
                    // resolution and time sync, in that order. A null or missing field throws, the
                    // catch block still sets firstGetSetting, and every step after the failure is
                    // skipped.
                    AmbaJsonObject.AmbaSetValue settings = (AmbaJsonObject.AmbaSetValue) intent.getExtras().getSerializable("get_all_setting");
                    tv_FwVerNum.setText(settings.mApk_fw);
                    // Each known length re-enables the group's buttons unless
                    // StreamPlayerFragment2.Pressedvideo1 is set, then selects the button and
                    // saves the value. An unknown length changes nothing in this group.
                    if (settings.mMovieLength.equals("1min")) {
                        if(StreamPlayerFragment2.Pressedvideo1){
                            disableRadioGroup(rg_recordTime);
                        }else{
                            enableRadioGroup(rg_recordTime);
                        }
                        rg_recordTime.check(R.id.rb1);
                        SharedPreferencesDeal.getInstance().setKeyValue(
                                "SharePrefernces_Setting_Video_Length", "1min");
                    } else if (settings.mMovieLength.equals("3min")){
                        if(StreamPlayerFragment2.Pressedvideo1){
                            disableRadioGroup(rg_recordTime);
                        }else{
                            enableRadioGroup(rg_recordTime);
                        }
                        rg_recordTime.check(R.id.rb2);
                        SharedPreferencesDeal.getInstance().setKeyValue(
                                "SharePrefernces_Setting_Video_Length", "3min");
                    }
                    else if (settings.mMovieLength.equals("5min")) {
                        if(StreamPlayerFragment2.Pressedvideo1){
                            disableRadioGroup(rg_recordTime);
                        }else{
                            enableRadioGroup(rg_recordTime);
                        }
                        rg_recordTime.check(R.id.rb3);
                        SharedPreferencesDeal.getInstance().setKeyValue(
                                "SharePrefernces_Setting_Video_Length", "5min");
                    }
                    // Only "1080P", "1080P HDR" and "720P" are matched by name. Any other value
                    // selects rb_px4 and saves "720P HDR".
                    if (settings.mVideoPx.equals("1080P")) {
                        if(StreamPlayerFragment2.Pressedvideo1){
                            disableRadioGroup(rg_dvrPx);
                        }else{
                            enableRadioGroup(rg_dvrPx);
                        }
                        rg_dvrPx.check(R.id.rb_px1);
                        SharedPreferencesDeal.getInstance().setKeyValue(
                                "SharePrefernces_Setting_Video_Format", "1080P");
                    } else if (settings.mVideoPx.equals("1080P HDR")){
                        if(StreamPlayerFragment2.Pressedvideo1){
                            disableRadioGroup(rg_dvrPx);
                        }else{
                            enableRadioGroup(rg_dvrPx);
                        }
                        rg_dvrPx.check(R.id.rb_px2);
                        SharedPreferencesDeal.getInstance().setKeyValue(
                                "SharePrefernces_Setting_Video_Format", "1080P HDR");
                    }
                    else if (settings.mVideoPx.equals("720P")) {
                        if(StreamPlayerFragment2.Pressedvideo1){
                            disableRadioGroup(rg_dvrPx);
                        }else{
                            enableRadioGroup(rg_dvrPx);
                        }
                        rg_dvrPx.check(R.id.rb_px3);
                        SharedPreferencesDeal.getInstance().setKeyValue(
                                "SharePrefernces_Setting_Video_Format", "720P");
                    }else {
                        if(StreamPlayerFragment2.Pressedvideo1){
                            disableRadioGroup(rg_dvrPx);
                        }else{
                            enableRadioGroup(rg_dvrPx);
                        }
                        rg_dvrPx.check(R.id.rb_px4);
                        SharedPreferencesDeal.getInstance().setKeyValue(
                                "SharePrefernces_Setting_Video_Format", "720P HDR");
                    }
                    // 时间同步
                    if (settings.mApk_time_sync.equals("On")) {
                        // The checkbox is checked and enabled, and the preference is saved. On the
                        // first reply firstGetSetting is still false, so the checkbox listener
                        // sends nothing back.
                        mcb_timesyn.setChecked(true);
                        mcb_timesyn.setEnabled(true);
                        SharedPreferencesDeal
                                .getInstance()
                                .setKeyValue(
                                        "SharePrefernces_Setting_Adjust_Time",
                                        true);
                    } else {
                        mcb_timesyn.setChecked(false);
                        mcb_timesyn.setEnabled(true);
                        SharedPreferencesDeal
                                .getInstance()
                                .setKeyValue(
                                        "SharePrefernces_Setting_Adjust_Time",
                                        false);
                    }
                    firstGetSetting = true;//界面第一次加载时只需要显示界面即可，触发事件的消息onchekChange不需要下发，防止频繁下发指令

                    //更新wifi信息
                    updateWifiView();
                } catch (Exception e) {
                    // Even when parsing fails, the gate is opened, so later user changes still
                    // reach the device.
                    e.printStackTrace();
                    firstGetSetting = true;//界面第一次加载时只需要显示界面即可，触发事件的消息onchekChange不需要下发，防止频繁下发指令
                }
            }
        }
    }
    /**
     * Disables each direct child but not the group view itself. This is used to lock the segmented
     * groups while StreamPlayerFragment2.Pressedvideo1 is set.
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            child.setEnabled(false);
        }
    }

    /**
     * Enables each direct child only. A group disabled with setEnabled(false) stays disabled at
     * group level.
     */
    public void enableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            child.setEnabled(true);
        }
    }
    /**
     * 得到布局文件ID
     *
     * @return int Layout View ID
     */
    @Override
    public int getLayoutViewId() {
        // The layout that findWidget searches. Every id looked up there must exist in this layout.
        return R.layout.fragment_setting_new2;
    }

    /**
     * 初始化成员变量
     *
     * @return void
     */
    @Override
    public void initMember() {

    }

    /**
     * 初始化组件
     *
     * @return void
     */
    @Override
    public void initWidget() {

    }


}
