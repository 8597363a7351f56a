/*
 * Shows the emergency-file grid on the preview screen and keeps it in step with app events.
 * onCreate registers a receiver that refreshes the adapter on a list event. onCreateView then
 * registers a receiver for finished thumbnails, binds a PreviewAdapter to FileList's shared
 * emergency list, and registers MyHandler with ManagerHandler under index 2 so load start and
 * success messages show or hide the progress bar. The thumbnail receiver reads gv, which
 * onCreateView sets, and both receivers stay registered until onDestroy.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.CollectUtils;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.manager.ManagerHandler;
import com.renvevel.aiproforremote.widget.PreviewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//显示紧急视频的
public class PreviewEmergencyTitle extends Fragment{
	public  GridView gv;
	public  List<Map<String,Object>> list;
	public  PreviewAdapter adapter;
	private MyHandler myHandler;
	
	/**
	 * While true, the list receiver removes any pending what-1 message from myHandler and resets
	 * it; handling what 1 also resets it.
	 */
	private boolean flag = false;
	/**
	 * Copied from the host activity's showCollect intent extra; the value 1 makes the list
	 * receiver load the collected subset.
	 */
	private int showCollect = 0;	
	private ProgressBar emergencyProgressBar;
	private TextView emergencyAmount;
	
	/**
	 * Slot under which MyHandler is registered with ManagerHandler, also passed to the adapter as
	 * its category; the picture grid uses 0 and the video grid uses 1.
	 */
	final private int EMERGENCY_INDEX = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		IntentFilter intentFilter = new IntentFilter();   
        intentFilter.addAction("com.renvevel.aiproforremot.fragment.event");
        	getActivity().registerReceiver(broadcastReceiver, intentFilter);
        	
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState ){
		
		IntentFilter intentFilterThumb = new IntentFilter();   
        intentFilterThumb.addAction("event_thumb_complete");
        	getActivity().registerReceiver(broadcastReceiverThumb, intentFilterThumb);
        	
		View view = inflater.inflate(R.layout.emergency_title_list, container, false);
		emergencyProgressBar = (ProgressBar)view.findViewById(R.id.emergency_loading);
		showCollect = getActivity().getIntent().getIntExtra("showCollect",0);
		gv = (GridView) view.findViewById(R.id.gv_pic);
		list = FileList.getInstance().getEmergList();
		
		emergencyAmount = new TextView(getActivity());
		//转换dip->px(根据屏幕的分辨率来转换)
		float factor = getActivity().getResources().getDisplayMetrics().density;
		// Scales 6 by the screen density and adds 0.5; at density 2.0 this gives 12.5, which
		// setTextSize reads as scaled pixels.
		float textSizePX = 6f * factor +0.5f;
		//相应的设置到textview中
		emergencyAmount.setTextSize(textSizePX);
		emergencyAmount.setGravity(Gravity.CENTER);
		emergencyAmount.setText("当前文件数量为:"+list.size());		
		// The main fragment must be a PreviewFragment or this cast throws; its allowCollect flag
		// and lDialog are passed to the adapter.
		PreviewFragment pf = (PreviewFragment) MainAct.mainFragmentManager.getMainFragment();
		adapter = new PreviewAdapter(getActivity() , list, EMERGENCY_INDEX, showCollect,pf.allowCollect,pf.lDialog);
		myHandler = new MyHandler();
		// Must be registered before any LOAD_START/LOAD_SUCCESS messages are posted, or the
		// progress bar is not toggled.
		ManagerHandler.getManagerHandler().addHanlder(EMERGENCY_INDEX,myHandler);		
		gv.setAdapter(adapter);
		// The count label is not added to the inflated layout here; it is handed to the adapter
		// instead.
		adapter.setTextView(emergencyAmount);
		return view;
	}
	  
	class MyHandler extends Handler{
	    	@Override
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		switch(msg.what){
	    		case MessageName.LOAD_START:
	    			if(emergencyProgressBar!=null){
	    				emergencyProgressBar.setVisibility(View.VISIBLE);
	    			}
	    		break;
	    		case MessageName.LOAD_SUCCESS:
	    			if(emergencyProgressBar!=null){
	    				emergencyProgressBar.setVisibility(View.GONE);
	    			}
	    			// After hiding the spinner, marks the adapter's isFirstEnter flag once loading
	    			// has finished.
	    			adapter.isFirstEnter=true;
	    		break;
	    		case 1:
	    			flag = false;
	    		break;
	    		default:
	    			
	    		}
	    	}
	  }
	
	 private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {   
         @Override
         public void onReceive(Context context, Intent intent) { 	
        	 // Drops a queued what-1 message before refreshing, so it cannot reset flag later.
        	 if(flag){
        		 myHandler.removeMessages(1);
        		 flag = false;
        	 }
			if(showCollect==1){
				list = CollectUtils.getCollectData(getActivity() , FileList.getInstance().getEmergList());
			}
			// The adapter re-scans local files first, then the grid is redrawn.
			adapter.searchLocalFile();
			adapter.notifyDataSetChanged();			
         }
     }; 
     private BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {   
         @Override
         public void onReceive(Context context, Intent intent) {
         	BaseApplication.Logd("yzy", "----------PreviewEmer---broadcastReceiverThumb --------intent.getaction="+intent.getAction()+"intentExtra"+intent.getStringExtra("key_string"));
         	String intentExtra =intent.getStringExtra("key_string"); 
         	// A one-entry map equals a list entry only when that entry also holds just fileName
         	// with the same value, so indexOf finds the row by name alone.
         	Map<String, Object> m = new HashMap<String, Object>();  
             m.put("fileName", intentExtra);
         	int position = FileList.getInstance().getEmergList().indexOf(m);
         	// Turns the list position into a visible-child index: position 10 with first visible 8
         	// gives child 2. An unmatched name gives -1, a negative index, for which getChildAt
         	// returns null.
         	View v = gv.getChildAt(position - gv.getFirstVisiblePosition());
         	if(null!= v){
         		ImageView image =(ImageView) v.findViewById(R.id.preview_thumb);
         		image.setImageBitmap(ThumbnailCache.getInstance().getThumbFromCache(m.get("fileName").toString()));         		
         	}         	  	
         }   
     };
     @Override
	public void onDetach() {
		 BaseApplication.Logd("PreviewEmergencyTitle", "onDetach");
		 super.onDetach();
	}
	@Override
	public void onDestroy() { 
		// Unregisters both receivers from the activity that registered them, which getActivity
		// must still return here.
		getActivity().unregisterReceiver(broadcastReceiver);  
        getActivity().unregisterReceiver(broadcastReceiverThumb);        
        BaseApplication.Logd("PreviewEmergencyTitle", "onDestroy");
		super.onDestroy();
	}
	
}
