/*
 * Acts as a hub for DVR file categories: one button switches to local files, four open event,
 * normal, photo and security activities after checking the SD card and the DVR Wi-Fi link.
 * initMember registers a receiver that onDestroy unregisters; it dismisses the lock dialog and,
 * for stoplivestreaming, empties the DVR cache directory. intoTrouble opens the error-video
 * activity for a result, and onActivityResult then builds a non-cancelable lock dialog when a
 * working card is present.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.renvevel.aiproforremote.activity.DvrEmergenVideoAct;
import com.renvevel.aiproforremote.activity.DvrErrorVideoAct;
import com.renvevel.aiproforremote.activity.DvrNormalVideoAct;
import com.renvevel.aiproforremote.activity.DvrPictureAct;
import com.renvevel.aiproforremote.activity.DvrSecurityVideoAct;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.widget.LockDialog;

import java.io.File;

public class HistroyFragment extends MainFragment implements
		View.OnClickListener {
	/**
	 * Created in onActivityResult and dismissed by the receiver; null until the first result.
	 */
	LockDialog lDialog;
	BroadcastErrorChange br = new BroadcastErrorChange();

	private FileUtils myFileUtils;
	private File file;
	
	@Override
	public int getLayoutViewId() {
		return R.layout.fragment_file2;
	}
	
	/**
	 * Pairs with the registration in initMember; if that never ran, unregisterReceiver throws
	 * IllegalArgumentException.
	 */
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(br);
		super.onDestroy();
	}
	
	@Override
	public void initMember() {
		// Any of these three actions reaches BroadcastErrorChange.
		IntentFilter fileIntentFilter=new IntentFilter();
		fileIntentFilter.addAction("BROADCAST_Change_Error_Video_Complete");
		fileIntentFilter.addAction("broadcast_mode_trouble");
		fileIntentFilter.addAction("stoplivestreaming");
		getActivity().registerReceiver(br, fileIntentFilter);
	}

	@Override
	public void findWidget() {
		
		mView.findViewById(R.id.bt_local).setOnClickListener(this);
		mView.findViewById(R.id.event).setOnClickListener(this);
		mView.findViewById(R.id.normal).setOnClickListener(this);
		mView.findViewById(R.id.photo).setOnClickListener(this);
		mView.findViewById(R.id.security).setOnClickListener(this);
		
	}
	
	/**
	 * Shows the broken-card toast as a side effect before returning the flag.
	 */
	public boolean isBrokenCard(){
		if(Application.isBrokenCard){
			Application.showToast(R.string.xf_tip_sd_card_status_unable);
		}
		return Application.isBrokenCard;
	}
	@Override
	public void initWidget() {
	}

	@Override
	public void initOther() {
	}

	/**
	 * Deletes depth-first: a file at once, a directory after all its children. An empty directory,
	 * or one whose listFiles returns null, is deleted directly; a missing path does nothing.
	 * Failed deletes are not reported because each boolean result is dropped.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_local:
			MainAct.mainFragmentManager
					.addFragment(0);

			break;
		case R.id.event:
			// Checks run in order and stop at the first failure: card present, then Wi-Fi to the
			// DVR, then card not broken. LHPDEBUG skips only the last two, so with no card the
			// toast still shows.
			if (!Application.isHasCard) {
				Application
						.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
				return;
			}
			if (!Application.LHPDEBUG&&!Application.IsConnectWifiAP) {
				Application
						.showToast(Application.getAppString(R.string.xf_tip_connect_dvr_wifi));
				return;
			}
			if (!Application.LHPDEBUG&&isBrokenCard()) {
				return;
			}
			startActivity(new Intent(getActivity(),
					DvrEmergenVideoAct.class));
			MainAct.isOtherAct = true;
			break;
		case R.id.normal:
			if (!Application.isHasCard) {
				Application
						.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
				return;
			}
			if (!Application.LHPDEBUG&&!Application.IsConnectWifiAP) {
				Application
						.showToast(Application.getAppString(R.string.xf_tip_connect_dvr_wifi));
				return;
			}
			if (!Application.LHPDEBUG&&isBrokenCard()) {
				return;
			}
			startActivity(new Intent(getActivity(),
					DvrNormalVideoAct.class));
			MainAct.isOtherAct = true;
			break;
		case R.id.photo:
			if (!Application.isHasCard) {
				Application
						.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
				return;
			}
			if (!Application.LHPDEBUG&&!Application.IsConnectWifiAP) {
				Application
						.showToast(Application.getAppString(R.string.xf_tip_connect_dvr_wifi));
				return;
			}
			if (!Application.LHPDEBUG&&isBrokenCard()) {
				return;
			}
			startActivity(new Intent(getActivity(),
					DvrPictureAct.class));
			MainAct.isOtherAct = true;
			break;
			
		case R.id.security:

			if (!Application.isHasCard) {
				Application
						.showToast(Application.getAppString(R.string.xf_tip_sd_card_status_unable));
				return;
			}
			if (!Application.LHPDEBUG&&!Application.IsConnectWifiAP) {
				Application
						.showToast(Application.getAppString(R.string.xf_tip_connect_dvr_wifi));
				return;
			}
			if (!Application.LHPDEBUG&&isBrokenCard()) {
				return;
			}
			
			startActivity(new Intent(getActivity(),
					DvrSecurityVideoAct.class));
			MainAct.isOtherAct = true;
			break;

		}
	}

	/**
	 * Builds a non-cancelable lock dialog with its text whenever the card is present and not
	 * broken, whatever requestCode and resultCode are.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!Application.isBrokenCard && Application.isHasCard) {
			lDialog = new LockDialog(getActivity());
			lDialog.setCancelable(false);
			lDialog.setDisplay("关闭故障模式...");
		}
	}

	public class BroadcastErrorChange extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any received action first dismisses a pending lock dialog.
			if (lDialog != null)
				lDialog.dismiss();
			if (intent.getAction().equals("stoplivestreaming")) {
				// 停止直播后清空缓存目录
				myFileUtils = FileUtils.getInstance();
				// The cache directory sits under the path from FileUtils.getSDPATH(); delete
				// removes it along with its contents.
				file = new File(myFileUtils.getSDPATH() + "DVR/cache/");
				delete(file);
			}
		}

	}

	/**
	 * With isMMC the activity gets key_int 1 under request 1; otherwise the device is first told
	 * to open trouble mode and request 2 is used. Both results reach onActivityResult.
	 */
	public void intoTrouble() {
			if (Application.isMMC) {
				Intent intent = new Intent(getActivity(),
						DvrErrorVideoAct.class);
				intent.putExtra("key_int", 1);
				startActivityForResult(intent, 1);
			} else {
				AmbaDeviceCommand.setChangeTrouble("open");
				startActivityForResult(new Intent(getActivity(),
						DvrErrorVideoAct.class), 2);
			}
	}
}
