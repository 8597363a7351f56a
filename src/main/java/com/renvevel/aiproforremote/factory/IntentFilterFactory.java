/*
 * Maps a numeric code to the broadcast action names a receiver should listen for and adds them to
 * an IntentFilter. The one-argument form starts from an empty filter. The two-argument form adds
 * to the caller's filter and returns that same object, so several codes can be combined on one
 * filter by passing it back in.
 */
package com.renvevel.aiproforremote.factory;

import android.content.IntentFilter;

import com.renvevel.aiproforremote.app.Application;

public class IntentFilterFactory
{
	public static void Logd(String s)
	{
		Application.Logd("IntentFilterFactory", s);
	}

	public static IntentFilter getIntentFilter(int type)
	{
		return getIntentFilter(type, new IntentFilter());
	}

	/**
	 * An unknown code adds nothing and returns the filter unchanged.
	 */
	public static IntentFilter getIntentFilter(int type,IntentFilter intentfilter)
	{
		switch (type)
		{
		case INTENTFILTER_LOCALFILE_CHANGE:
			intentfilter.addAction("search_completely");
			intentfilter.addAction("localmedia_addnewmedia");
			intentfilter.addAction("thumbnail_completely");
			break;

		case INTENTFILTER_RECORDFILE:
			intentfilter.addAction("get_recordfile_success");
			break;

		// Adds the same single action as INTENTFILTER_DEVICELINKSTATE.
		case INTENTFILTER_DEVICESTATE:
			intentfilter.addAction("devicelink_state_change");
			break;

		case INTENTFILTER_DEVICELINKSTATE:
			intentfilter.addAction("devicelink_state_change");
			break;

		case INTENTFILTER_LINKTRACE:
				intentfilter.addAction("aiproforremote_link_device_failue");
				intentfilter.addAction("start_link_device");
				intentfilter.addAction("link_device_success");
				intentfilter.addAction("device_link_state_change");
			break;

		case INTENTFILTER_WIFISTATE:
			intentfilter.addAction("device_state_change");
			intentfilter.addAction("wifi_close_state");
			intentfilter.addAction("wifi_open");
			intentfilter.addAction("wifirestart_end");
			break;

		case INTENTFILTER_WIFICHANGETRACE:
			intentfilter.addAction("changewifiinfo_success");
			intentfilter.addAction("wifi_restart");
			intentfilter.addAction("changewifiinfo_failue");
			intentfilter.addAction("wifirestart_outtime");
			intentfilter.addAction("wifirestart_success_link");
			break;
		// The same actions as INTENTFILTER_LOCALFILE_CHANGE except search_completely.
		case INTENTFILTER_LOCALFILEUPDATE:
			intentfilter.addAction("localmedia_addnewmedia");
			intentfilter.addAction("thumbnail_completely");
			break;
		}
		return intentfilter;
	}

	/**
	 * Codes accepted by getIntentFilter, one per case above.
	 */
	public static final int INTENTFILTER_LOCALFILE_CHANGE=0;
	public static final int INTENTFILTER_RECORDFILE=1;
	public static final int INTENTFILTER_DEVICESTATE=2;
	public static final int INTENTFILTER_DEVICELINKSTATE=3;
	public static final int INTENTFILTER_LINKTRACE=4;
	public static final int INTENTFILTER_WIFISTATE=5;
	public static final int INTENTFILTER_WIFICHANGETRACE=6;
	public static final int INTENTFILTER_LOCALFILEUPDATE=7;

	public static final int INTENTFILTER_NUM=10;
}
