/*
 * Hosts the app's main screen: a top title bar, a bottom navigation bar and a fragment container
 * whose contents MainFragmentManager swaps when a tab is pressed. initMember creates the fragment
 * manager and the receivers; findWidget, initWidget and initOther then wire the bars, show the
 * connect fragment and register the remaining receiver. Receivers relay device-update progress,
 * react to the app going to the background or another client taking over, and watch for the Home
 * key. Several of these paths queue a stop-session command, close the command and file sockets and
 * end the process. Static fields such as mainFragmentManager, bottomNavigationBar, isAppClose,
 * isOtherAct and IntBottomButton are shared with other classes.
 */
package com.renvevel.aiproforremote.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.ambajson.AmbaJsonCommandString;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.BottomNavigationBarInterface;
import com.renvevel.aiproforremote.appinterface.ICallbackUpdateComplete;
import com.renvevel.aiproforremote.appinterface.MainFragmentManagerInterface;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.factory.MainFragmentFactory;
import com.renvevel.aiproforremote.fragment.FileResFragment;
import com.renvevel.aiproforremote.fragment.SettingFragment;
import com.renvevel.aiproforremote.fragment.StreamPlayerFragment2;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.CrashHandler;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.function.WifiAdmin;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.manager.MainFragmentManager;
import com.renvevel.aiproforremote.manager.TransferFileManager;
import com.renvevel.aiproforremote.transferobject.TransferObject;
import com.renvevel.aiproforremote.widget.BottomNavigationBar;
import com.renvevel.aiproforremote.widget.TopFunctionBar;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MainAct extends BaseActivity implements TopFunctionBarInterface,
		BottomNavigationBarInterface, MainFragmentManagerInterface {
	/**
	 * Subdirectory name handed to CrashHandler in onCreate.
	 */
	public static final String EXCEPTIONDIRECTORY = "/Pioneer_Exception";
	// 底部导航条
	public static BottomNavigationBar bottomNavigationBar;
	/**
	 * Set on the first switch into landscape and cleared on portrait in onConfigurationChanged.
	 */
	public boolean isLandscape;
	// 顶部title
	TopFunctionBar topFunctionBar;
	/**
	 * Receives update progress from BroadcastReceiverForUpdateDVR; it is not assigned in this
	 * class, so another component must set it before any update broadcast arrives.
	 */
	public ICallbackUpdateComplete iCallbackUpdateComplete;
	// 广播接收器
	BroadcastReceiverForMainAct broadcastReciverForMainAct;
	/**
	 * Static so that fragments can reach it through getMainFragmentManager; a new instance
	 * replaces it on each initMember.
	 */
	public static MainFragmentManager mainFragmentManager;
	// 监听os是否关闭
	public static Boolean isAppClose = false;
	/**
	 * Last selected bottom tab: 1 remote, 2 browser, 3 setting. returnBottomButton replays it.
	 */
	public static int IntBottomButton = 1;
	/**
	 * Set to this activity in onCreate and used as the dialog context in
	 * NotificationIntentReceiver.
	 */
	private static Context mContext;
	public static Context getAppContext()
	{
		return mContext;
	}

	/**
	 * False until the first onResume completes, so the reconnect branch in onResume is skipped on
	 * the very first resume.
	 */
	public boolean isOnResume = false;
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// When this activity opened LinkAct or the settings screen itself, stopping is expected
		// and the broadcast, which NotificationIntentReceiver treats as leaving the app, is not
		// sent.
		if (!isOtherAct)
		{
			UtilAssist.Util_SendBroadCast("Action_Enable_Messages");
		}

	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
 

		Logd("LHP onCreate");

		// The crash handler is set up before super.onCreate runs, so it is already in place during
		// the base class setup.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.setDirectory(EXCEPTIONDIRECTORY);
		crashHandler.init(getApplication());

		mContext = this;

		super.onCreate(savedInstanceState);
		Log.d("LHW","wifissid2:" + Application.WifiName);
		Log.d("LHW","wifipwd2:" + Application.WifiPwd);

		// Copies the Wi-Fi credentials from Application into static fields that other classes can
		// read.
		wifissid = Application.WifiName;
		wifipassword = Application.WifiPwd;
	}
	public static String wifissid = "";
	public static String wifipassword = "";

	@Override
	public void onConfigurationChanged(Configuration newConfig)

	{

		// Reads the resources' current configuration rather than newConfig; only the transition
		// into landscape sets the flag.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isLandscape)

		{

            isLandscape = true;

        }
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Logd("-----------onConfigurationChanged---shu");

            isLandscape = false;

        }

		super.onConfigurationChanged(newConfig);

	}
	@Override
	protected void onDestroy()
	{
		Logd("LHP onDestroy");
		 
		// Unregisters all four receivers from initMember and initOther; Android throws if a
		// receiver was never registered, so both init methods must have run first.
		unregisterReceiver(broadcastReciverForMainAct);
		unregisterReceiver(broadcastReceiverForUpdateDVR);
		unregisterReceiver(notificationIntentReceiver);
		unregisterReceiver(mHomeKeyEventReceiver);
		isAppClose = true;

		FileSocket.getInstance().Close();
		CommandSocket.getInstance().Close();

		Log.d("MYZ","程序退出");

		super.onDestroy();
		// Runs after super.onDestroy; deleteCacheFiles empties the download cache directory but
		// keeps the directory itself.
		deleteCacheFiles(new File(FileSystemManager.getInstance().getFileDownCacheDirectory()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Logd("-----MainAct onSaveInstanceState--------");
		 
	}

	@Override
	protected void onResume() {
		// Reconnects only if the phone is on the camera's network, this is not the first resume,
		// and the return is not from a screen this activity opened; the sockets are opened only
		// while IsConnectWifiAP is false.
		if (UtilAssist.isConnectedDVR(this) && isOnResume && !isOtherAct) {
			if (!Application.IsConnectWifiAP){
				isAppClose = false;

				CommandSocket.getInstance().connect();
				FileSocket.getInstance().Connect();
				Logd("LHP MainAct OnResume Connect session 1");

			}
		}
		Logd("LHP MainAct --------onResume-----");
		isOtherAct = false;
		isOnResume = true;
		super.onResume();
	}

	/**
	 * Set when this activity opens LinkAct or the app settings page, and cleared at the end of
	 * onResume; onStop and onResume read it to tell a deliberate hand-off apart from the app
	 * leaving the foreground.
	 */
	public static boolean isOtherAct = false;

	/**
	 * 定义广播
	 * 
	 */
	public class BroadcastReceiverForMainAct extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{

			Logd("---------BroadcastReceiverForMainAct---" + intent.getAction());
			if (intent.getAction().equals("search_completely"))
			{

			}
			else if (intent.getAction().equals("localmedia_addnewmedia"))
			{

			}
			else if (intent.getAction().equals("thumbnail_completely"))
			{
 
			}
			else if (intent.getAction().equals("broadcast_mode_trouble")) 
			{

			}

		}

	}

	/**
	 * Relays firmware-update broadcasts to iCallbackUpdateComplete: maximum and current progress
	 * values for its bar and, on completion, a notice to the device after a delay.
	 */
	public class BroadcastReceiverForUpdateDVR extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{

			if (intent.getAction().equals("update_device"))
			{
				iCallbackUpdateComplete.callback();
				// 延时2秒后通知设备升级完成
				Timer timer = new Timer();
				// A new Timer is created for each broadcast and runs the device notice once, 2000
				// ms later, on the timer's own thread rather than the UI thread.
				timer.schedule(new TimerTask()

		{

					@Override
					public void run()
					{
						AmbaDeviceCommand.notifyCompleteUpdateVersion();
					}
				}, 2000);

			}
			else if (intent.getAction().equals("update_dog_complete"))
			{
				iCallbackUpdateComplete.callback();
				// 延时2秒后通知设备升级完成
				Timer timer = new Timer();
				timer.schedule(new TimerTask()
				{

					@Override
					public void run()
					{
						AmbaDeviceCommand.notifyCompleteUpdateDog();
					}
				}, 2000);
			}
			else if (intent.getAction().equals("push_loading"))
			{
				// An intent without the "key_int" extra yields 0.
				int index = intent.getIntExtra("key_int", 0);
				iCallbackUpdateComplete.SetProgress(index);
			}
			else if (intent.getAction().equals("push_max_value"))
			{
				int index = intent.getIntExtra("key_int", 0);
				iCallbackUpdateComplete.SetMaxValue(index);
			}
		}
	}

	BroadcastReceiverForUpdateDVR broadcastReceiverForUpdateDVR;

	NotificationIntentReceiver notificationIntentReceiver;

	@Override
	protected void initMember()
	{

		broadcastReciverForMainAct = new BroadcastReceiverForMainAct();
		mainFragmentManager = new MainFragmentManager(this);
		// Pops the whole fragment back stack so that navigation starts from an empty stack.
		getSupportFragmentManager().popBackStackImmediate(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
		broadcastReceiverForUpdateDVR = new BroadcastReceiverForUpdateDVR();
		notificationIntentReceiver = new NotificationIntentReceiver();
		IntentFilter updateDVRIntentFilter = new IntentFilter();
		updateDVRIntentFilter.addAction("update_device");
		updateDVRIntentFilter.addAction("update_dog_complete");
		updateDVRIntentFilter.addAction("push_loading");
		updateDVRIntentFilter.addAction("push_max_value");
		IntentFilter mItentFilter = new IntentFilter();
		mItentFilter.addAction("Action_Enable_Messages");
		mItentFilter.addAction("BROADCAST_SYSTEM_EXIT");

		// The update receiver takes the four update actions; the notification receiver takes the
		// background and exit actions.
		registerReceiver(broadcastReceiverForUpdateDVR, updateDVRIntentFilter);
		registerReceiver(notificationIntentReceiver, mItentFilter);
		// ACTION_CLOSE_SYSTEM_DIALOGS carries the "reason" extra that mHomeKeyEventReceiver
		// inspects to detect a Home press.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		super.initMember();
	}

	@Override
	public Object getClassInstance()
	{

		return this;
	}

	@Override
	protected int getContentViewId()
	{
		return R.layout.act_main;
	}

	@Override
	protected void findWidget()
	{

		topFunctionBar = (TopFunctionBar) this.findViewById(R.id.act_main_topfunctionbar);
		bottomNavigationBar = (BottomNavigationBar) this.findViewById(R.id.act_main_bottomnavigationbar);
	}

	@Override
	protected void initWidget()
	{

		topFunctionBar.setResponse(this);
		topFunctionBar.hideBackBtn();
		bottomNavigationBar.setResponse(this);
		// initWidget relies on mainFragmentManager having been created in initMember.
		mainFragmentManager.SetFragmentManager(this.getSupportFragmentManager(), R.id.act_main_fragment_container);
		if (getSupportFragmentManager().findFragmentByTag("0") != null)
		{

			// Fragments restored under tags "0" and "2" are hidden so they do not overlap the
			// connect fragment added below.
			getSupportFragmentManager().beginTransaction().hide(((FileResFragment) getSupportFragmentManager().findFragmentByTag("0"))).commit();
			((FileResFragment) getSupportFragmentManager().findFragmentByTag("0")).toHideFragment();
		}
		if (getSupportFragmentManager().findFragmentByTag("2") != null)
		{

			getSupportFragmentManager().beginTransaction().hide(((SettingFragment) getSupportFragmentManager().findFragmentByTag("2"))).commit();
			((SettingFragment) getSupportFragmentManager().findFragmentByTag("2")).toHideFragment();
		}
		Logd("------Application.IsConnectWifiDirect:" + Application.IsConnectWifiDirect + ",Application.IsConnectWifiAP:" + Application.IsConnectWifiAP);
		// The connect fragment is always the first one shown.
		mainFragmentManager.addFragment(MainFragmentFactory.CONNECT_FRAGEMENT);
		// Clears the stop flag so that the live stream may run again.
		StreamPlayerFragment2.stoplivestream = false;
	}

	@Override
	protected void initOther()
	{
		try
		{
			// A failure to create the Wi-Fi lock is only printed, so startup continues.
			WifiAdmin.getInstance().creatWifiLock();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The local-file-change filter is extended here; broadcastReciverForMainAct is registered
		// only in this method, not in initMember.
		IntentFilter updateDVRIntentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILE_CHANGE);
		updateDVRIntentFilter.addAction("broadcast_mode_trouble");
		registerReceiver(broadcastReciverForMainAct, updateDVRIntentFilter);
		// Marks the remote tab at launch, matching IntBottomButton's starting value of 1.
		bottomNavigationBar.setInitBtn(R.id.fragment_item_remote);
		super.initOther();
	}

	@Override
	public void onClickBack()
	{
		// Queues the stop-session command before the sockets are closed; whether it is sent before
		// the close depends on CommandControl.
		CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_STOP_SESSION, AmbaJsonCommandString.getStopSessionJson());
		this.isAppClose = false;
		FileSocket.getInstance().Close();
		CommandSocket.getInstance().Close();
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back in portrait ends the session and the activity and consumes the key. Otherwise it
		// clicks the player's full-screen button and returns false, so the key is not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (StreamPlayerFragment2.isPortrait)
			{
				CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_STOP_SESSION, AmbaJsonCommandString.getStopSessionJson());
				this.finish();

				isAppClose = true;

				FileSocket.getInstance().Close();
				CommandSocket.getInstance().Close();

				return true;
			}
			else
			{
				StreamPlayerFragment2.ib_fullScreen.performClick();
				return false;
			}

		}
		return false;
	}

	 
	@Override
	public void onClickFunctionBtn()
	{
		// Flags the switch to LinkAct so that onStop does not treat it as leaving the app.
		startActivity(new Intent(this, LinkAct.class));
		isOtherAct = true;
	}
	/**
	 * Handles two app-wide signals: the app leaving the foreground, and the device reporting that
	 * another client took over.
	 */
	public class NotificationIntentReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Logd("---------BroadcastReceiverForMainAct---" + intent.getAction());

			if (intent.getAction().equals("Action_Enable_Messages"))
			{	
				// WifiSetting marks a trip to Wi-Fi settings that must not end the app. The flag
				// is reset after every broadcast, so it exempts only the next one.
				if (!Application.WifiSetting)
				{
					Log.d("MYZ","LHP 后台广播接收处理");
					CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_STOP_SESSION, AmbaJsonCommandString.getStopSessionJson());
					isAppClose = true;
					FileSocket.getInstance().Close();
					CommandSocket.getInstance().Close();
					System.exit(0);
				}
				Application.WifiSetting = false;

			}
			else if (intent.getAction().equals("BROADCAST_SYSTEM_EXIT"))
			{	
				// The dialog has one button, and pressing it ends the process.
				AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage(Application.getAppString(R.string.xf_tip_other_connect_system_exit)).setPositiveButton(Application.getAppString(R.string.xf_tip_button_confirm), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						System.exit(0);
					}
				}).create();
				alertDialog.show();

			}

		}
	}

	@Override
	public void setTitle(String title)
	{

		topFunctionBar.SetTitle(title);

	}

	@Override
	public void onClickTextBtn()
	{
	}

	@Override
	public void onClickChooseAll()
	{
	}

	@Override
	public void onClickXFCancel()
	{
	}

	@Override
	public void onClickMore(boolean headerIsShowPopuwindow)
	{
	}

	@Override
	public void onClickNavigationBtn(int resID)
	{

		// Each case shows a fragment and records the tab in IntBottomButton, except the file tab,
		// which leaves the recorded value unchanged.
		switch (resID)
		{

			case R.id.fragment_item_file:
				mainFragmentManager.addFragment(MainFragmentFactory.FILE_FRAGEMENT);
				break;
			case R.id.fragment_item_remote:
				// A debug build always shows the remote fragment; otherwise it needs both the Wi-Fi
				// Direct and AP flags, or the connect fragment is shown.
				if (Application.LHPDEBUG)
				{
					mainFragmentManager.addFragment(MainFragmentFactory.REMOTE_FRAGEMENT);
				}
				else
				{
					if (Application.IsConnectWifiDirect && Application.IsConnectWifiAP)
					{
						mainFragmentManager.addFragment(MainFragmentFactory.REMOTE_FRAGEMENT);

					}
					else
					{
						mainFragmentManager.addFragment(MainFragmentFactory.CONNECT_FRAGEMENT);
						StreamPlayerFragment2.stoplivestream = false;
					}
				}
				IntBottomButton = 1;
				break;
			case R.id.fragment_item_brower:
				try {
					boolean hasPermission;
					// Both storage permissions must be granted; checkPermissionAllGranted returns
					// false at the first missing one.
					hasPermission = checkPermissionAllGranted(
							new String[]{
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE
							});
						// Below KITKAT the browser opens whatever the permission result, and break
						// leaves the switch.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							// 添加media 库
							mainFragmentManager.addFragment(MainFragmentFactory.Histroy_Fragment);
							IntBottomButton = 2;
							break;
						}
						if (hasPermission) {
							// 添加media 库
							mainFragmentManager.addFragment(MainFragmentFactory.Histroy_Fragment);
							IntBottomButton = 2;
						} else {
							// Clicks the previously recorded tab again, which re-enters
							// onClickNavigationBtn with that tab's id before the app's settings
							// page opens.
							returnBottomButton();
							Application.showToast(R.string.xf_permission_prompt);
							//跳转应用的设置界面
							getAppDetailSettingIntent();
							isOtherAct = true;
						}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.fragment_item_setting:
				// While the recording flag is set, a toast appears 2.5 s later; the setting
				// fragment still opens.
				if (StreamPlayerFragment2.Pressedvideo1)
				{
					Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							Application.showToast(R.string.xf_tip_taking_video);
						}
					}, 2500);
				}
				mainFragmentManager.addFragment(MainFragmentFactory.SETTING_FRAGEMENT);
				IntBottomButton = 3;
				break;
		}

	}


	/**
	 * Checks each permission in order; for example, READ granted and WRITE denied returns false at
	 * the second entry.
	 */
	private boolean checkPermissionAllGranted(String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;

	}
	/**
	 *  跳转到应用的设置界面
	 */
	private void getAppDetailSettingIntent() {
		Intent intent = new Intent();
		// NEW_TASK lets the system app-details page open in its own task; the "package" URI
		// selects this app's page, where the user can grant the permissions.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivity(intent);
	}

 

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	public static MainFragmentManager getMainFragmentManager()
	{

		return mainFragmentManager;
	}

	/**
	 * Replays a click on the tab recorded in IntBottomButton, which makes onClickNavigationBtn
	 * show that fragment again; any value other than 1 to 3 does nothing.
	 */
	public void returnBottomButton()
	{

		if (IntBottomButton == 1)
		{
			bottomNavigationBar.findViewById(R.id.fragment_item_remote).performClick();
		}
		else if (IntBottomButton == 2)
		{
			bottomNavigationBar.findViewById(R.id.fragment_item_brower).performClick();
		}
		else if (IntBottomButton == 3)
		{
			bottomNavigationBar.findViewById(R.id.fragment_item_setting).performClick();
		}
	}

	public void setBottomBarGone()
	{
		bottomNavigationBar.setVisibility(View.GONE);
	}

	public void setBottomBarShow()
	{
		bottomNavigationBar.setVisibility(View.VISIBLE);
	}

	/**
	 * A Home press deletes the file currently downloading, stops the session, closes the sockets
	 * and ends the process; a long press on Home only logs.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver()
	{
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			Logd("LHP 接收到广播：" + action);
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				String reason = intent.getStringExtra(SYSTEM_REASON);
				Logd("------mHomeKeyEventReceiver:" + reason);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY))
				{

					// 表示按了home键,程序直接进入到后台
					// 停止服务
					// 程序后台
					Logd("LHP程序后台了");

					// The file of the transfer in progress is deleted because the process ends
					// right after, which would leave it partial.
					TransferObject currentTransferObject = TransferFileManager.getInstance().currentTransferObject;
					if (currentTransferObject != null)
					{

						String downPath = currentTransferObject.getDownPath();
						if (downPath != null)
						{

							File file = new File(downPath);
							if (file.exists())
							{
								file.delete();
							}

						}

					}

					isAppClose = true;
					AmbaDeviceCommand.StopSessionJson();
					FileSocket.getInstance().Close();
					CommandSocket.getInstance().Close();
					System.exit(0);

				}
				else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG))
				{
					// 表示长按home键,显示最近使用的程序列表
					Logd("LHP 长按了任务列表");
				}
			}
		}
	};
	/**
	 * Deletes the contents recursively and keeps fileDirectory itself. Plain files are also passed
	 * to the recursive call, where listFiles returns null, so that call does nothing. A null
	 * listing of the top directory deletes nothing.
	 */
	private void deleteCacheFiles(File fileDirectory)
	{
		File[] dirFiles = fileDirectory.listFiles();
		if (dirFiles != null)
		{
			for (File file : dirFiles)
			{
				if (file.isDirectory())
				{ 
					deleteCacheFiles(file);
					try
					{
						file.delete();
					}
					catch (Exception e)
					{
						Log.d("MYZ","1文件删除失败！");

					}

				}
				else
				{
					if (file.exists())
					{
						deleteCacheFiles(file);
						try
						{
							file.delete();
						}
						catch (Exception e)
						{
							Log.d("MYZ","2文件删除失败！");
						}
					}
				}
			}
		}
	}

}
