/*
 * Application object that builds the app's manager singletons, registers broadcast receivers and
 * answers activity-stack events from ActivityRecord. Startup runs through
 * BaseApplication.onCreate, which calls the initMember and init overrides here before the platform
 * onCreate. Static fields hold connection and device state that is read across the app, and toasts
 * from any thread go through one handler. A receiver turns photo-download broadcasts into a
 * progress dialog on the top activity. getDvrVersion asks a server for the newest firmware or
 * e-dog version and offers a download.
 */
package com.renvevel.aiproforremote.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AiproInternet;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.SettingWifiSSIDOrPasswordTrace;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.function.SharedPreferencesDealRemote;
import com.renvevel.aiproforremote.function.networkStatus;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.manager.TransferFileManager;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Application extends BaseApplication {
	public static String CUR_SN = "";
	public static String WifiName = "";
	public static String WifiMac = "";
	public static final String EXCEPTIONDIRECTORY = "/AiproException";
	
	public static Boolean WifiSetting = false;
	public static Boolean PlayingVideo = false;
	public static boolean backBoolean = false;

	public static String WifiPwd = "";
	public static String ConnectIp = "192.168.42.1";
	public static String moboplayerVersion = "";

	public static String FwVer = "";
	public static String EdogVersion = "";

	public static String WifiDirectDeviceAddress = "";
	public static String WifiDirectDeviceName = "";
	
	public static boolean IsConnectWifiDirect = true;
	public static boolean IsConnectWifiAP = false;
    public static boolean bTest = false;
    BroadCastApplication br_app;
	
    public static String[] brands = { "brisavio", "RENVEVEL_DZ600", "RENVEVEL_DZ700" };
	public static String brand = "";
	
	public static String[] vins = { "Apk_vin0", "Apk_vin1" };
	
	public static boolean LHPDEBUG = false;
	// 广播
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String STRING_KEY = "string_key";
	private MessageReceiver mMessageReceiver;// 广播接收者
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";  
	

	/**
	 * Message code for a toast that carries literal text; the toast handler takes every other code
	 * as a string resource ID.
	 */
	public static final int TOAST_MSG = -1;
	
	public static boolean isPause = false;
	
	public static boolean isAppFirstOnCreat = true;
	
	public static boolean isDownloading = false;
	
	public static boolean isMMC = false;
	
	public static boolean  changeMMCorSD_Succeed = true;
	
	public static boolean  isHasCard = true;
	
	public static boolean  isBrokenCard = false;
	
	public ProgressDialog progressDialog;
	public ProgressDialog pictureSaveProgressDialog;
	
	DeviceAllInfo deviceAllInfo;
	DeviceLinkManager deviceLinkManager;
	FileSystemManager fileSystemManager;
	TransferFileManager transferFileManager;
	public MediaLibrary mediaLibrary;
    DeviceLinkState deviceLinkState;
	
	Timer autoSaveTimer;
	
	@Override
	public void onCreate() {
		
        // FileUtils gets the context before super.onCreate, which runs initMember and init, so
        // code started there can already use it.
        FileUtils.setContext(this);
		super.onCreate();
	}
	
	@Override
	void initMember() {
		// app is set first because getInstance, getAppString and the static toast methods read it.
		// SharedPreferencesDeal and SharedPreferencesDealRemote are first obtained here with a
		// context; getConnectIp and the next lines use their no-argument getInstance.
		app = this;
		SharedPreferencesDeal.getInstance(this);
		deviceLinkState = DeviceLinkState.getInstance();
		SharedPreferencesDealRemote.getInstance(app);
		// FwVer starts as the stored "cur_ver" value, or "" when none is stored; getDvrVersion
		// compares server versions with it.
		FwVer =SharedPreferencesDealRemote.getInstance().getKeyValue("cur_ver", "");
		deviceAllInfo = DeviceAllInfo.getInstance();
		fileSystemManager = FileSystemManager.getInstance();
	    transferFileManager = TransferFileManager.getInstance();
	    mediaLibrary = MediaLibrary.getInstance();
	    deviceLinkManager = DeviceLinkManager.getInstance();
		// The handler is built during onCreate, so its messages are handled on the main thread and
		// showToast can be called from other threads.
		toastHandler = new ToastHandler();
		br_app = new BroadCastApplication();
		initReceiver();
		// super.initMember assigns activityRecord and then calls the init override, so the
		// receivers are already registered when media loading starts.
		super.initMember();
	}
	
	/**
	 * When both storage permissions are held, this also loads media; fileSystemManager.init and
	 * super.init, which registers the record callback, run either way.
	 */
	@Override
	void init() {
       // An exception from loading media is printed and ignored, so fileSystemManager.init and the
       // callback registration still run.
       try {
 	    	  if(checkPermissionAllGranted(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})){
 	    		 mediaLibrary.loadMediaItems(app);
 	    	  }
       } catch (Exception e) {
       		e.printStackTrace();
       }
       fileSystemManager.init();
		super.init();
	}
	/**
	 * Null until initMember runs.
	 */
	static Application app;
	
	public static Application getInstance() {
		return app;
	}

	/** The camera's address: the "camera_ip" setting, ConnectIp when none is stored. */
	public static String getConnectIp() {
		return SharedPreferencesDeal.getInstance().getKeyValue("camera_ip", ConnectIp);
	}

	/**
	 * Reads through app, so it needs initMember to have run.
	 */
	public static String getAppString(int resID) {
		return app.getResources().getString(resID);
	}

	static ToastHandler toastHandler;

	class ToastHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Text toasts carry the string in the message bundle under STRING_KEY; for any other
			// what, the code itself is looked up as a string resource.
			if (msg.what == TOAST_MSG) {
				String msgstr = msg.getData().getString(STRING_KEY);
				Toast.makeText(app, msgstr, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(app, getAppString(msg.what), Toast.LENGTH_SHORT)
						.show();
			}
			super.handleMessage(msg);
		}
	}
	
    /**
     * Returns the top edge of the visible display frame of the newest recorded activity's window,
     * or 0 when no activity is recorded.
     */
    public int getNotificationHeight() {  
		Rect frame;
		if (getLastActivity() != null) {
			frame = new Rect();

			getLastActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);

			return frame.top;
		} else
			return 0;
	} 
	
	@Override
	public void addFirstActivity() {
		// Only logs; ActivityRecord's addActivity resumes Wi-Fi directly instead of calling this
		// hook.
		Logd("LHP 调用WIFI处理类");
		
	}
	
	
	
	@Override
	public void callActivityEmpty() {
		// Runs when the last recorded activity is removed. It pauses the Wi-Fi handling that
		// addActivity resumed for the first activity and clears the SSID/password trace state.
		DeviceWifiManager.getInstance().onPause();
		SettingWifiSSIDOrPasswordTrace.getInstance().clearState();
	}
	public static void showToast(int nResId) {
		// The resource ID travels as the message code.
		toastHandler.sendEmptyMessage(nResId);
	}

	public static void showToast(String pszText) {
		Message msg = toastHandler.obtainMessage();
		msg.what = TOAST_MSG;
		Bundle bundle = new Bundle();
		bundle.putString(STRING_KEY, pszText);
		msg.setData(bundle);
		toastHandler.sendMessage(msg);

	}
	
	public void initReceiver() {
		IntentFilter intentFilter = new IntentFilter();

		// br_app handles the photo-download actions below; mMessageReceiver gets
		// MESSAGE_RECEIVED_ACTION with priority 1000, but its onReceive does nothing.
		intentFilter.addAction("TAKE_PHOTO_OVER");
		intentFilter.addAction("localmedia_addnewmedia");
        intentFilter.addAction("file_downloading");
        intentFilter.addAction("file_download_size");
        intentFilter.addAction("thumbnail_completely");
        intentFilter.addAction("File_Transfer_Fail");

		registerReceiver(br_app, intentFilter);

		mMessageReceiver = new MessageReceiver();
    	IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
	
	 class BroadCastApplication extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("TAKE_PHOTO_OVER")) {// 已拍照
				Logd("---------------TAKE_PHOTO_OVER--- " + intent.getStringExtra("key_string"));
				if (SharedPreferencesDeal.getInstance().getKeyValue("download_by_takePhoto", false)){
					// Acts only when the "download_by_takePhoto" setting is on and the path is
					// non-empty. The name after the last '/' is kept, so "/DCIM/IMG001.JPG"
					// becomes "IMG001.JPG"; a path without '/' is kept whole because lastIndexOf
					// gives -1.
					if(!intent.getStringExtra("key_string").equals("")){
						String fileName = intent.getStringExtra("key_string");
						fileName =  fileName.substring(fileName.lastIndexOf('/')+1);
						Logd("--------" + fileName);
						// At most one save dialog exists at a time, and it is shown only over a
						// recorded activity that is not finishing.
						if (getLastActivity() != null && pictureSaveProgressDialog == null && !getLastActivity().isFinishing()) {
							Logd("----getLastActivity-:"+ getLastActivityName());
							DeviceAllInfo.getInstance().addPicture(fileName);
							pictureSaveProgressDialog = new ProgressDialog(getLastActivity());
							pictureSaveProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							pictureSaveProgressDialog.setCancelable(false);
							// Progress is in KB; the max of 10000 holds until a file_download_size
							// broadcast sets the real size.
							pictureSaveProgressDialog.setProgressNumberFormat("%1d KB/%2d KB");
							pictureSaveProgressDialog.setCanceledOnTouchOutside(false);
							pictureSaveProgressDialog.setIcon(R.drawable.app_icon);
							pictureSaveProgressDialog.setTitle("保存刚才拍摄的照片");
							pictureSaveProgressDialog.setMessage(fileName);
							pictureSaveProgressDialog.show();
							pictureSaveProgressDialog.setMax(10000);
							
							// Unless localmedia_addnewmedia cancels this timer first, after 5000
							// ms the task dismisses the dialog and reconnects the command and file
							// sockets.
							autoSaveTimer = new Timer();
							autoSaveTimer.schedule(new TimerTask() {
								
								@Override
								public void run() {
									if(pictureSaveProgressDialog != null){
										pictureSaveProgressDialog.dismiss();
										pictureSaveProgressDialog = null;
									}

									CommandSocket.getInstance().connect();
									FileSocket.getInstance().Connect();
								}
							}, 5000);
						}
					}
				}
			} else if (intent.getAction().equals("localmedia_addnewmedia")){
			    // The new media has arrived, so the dialog closes, and cancelling the timer keeps
			    // its delayed dismiss-and-reconnect task from running.
			    if(pictureSaveProgressDialog != null){
			    	pictureSaveProgressDialog.dismiss();
			    	pictureSaveProgressDialog = null;
				}
			    
				if(autoSaveTimer != null){
					autoSaveTimer.cancel();
					autoSaveTimer = null;
				}

			} else if (intent.getAction().equals("file_download_size")){
			
				if(pictureSaveProgressDialog != null){
					// key_int is a byte count shown in KB, so 2,097,152 bytes gives 2048; a
					// missing extra gives -1 / 1024, which is 0 in integer division.
					pictureSaveProgressDialog.setMax(intent.getIntExtra("key_int", -1) / 1024);
				}
			} else if (intent.getAction().equals("file_downloading")){
				
				if(pictureSaveProgressDialog != null){
					pictureSaveProgressDialog.setProgress(intent.getIntExtra("key_int", -1) / 1024);
				}
			} else if (intent.getAction().equals("File_Transfer_Fail")) {
				// Only the dialog is closed here; autoSaveTimer keeps running and still reconnects
				// the sockets after its delay.
				if(pictureSaveProgressDialog != null){
			    	pictureSaveProgressDialog.dismiss();
			    	pictureSaveProgressDialog = null;
				}
			}
		}
	}
	public void scanFileAsync(String filePath) {
		// Asks the media scanner to index the file so it shows up in the device's media store.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		app.sendBroadcast(scanIntent);
	}
	
	/**
	 * The update dialog most recently created by getDvrVersion.
	 */
	AlertDialog UpdateDialog;
	
	/**
	 * b is unused. The first server entry whose product equals produce gives the version; with none
	 * it is "", and no download is offered for it or for the version the camera already has.
	 */
	public void getDvrVersion(final boolean b,final String produce) {
		AiproInternet.getDvrVersion(produce, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				
				JSONObject json;
				Logd("-----getDvrVersion--onSuccess");
				try {
					json = new JSONObject(responseString);
					// A missing "success", "data", "product" or "version" field raises
					// JSONException, which is printed and ends the check without a dialog.
					boolean bSuccess = json.getBoolean("success");
					if (bSuccess) {
						final String local =produce;
						String compareFwVersion = "";
						if (json.getJSONArray("data") != null && json.getJSONArray("data").length() > 0) {
							// Each entry's version is taken and then cleared unless its product
							// equals produce. The loop breaks on the first match, so when nothing
							// matches the value is "".
							for (int i = 0; i < json.getJSONArray("data").length(); i++) {
								String product = json.getJSONArray("data").getJSONObject(i).getString("product");
								compareFwVersion = json.getJSONArray("data").getJSONObject(i).getString("version");
								if (product.isEmpty() || !product.equals(local) )
									compareFwVersion ="";
								else
									break;
							}
						}
						final String final_verStr = compareFwVersion;
						final String final_targetProduct = local;
						// Targets containing "dog" store the full version as "newest_dog". Other
						// targets store only the part after the last '.', so "1.2.345" is saved as
						// "345" and a version with no '.' is saved whole; the comparison below
						// still uses the full string.
						if(local.contains("dog")){
							SharedPreferencesDealRemote.getInstance().setKeyValue("newest_dog",final_verStr);
						}else{
							compareFwVersion = compareFwVersion.substring(compareFwVersion.lastIndexOf(".") +1,compareFwVersion.length());
							SharedPreferencesDealRemote.getInstance().setKeyValue("newest_ver",compareFwVersion);
						}
						// The full server version is compared with EdogVersion for "dog" targets
						// and with FwVer otherwise; for example, FwVer "1.2.345" and server
						// "1.2.345" stop here.
						if (final_verStr.isEmpty() || final_verStr.equals(local.contains("dog") ? EdogVersion : FwVer)) {
							Logd("当前已是最新版本");
							return;
						}
						String title ;
						networkStatus netStatus = new networkStatus();
						// Only networkStatus.NET_WIFI is treated as Wi-Fi; any other value gets the
						// not-on-Wi-Fi prompt.
						if (netStatus.getNetStatus() != networkStatus.NET_WIFI) {

							title = "您当前的网络不在wifi中,确定下载？";
						} else {
							title = "您当前的网络在wifi中,确定下载？";
						}
						// The dialog is attached to the activity returned by getLastActivity.
						UpdateDialog = createBuilder(title, final_verStr, final_targetProduct);
						UpdateDialog.show();
						if(UpdateDialog == null && getLastActivityName().contains("SetCamera")){
							Logd("UpdateDialog null");
							UpdateDialog = createBuilder(title, final_verStr, final_targetProduct);
							UpdateDialog.show();
						}else if(UpdateDialog != null && getLastActivityName().contains("SetCamera")){
							if(UpdateDialog.isShowing()){
								Logd("UpdateDialog is showing ");
								return;
							}else{
								Logd("UpdateDialog not show");
								UpdateDialog = createBuilder(title, final_verStr, final_targetProduct);
								UpdateDialog.show();
							}
						}
					} else {
						Logd("当前已是最新版本");
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			private AlertDialog createBuilder(String title, final String final_verStr,
					final String final_targetProduct) {
				// Only a target equal to "dog" gets the e-dog title. The positive button opens a
				// horizontal progress dialog on the top activity and passes it, the version, the
				// target and whether the target is "dog" to AiproInternet.UpdateDvrDownload.
				return new AlertDialog.Builder(getLastActivity())
				.setTitle(final_targetProduct.equals("dog")?"检查到有新的电子狗版本":"检查到有新的固件版本").setMessage(title)
				.setIcon( R.drawable.app_icon)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
				public void onClick(DialogInterface dialog, int which) {
					ProgressDialog pDialog = new ProgressDialog(getLastActivity());
					pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pDialog.setCancelable(false);
					pDialog.setCanceledOnTouchOutside(false);
					pDialog.setIcon(R.drawable.app_icon);
					pDialog.setTitle("更新");
					pDialog.setMessage("下载更新包...");
					pDialog.show();
					boolean type = final_targetProduct.equals("dog");
					AiproInternet.UpdateDvrDownload(pDialog,final_verStr,final_targetProduct,type);
					dialog.dismiss();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                       @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                       dialogInterface.dismiss();
                        }
                   }).create();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failed request is only logged.
				Logd("获取服务器最新固件版本号失败");

			}
		});

	}
	
	private boolean checkPermissionAllGranted(String[] permissions) {
	    // Returns false at the first permission that is not granted; an empty array gives true.
	    for (String permission : permissions) {
	        if (ContextCompat.checkSelfPermission(this, permission)
	                != PackageManager.PERMISSION_GRANTED) {
	            return false;
	        }
	    }
	    return true;
	}
}
