/*
 * Hosts a two-page pager, locally collected videos at page 0 and pictures at page 1, with a custom
 * action bar whose two buttons mark the current page. Select-all, delete and checkbox toggling act
 * on the shown fragment's adapter through its public fields. Switching pages hides the function
 * bar and clears the selection of the page being left. Deleting asks for confirmation and starts
 * row animations. One second later it removes the files, their collection records and their rows.
 * onDestroy clears the shared FileList lists and reloads the media library.
 */
package com.renvevel.aiproforremote.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.fragment.CollectLocalPicture;
import com.renvevel.aiproforremote.fragment.CollectLocalVideo;
import com.renvevel.aiproforremote.fragment.PreviewEmergencyTitle;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.widget.CollectAdapter;
import com.renvevel.aiproforremote.widget.FragmentAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Collect extends FragmentActivity implements View.OnClickListener {
	 
    public  Button selectAllBtn;
    public  Button deleteBtn;
    Button iv_picture;
    Button iv_video;
   
    Button iv_urgentVideo;
     
    /**
     * Index of the page last selected, 0 or 1. selectAll and the delete confirmation choose their
     * adapter by this value.
     */
    private int currIndex; 
    CollectLocalVideo previewVideo; 
    CollectLocalPicture previewPicture;
    PreviewEmergencyTitle previewEmergency;
     
    
    private ViewPager viewPager; 
    /**
     * Pager pages in order, video at 0 and picture at 1, matching the indexes the click and page
     * handlers use.
     */
    private List<Fragment> list; 
    private FragmentAdapter adapter; 
    /**
     * Bar holding the select-all and delete buttons. chooseItem toggles it, and any page change
     * hides it.
     */
    private RelativeLayout myRelativeLayout; 
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.preview); 
 	   // Registers with Application under the canonical class name, and onDestroy removes it by
 	   // the same key.
 	   Application.getInstance().addActivity(this, this.getClass().getCanonicalName());
       viewPager = (ViewPager) findViewById(R.id.preview_container);
       myRelativeLayout = (RelativeLayout)findViewById(R.id.preview_functionBar);

       selectAllBtn = (Button) findViewById(R.id.select_all_btn);
       selectAllBtn.setOnClickListener(this);
        
       deleteBtn = (Button) findViewById(R.id.iv_checkboxDel);
       deleteBtn.setOnClickListener(this);
       
       list = new ArrayList<Fragment>(); 
       
      
      
       previewPicture = new CollectLocalPicture();
       previewVideo = new CollectLocalVideo();
       previewEmergency = new PreviewEmergencyTitle();
       
       BaseApplication.Logd("yzy", " ------Preview onCreate-----previewPicture="+previewPicture);
       // Must run before any page change, because it assigns iv_picture and iv_video, which
       // setSelectStyle styles.
       setActionBarLayout(R.layout.actionbar_collect);     
        
	   
       list.add(previewVideo); 
       list.add(previewPicture); 
       adapter = new FragmentAdapter(getSupportFragmentManager(),list); 
       viewPager.setAdapter(adapter); 
       // currIndex is set by hand because the page listener is attached only after this call, so
       // no selection callback reports page 0.
       viewPager.setCurrentItem(0); 
       currIndex = 0; 
       viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
            
           @Override 
           public void onPageSelected(int position) { 
        	   BaseApplication.Logd("yzy", "----------onPageSelected----------"+position);
               setSelectStyle(position);
               myRelativeLayout.setVisibility(View.GONE);
               // Moving from pictures to videos wipes the picture adapter's selection, select-all
               // flag and checkboxes, and moving the other way does the same to the video adapter.
               // currIndex still holds the old page at this point.
               if(position == 0){
            	   
            	   if(currIndex == 1){
            		   
            		   previewPicture.adapter.SelectItem.clear();
                    previewPicture.adapter.selectAllBoolean = false;
                     previewPicture.adapter.showCheckBox =false;
                    previewPicture.adapter.notifyDataSetChanged();
            	   }
               }else if(position ==1){
            	   if(currIndex == 0){
            		   previewVideo.adapter.SelectItem.clear();
                      previewVideo.adapter.selectAllBoolean = false;
                      previewVideo.adapter.showCheckBox =false;
                      
                       previewVideo.adapter.notifyDataSetChanged();
            	   }
               }
               
               // Updated last so the checks above compare against the previous page.
               currIndex = position;
               
            } 
           
           @Override 
           public void onPageScrolled(int arg0, float arg1, int arg2) { 
                
           } 
            
           @Override 
           public void onPageScrollStateChanged(int arg0) { 
                
           } 
       });  
      
    } 
    
  /**
   * Gives the chosen page's button the _sel background and white text and the other button the
   * plain background and blue_desai text. Positions other than 0 and 1 change nothing.
   */
  public void setSelectStyle(int position){
	  
      switch (position) {
    case 0:
    	iv_video.setBackgroundResource(R.drawable.bg_text_left_sel);
    	iv_picture.setBackgroundResource(R.drawable.bg_text_right);
    	iv_video.setTextColor(getResources().getColorStateList(R.color.white));
    	iv_picture.setTextColor(getResources().getColorStateList(R.color.blue_desai));
    	break;
    case 1:
        iv_video.setBackgroundResource(R.drawable.bg_text_left);
        iv_picture.setBackgroundResource(R.drawable.bg_text_right_sel);
        iv_video.setTextColor(getResources().getColorStateList(R.color.blue_desai));
        iv_picture.setTextColor(getResources().getColorStateList(R.color.white));
        break;
    default:
       break;
    }  
  }
    //打印当前栈顶的Activity
    public void getTopActivty() {  
    
	// Asks for one running task and logs the package and class of its top activity.
	ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);  
     	List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
     	ActivityManager.RunningTaskInfo cinfo = runningTasks.get(0);  
     	ComponentName cn=cinfo.topActivity;  
     	
    	BaseApplication.Logd("yzy", "pkg:" + cn.getPackageName()); 
    	BaseApplication.Logd("yzy", "cls:" + cn.getClassName());  
     }
    
	public void onBackPressed() {
		super.onBackPressed();
		
		finish();
	}
    //设置actionbar layout
    public void setActionBarLayout(int layoutId) {
        // With no action bar nothing is inflated, and iv_picture and iv_video stay null.
        ActionBar actionBar = this.getActionBar();
 
        if (null != actionBar) {
            actionBar.setTitle(""); 
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            LayoutInflater inflator = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            // The inflated view supplies the two page buttons and the back button that finishes
            // the activity.
            View v = inflator.inflate(layoutId, null);
  
            iv_picture = (Button)v.findViewById(R.id.iv_picture);
            iv_video = (Button)v.findViewById(R.id.iv_video);           
            
            ImageButton back = (ImageButton)v.findViewById(R.id.iv_back);
            back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					finish();				
				}

				
			});
             
            //进行布局
            actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                                                                 ActionBar.LayoutParams.MATCH_PARENT));
        }
    }
    
	@Override
	public void onClick(View v) {
		// Page buttons move the pager, and select-all, delete and choose pass the pager's current
		// item on.
		switch (v.getId()) {
			case R.id.iv_video:
				viewPager.setCurrentItem(0);
				break;
			case R.id.iv_picture:
				viewPager.setCurrentItem(1);
				break;
			case R.id.iv_urgentVideo:
				viewPager.setCurrentItem(2);
				break;
			case R.id.select_all_btn:
				selectAll(viewPager.getCurrentItem());
				break;
			case R.id.iv_checkboxDel:
				deleteMul(viewPager.getCurrentItem());
				break;
			case R.id.tv_choose:
				chooseItem(viewPager.getCurrentItem());
				break;
			default:
				break;
		}

	}
	/**
	 * Toggles select-all on the adapter picked by currIndex. Turning it on adds each row's
	 * fileName to SelectItem, skipping names already there so none appears twice, and turning it
	 * off clears SelectItem. For rows a and b with b already chosen, the result is [b, a].
	 */
	public void selectAll(int index)
	{
		CollectAdapter adapter = null;
		switch (currIndex) {
		case 0:
			adapter = previewVideo.adapter;
			break;
		case 1:
			adapter = previewPicture.adapter;
			break;		
		}
		
		adapter.selectAllBoolean = !adapter.selectAllBoolean;
		if(adapter.selectAllBoolean)
		{
			int count = adapter.getCount();

			for(int i=0;i<count;i++)
			{
				Map<String, Object> map = adapter
						.getItem(i);
				if (!adapter.SelectItem.contains(map.get("fileName")
						.toString()))
				{
					adapter.SelectItem.add(map.get("fileName").toString());
				}
			}
			adapter.notifyDataSetChanged();
		}
		else {
			adapter.SelectItem.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Shows a toast unless checkboxes are visible and at least one name is selected on that page.
	 * Otherwise it passes that adapter's own SelectItem list, not a copy, with the page's
	 * directory constant to IsSureDel.
	 */
	public void deleteMul(int index)
	{
		ArrayList<String> Local_Fragment_SelectItem;
		if(index ==0)
		{
			if(previewVideo.adapter.showCheckBox ==false || previewVideo.adapter.SelectItem.size()<1){
				
				Application.showToast("请选择要删除的文件");
			}else{
				
				Local_Fragment_SelectItem = previewVideo.adapter.SelectItem;
				IsSureDel(Local_Fragment_SelectItem,AmbaJsonCommand.SHARE_DIRECTORY);
			}
		}else if(index ==1){

			if(previewPicture.adapter.showCheckBox ==false || previewPicture.adapter.SelectItem.size()<1){
				
				Application.showToast("请选择要删除的文件");
			}else{
				
				Local_Fragment_SelectItem = previewPicture.adapter.SelectItem;
				IsSureDel(Local_Fragment_SelectItem,AmbaJsonCommand.PHOTO_DIRECTORY);
			}
		}else if(index ==2){
			if(previewEmergency.adapter.showCheckBox ==false || previewEmergency.adapter.SelectItem.size()<1){
				
				Application.showToast("请选择要删除的文件");
			}else{
				
				Local_Fragment_SelectItem = previewEmergency.adapter.SelectItem;
				
				IsSureDel(Local_Fragment_SelectItem,AmbaJsonCommand.EVENT_DIRECTORY);
			}
		}
		
	}
	public void IsSureDel(final ArrayList<String> Local_Fragment_SelectItem, final  String folder)
	{
		new AlertDialog.Builder(this)
				.setTitle("确定删除？")
				.setMessage("您确定删除 ?")
				.setIcon(R.drawable.app_icon)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
										
						// On confirm, the adapter, data list and pull-to-refresh view are taken
						// from currIndex, the page shown when the button is pressed.
						CollectAdapter adapter = null;
						int firstItem = 0;
						List<Map<String, Object>> list = null;
						PullToRefreshListView pullRefreshListView = null;
						
					
						switch (currIndex) {
						case 0:
							adapter = previewVideo.adapter;
							list = previewVideo.list;
							pullRefreshListView = previewVideo.myPullRefreshListView;
							break;
						case 1:
							adapter = previewPicture.adapter;
							list = previewPicture.list;
							pullRefreshListView = previewPicture.myPullRefreshListView;
							break;		
						}
						
						ListView listView = pullRefreshListView.getRefreshableView();
						firstItem = listView.getFirstVisiblePosition();							
						
						for (String  currFileName: Local_Fragment_SelectItem) {
							
							BaseApplication.Logd("yzy", "--------delete fileName:"+currFileName);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("fileName", currFileName);
							// Rows are found by Map equality, so a map holding only fileName
							// matches a list entry only if that entry holds exactly that one pair.
							// A miss gives -1.
							int position = list.indexOf(map);
							// position + 1 - firstItem turns a data index into an index among the
							// list view's visible children, shifted by one row. For example,
							// position 5 with firstItem 3 gives child 3.
							adapter.mulDeleteAnimation(listView.getChildAt(position + 1 - firstItem));
							
				        }

						// Holds the adapter and page index as they were at confirm time. fileNames
						// is the same list object as the adapter's SelectItem.
						@SuppressLint("HandlerLeak")
						class MyHandler extends Handler{
							private CollectAdapter adapter;
							private int currIndex;
							private ArrayList<String> fileNames;
							List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
							
							public MyHandler(ArrayList<String> fileNames,CollectAdapter adapter,int currIndex){
								this.fileNames=fileNames;
								this.adapter = adapter;
								this.currIndex = currIndex;
							}
							@Override
							public void handleMessage(Message msg) {
								
								//删除选中的文件
								for (String  currFileName: fileNames) {
									
									// Each selected name is used directly as a file path. Only
									// files whose delete succeeds are collected in mapList and
									// removed from the collection store.
									File file = new File(currFileName);
								
									if (file.delete()) {
										
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("fileName", currFileName);
										mapList.add(map);
										
										boolean isPhoto = false;
										// The match is case-sensitive: a.JPG passes 1 to
										// removeCollectDb, while a.jpg or a.MP4 passes 0.
										if(currFileName.contains(".JPG")){
											isPhoto = true;
										}
										
										adapter.removeCollectDb(currFileName, isPhoto?1:0);
									} 
							    }
								// removeAll drops data rows equal to the single-pair maps in
								// mapList, so a file that failed to delete keeps its row.
								if(currIndex == 0){
									previewVideo.adapter.datalist.removeAll(mapList);
								}else{
									previewPicture.adapter.datalist.removeAll(mapList);
								}
								adapter.notifyDataSetChanged();
								
							}
							
						}
						
						MyHandler handler = new MyHandler(Local_Fragment_SelectItem, adapter, currIndex);
						// Runs the removal 1000 ms after the row animations started above, on the
						// looper of the thread running the dialog callback.
						handler.sendEmptyMessageDelayed(0, 1000);
						
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
	public void showCheckbox() {}
	
	/**
	 * Switches the function bar between GONE and VISIBLE and flips showCheckBox on that page's
	 * adapter. A bar in any other visibility state is left unchanged.
	 */
	public void chooseItem(int index)
	{
		BaseApplication.Logd("yzy", "----------chooseItem------");
		
		if(myRelativeLayout.getVisibility() ==View.GONE){
			
			myRelativeLayout.setVisibility(View.VISIBLE);
		}else if(myRelativeLayout.getVisibility() ==View.VISIBLE){
			
			myRelativeLayout.setVisibility(View.GONE);
		}
		
		
		if(index ==0)
		{			
			previewVideo.adapter.showCheckBox = !previewVideo.adapter.showCheckBox;
			previewVideo.adapter.notifyDataSetChanged();
			
		}else if(index ==1)
		{
			previewPicture.adapter.showCheckBox = !previewPicture.adapter.showCheckBox;	
			
			previewPicture.adapter.notifyDataSetChanged();

		}else if(index ==2)
		{
			previewEmergency.adapter.showCheckBox = !previewEmergency.adapter.showCheckBox;
			previewEmergency.adapter.notifyDataSetChanged();
		}
	}
	

    @Override
    protected void onDestroy()
    {
        // Empties the three shared FileList lists and reloads media items through MediaLibrary
        // before unregistering from Application.
        FileList.getInstance().getImageList().clear();
        FileList.getInstance().getVideoList().clear();
        FileList.getInstance().getEmergList().clear();
        MediaLibrary.getInstance().loadMediaItems(Application.getInstance());
        Application.getInstance().deleteActivity(this.getClass().getCanonicalName());
        super.onDestroy();
    }
	
    /**
     * Click listener that moves the pager to the page index fixed when it is built.
     */
    public class MyOnClickListener implements View.OnClickListener
    {
    	private int index = 0;
    	MyOnClickListener(int i)
    	{
    		index = i;
    	}
        public void onClick(View v) { 
            viewPager.setCurrentItem(index); 
        } 
    };
}
