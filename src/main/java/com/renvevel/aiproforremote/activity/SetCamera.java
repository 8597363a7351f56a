/*
 * Settings screen for a connected recorder: it sets the device clock from the phone, starts
 * fetching update packages over mobile data, and pushes a stored firmware or edog package to the
 * device. A push runs from a confirm dialog that opens a progress dialog, sends the upload command
 * and then broadcasts the file size. BroadcastReceiverForUpdateDVR turns the "push_max_value" and
 * "push_loading" broadcasts into KB values for SetMaxValue and SetProgress. Completion broadcasts
 * close the dialog through callback and notify the device two seconds later. Receivers are
 * registered in initMember and unregistered in onDestroy, which also calls startRecord.
 */
package com.renvevel.aiproforremote.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.ICallbackUpdateComplete;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.SharedPreferencesDealRemote;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.widget.TopFunctionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SetCamera extends BaseActivity implements
		TopFunctionBarInterface, ICallbackUpdateComplete {
	TopFunctionBar topFunctionBar;
	private ProgressDialog progressDialog;

	RelativeLayout rl_rejusttime;
	RelativeLayout rl_wifi;

	/**
	 * Both receivers registered here are unregistered unconditionally in onDestroy, so the two
	 * methods must stay paired.
	 */
	@Override
	protected void initMember() {
		initBroadCast();
	}

	@Override
	protected void initWidget() {
		rl_rejusttime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Formats the phone's current time in its default time zone as year-month-day
				// hour:minute:second; Locale.CHINA fixes the digits and symbols used.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String time = sdf.format(new Date());
				// Recording and the viewfinder are stopped before the clock command is sent;
				// nothing in this handler starts them again, only onDestroy calls startRecord.
				AmbaDeviceCommand.stopRecord();
				AmbaDeviceCommand.StopViewFinder();
				AmbaDeviceCommand.setCameraClock(time);
			}
		});

		rl_wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 未连接wifi就不给点
				if (!DeviceLinkState.getInstance().getSessionState()) {
					Application.getInstance().showToast("请先连接设备wifi");
					return;
				}
			}
		});

	}

	/**
	 * Sets up two receivers: the first handles settings and format results, the second tracks
	 * update pushes and their completion.
	 */
	public void initBroadCast() {
		receiver = new BroadcastReceiverSettingInfo();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("get_all_setting");
		myIntentFilter
				.addAction("adjust_setting_failure");
		myIntentFilter
				.addAction("adjust_setting_success");
		myIntentFilter.addAction("format_failure");
		myIntentFilter.addAction("format_success");
		myIntentFilter.addAction("starting_video_record");
		registerLocalReceiver(receiver, myIntentFilter);

		broadcastReceiverForUpdateDVR = new BroadcastReceiverForUpdateDVR();
		IntentFilter intentFilterForUpdate = new IntentFilter();
		intentFilterForUpdate.addAction("update_device");
		intentFilterForUpdate.addAction("update_dog_complete");
		intentFilterForUpdate.addAction("push_loading");
		intentFilterForUpdate.addAction("push_max_value");
		registerLocalReceiver(broadcastReceiverForUpdateDVR, intentFilterForUpdate);
	}

	/**
	 * On API 33 and above, receivers must declare whether other apps may send to them;
	 * RECEIVER_NOT_EXPORTED keeps these actions app-internal, and older versions use the plain
	 * overload.
	 */
	private void registerLocalReceiver(BroadcastReceiver r, IntentFilter f) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(r, f);
		}
	}

	BroadcastReceiverSettingInfo receiver;
	BroadcastReceiverForUpdateDVR broadcastReceiverForUpdateDVR;

	@Override
	protected void onDestroy() {
		// startRecord is sent before the receivers are dropped and the base class tears down.
		AmbaDeviceCommand.startRecord();

		unregisterReceiver(receiver);
		unregisterReceiver(broadcastReceiverForUpdateDVR);
		super.onDestroy();
	}

	/** 从服务器获取更新 */
	private void updateFromServer(final String suffix) {
		// Switches traffic to mobile data first, then asks for the version with the given suffix
		// after the delay below.
		UtilAssist.useMobileNet(this);

		// The version is asked for 2 seconds after switching networks, posted to the UI thread
		// rather than holding it up meanwhile.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Application.getInstance().getDvrVersion(true, suffix);
			}
		}, 2000);
	}

	/**
	 * Take a View so they can be bound as click handlers; they ignore it and only pick the suffix
	 * or the push routine.
	 */
	public void downloadBox(View v) {
		updateFromServer("591B");
	}

	public void downloadDog(View v) {
		updateFromServer("dog");
	}

	public void pushBox(View v) {
		pushFwVerToDvr();
	}

	public void pushDog(View v) {
		pushEdogToDvr();
	}

	/** 推送固件到DVR */
	public void pushFwVerToDvr() {
		try {
			// Proceeds only if the stored name under "newest_ver" is non-empty, FwVer contains
			// "591B." and that file exists in the update directory; otherwise it shows the
			// not-found toast.
			String newest_ver = SharedPreferencesDealRemote.getInstance().getKeyValue("newest_ver", "");
			Logd("newest_ver:" + newest_ver);
			if (Application.FwVer.contains("591B.") && !newest_ver.equals("")
					&& FileUtils.getInstance().isFilePathExist(FileSystemManager.getInstance().getFileUpdateDirectory() + newest_ver)) {
				// Compares the text after the last dot of FwVer with the stored name: for FwVer
				// "591B.105" the tail is "105", so a stored "105" stops here with the
				// already-latest toast.
				if (Application.FwVer.substring(Application.FwVer.lastIndexOf(".") + 1, Application.FwVer.length()).equals(newest_ver)) {
					Application.showToast("当前固件版本已是最新，无需更新");
					return;
				}

				new AlertDialog.Builder(this)
						.setTitle("检查到本地有新版本")
						.setMessage("是否确认推送")
						.setIcon(R.drawable.app_icon)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 仅在连接DVR时显示进度框
										if (CommandSocket.getInstance().future != null
												&& CommandSocket.getInstance().future
														.getChannel().isConnected()) {
											// The dialog is only created when the command socket's
											// channel is connected; otherwise a toast is shown and
											// no device command is sent.
											progressDialog = new ProgressDialog(SetCamera.this);
											progressDialog
													.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
											progressDialog.setTitle("更新固件");
											// Both numbers are in KB because the update receiver
											// divides byte counts by 1024 before passing them on.
											progressDialog
													.setProgressNumberFormat("%1d KB/%2d KB");
											progressDialog
													.setIcon(R.drawable.app_icon);
											// Not cancelable, so the dialog stays up until
											// callback dismisses it.
											progressDialog.setCancelable(false);
											progressDialog
													.setCanceledOnTouchOutside(false);
											progressDialog
													.setMessage("更新包推送到DVR中，请稍候...");
											progressDialog.show();
										} else {
											Application.showToast("请连接DVR！");
											return;
										}

										String file_updata_name = FileSystemManager
												.getInstance()
												.getFileUpdateDirectory()
												+ newest_ver;
										// Order sent: notifyUpdate, stopRecord, StopViewFinder,
										// then the file upload.
										AmbaDeviceCommand.notifyUpdate();
										AmbaDeviceCommand.stopRecord();
										AmbaDeviceCommand.StopViewFinder();

										long size;
										try {
											size = FileUtils
													.getInstance()
													.getFileSize(
															file_updata_name);
											// The upload carries the local file's MD5, writes it
											// as firmware1.bin under the device root directory,
											// and passes the size cast to int.
											AmbaDeviceCommand.putFile(
													FileSocket.getInstance()
															.getMd5ByFile(new File(
																	file_updata_name)),
													AmbaJsonCommand.ROOT_DIRECTORY
															+ "firmware1.bin",
													(int) size);
											// Sends the size in bytes; the receiver divides it by
											// 1024, so 5,242,880 bytes sets a maximum of 5120 KB.
											UtilAssist
													.Util_SendBroadCast(
															"push_max_value",
															(int) size);
										} catch (FileNotFoundException e) {
											e.printStackTrace();
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();// 关闭对话框
									}
								}).create().show();
			} else {
				Application.showToast("没有找到更新程序");
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 推送电子狗程序给Dvr **/
	public void pushEdogToDvr() {
		try {
			// Same flow as the firmware push, but it reads "newest_dog", compares the whole name
			// with EdogVersion, sends notifyUpdateDog, and uploads to the fixed EdogData.bin path;
			// the gate still requires FwVer to contain "591B.".
			String newest_ver = SharedPreferencesDealRemote.getInstance().getKeyValue("newest_dog", "");
			Logd("newest_ver:" + newest_ver);
			if (Application.FwVer.contains("591B.") && !newest_ver.equals("")
					&& FileUtils.getInstance().isFilePathExist(FileSystemManager.getInstance().getFileUpdateDirectory() + newest_ver)) {
				if (Application.EdogVersion.equals(newest_ver)) {
					Application.showToast("当前电子狗版本已是最新，无需更新");
					return;
				}

				new AlertDialog.Builder(this)
						.setTitle("检查到本地有新的电子狗版本")
						.setMessage("是否确认推送")
						.setIcon(R.drawable.app_icon)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 仅在连接DVR时显示进度框
										if (CommandSocket.getInstance().future != null
												&& CommandSocket.getInstance().future
														.getChannel().isConnected()) {
											progressDialog = new ProgressDialog(SetCamera.this);
											progressDialog
													.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
											progressDialog.setTitle("更新电子狗");
											progressDialog
													.setProgressNumberFormat("%1d KB/%2d KB");
											progressDialog
													.setIcon(R.drawable.app_icon);
											progressDialog.setCancelable(false);
											progressDialog
													.setCanceledOnTouchOutside(false);
											progressDialog
													.setMessage("更新包推送到DVR中，请稍候...");
											progressDialog.show();
										} else {
											Application.showToast("请连接DVR！");
											return;
										}

										String file_updata_name = FileSystemManager.getInstance().getFileUpdateDirectory() + newest_ver;
										AmbaDeviceCommand.notifyUpdateDog();
										AmbaDeviceCommand.stopRecord();
										AmbaDeviceCommand.StopViewFinder();

										long size;
										try {
											size = FileUtils.getInstance().getFileSize(file_updata_name);
											AmbaDeviceCommand.putFile(
													FileSocket.getInstance()
															.getMd5ByFile(new File(file_updata_name)),
													"/tmp/fuse_g/EdogData.bin",
													(int) size);
											UtilAssist.Util_SendBroadCast("push_max_value", (int) size);
										} catch (FileNotFoundException e) {
											e.printStackTrace();
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();// 关闭对话框
									}
								}).create().show();
			} else {
				Application.showToast("没有找到更新程序");
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Format success and format failure both close the screen; the adjust-setting results fall
	 * through without action.
	 */
	class BroadcastReceiverSettingInfo extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("adjust_setting_success")) {

			} else if (intent.getAction().equals(
					"adjust_setting_failure")) {

			} else if (intent.getAction()
					.equals("format_success")) {
				finish();

			} else if (intent.getAction()
					.equals("format_failure")) {
				finish();

			}
		}
	}

	@Override
	protected void findWidget() {
		// 查找整个顶部的topFunctionBar
		topFunctionBar = (TopFunctionBar) findViewById(R.id.act_main_topfunctionbar);
		topFunctionBar.setResponse(this);

		rl_rejusttime = (RelativeLayout) findViewById(R.id.rl_rejusttime);
		rl_wifi = (RelativeLayout) findViewById(R.id.rl_wifi);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.set_camera;
	}

	@Override
	public void onClickTextBtn() {

	}

	@Override
	public void onClickFunctionBtn() {

	}

	@Override
	public void onClickChooseAll() {

	}

	@Override
	public void onClickMore(boolean headerIsShowPopuwindow) {

	}

	@Override
	public void onClickXFCancel() {

	}

	/**
	 * Clears FileSocket's startPush flag and dismisses the dialog, but only when a push dialog has
	 * been created.
	 */
	@Override
	public void callback() {
		if (progressDialog != null) {
			FileSocket.getInstance().startPush = false;
			progressDialog.dismiss();
		}
	}

	@Override
	public void SetMaxValue(int value) {
		if (progressDialog != null) {// 设置最大进度
			progressDialog.setMax(value);
		}
	}

	@Override
	public void SetProgress(int value) {
		if (progressDialog != null) {// 累加传递进来的值
			// Progress adds up chunk by chunk: at 100 KB, a chunk of 30 KB gives 130. Each chunk
			// is divided by 1024 on its own, so a 1500-byte chunk adds 1 KB.
			progressDialog.setProgress(value + progressDialog.getProgress());
		}
	}

	@Override
	public Object getClassInstance() {
		return this;
	}

	public class BroadcastReceiverForUpdateDVR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the progress dialog right away, then a one-shot Timer sends the completion
			// notice 2 seconds later on the Timer's own thread.
			if (intent.getAction().equals("update_device")) {
				callback();
                Timer timer=new Timer();
                TimerTask task=new TimerTask() {
                    @Override
                    public void run() {
                        AmbaDeviceCommand.notifyCompleteUpdateVersion();
                    }
                };
                timer.schedule(task, 2000);
			} else if (intent.getAction()
					.equals("update_dog_complete")) {// 更新电子狗完成
                callback();
                Timer timer=new Timer();
                TimerTask task=new TimerTask() {
                    @Override
                    public void run() {
                        AmbaDeviceCommand.notifyCompleteUpdateDog();
                    }
                };
                timer.schedule(task, 2000);
			} else if (intent.getAction().equals("push_loading")) {
				// "key_int" carries a byte count, defaulting to 0 when absent.
				int value = intent.getIntExtra("key_int", 0);
				value = value / 1024;// 换成kb显示
				SetProgress(value);
			} else if (intent.getAction().equals("push_max_value")) {
				int maxValue = intent.getIntExtra("key_int", 0);
				maxValue = maxValue / 1024;// 换成kb显示
				SetMaxValue(maxValue);
			}
		}
	}

}
