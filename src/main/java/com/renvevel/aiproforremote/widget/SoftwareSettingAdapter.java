/*
 * A list adapter for settings rows. Each row shows the string at its position and an icon chosen
 * by that position. Rows are recycled, with their child views cached in a ViewHolder stored in the
 * row's tag.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.f37.R;

import java.util.ArrayList;

/**
 * @memo:软件设置界面的ListView适配器
 */
public class SoftwareSettingAdapter extends BaseAdapter {
	private LayoutInflater minflater;
	ArrayList<String> mStrList = null;

	public SoftwareSettingAdapter(Context context, ArrayList<String> strlist) {
		mStrList = strlist;
		minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return mStrList.size();
	}

	@Override
	public Object getItem(int position) {
		return mStrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// A row is inflated only when no recycled view is passed in, and its holder is saved in
		// the tag for reuse.
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.softwaresetting_adapter_layout, null);
			viewholder = new ViewHolder();
			viewholder.text = (TextView) convertView.findViewById(R.id.softwaresetting_adapter_tv_settingname);
			viewholder.imageSysmbol = (ImageView) convertView.findViewById(R.id.softwaresetting_adapter_iv_symbol);
			viewholder.imageIcon = (ImageView) convertView.findViewById(R.id.softwaresetting_adapter_iv_icon);
			convertView.setTag(viewholder);
		} else {
			// A recycled row reuses its cached holder instead of looking the views up again.
			viewholder = (ViewHolder) convertView.getTag();
		}
		// 设置标题
		viewholder.text.setText(mStrList.get(position));
        // 根据位置设置图标
		switch (position) {
		case 0:
			viewholder.imageIcon.setBackgroundResource(R.drawable.seting_common);
			break;
		case 1:
			viewholder.imageIcon.setBackgroundResource(R.drawable.setting_common2);
			break;
		case 2:
			viewholder.imageIcon.setBackgroundResource(R.drawable.seting_help);
			break;
		case 3:
			viewholder.imageIcon.setBackgroundResource(R.drawable.setting_about);
			break;
        case 4:
            viewholder.imageIcon.setBackgroundResource(R.drawable.box);
            break;
        case 5:
            viewholder.imageIcon.setBackgroundResource(R.drawable.box);
            break;
        case 6:
            viewholder.imageIcon.setBackgroundResource(R.drawable.edog);
            break;
        case 7:
            viewholder.imageIcon.setBackgroundResource(R.drawable.edog);
            break;
		//以下三项做特殊处理
		case -1:
			viewholder.imageIcon.setBackgroundResource(R.drawable.set_wifi);
			break;
		case -2:
			viewholder.imageIcon.setBackgroundResource(R.drawable.setting_adjust_time);
			break;
		case -3:
			viewholder.imageIcon.setBackgroundResource(R.drawable.setting_format);
			break;
		default:
			break;
		}
		return convertView;
	}

	class ViewHolder {
		public TextView text;
		public ImageView imageSysmbol;
		public ImageView imageIcon;
	}
}
