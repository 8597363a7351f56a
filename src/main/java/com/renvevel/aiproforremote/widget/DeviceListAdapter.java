/*
 * Adapts a list of DeviceWifiState entries to rows, each showing the network name, a linked or
 * not-linked status icon and a signal icon. setList stores the caller's list by reference without
 * copying it or refreshing the view, so the caller triggers redraws. getCount reports zero until a
 * list is set. getView reuses rows through a ViewHolder kept in each row's tag and loads its icons
 * through BitmapCache.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.data.DeviceWifiState;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.BitmapCache;
import com.renvevel.aiproforremote.media.Media;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
	private static final String TAG = "Aipro-GridviewAdapter";
	private Context mContext;
	private LayoutInflater minflater;
	private List<DeviceWifiState> mDeviceStateList;

	private void Logd(String msg) {
		Application.Logd(TAG, msg);
	}

	private void Loge(String msg) {
		Application.Loge(TAG, msg);
	}
	
	public DeviceListAdapter(Context context) {
		minflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	@Override
	public int getCount() {
		// Logs an error and reports an empty list when setList has not been called yet.
		if(mDeviceStateList == null) {
			Loge("You Need Set DeviceStateList");
			return 0;
		}else {
			return mDeviceStateList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public ImageView imageSignal;
		public TextView text;
		public ImageView imageState;
	}

	public void setList(List<DeviceWifiState> mDeviceStateList) {
		this.mDeviceStateList = mDeviceStateList;
	}

    public synchronized void update(Media media) {

    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates the row and looks up its three child views only for a new row; a recycled row
		// gets them back from its tag.
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.devicelist_adapter_layout, null);

			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.devicelistlayout_text);
			holder.imageSignal = (ImageView) convertView.findViewById(R.id.devicelistlayout_imagesingal);
			holder.imageState = (ImageView) convertView.findViewById(R.id.devicelistlayout_imagestate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(mDeviceStateList.get(position).mStrDeviceWifiName);
		// The row whose name matches the SSID currently held by DeviceLinkState gets the on icon,
		// and every other row gets the off icon.
		if (mDeviceStateList.get(position).mStrDeviceWifiName.equals(DeviceLinkState.getInstance().getWifiSSID())) {
			holder.imageState.setImageBitmap(BitmapCache.GetFromResource(convertView, R.drawable.devicewifi_state_on));
		} else {
			holder.imageState.setImageBitmap(BitmapCache.GetFromResource(convertView, R.drawable.devicewifi_state_off));
		}
		// Only a level whose magnitude exceeds 100 sets the signal icon here. Example: -105 gives
		// 105, which is over 100, so the level 4 icon is shown; -60 leaves the icon as it was.
		if(Math.abs(mDeviceStateList.get(position).mISingalLevel) > 100) {			
			holder.imageSignal.setImageBitmap(BitmapCache.GetFromResource(convertView, R.drawable.wifi_singallevel_4));
		}
		return convertView;
	}
}
