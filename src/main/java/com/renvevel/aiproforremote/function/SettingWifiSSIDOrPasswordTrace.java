/*
 * Tracks one change of a device's Wi-Fi name and password through a single shared instance.
 * startTrace records the old and new values and sends the command only when no change is in
 * progress. changeSuccess, when one is in progress, passes both pairs to DeviceLinkManager,
 * broadcasts success and starts a timer task that clears the flags, broadcasts "wifirestart_end"
 * and asks DeviceWifiManager to refresh. changeWifiInfoFailue, closeTrace and clearState end the
 * tracking with their own broadcast or none.
 */
package com.renvevel.aiproforremote.function;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;

import java.util.Timer;
import java.util.TimerTask;

public class SettingWifiSSIDOrPasswordTrace {

	public static final int RESTART_WAITTIME = 20*1000;
	/**
	 * The instance is created when this holder class is first touched, which is the first
	 * getInstance call, and class initialisation runs it once.
	 */
	public static class SettingWifiSSIDOrPasswordTraceProduce{
		public static SettingWifiSSIDOrPasswordTrace instance = new SettingWifiSSIDOrPasswordTrace();
	}
	public void Logd(String content){
		Application.Logd(getClass().getCanonicalName(), content);
	}
	
	public static SettingWifiSSIDOrPasswordTrace getInstance()
	{
		return SettingWifiSSIDOrPasswordTraceProduce.instance;
	}
	
	/**
	 * True from startTrace until failure, closeTrace, clearState or the timer task, and it makes
	 * further startTrace calls do nothing.
	 */
	boolean bSettingWifiSSIDState;
	public boolean isbSettingWifiSSIDState() {
		return bSettingWifiSSIDState;
	}
	
	public void setbSettingWifiSSIDState(boolean bSettingWifiSSIDState) {
		this.bSettingWifiSSIDState = bSettingWifiSSIDState;
	}
	String oldWifiSSID;
	String oldWifiPassword;
	String newWifiSSID;
	String newwifiPassword;
	public void changeWifiInfoFailue(){
		setbSettingWifiSSIDState(false);
		UtilAssist.Util_SendBroadCast("changewifiinfo_failue");
	}
	/**
	 * 开始改变设备的WIFI信息；
	 */
	public void startTrace(String oldwifissid,String oldwifipassword,String newwifissid,String newwifipassword){
		// A second call while a change is in progress is ignored, and the first values are kept.
		if(!bSettingWifiSSIDState) {
			setbSettingWifiSSIDState(true);
			oldWifiSSID=oldwifissid;
			oldWifiPassword=oldwifipassword;
			newWifiSSID=newwifissid;
			newwifiPassword=newwifipassword;
			AmbaDeviceCommand.setWifiSSIDOrPassword(newWifiSSID, newwifiPassword);
		}
	}
	public void closeTrace(){
		setbSettingWifiSSIDState(false);
		UtilAssist.Util_SendBroadCast("wifirestart_success_link");
	}
	public void changeSuccess(){
		// A success report that arrives while no change is tracked is dropped.
		if(bSettingWifiSSIDState) {
			Logd("150328 -- closeCommandSocket -- 4");
			DeviceLinkManager.getInstance().changeContent(oldWifiSSID,oldWifiPassword,newWifiSSID,newwifiPassword);
			// Stays true until the timer task below clears it.
			bLinkState = true;
			Application.showToast("修改成功");
			openLinkTimer();
			Logd("150324 -- changeSuccess -- openLinkTimer");
			UtilAssist.Util_SendBroadCast("changewifiinfo_success");
		}
	}
	private Timer LinkStateTimer;
	boolean bLinkState;
	public void openLinkTimer(){
		LinkStateTimer = new Timer();
		// With a delay of 0 the task runs at once, but on the Timer's own thread, not the
		// caller's.
		LinkStateTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Logd("150324 -- run -- schedule");
				setbSettingWifiSSIDState(false);// 此状态需要关闭
				setAutoContectNewWifi(false);
				bLinkState = false;
				// Timer.cancel from inside the running task lets this task finish and then ends
				// the timer thread.
				closeLinkTimer();
				UtilAssist.Util_SendBroadCast("wifirestart_end");
				DeviceWifiManager.getInstance().updateDeviceWifiState();//主动刷新一下最新的状态
				setbSettingWifiSSIDState(false);
			}
		}, 0);
	}
	/**
	 * Does nothing when no timer is open, so calling it twice has no further effect.
	 */
	public void closeLinkTimer(){
		if(LinkStateTimer != null){
			LinkStateTimer.cancel();
			LinkStateTimer = null;
		}
	}
	public boolean isbLinkState() {
		return bLinkState;
	}
	public void clearState(){
		closeLinkTimer();
		bSettingWifiSSIDState = false;
		bLinkState = false;
	}
	public void  setAutoContectNewWifi(boolean autoContectNewWifi){

	}
}
