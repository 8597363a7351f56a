/*
 * Tracks a change of a device's Wi-Fi name and password like the class above, but a reported
 * success only records the new values and broadcasts. A separate openLinkTimer call sets the
 * auto-connect flag and starts a 50-second timeout that ends the change with
 * "wifirestart_outtime". Any path that turns the in-progress state off also clears the
 * auto-connect flag.
 */
package com.renvevel.aiproforremote.function;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;

import java.util.Timer;
import java.util.TimerTask;

public class SettingWifiSSIDOrPasswordTraceSave {

	/**
	 * In milliseconds: 50 × 1000 = 50,000, the timeout used by openLinkTimer.
	 */
	public static final int RESTART_WAITTIME = 50*1000;
	public static class SettingWifiSSIDOrPasswordTraceProduce{
		public static SettingWifiSSIDOrPasswordTraceSave instance = new SettingWifiSSIDOrPasswordTraceSave();
	}
	public void Logd(String content){
		Application.Logd(getClass().getCanonicalName(), content);
	}
	
	public static SettingWifiSSIDOrPasswordTraceSave getInstance()
	{
		return SettingWifiSSIDOrPasswordTraceProduce.instance;
	}
	
	boolean bSettingWifiSSIDState;
	public boolean isbSettingWifiSSIDState() {
		return bSettingWifiSSIDState;
	}
	
	public void setbSettingWifiSSIDState(boolean bSettingWifiSSIDState) {
		this.bSettingWifiSSIDState = bSettingWifiSSIDState;
		// Failure, closeTrace and the timeout all end here, so none of them leaves auto-connect
		// on.
		if(bSettingWifiSSIDState == false)// 状态关闭时取消自动链接新网络
			setAutoContectNewWifi(false);
	}

	public boolean isAutoContectNewWifi() {
		return bAutoContectNewWifi;
	}

	public void setAutoContectNewWifi(boolean bAutoContectNewWifi) {
		this.bAutoContectNewWifi = bAutoContectNewWifi;
	}

	String oldWifiSSID;
	String oldWifiPassword;
	String newWifiSSID;
	String newwifiPassword;
	boolean bSettingSuccess;
	boolean bAutoContectNewWifi;
	public void changeWifiInfoFailue(){
		setbSettingWifiSSIDState(false);
		UtilAssist.Util_SendBroadCast("changewifiinfo_failue");
	}
	/**
	 * 开始改变设备的WIFI信息；
	 */
	public void startTrace(String oldwifissid,String oldwifipassword,String newwifissid,String newwifipassword){
		if(!bSettingWifiSSIDState) {
			setbSettingWifiSSIDState(true);
			oldWifiSSID=oldwifissid;
			oldWifiPassword=oldwifipassword;
			newWifiSSID=newwifissid;
			newwifiPassword=newwifipassword;
			AmbaDeviceCommand.setWifiSSIDOrPassword(newWifiSSID, newwifiPassword);//为主动向WIFI发送的命令；
		}
	}
	public void closeTrace(){
		setbSettingWifiSSIDState(false);
		UtilAssist.Util_SendBroadCast("wifirestart_success_link");
	}
	public void changeSuccess(){
		// A success reported while no change is tracked is dropped.
		if(bSettingWifiSSIDState) {
			DeviceLinkManager.getInstance().changeContent(oldWifiSSID,oldWifiPassword,newWifiSSID,newwifiPassword);
			UtilAssist.Util_SendBroadCast("changewifiinfo_success");
			bSettingSuccess = true;
		}
	}
	private Timer timerToRestartTimer;
	public void openLinkTimer(){
		// Set before scheduling, so isAutoContectNewWifi reports true for the whole 50-second
		// window.
		bAutoContectNewWifi = true;
		timerToRestartTimer = new Timer();
		timerToRestartTimer.schedule(new TimerTask() {// 50s之后超时，结束自动链接新网络
			@Override
			public void run() {
				// Runs on the Timer's thread after RESTART_WAITTIME unless closeLinkTimer cancels
				// it first.
				setbSettingWifiSSIDState(false);// 此状态需要关闭
				closeLinkTimer();
				UtilAssist.Util_SendBroadCast("wifirestart_outtime");
				setAutoContectNewWifi(false);
			}
		}, RESTART_WAITTIME);
	}
	/**
	 * closeTrace does not call this; a caller must cancel the timer here before 50 s to prevent
	 * the timeout broadcast.
	 */
	public void closeLinkTimer(){
		if(timerToRestartTimer != null){
			timerToRestartTimer.cancel();
			timerToRestartTimer = null;
		}
	}
}
