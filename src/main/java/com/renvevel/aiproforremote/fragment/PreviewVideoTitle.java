/*
 * Shows the normal-video grid of the preview screen under category index 1. Unlike the picture and
 * emergency grids, onCreate registers all three receivers: list refresh, automatic removal and
 * thumbnail completion. The list and removal receivers check for a null adapter, and the thumbnail
 * receiver checks for a null gv, so any of them may fire before onCreateView. onCreateView binds a
 * PreviewAdapter to FileList's video list and registers MyHandler with ManagerHandler, so load
 * messages drive the progress bar and mark the adapter as first-entered. onDestroy unregisters all
 * three receivers.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.CollectUtils;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.manager.ManagerHandler;
import com.renvevel.aiproforremote.widget.MyGridView;
import com.renvevel.aiproforremote.widget.PreviewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewVideoTitle extends Fragment{
	public  MyGridView        	gv;
    public  List<Map<String,Object>> 	list;
    public  PreviewAdapter    	adapter;
    private MyHandler         	myHandler;

    /**
     * While true, the list receiver removes a pending what-1 message and resets it; handler
     * message 1 also resets it.
     */
    private boolean          	flag = false;
    /**
     * Loaded from the activity's showCollect extra; 1 switches the list receiver to collected
     * videos.
     */
    private int                	showCollect = 0;
    private ProgressBar 	   	video_loading_progress;
    private TextView 			videoAmount;
    
    /**
     * ManagerHandler slot and adapter category for videos; picture uses 0 and emergency 2.
     */
    final private int VIDEO_INDEX = 1;
  
    @Override
    public void onResume(){
    	BaseApplication.Logd("PreviewVideoTitle", "onResume");
    	super.onResume();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	
    	IntentFilter intentFilter = new IntentFilter();   
        intentFilter.addAction("com.renvevel.aiproforremot.fragment.video");   
        getActivity().registerReceiver(broadcastReceiver, intentFilter); 
        
        IntentFilter intentFilterAuto = new IntentFilter();   
        intentFilterAuto.addAction("auto_remove_normal");
        	// Removal events arrive through br_remove, which deletes a file entry from the shared
        	// video list.
        	getActivity().registerReceiver(br_remove, intentFilterAuto);
        	
        IntentFilter intentFilterThumb = new IntentFilter();   
        intentFilterThumb.addAction("normal_thumb_complete");
        	// Can fire before onCreateView has set gv; onReceive then has no rows to update.
        	getActivity().registerReceiver(broadcastReceiverThumb, intentFilterThumb);
        	
		super.onCreate(savedInstanceState);
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
    	
        View view = inflater.inflate(R.layout.video_title_list, container, false);
        video_loading_progress = (ProgressBar) view.findViewById(R.id.video_loading); 
        gv = (MyGridView) view.findViewById(R.id.gv_pic);
        // Same list instance that br_remove edits and the adapter receives below.
        list = FileList.getInstance().getVideoList(); 

        videoAmount = new TextView(getActivity());
    	//转换dip->px(根据屏幕的分辨率来转换)
    	float factor = getActivity().getResources().getDisplayMetrics().density;
    	// Density times 6 plus 0.5: density 1.5 gives 9.5, which setTextSize reads in scaled
    	// pixels.
    	float textSizePX = 6f * factor +0.5f;
    	//相应的设置到textview中
    	videoAmount.setTextSize(textSizePX);
    	videoAmount.setGravity(Gravity.CENTER);
    	videoAmount.setText("当前文件数量为:"+list.size());
    	
        // Must be read before the adapter is built, since the adapter takes it as an argument.
        showCollect = getActivity().getIntent().getIntExtra("showCollect",0);

        //适配器
        PreviewFragment pf = (PreviewFragment) MainAct.mainFragmentManager.getMainFragment();
        adapter = new PreviewAdapter(getActivity(), list, VIDEO_INDEX, showCollect, pf.allowCollect, pf.lDialog);
        // 配置消息句柄
        myHandler = new MyHandler();
        // Registering under index 1 lets load start and success messages for videos reach this
        // handler.
        ManagerHandler.getManagerHandler().addHanlder(VIDEO_INDEX, myHandler);
        
        // 设置 GridView 适配器
        gv.setAdapter(adapter);
        // The label goes to the adapter rather than into the inflated layout.
        adapter.setTextView(videoAmount);
        BaseApplication.Logd("PreviewVideoTitle", "onCreateView");
        return view;
    }
    
    
     class MyHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch(msg.what){
    		// Only resets flag; LOAD_START and LOAD_SUCCESS handle the spinner, and success also
    		// sets isFirstEnter on the adapter.
    		case 1: flag = false; break;
    		case MessageName.LOAD_START:
    			if(video_loading_progress != null) {
    				video_loading_progress.setVisibility(View.VISIBLE);
    			}
    		break;
    		case MessageName.LOAD_SUCCESS:
    			if(video_loading_progress != null) {
    				video_loading_progress.setVisibility(View.GONE);
    			}
    			adapter.isFirstEnter=true;
    		break;
    		default:
    			
    		}
    	}
    }
     private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {   
         @Override
         public void onReceive(Context context, Intent intent) {
         	BaseApplication.Logd("yzy", "----------PreviewVideo---BroadcastReceiver event--------intent.getaction="+intent.getAction());

         	 // Drops any queued what-1 message so it cannot reset flag after this refresh.
         	 if(flag){
        		 myHandler.removeMessages(1);
        		 flag = false;
        	 }
			if(showCollect==1){
				list = CollectUtils.getCollectData(getActivity() , FileList.getInstance().getVideoList());
			}
			// no adapter yet before onCreateView, which builds it on the current list
			if(adapter != null){
			adapter.searchLocalFile();
			adapter.notifyDataSetChanged();
			}
         }
     }; 
     private BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {   
         @Override
         public void onReceive(Context context, Intent intent) {
         	BaseApplication.Logd("yzy", "----------PreviewVideo---broadcastReceiverThumb --------intent.getaction="+intent.getAction()+"intentExtra"+intent.getStringExtra("key_string"));
         	String intentExtra =intent.getStringExtra("key_string"); 
         	Map<String, Object> m = new HashMap<String, Object>();  
             m.put("fileName", intentExtra);
        	// The one-key map equals a list entry only when that entry holds just the same
        	// fileName, so indexOf returns -1 for any other shape or name.
        	int position = FileList.getInstance().getVideoList().indexOf(m);
        	// Converts the list index to a visible-child index; off-screen rows give null and are
        	// skipped, as is every row before onCreateView has set gv.
        	View v = gv == null ? null : gv.getChildAt(position - gv.getFirstVisiblePosition());
        	if(null!= v){
        		ImageView image =(ImageView) v.findViewById(R.id.preview_thumb);
        		image.setImageBitmap(ThumbnailCache.getInstance().getThumbFromCache(m.get("fileName").toString()));         		
        	}         	  	
         }   
     };
     
     
      private BroadcastReceiver br_remove = new BroadcastReceiver() {   
            @Override
            public void onReceive(Context context, Intent intent) {
            	// Expects the key_string extra to be present, since it is dereferenced below.
            	String path = intent.getStringExtra("key_string"); 
            	Map<String, Object> m = new HashMap<String, Object>();  
            	Application.Logd("yzy", "----------br_remove----:"+path);            	
            	// Keeps the text after the last slash, trimmed: "/dcim/clip.mp4 " becomes
            	// "clip.mp4"; with no slash, lastIndexOf gives -1 and the whole string is kept.
            	m.put("fileName", path.substring(path.lastIndexOf("/") + 1).trim());            	
            	// List.remove(Object) drops only the first entry equal to the one-key map; with no
            	// match the list is unchanged.
            	FileList.getInstance().getVideoList().remove(m); 
            	// no adapter before onCreateView, which then builds it on the shortened list
            	if(adapter != null)
            	adapter.notifyDataSetChanged();
            }   
        };
    @Override
	public void onDestroy() {
		// Unregisters all three receivers from onCreate; the activity must still be attached here.
		getActivity().unregisterReceiver(broadcastReceiver); 
		getActivity().unregisterReceiver(broadcastReceiverThumb);
		getActivity().unregisterReceiver(br_remove); 
		BaseApplication.Logd("PreviewVideoTitle", "onDestroy");
		super.onDestroy();
	}
    @Override
   	public void onDetach() {
   		 BaseApplication.Logd("PreviewVideoTitle", "onDetach");
   		 super.onDetach();
   	}
    
}
