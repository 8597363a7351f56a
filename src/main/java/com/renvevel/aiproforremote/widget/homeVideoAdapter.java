package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvevel.aiproforremote.f37.R;

import java.util.List;

/**
 * Rows of the remote screen's pull-to-refresh list shown while no camera session is up: each row
 * asks the user to connect to the camera's Wi-Fi (pulling the list down reconnects).
 */
public class homeVideoAdapter extends ArrayAdapter<String> {

	public homeVideoAdapter(Context context, List<String> list) {
		// Resource 0 is fine because getView is overridden and never inflates it.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows keep their gravity and padding; only the text is set, and every item shows
		// the same tip.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER);
			// 40 dp in pixels, e.g. 120 px at density 3.
			int padding = (int) (40 * getContext().getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
		}
		textView.setText(R.string.xf_tip_connect_dvr_wifi);
		return textView;
	}
}
