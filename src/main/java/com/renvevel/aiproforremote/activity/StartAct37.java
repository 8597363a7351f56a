/*
 * Launch screen that, from its first resume, listens on the application context for
 * "get_all_setting". When the reported settings have time sync set to "On", it sets the recorder
 * clock to the phone's time and shows a success toast. MainAct is given as the next screen, while
 * the move itself is left to BaseStartAct.
 */
package com.renvevel.aiproforremote.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.renvevel.aiproforremote.ambajson.AmbaJsonObject;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseStartAct;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StartAct37 extends BaseStartAct {

	@Override
	public Class<?> getStartNextActivity() {
		return MainAct.class;
	}

	BroadcastReceiverSettingInfoToStartAct mBroadcastReceiverSettingInfoToStartAct;

	@Override
	protected void onResume() {
		super.onResume();
		// 监听 是否需要同步时间
		// Registered on the first resume only; onDestroy unregisters this one receiver.
		if (mBroadcastReceiverSettingInfoToStartAct != null) {
			return;
		}
		mBroadcastReceiverSettingInfoToStartAct = new BroadcastReceiverSettingInfoToStartAct();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("get_all_setting");
		// Registered on the application context, so onDestroy must unregister it from that same
		// context, which it does.
		Context appContext = Application
				.getInstance()
				.getApplicationContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			appContext.registerReceiver(mBroadcastReceiverSettingInfoToStartAct,
					mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(mBroadcastReceiverSettingInfoToStartAct,
					mIntentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		Logd("XYZ StartAct37 onDestroy");
		Application
				.getInstance()
				.getApplicationContext()
				.unregisterReceiver(mBroadcastReceiverSettingInfoToStartAct);

		super.onDestroy();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.act_start;
	}

	@Override
	public Object getClassInstance() {
		return this;
	}

	public class BroadcastReceiverSettingInfoToStartAct extends
			BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("get_all_setting")) {
				Logd("XYZ 获得时间同步广播");
				try {
					Bundle bundle = intent.getExtras();
					// The settings arrive as a Serializable extra; a missing extra or a different
					// type throws, and the catch only prints it.
					AmbaJsonObject.AmbaSetValue mCamera_value_struct = (AmbaJsonObject.AmbaSetValue) bundle
							.getSerializable("get_all_setting");
					// Exact, case-sensitive match on "On"; any other value leaves the clock
					// untouched.
					if (mCamera_value_struct.mApk_time_sync.equals("On")) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
						String time = sdf.format(new Date());
						AmbaDeviceCommand.setCameraClock(time);
						Logd("XYZ 时间同步");
						Application.showToast(Application
								.getAppString(R.string.xf_tip_time_adjust_success));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
