/*
 * Offers two ways into the Wi-Fi settings and moves the main screen to fragment index 1 once the
 * command socket has a connected channel. initMember registers the fragment as a CommandSocket
 * listener so the socket can call callBack, and onDestroy removes CommandSocket listeners. The
 * connection check runs on each resume and in callBack, and both switch screens through
 * MainAct.mainFragmentManager.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.ICommandSocketConnect;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.WifiAdmin;
import com.renvevel.aiproforremote.manager.CommandSocket;

public class ConnectFragment extends MainFragment implements ICommandSocketConnect {

    Button button;
    WifiManager wifiManager;
    WifiAdmin wifiAdmin;
    MainAct mainAct;
    WifiBroadcastReceiver wifiReceiver;

    @Override
    public void onDestroy() {
        // Paired with the addListener call in initMember.
        CommandSocket.getInstance().removeAllListener();
        super.onDestroy();
    }

    @Override
    public int getLayoutViewId() {
        return R.layout.lv_item_no_device;
    }

    @Override
    public void findWidget() {

    }

    @Override
    public void initMember() {
        TextView tvNoDevice = (TextView) mView.findViewById(R.id.fragment_remote_tv_nodevice);
        // callBack posts its fragment switch with runOnUiThread, so it does not depend on the
        // thread the socket calls from.
        CommandSocket.getInstance().addListener(this);
        button = (Button) mView.findViewById(R.id.button);
        wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiAdmin = new WifiAdmin();
        mainAct = new MainAct();

        tvNoDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainAct.isOtherAct is set before the settings screen opens; request code 100
                // comes back to onActivityResult, which ignores it.
                MainAct.isOtherAct = true;
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 100);
            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止重复点击，2秒后恢复
                button.setEnabled(false);
                Intent intent = new Intent();
                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivity(intent);
                Application.WifiSetting = true;
                // The Handler is created during the click on the main thread, so the re-enable
                // after 2000 ms also runs on the UI thread.
                new Handler().postDelayed(() -> button.setEnabled(true), 2000);
            }
        });
    }

    @Override
    public void onResume() {
        // Each level is null-checked so a socket that never connected skips the switch; a
        // connected channel jumps straight to fragment 1 and clears
        // StreamPlayerFragment2.stoplivestream.
        if (CommandSocket.getInstance().future != null) {
            if (CommandSocket.getInstance().future.getChannel() != null) {
                if (CommandSocket.getInstance().future.getChannel().isConnected()) {
                    MainAct.mainFragmentManager.addFragment(1);
                    StreamPlayerFragment2.stoplivestream = false;
                }
            }
        }
        super.onResume();
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void initOther() {

    }

    @Override
    public void callBack() {
        Logd("----------------connenct  callBack----");

        try {
            // A null activity means the fragment is not attached, so the callback is only logged
            // and dropped.
            if (getActivity() == null) {
                Logd("------(MainAct)getActivity())=null---");
            } else {
                if (MainAct.mainFragmentManager == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("LHP ConnectFragment", "连接到DVR的WIFI，跳转到预览界面");
                        // Checked again inside the runnable because the fragment can detach
                        // between posting and running; the switch is also skipped when
                        // MainAct.IntBottomButton is 2 or 3.
                        if (getActivity() != null && MainAct.IntBottomButton!=2&&MainAct.IntBottomButton!=3) {
                            MainAct.mainFragmentManager.addFragment(1);
                        } else {
                            Log.d("LHP ConnectFragment", "getActivity() == null");
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Repeats the onResume connection check when a broadcast arrives; the try block also absorbs
     * the NullPointerException thrown when no future exists yet.
     */
    class WifiBroadcastReceiver extends BroadcastReceiver {
        public WifiBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (CommandSocket.getInstance().future.getChannel().isConnected()) {
                    MainAct.mainFragmentManager.addFragment(1);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logd("------ConnectFragment onSaveInstanceState--------");
    }

    @Override
    public void onDetach() {
        Log.d("yzy", "----------onDetach----");
        super.onDetach();
    }


}
