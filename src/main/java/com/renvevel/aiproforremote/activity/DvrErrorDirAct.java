/*
 * Shows a screen with two buttons that open the event-video list or the normal-video list, each
 * with the boolean extra Video_Error set to true. The overridden setup hooks each do their own
 * work and then call the superclass. initOther registers a receiver for the change-complete
 * broadcast, builds a lock dialog that only this receiver dismisses, and schedules a single Wi-Fi
 * reconnect nine seconds later. onDestroy unregisters the same receiver.
 */
package com.renvevel.aiproforremote.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.widget.CustomDialog;
import com.renvevel.aiproforremote.widget.LockDialog;
import com.renvevel.aiproforremote.widget.TopFunctionBar;

import java.util.Timer;
import java.util.TimerTask;

//切换摄像机资源方式的界面
public class DvrErrorDirAct extends BaseActivity implements TopFunctionBarInterface, View.OnClickListener{
    TopFunctionBar act_main_topfunctionbar;

    /**
     * Created along with the activity so that the same instance is registered in initOther and
     * unregistered in onDestroy.
     */
    BroadcastErrorChange br = new BroadcastErrorChange();
    LockDialog lDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_file_error;
    }

    @Override
    protected void findWidget() {
        findViewById(R.id.event).setOnClickListener(this);
        findViewById(R.id.normal).setOnClickListener(this);
        // The bar is looked up here because initWidget calls setResponse on it.
        act_main_topfunctionbar = (TopFunctionBar)findViewById(R.id.act_main_topfunctionbar);

        super.findWidget();
    }

    @Override
    protected void initWidget(){
        act_main_topfunctionbar.setResponse(this);
        super.initWidget();
    }

    @Override
    protected void initOther() {
        IntentFilter filter = new IntentFilter();
        // The sender must use exactly this action string, or the dialog is never dismissed.
        filter.addAction("BROADCAST_Change_Error_Video_Complete");
        registerReceiver(br, filter);

        lDialog = new LockDialog(this);
        // Not cancelable, so the user cannot close it; only BroadcastErrorChange dismisses it.
        lDialog.setCancelable(false);
        lDialog.setDisplay("重新连接摄像机...");
        Timer timer = new Timer();
        // Runs once, 9000 ms after initOther, on the Timer's own background thread rather than the
        // UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DeviceWifiManager.getInstance().autoConnect();
            }
        }, 9000);
        super.initOther();
    }

    /**
     * 接收提示摄像机资源改变完成的广播
     */
    public class BroadcastErrorChange extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast with the registered action dismisses the dialog, even if it is
            // already closed.
            lDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as unhandled and skips the superclass handler, so this override takes
        // no default key action.
        return false;
    }

    @Override
    protected void onDestroy() {
        // This relies on initOther having registered br; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(br);
        super.onDestroy();
    }

    @Override
    public void onClickBack() {
        // Finishes without sending the close command, unlike the confirm button in tip.
        finish();
    }

    @Override
    public void onClickFunctionBtn() {

    }

    @Override
    public void onClickMore(boolean headerIsShowPopuwindow) {

    }

    @Override
    public void onClickTextBtn() {

    }

    @Override
    public void onClickXFCancel() {

    }

    @Override
    public void onClickChooseAll() {

    }

    @Override
    public void onClick(View view) {
        // Views other than the two ids fall through the switch, so no activity is started.
        Intent intent = null;
        switch (view.getId()){
            case R.id.event:{
                intent = new Intent(DvrErrorDirAct.this, DvrEmergenVideoAct.class);
                intent.putExtra("Video_Error", true);
                startActivity(intent);
                break;
            }
            case R.id.normal:{
                intent = new Intent(DvrErrorDirAct.this, DvrNormalVideoAct.class);
                intent.putExtra("Video_Error",true );
                startActivity(intent);
                break;
            }
        }
    }

    public void tip(){
        new CustomDialog.Builder(DvrErrorDirAct.this)
                .setTitle(Application.getAppString(R.string.tip_tip))
                .setMessage("退出故障影视将重启WiFi，是否继续？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Sends close before dismissing and finishing, so the command goes
                                // out even though the activity closes right after.
                                AmbaDeviceCommand.setChangeTrouble("close");
                                dialog.dismiss();
                                DvrErrorDirAct.this.finish();
                            }
                        }
                )
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }
                ).create().show();
    }

    @Override
    public Object getClassInstance() {
        // Returns the activity itself to whoever calls it through the base class.
        return this;
    }
}
