/*
 * Creates the screen fragment for a numeric item code and returns a new MainFragment on every
 * call. Most codes map straight to a fragment class. The two stream codes build an RTSP address
 * from Application.getConnectIp() at creation time, and the settings code picks its screen from
 * the stored brand preference.
 */
package com.renvevel.aiproforremote.factory;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.fragment.ConnectFragment;
import com.renvevel.aiproforremote.fragment.FileResFragment;
import com.renvevel.aiproforremote.fragment.HistroyFragment;
import com.renvevel.aiproforremote.fragment.LocalPictureFragment;
import com.renvevel.aiproforremote.fragment.LocalVedioFragment;
import com.renvevel.aiproforremote.fragment.MainFragment;
import com.renvevel.aiproforremote.fragment.PreviewFragment;
import com.renvevel.aiproforremote.fragment.SetCamera2;
import com.renvevel.aiproforremote.fragment.SettingFragment;
import com.renvevel.aiproforremote.fragment.StreamPlayerFragment2;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;

public class MainFragmentFactory
{
	public static final int FILE_FRAGEMENT=0;
	public static final int REMOTE_FRAGEMENT=1;
	public static final int SETTING_FRAGEMENT=2;
	public static final int RES_Video_Fragment=4;
	public static final int PIC_FRAGEMENT=5;
	public static final int VLC_FRAGEMENT=6;
	public static final int PREVIEW_FRAGEMENT=7;
	public static final int CONNECT_FRAGEMENT=8;
	public static final int Histroy_Fragment=9;

	public static final int ITEMNUM=3;
	/**
	 * Returns null for any code not listed below, including 3, which no constant here uses, so
	 * callers must check the result.
	 */
	public static MainFragment getFunctionItem(int item)
	{
		MainFragment fragment=null;
		String url;
		String brand;
		switch (item) {
		case FILE_FRAGEMENT:
			fragment=new FileResFragment();
			break;
		case REMOTE_FRAGEMENT:
			// Live stream URL is built from the camera-address setting when the fragment is created.
			url = "rtsp://"+Application.getConnectIp()+"/live";
			fragment=StreamPlayerFragment2.newInstance(url);
			break;
		case SETTING_FRAGEMENT:
			// With no stored brand the first brand is used, so the SettingFragment screen is the
			// default.
			brand = SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]);
			// Compared in order against brands[0] to brands[2]; brands[1] and brands[2] both lead
			// to SetCamera2.
			if (brand.equals(Application.brands[0]))
				fragment=new SettingFragment();
			else if (brand.equals(Application.brands[1]))
				fragment=new SetCamera2();
			else if (brand.equals(Application.brands[2]))
				fragment=new SetCamera2();
			else
				fragment=new SettingFragment();//未知品牌按第一个品牌处理
			break;
		case PIC_FRAGEMENT:
			fragment=new LocalPictureFragment();
			break;

		case VLC_FRAGEMENT:
			// Fixed file on the device, at the camera-address setting.
			url = "rtsp://"+Application.getConnectIp()+"/tmp/SD0/NORMAL/S_video/RENVEVEL_20160101_143220B.MP4";
			fragment=StreamPlayerFragment2.newInstance(url);
			break;
		case RES_Video_Fragment:
			fragment=new LocalVedioFragment();
			break;
		case PREVIEW_FRAGEMENT:
			fragment=new PreviewFragment();
			break;
		case CONNECT_FRAGEMENT:
			fragment=new ConnectFragment();
			break;
		case Histroy_Fragment:
			fragment=new HistroyFragment();
			break;
		default:
			fragment=null;
			break;
		}
		return fragment;
	}
}
