/*
 * Shows local JPG pictures, passed through CollectUtils, in a pull-to-refresh list backed by a
 * CollectAdapter. onCreateView builds the list and adapter and registers a thumbnail receiver,
 * onResume registers the picture-list receiver, and onDestroy unregisters both. A picture
 * broadcast ends any refresh marked by flag. If the host intent carried showCollect 1, it also
 * rebuilds the list from the shared image list before the adapter redraws.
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
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.CollectUtils;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.widget.CollectAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectLocalPicture extends Fragment {

	public PullToRefreshListView myPullRefreshListView;
	public CollectAdapter adapter;
	/**
	 * Marks a refresh in progress; both the receiver and MyHandler clear it after ending the
	 * refresh indicator.
	 */
	private boolean flag = false;
	public List<Map<String, Object>> list;
	private MyHandler myHandler;
	/**
	 * Copied from the host intent's "showCollect" extra (default 0) and passed to the adapter; the
	 * value 1 turns on the rebuild when a broadcast arrives.
	 */
	private int showCollect = 0;

	private BroadcastReceiver broadcastReceiverList = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaseApplication.Logd("yzy","----------PreviewPicture---" + "BroadcastReceiver event" + "--------intent.getaction=" +intent.getAction());
			if (flag) {
				// Cancels a pending what=1 message so the handler does not end the same refresh a
				// second time.
				myHandler.removeMessages(1);
				myPullRefreshListView.onRefreshComplete();
				flag = false;

			}
			if (showCollect == 1) {
				// refilled in place, as the adapter holds this list
				list.clear();
				list.addAll(CollectUtils.getCollectData(getActivity(),FileList.getInstance().getImageList()));
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renvevel.aiproforremot.fragment.picture");
		getActivity().registerReceiver(broadcastReceiverList, filter);
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View myView = inflater.inflate(R.layout.picture_title_list, container, false);
		myPullRefreshListView = (PullToRefreshListView) myView.findViewById(R.id.pull_refresh_video_list);
		list = new ArrayList<Map<String, Object>>() {

		};
		// The list goes to getLocalFile with the .JPG extension and is then replaced by what
		// getCollectData returns; the adapter is built afterwards, so it holds that returned list.
		FileUtils.getInstance().getLocalFile(list, ".JPG");
		list = CollectUtils.getCollectData(getActivity(), list);
		showCollect = getActivity().getIntent().getIntExtra("showCollect", 0);
		// This fragment passes 1 where CollectLocalVideo passes 0.
		adapter = new CollectAdapter(getActivity(), list, 1, showCollect);

		IntentFilter filter = new IntentFilter();
		filter.addAction("photo_thumb_complete");
		// Registered here rather than in onResume, so thumbnail updates reach the adapter as soon
		// as the view exists.
		getActivity().registerReceiver(broadcastReceiverThumb, filter);

		myHandler = new MyHandler();
		myPullRefreshListView.setRefreshing(false);
		myPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
			}
		});
		myPullRefreshListView.setAdapter(adapter);

		BaseApplication.Logd("yzy"," PreviewPicture is create");
		return myView;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(broadcastReceiverList);
		getActivity().unregisterReceiver(broadcastReceiverThumb);
		super.onDestroy();
	}

	/**
	 * Created on the main thread in onCreateView, so its messages run on that thread and may touch
	 * the list view.
	 */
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

	private BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {
			String action = intent.getAction();
			BaseApplication.Logd("yzy", "----------PreviewPicture---" + "broadcastReceiverThumb " + "--------intent.getaction=" + action + "intentExtra" + intent.getStringExtra("key_string"));
			// Only redraws; the list contents are not reloaded when a thumbnail completes.
			adapter.notifyDataSetChanged();
		}
	};
}
