/*
 * Keeps up to MAX_RECORD saved Wi-Fi device SSID and password pairs in shared preferences through
 * the SharedPreferencesDeal singleton. Each slot has its own numbered keys, and a stored total
 * count says how many slots are live. init builds the per-slot key names once, when the holder
 * class creates the single instance, and every read and write then picks its keys by slot index.
 * getList reads slots 0 to total-1, addLinkInfo appends at slot total, and clearRecord and setList
 * reset the record. A separate current-list number is stored alongside it; it is only set, read
 * and removed here.
 */
package com.renvevel.aiproforremote.sharedpreference;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.struct.DeviceContectState;
import com.renvevel.aiproforremote.struct.DeviceLinkInfo;

import java.util.ArrayList;

public class WifiDeviceRecord
{
	public static final int DEFAULT_INT = 0;
	public static final String WIFIDEVICE_SSID = "wifidevice_ssid_";
	public static final String WIFIDEVICE_PASSWORD = "wifidevice_password_";
	public static final String WIFIDEVICE_TOTAL_NUM = "wifidevice_total_num"; 
	public static final String WIFIDEVICE_SSID_CURRENT_NO = "wifidevice_password_no";
	
	public static final int MAX_RECORD = 10;
	/**
	 * These arrays hold key names, not values: slot i maps to WIFIDEVICE_SSID + i, so slot 3 is
	 * "wifidevice_ssid_3". They are static, so every caller shares them, and they are rebuilt
	 * whenever init runs.
	 */
	public static String[] wifiDeviceSSIDArray;
	public static String[] wifiDevicePasswordArray;
	
	public void Logd(String string)
	{
		Application.Logd(this.getClass().getCanonicalName(), string);
	}
	
	private WifiDeviceRecord()
	{
		init();
	}

	/**
	 * The nested holder class is initialised on first access, so the instance and its key arrays
	 * are created the first time this is called.
	 */
	public static WifiDeviceRecord getInstance()
	{
		return WifiDeviceRecordProduce.instance;
	}

	public void init()
	{
		wifiDeviceSSIDArray = new String[MAX_RECORD];
		wifiDevicePasswordArray = new String[MAX_RECORD];
		
		for(int i = 0; i < MAX_RECORD; i++)
		{
			wifiDeviceSSIDArray[i] = WIFIDEVICE_SSID + i;
			wifiDevicePasswordArray[i] = WIFIDEVICE_PASSWORD + i;
		}
	}
	
	public void setCurrentListNo(int no)
	{
		SharedPreferencesDeal.getInstance().setKeyValue(WIFIDEVICE_SSID_CURRENT_NO, no);
	}
	
	public int getCurrentListNo()
	{
		// Returns 0 when nothing has been stored.
		return SharedPreferencesDeal.getInstance().getKeyValue(WIFIDEVICE_SSID_CURRENT_NO, DEFAULT_INT);
	}
	
	
	public void setListTotalNum(int num)
	{
		SharedPreferencesDeal.getInstance().setKeyValue(WIFIDEVICE_TOTAL_NUM, num);
	}
	
	public int getListTotalNum()
	{
		Logd("141222 - getListTotalNum - SharedPreferencesDeal.getInstance() = " + SharedPreferencesDeal.getInstance());
		// A missing count reads as 0, which getList treats as an empty record.
		return SharedPreferencesDeal.getInstance().getKeyValue(WIFIDEVICE_TOTAL_NUM, DEFAULT_INT);
	}
	
	public void clearRecord()
	{
		// Removes only the slots below the stored total and leaves any keys above it. The count is
		// then set to 0 rather than removed, and the current-list number is deleted.
		int totalNum = getListTotalNum();
		for(int index = totalNum - 1; index >= 0; index--)
		{
			SharedPreferencesDeal.getInstance().removeKey(wifiDeviceSSIDArray[index]);
			SharedPreferencesDeal.getInstance().removeKey(wifiDevicePasswordArray[index]);
		}
		SharedPreferencesDeal.getInstance().setKeyValue(WIFIDEVICE_TOTAL_NUM, 0);
		
		SharedPreferencesDeal.getInstance().removeKey(WIFIDEVICE_SSID_CURRENT_NO);
	}
	
	/**
	 * Writes slots by position after clearing; entries past MAX_RECORD are dropped, as addLinkInfo
	 * drops them.
	 */
	public void setList(ArrayList<DeviceContectState> deviceLinkInfoList)
	{
		// Clears first so that slots from a longer previous list do not stay behind.
		clearRecord();
		
		int i = 0;
		// For example, 12 entries give a count of 10, so only the first ten are written.
		int count = Math.min(deviceLinkInfoList.size(), MAX_RECORD);
		setListTotalNum(count);
		for (DeviceContectState deviceContectState : deviceLinkInfoList)
		{
			if (i == count)
				break;
			SharedPreferencesDeal.getInstance().setKeyValue(wifiDeviceSSIDArray[i], deviceContectState.getDeviceLinkInfo().ssid);
			SharedPreferencesDeal.getInstance().setKeyValue(wifiDevicePasswordArray[i], deviceContectState.getDeviceLinkInfo().password);
			i++;
		}
		SharedPreferencesDeal.getInstance().setKeyValue(WIFIDEVICE_TOTAL_NUM, count);
	}
	
	public ArrayList<DeviceLinkInfo> getList()
	{
		ArrayList<DeviceLinkInfo> deviceLinkInfoList = new ArrayList<DeviceLinkInfo>();
		
		int totalNum = getListTotalNum();
		int count = 0;
		// An empty record yields null, not an empty list, so callers must check for null.
		if(totalNum == 0)
		{
			return null;
		}
		while(count < totalNum)
		{
			// A slot whose keys are missing reads as a pair of empty strings.
			DeviceLinkInfo deviceLinkInfo = new DeviceLinkInfo(SharedPreferencesDeal.getInstance().getKeyValue(wifiDeviceSSIDArray[count], ""), SharedPreferencesDeal.getInstance().getKeyValue(wifiDevicePasswordArray[count], ""));
			deviceLinkInfoList.add(deviceLinkInfo);
			count++;
		}
		Logd("150109 - getList - deviceLinkInfoList.size = " + deviceLinkInfoList.size());
		return deviceLinkInfoList;
	}
	
	public void addLinkInfo(DeviceLinkInfo deviceLinkInfo)
	{
		Logd("150109 - addLinkInfo - deviceLinkInfo - " + deviceLinkInfo.ssid);
		int totalNum = getListTotalNum();
		// When the record is full, the new entry is silently ignored.
		if(totalNum >= MAX_RECORD)
		{
			return;
		}
		Logd("150109 - addLinkInfo - 1 - length = " + totalNum);
		SharedPreferencesDeal.getInstance().setKeyValue(wifiDeviceSSIDArray[totalNum], deviceLinkInfo.ssid);
		SharedPreferencesDeal.getInstance().setKeyValue(wifiDevicePasswordArray[totalNum], deviceLinkInfo.password);
		// The pre-increment stores the new count: with 4 entries saved, the new one goes into slot
		// 4 and the total becomes 5.
		SharedPreferencesDeal.getInstance().setKeyValue(WIFIDEVICE_TOTAL_NUM, ++totalNum);
		Logd("150109 - addLinkInfo - 2 - length = " + totalNum);
	}
	
	/**
	 * Holds the single instance, which is built when this class is first initialised.
	 */
	public static class WifiDeviceRecordProduce
	{
		public static WifiDeviceRecord instance = new WifiDeviceRecord();
	}
	
}
