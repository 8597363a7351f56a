/*
 * Video counterpart of CollectLocalPicture: it lists local MP4 files, passed through CollectUtils,
 * in a pull-to-refresh list with a CollectAdapter of type 0. A receiver for the video-list action
 * lives from onResume to onDestroy. It ends any pending refresh and, when the host intent's
 * showCollect extra is 1, rebuilds the list in place from the shared video list.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.CollectUtils;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.widget.CollectAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectLocalVideo extends Fragment {

	public PullToRefreshListView myPullRefreshListView;
	public List<Map<String, Object>> list;
	public CollectAdapter adapter;
	private MyHandler myHandler;
	/**
	 * Refresh-in-progress marker, cleared by the receiver and by MyHandler.
	 */
	private boolean flag = false;
	private int showCollect = 0;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaseApplication.Logd("yzy","----------PreviewVideo---" + "BroadcastReceiver event" + "--------intent.getaction=" + intent.getAction());
			if (flag) {
				// Drops a queued what=1 message so the refresh is not completed twice.
				myHandler.removeMessages(1);
				myPullRefreshListView.onRefreshComplete();
				flag = false;

			}
			if (showCollect == 1) {
				// refilled in place, as the adapter holds this list
				list.clear();
				list.addAll(CollectUtils.getCollectData(getActivity(),FileList.getInstance().getVideoList()));
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onResume() {
		// No thumbnail receiver is registered and onResume does not redraw, so the video-list
		// broadcast is the only thing that triggers a redraw here.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renvevel.aiproforremot.fragment.video");
		getActivity().registerReceiver(broadcastReceiver, filter);
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View myView = inflater.inflate(R.layout.video_title_list, container, false);
		myPullRefreshListView = (PullToRefreshListView) myView.findViewById(R.id.pull_refresh_video_list);
		list = new ArrayList<Map<String, Object>>() {
		};
		// The list goes first to getLocalFile with the .MP4 extension and is then swapped for what
		// getCollectData returns; the adapter gets that returned list.
		FileUtils.getInstance().getLocalFile(list, ".MP4");
		list = CollectUtils.getCollectData(getActivity(), list);
		// Read before the adapter is built because the adapter takes it as an argument; the
		// default 0 skips the rebuild on broadcast.
		showCollect = getActivity().getIntent().getIntExtra("showCollect", 0);
		adapter = new CollectAdapter(getActivity(), list, 0, showCollect);
		myHandler = new MyHandler();
		myPullRefreshListView.setAdapter(adapter);
		return myView;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what ==1) {
				myPullRefreshListView.onRefreshComplete();
				flag =false;
			}
		}
	}
}
