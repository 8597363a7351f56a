/*
 * Shows the picture-file grid of the preview screen under category index 0. onCreate registers a
 * list-event receiver. onCreateView binds a PreviewAdapter to FileList's image list, registers a
 * thumbnail receiver, and registers MyHandler with ManagerHandler so load messages show or hide
 * the progress bar. The list receiver re-scans and redraws the whole grid, the thumbnail receiver
 * updates one visible cell, and onResume redraws again. onDestroy unregisters both receivers.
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

public class PreviewPictureTitle extends Fragment
{
    public  MyGridView         gv;
    public  List<Map<String, Object>> list;
    public  PreviewAdapter     adapter;
    private MyHandler          myHandler;

    /**
     * While true, the list receiver removes any pending what-1 message from myHandler and resets
     * it; handler messages 1 and 2 also reset it.
     */
    private boolean            flag = false;
    /**
     * Taken from the host activity's showCollect intent extra; 1 makes the list receiver load the
     * collected images.
     */
    private int                showCollect = 0;
    private ProgressBar        pictureProgressBar;
    private TextView pictureAmount;
    
    /**
     * Slot for MyHandler in ManagerHandler and the category handed to the adapter; emergency uses
     * 2 and video 1.
     */
    final private int PICTURE_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	Application.Logd("yzy", "------picture onCreate---");
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("com.renvevel.aiproforremot.fragment.picture");
    	getActivity().registerReceiver(broadcastReceiverList, intentFilter);

    	super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
    	Application.Logd("yzy", "------picture onResume---");
    	// Relies on onCreateView having built the adapter, which the fragment lifecycle runs
    	// before onResume.
    	adapter.notifyDataSetChanged();
    	super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
    	Application.Logd("yzy", "------picture onCreateView---");

    	View view = inflater.inflate(R.layout.picture_title_list, container, false);

    	pictureProgressBar = (ProgressBar) view.findViewById(R.id.picture_loading);

        gv = (MyGridView) view.findViewById(R.id.gv_pic);

        list = FileList.getInstance().getImageList();
        // Read before the adapter is built, because the adapter takes it as a constructor
        // argument.
        showCollect = getActivity().getIntent().getIntExtra("showCollect", 0);

        // 适配器
        PreviewFragment pf = (PreviewFragment) MainAct.mainFragmentManager.getMainFragment();
        // The main fragment must be a PreviewFragment for this cast; its allowCollect and lDialog
        // are shared with the adapter.
        adapter = new PreviewAdapter(getActivity(), list, PICTURE_INDEX, showCollect,pf.allowCollect,pf.lDialog);
        BaseApplication.Logd("Adapter",adapter.toString());
        
        pictureAmount = new TextView(getActivity());
    	//转换dip->px(根据屏幕的分辨率来转换)
    	float factor = getActivity().getResources().getDisplayMetrics().density;
    	// Density times 6 plus 0.5, e.g. 3.0 gives 18.5, which setTextSize treats as scaled
    	// pixels.
    	float textSizePX = 6f * factor +0.5f;
    	//相应的设置到textview中
    	pictureAmount.setTextSize(textSizePX);
    	pictureAmount.setGravity(Gravity.CENTER);
    	pictureAmount.setText("当前文件数量为:"+list.size());
    	
    	IntentFilter intentFilterThumb = new IntentFilter();   
        // Registered only after gv is assigned above, so the thumbnail receiver never runs before
        // the grid exists.
        intentFilterThumb.addAction("photo_thumb_complete");
        	getActivity().registerReceiver(broadcastReceiverThumb, intentFilterThumb);
        	
        // 配置消息句柄
        myHandler = new MyHandler();
        // Registers under index 0 so that load messages for pictures reach this handler.
        ManagerHandler.getManagerHandler().addHanlder(PICTURE_INDEX, myHandler);

        // 设置 GridView 适配器
        gv.setAdapter(adapter);
        // The label is not placed in the layout here; the adapter gets it instead.
        adapter.setTextView(pictureAmount);
        BaseApplication.Logd("PreviewPicture", "onCreateView");
        return view;
    }

    @Override
	public void onPause() {
		BaseApplication.Logd("PreviewPicture", "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		BaseApplication.Logd("PreviewPicture", "onStop");
		super.onStop();
	}

	class MyHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch(msg.what){
    		// Messages 1 and 2 both only clear flag; unlike the emergency and video handlers,
    		// LOAD_SUCCESS here leaves isFirstEnter unchanged.
    		case 1: flag = false; break;
    		case MessageName.LOAD_START:
    			if(pictureProgressBar != null) {
    				pictureProgressBar.setVisibility(View.VISIBLE);
    			}
    			break;
    		case MessageName.LOAD_SUCCESS:
    			if(pictureProgressBar != null) {
    				pictureProgressBar.setVisibility(View.GONE);
    			}
    			break;
    		case 2:
    			flag=false;
    			break;
    		default:

    		}
    	}
    }
    private BroadcastReceiver broadcastReceiverList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	BaseApplication.Logd("yzy", "----------PreviewPicture---BroadcastReceiver event--------intent.getaction="+intent.getAction());
        	// Removes a queued what-1 message first, so it cannot reset flag after this refresh.
        	if(flag){
        		myHandler.removeMessages(1);
        		flag = false;
        	}
        	if(showCollect==1){
				list = CollectUtils.getCollectData(getActivity() , FileList.getInstance().getImageList());
			}
          // Re-scans local files through the adapter before redrawing the grid.
          adapter.searchLocalFile();
          adapter.notifyDataSetChanged();
        }
     };
    private BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {   
        @Override
        public void onReceive(Context context, Intent intent) {
        	BaseApplication.Logd("yzy", "----------PreviewPicture---broadcastReceiverThumb --------intent.getaction="+intent.getAction()+"intentExtra"+intent.getStringExtra("key_string"));
        	
        	String intentExtra =intent.getStringExtra("key_string");
        	// Builds a one-key map so that indexOf, through Map equality, matches a list entry
        	// holding only the same fileName.
        	Map<String, Object> m = new HashMap<String, Object>();  
            m.put("fileName", intentExtra);
            
        	int position = FileList.getInstance().getImageList().indexOf(m);
        	// Converts the list index to a child index: position 5 with first visible 3 gives
        	// child 2; off-screen or missing rows give null and are skipped.
        	View v = gv.getChildAt(position - gv.getFirstVisiblePosition());
        	if(null!= v){
        		ImageView image =(ImageView) v.findViewById(R.id.preview_thumb);
        		image.setImageBitmap(ThumbnailCache.getInstance().getThumbFromCache(m.get("fileName").toString()));         		
        	}         	 
        }   
    };
    @Override
	public void onDestroy() {
		// Unregisters the receivers from onCreate and onCreateView; the activity must still be
		// attached.
		getActivity().unregisterReceiver(broadcastReceiverList);         
        getActivity().unregisterReceiver(broadcastReceiverThumb);
        BaseApplication.Logd("PreviewPicture", "onDestroy");
		super.onDestroy();
	}
    @Override
   	public void onDetach() {
   		 BaseApplication.Logd("PreviewPicture", "onDetach");
   		 super.onDetach();
   	}
}
