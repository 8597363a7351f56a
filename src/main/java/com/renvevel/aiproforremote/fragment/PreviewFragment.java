/*
 * Shows the camera's photos, normal videos and event videos as three pages of a ViewPager and lets
 * the user switch pages, multi-select items and delete them on the device. Each page is a fragment
 * (PreviewPictureTitle, PreviewVideoTitle, PreviewEmergencyTitle) whose adapter, grid and list
 * this class reads and changes directly. Broadcasts drive most of the flow: a listing-ready
 * broadcast makes parseRecordFile fill the shared FileList singleton, reset the AmbaJsonCommand
 * directory fields and broadcast a refresh, while download broadcasts update or close a
 * ProgressDialog kept on the adapter of the current page. currIndex is the state that every
 * receiver and dialog helper uses to pick which page it acts on.
 */
package com.renvevel.aiproforremote.fragment;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.entity.ThumbType;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.widget.FragmentAdapter;
import com.renvevel.aiproforremote.widget.LockDialog;
import com.renvevel.aiproforremote.widget.PreviewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the ActionBar.TabListener for tab callbacks and as the click listener for the select-all
 * and delete buttons wired in findWidget; the page buttons and the choose button get their own
 * anonymous listeners in TabInit.
 */
public class PreviewFragment extends MainFragment implements ActionBar.TabListener, View.OnClickListener{
	/**
	 * The activity's support FragmentManager; FragmentAdapter uses it to host the three pages, and
	 * onDestroy uses it to remove them.
	 */
	FragmentManager fm;
	
	/**
	 * Created once in onCreate and kept for this fragment's whole life, so the same instances back
	 * the pager, the receivers and every dialog helper.
	 */
	PreviewPictureTitle previewPicture;
	PreviewVideoTitle previewVideo;
	PreviewEmergencyTitle previewEmergency;
	
	ImageButton bt_del;//删除按钮
	/**
	 * These values are both ViewPager positions and positions in list, because findWidget adds the
	 * pages in this order; changing either means changing the other.
	 */
	public static final int PICTURE_INDEX = 0;
	public static final int VIDEO_INDEX = 1;
	public static final int EMERGENCY_INDEX = 2;
	
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	private List<Fragment> list;
	/**
	 * Page currently shown. onPageSelected assigns it only at its very end, so the switches inside
	 * that callback still read the page being left.
	 */
	private int currIndex;
	/**
	 * Set back to true whenever dialogDismiss runs.
	 */
	public boolean allowCollect= true;
	
	Button iv_picture;
	Button iv_video;
	Button iv_urgentVideo;
	public Button deleteBtn;//多选删除按钮
	public Button selectAllBtn;
	public RelativeLayout relativeLayout;//包括删除按钮和全选按钮的布局
	public RelativeLayout preview_navBar;//自定义的ActionBar
	public View mView;
	public LockDialog lDialog;
	
	/**
	 * Created with the fragment, registered in mRegisterReceiver and unregistered in onDestroy;
	 * each one handles its own filter.
	 */
	BroadcastReceiverForFileToPreview receiver = new BroadcastReceiverForFileToPreview();
	BroadcastReceiverForFileToPreviewDownloadProgress receiverDownloading = new BroadcastReceiverForFileToPreviewDownloadProgress();
	BroadcastReceiverForFileToPreviewDownloadSize receiverDownloadSize = new BroadcastReceiverForFileToPreviewDownloadSize();

	private Map<Integer,String> saveFragmentsMap = null;
	
	private static final String BUNDLE_TAG = "bundle_tag";
	
	/**
	 * Registers against the activity rather than the fragment, which is why onDestroy must also
	 * unregister through getActivity(). The first filter takes the action from IntentFilterFactory
	 * plus transfer failure and listing-ready; progress and total size each get a filter of their
	 * own.
	 */
	public void mRegisterReceiver()
	{
		IntentFilter mFilter= IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);
		mFilter.addAction("File_Transfer_Fail");
		mFilter.addAction("get_recordfile_success");
		ContextCompat.registerReceiver( getActivity(), receiver, mFilter, ContextCompat.RECEIVER_NOT_EXPORTED );
		IntentFilter mFilterDownloading = new IntentFilter();
		mFilterDownloading.addAction("file_downloading");
		ContextCompat.registerReceiver( getActivity(), receiverDownloading, mFilterDownloading, ContextCompat.RECEIVER_NOT_EXPORTED );
		IntentFilter mFilterDownloadSize = new IntentFilter();
		mFilterDownloadSize.addAction("file_download_size");
		ContextCompat.registerReceiver( getActivity(), receiverDownloadSize, mFilterDownloadSize, ContextCompat.RECEIVER_NOT_EXPORTED );
	}
	
	/**
	 * When DeviceAllInfo reports a listing is available and the session is up, re-parses the
	 * stored local listing so the lists are filled again on return. Only the picture page then
	 * rescans local files; the video and event pages are left as they are.
	 */
	@Override
	public void onResume() {
		if(DeviceAllInfo.getInstance().isbGetRecordFile() && DeviceLinkState.getInstance().getSessionState())
		{
			this.parseRecordFile(DeviceAllInfo.getInstance().getLocalRecordFilePath());
		}
		//每次回到PREVIEW页面自动刷新
		if(currIndex == 0)
			if(previewPicture != null)
			if(previewPicture.adapter != null){
				previewPicture.adapter.searchLocalFile();
			    previewPicture.adapter.notifyDataSetChanged();
			}
		super.onResume();
	}

	/**
	 * The three page fragments must exist before onCreateView, because findWidget puts them
	 * straight into the adapter's list; creating them later would give the pager null pages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fm = getActivity().getSupportFragmentManager();
		
			previewPicture = new PreviewPictureTitle();
			previewVideo = new PreviewVideoTitle();
			previewEmergency = new PreviewEmergencyTitle();			
	}
	  
	/**
	 * The order matters: findWidget assigns viewPager and the buttons, and initWidget then
	 * attaches the page-change listener to that viewPager.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Logd("Fragment onCreateView");
		mView = inflater.inflate(getLayoutViewId(), container, false);
		initMember();
	    findWidget();
        initWidget();
        initOther();
		return mView;
	}

	@Override
	public int getLayoutViewId() {
		return R.layout.preview;
	}

	@Override
	public void initMember() {
		
	}
	
	@Override
	public void findWidget() {
		lDialog = new LockDialog(getActivity());
		//页
		viewPager = (ViewPager)mView.findViewById(R.id.preview_container);
		//创建Fragment列表
		list = new ArrayList<Fragment>();
		//加入Fragment
		BaseApplication.Logd("yzy", " ------Preview onCreate-----previewPicture="+previewPicture);
		// Add order fixes each page's index and must match PICTURE_INDEX, VIDEO_INDEX and
		// EMERGENCY_INDEX.
		list.add(this.previewPicture);
		list.add(this.previewVideo);
		list.add(this.previewEmergency);
		
		selectAllBtn = (Button)mView.findViewById(R.id.select_all_btn);
		selectAllBtn.setOnClickListener(this);
		preview_navBar = (RelativeLayout)mView.findViewById(R.id.preview_navBar);
		deleteBtn = (Button)mView.findViewById(R.id.iv_checkboxDel);
		deleteBtn.setOnClickListener(this);
		relativeLayout = (RelativeLayout)mView.findViewById(R.id.preview_functionBar);
		
		//实例化FragmentAdapter
		adapter = new FragmentAdapter(fm, list);
		//viewpager设置 
		viewPager.setAdapter(adapter);
		// The page-change listener is not attached until initWidget, so this call fires no
		// onPageSelected and currIndex has to be set by hand.
		viewPager.setCurrentItem(PICTURE_INDEX);//0
		currIndex = PICTURE_INDEX;
		// Receivers are registered before the listing is asked for, and removed in onDestroy. They
		// are not exported, so only broadcasts from this app reach them.
		mRegisterReceiver();
		// Does by hand for the first page what onPageSelected does for PICTURE_INDEX, because no
		// page-change event fires for the initial page.
		DeviceAllInfo.getInstance().pathTransform("photo.txt");

		// Must follow the lookup of preview_navBar above, since TabInit adds the inflated bar into
		// that layout.
		TabInit(R.layout.actionbar_preview);
	}

	
	/**
	 * Handles three actions: a finished download, a failed transfer and a ready listing. Both
	 * download outcomes end by closing the dialogs of the current page.
	 */
	class BroadcastReceiverForFileToPreview extends BroadcastReceiver
	{
		public void onReceive( Context context, Intent intent )
		{
			if(intent.getAction().equals("localmedia_addnewmedia"))
			{
				BaseApplication.Logd("yzy", "下载完！dismiss");
				String fileName = intent.getStringExtra("key_string");
				// Keeps the text after the last slash, upper-cased: "/a/b/img01.jpg" becomes
				// "IMG01.JPG". With no slash, lastIndexOf gives -1, so the substring starts at 0
				// and keeps the whole name.
				fileName = fileName.substring(fileName.lastIndexOf('/')+1).toUpperCase();//转大写
				
				// Only the page currently shown records the download in its local list; a download
				// that finishes after a page switch is recorded on the new page.
				switch (currIndex) {
				case PreviewFragment.PICTURE_INDEX:// 当前为图片的情况
					if(previewPicture.adapter != null){
						// HashMap equality compares all entries, so indexOf finds only list items
						// whose map holds exactly this one fileName pair. The grid child is the
						// list position minus the first visible position: at position 14 with 12
						// first visible, child 2 gets the downloaded icon. A name not found gives
						// -1 and a negative child index; getChildAt returns null for out-of-range
						// indexes, so no view is touched.
						Map<String,Object> downloadMap = new HashMap<String, Object>();
						downloadMap.put("fileName", fileName);//下载完成的文件标记为已下载
						//在本地列表中添加
						
						previewPicture.adapter.addLocalList(fileName);
						int realPosi = FileList.getInstance().getImageList().indexOf(downloadMap);
						int visiblePosi = previewPicture.gv.getFirstVisiblePosition();
						int count = realPosi - visiblePosi;
						View view = previewPicture.gv.getChildAt(count);
						if(view != null)
							((ImageButton)view.findViewById(R.id.preview_download_btn)).setBackgroundResource(R.drawable.download_sel);
					}
					
					break;
				case PreviewFragment.VIDEO_INDEX:
					
					if(previewVideo.adapter != null){
					
						Map<String,Object> downloadMap = new HashMap<String, Object>();
						downloadMap.put("fileName", fileName);//下载完成的文件标记为已下载
						//在本地列表中添加
						previewVideo.adapter.addLocalList(fileName);
						int realPosi = FileList.getInstance().getVideoList().indexOf(downloadMap);
						int visiblePosi = previewVideo.gv.getFirstVisiblePosition();
						int count = realPosi - visiblePosi;
						View view = previewVideo.gv.getChildAt(count);
						if(view != null)
							((ImageButton)view.findViewById(R.id.preview_download_btn)).setBackgroundResource(R.drawable.download_sel);
					}
					
					break;
				case PreviewFragment.EMERGENCY_INDEX:
					
					if(previewEmergency.adapter != null){
					
						Map<String,Object> downloadMap = new HashMap<String, Object>();
						downloadMap.put("fileName", fileName);//下载完成的文件标记为已下载
						//在本地列表中添加
						
						previewEmergency.adapter.addLocalList(fileName);
						int realPosi = FileList.getInstance().getEmergList().indexOf(downloadMap);
						int visiblePosi = previewEmergency.gv.getFirstVisiblePosition();
						int count = realPosi - visiblePosi;
						View view = previewEmergency.gv.getChildAt(count);
						if(view != null)
							((ImageButton)view.findViewById(R.id.preview_download_btn)).setBackgroundResource(R.drawable.download_sel);
					}
					break;
				default:
					break;
				}
				// Runs for every page value, including an unknown one, so the lock dialog always
				// closes when a download finishes.
				dialogDismiss();
			} else if (intent.getAction().equals("File_Transfer_Fail")) {
				//下载失败处理
				BaseApplication.Logd("yzy", "下载失败！dismiss");
				dialogDismiss();
			} else if (intent.getAction().equals("get_recordfile_success")) {
				
				// The extra holds the local path of the listing file; parseRecordFile picks the
				// target list from words in that path.
				BaseApplication.Logd("150208 -- recordFile -- ", intent.getStringExtra("key_string"));
				parseRecordFile(intent.getStringExtra("key_string"));
			}
		}
	}
	
	/**
	 * Converts the byte count to kilobytes with integer division: 524288 becomes 512, and a
	 * missing extra (-1) becomes 0.
	 */
	class BroadcastReceiverForFileToPreviewDownloadProgress extends BroadcastReceiver
	{
		public void onReceive( Context context, Intent intent )
		{
			if(intent.getAction().equals("file_downloading")){
				dialogUpdate(intent.getIntExtra("key_int", -1)/1024);
			}
		}
	}
	
	/**
	 * Uses the same /1024 units as the progress receiver, so the dialog's maximum and progress
	 * stay comparable.
	 */
	class BroadcastReceiverForFileToPreviewDownloadSize extends BroadcastReceiver
	{
		public void onReceive( Context context, Intent intent )
		{
			if(intent.getAction().equals("file_download_size")){
				dialogSetMax(intent.getIntExtra("key_int", -1)/1024);
			}
		}
	}
	
	@Override
	public void initWidget() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Runs when the shown page changes, whether by swipe or by setCurrentItem from a
			// button or tab. The new page is requested from the device only if its adapter is
			// missing or empty, and the page being left loses its selection.
			@Override
			public void onPageSelected(int position) {
				
				BaseApplication.Logd("yzy", "----------onPageSelected----------"+ position);
				
				setSelectStyle(position);//设置选中状态
				
				// Hides the bar holding the select-all and delete buttons on every switch.
				relativeLayout.setVisibility(View.GONE);
				
				switch (position) {
				case PICTURE_INDEX:

					if (previewPicture.adapter == null
							|| previewPicture.adapter.getCount() == 0) {
						DeviceAllInfo.getInstance().pathTransform("photo.txt");
					}
					//退出时
					switch (currIndex) {
					case VIDEO_INDEX:	
						if(previewVideo.adapter != null){
							previewVideo.adapter.SelectItem.clear();//整个list清除
							previewVideo.adapter.selectAllBoolean = false;//变为没有全选
							previewVideo.adapter.showCheckBox = false;//隐藏Checkbox
							previewVideo.adapter.notifyDataSetChanged();
						}
					break;
					case EMERGENCY_INDEX:
						if(previewEmergency.adapter != null){
							previewEmergency.adapter.SelectItem.clear();//整个list清除
							previewEmergency.adapter.selectAllBoolean = false;//变为没有全选
							previewEmergency.adapter.showCheckBox = false;//隐藏Checkbox
							previewEmergency.adapter.notifyDataSetChanged();
						}
					
					break;
					default:
						break;
					}
					break;
				case VIDEO_INDEX:

					if (previewVideo.adapter == null
							|| previewVideo.adapter.getCount() == 0) {
						DeviceAllInfo.getInstance().pathTransform("normal.txt");
					}
					//退出时
					switch (currIndex) {
					case PICTURE_INDEX:
						if(previewPicture.adapter != null){
							previewPicture.adapter.SelectItem.clear();//整个list清除
							previewPicture.adapter.selectAllBoolean = false;//变为没有全选
							previewPicture.adapter.showCheckBox = false;//隐藏Checkbox
							previewPicture.adapter.notifyDataSetChanged();
						}
						break;
					case EMERGENCY_INDEX:
						if(previewEmergency.adapter != null){
							previewEmergency.adapter.SelectItem.clear();//整个list清除
							previewEmergency.adapter.selectAllBoolean = false;//变为没有全选
							previewEmergency.adapter.showCheckBox = false;//隐藏Checkbox
							previewEmergency.adapter.notifyDataSetChanged();
						}
						break;
					default:
						break;
					}
					break;
				case EMERGENCY_INDEX:
					if (previewEmergency.adapter == null
							|| previewEmergency.adapter.getCount() == 0) {
						DeviceAllInfo.getInstance().pathTransform("event.txt");
					}
					//退出时
					switch (currIndex) {
					case PICTURE_INDEX:
						if(previewPicture.adapter != null){
							previewPicture.adapter.SelectItem.clear();//整个list清除
							previewPicture.adapter.selectAllBoolean = false;//变为没有全选
							previewPicture.adapter.showCheckBox = false;//隐藏Checkbox
							previewPicture.adapter.notifyDataSetChanged();
						}
						break;
					case VIDEO_INDEX:
						if(previewVideo.adapter != null){
							previewVideo.adapter.SelectItem.clear();//整个list清除
							previewVideo.adapter.selectAllBoolean = false;//变为没有全选
							previewVideo.adapter.showCheckBox = false;//隐藏Checkbox
							previewVideo.adapter.notifyDataSetChanged();
						}
						break;
					default:
						break;
					}
					break;
					default:
						break;
					}
				
				// Updated last so the cleanup above could still read the previous page.
				currIndex = position;
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				
			}
		});//事件
		
		
	}
	
	/**
	 * Highlights exactly one of the three page buttons; any other index leaves all three
	 * backgrounds as they were.
	 */
	public void setSelectStyle(int index){
		
		switch (index) {
		case PICTURE_INDEX:
			iv_video.setBackgroundResource(R.drawable.bt_background);
			iv_picture.setBackgroundResource(R.drawable.bt_background_sel);
			iv_urgentVideo.setBackgroundResource(R.drawable.bt_background);
			break;
		case VIDEO_INDEX:
			iv_video.setBackgroundResource(R.drawable.bt_background_sel);
			iv_picture.setBackgroundResource(R.drawable.bt_background);
			iv_urgentVideo.setBackgroundResource(R.drawable.bt_background);
			break;
		case EMERGENCY_INDEX:
			iv_video.setBackgroundResource(R.drawable.bt_background);
			iv_picture.setBackgroundResource(R.drawable.bt_background);
			iv_urgentVideo.setBackgroundResource(R.drawable.bt_background_sel);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Puts a custom view into the activity's ActionBar and points iv_picture, iv_video and
	 * iv_urgentVideo at that view's buttons, replacing those set by TabInit; no click listeners
	 * are attached here.
	 */
	public void setActionBarLayout(int id){
		ActionBar actionBar = getActivity().getActionBar();
		if (null != actionBar) {
			actionBar.setTitle(""); // 取消默认显示的ActionBar图标和程序title
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater mInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View mCustomerActionBarView = mInflater.inflate(id, null);
			iv_picture = (Button) mCustomerActionBarView
					.findViewById(R.id.iv_picture);
			iv_video = (Button) mCustomerActionBarView
					.findViewById(R.id.iv_video);
			iv_urgentVideo = (Button) mCustomerActionBarView
					.findViewById(R.id.iv_urgentVideo);
		
			ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(mCustomerActionBarView, mLayoutParams);
		}
	}
	
	/**
	 * Inflates the page bar into preview_navBar at full width. Each button acts on
	 * viewPager.getCurrentItem() at click time, so choose and delete always apply to the page on
	 * screen.
	 */
	public void TabInit(int barResId) {
		final View customerTabActionView = LayoutInflater.from(getActivity()).inflate(barResId, null);
		iv_picture = (Button) customerTabActionView.findViewById(R.id.iv_picture);
		iv_video = (Button) customerTabActionView.findViewById(R.id.iv_video);
		iv_urgentVideo = (Button) customerTabActionView.findViewById(R.id.iv_urgentVideo);
		Button tv_choose = (Button) customerTabActionView.findViewById(R.id.tv_choose);
		bt_del = (ImageButton)customerTabActionView.findViewById(R.id.bt_del);
		
		iv_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(PICTURE_INDEX);
			}
		});
		iv_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(VIDEO_INDEX);
			}
		});
		iv_urgentVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(EMERGENCY_INDEX);
			}
		});
		tv_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseItem(viewPager.getCurrentItem());
			}
		});
		bt_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteMul(viewPager.getCurrentItem());
			}
		});
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		preview_navBar.addView(customerTabActionView, mLayoutParams);
	}
	
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	/**
	 * Uses the same request-if-empty rule per page as onPageSelected, then moves the pager; tab
	 * positions are taken to equal page indices.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		BaseApplication.Logd("yzy", " tab position="+tab.getPosition());
		
		switch (tab.getPosition()) {
		case PICTURE_INDEX:
			if(previewPicture.adapter == null || previewPicture.adapter.getCount()== 0)
			{
				DeviceAllInfo.getInstance().pathTransform("photo.txt");
			}
			break;
		case VIDEO_INDEX:
			if(previewVideo.adapter == null || previewVideo.adapter.getCount()== 0)
			{
				DeviceAllInfo.getInstance().pathTransform("normal.txt");
			}
			break;
		case EMERGENCY_INDEX:
			if(previewEmergency.adapter == null || previewEmergency.adapter.getCount()== 0)
			{
				DeviceAllInfo.getInstance().pathTransform("event.txt");
			}
			break;
		default:
			break;
		}
		viewPager.setCurrentItem(tab.getPosition());
	}
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
		
	}
	
	public void showCheckbox()
	{
		
	}
	
	/**
	 * Toggles select-all for the given page. Turning it on adds every item's fileName to
	 * SelectItem, skipping names already there: with three items and "A" already selected, two
	 * names are added and the size becomes 3. Turning it off empties SelectItem.
	 */
	public void selectAll(int index){
		PreviewAdapter adapter = null;
		switch (index) {
		case PICTURE_INDEX:
			adapter = previewPicture.adapter;
			break;
		case VIDEO_INDEX:
			adapter = previewVideo.adapter;
			break;
		case EMERGENCY_INDEX:
			adapter = previewEmergency.adapter;
			break;
		default:
			break;
		}
		//------------------------全选-----------------------------------
		adapter.selectAllBoolean = !adapter.selectAllBoolean;
		
		if(adapter.selectAllBoolean)
		{
			int count = adapter.getCount();
			for(int i = 0; i < count; ++i){
				Map item = (Map)adapter.getItem(i);
				if(!adapter.SelectItem.contains(item.get("fileName").toString())){//防止重复添加
					adapter.SelectItem.add(item.get("fileName").toString());
				}
			}
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter.SelectItem.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the confirm dialog only when checkboxes are shown and at least one name is selected;
	 * otherwise shows a toast. The directory passed in is the AmbaJsonCommand field that
	 * parseRecordFile last set for that page.
	 */
	public void deleteMul(int index){
		Application app;
		app = Application.getInstance();
		
		
		switch (index) {
		case PICTURE_INDEX:			
				if (previewPicture.adapter.showCheckBox && previewPicture.adapter.SelectItem.size() >= 1 ) {
					IsSureDel(previewPicture.adapter.SelectItem,AmbaJsonCommand.PHOTO_DIRECTORY,PICTURE_INDEX);						
				} else {
					app.showToast("请选择要删除的文件");
				}
				break;
		case VIDEO_INDEX:
			if (previewVideo.adapter.showCheckBox && previewVideo.adapter.SelectItem.size() >= 1 ) {
				IsSureDel(previewVideo.adapter.SelectItem,AmbaJsonCommand.SHARE_DIRECTORY,VIDEO_INDEX);
			} else {
				app.showToast("请选择要删除的文件");
			}
			break;

		case EMERGENCY_INDEX:
			if (previewEmergency.adapter.showCheckBox && previewEmergency.adapter.SelectItem.size() >= 1 ) {
				IsSureDel(previewEmergency.adapter.SelectItem,AmbaJsonCommand.EVENT_DIRECTORY,EMERGENCY_INDEX);
			} else {
				app.showToast("请选择要删除的文件");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * On confirm, sends one device delete per selected name, using the directory string followed
	 * directly by the name. It removes the same names from the page's adapter 50 ms later and
	 * shows a progress dialog only when many commands are queued. Cancel just closes the dialog.
	 */
	public void IsSureDel(ArrayList<String> fileNames,String path,int index){
		//--------------------------提示是否删除的dialog------------------------------
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		AlertDialog dialog = builder.setTitle("确定删除？")
	    .setMessage("您确定删除 ?")//设置提示信息
	    .setIcon(com.renvevel.aiproforremote.f37.R.drawable.app_icon)
	    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            //点击“确定”，执行删除
	
                int progressCount = 0;
                List<Map<String,Object>> list = null;
                GridView gv = null;
		    	PreviewAdapter adapter = null;
		    	
				switch (index) {
				case PICTURE_INDEX:
					list = previewPicture.list;
					adapter = previewPicture.adapter;
					gv = previewPicture.gv;
					break;
				case VIDEO_INDEX:
					list = previewVideo.list;
					adapter = previewVideo.adapter;
					gv = previewVideo.gv;
					break;
				case EMERGENCY_INDEX:
					list = previewEmergency.list;
					adapter = previewEmergency.adapter;
					gv = previewEmergency.gv;
					break;
				}
				
				// Each map holds only fileName, so it equals the adapter entries built the same
				// way; removeAll in the handler relies on that equality.
				List<Map<String,Object>> fileList = new ArrayList<Map<String,Object>>();//远程相内删除的项
				for(String name : fileNames) {
					BaseApplication.Logd("yzy", "--------delete fileName:"+name);
					AmbaDeviceCommand.deleteFile(path+name);//发送删除
					int visibleIndex = gv.getFirstVisiblePosition();
					Map map = new HashMap<String,Object>();
					map.put("fileName", name);
					fileList.add(map);
					int realIndex = adapter.dataList.indexOf(map);
					BaseApplication.Logd("yzy", "realIndex:"+realIndex+",visbleIndex:"+visibleIndex);
					View view = gv.getChildAt(realIndex - visibleIndex);
					BaseApplication.Logd("yzy", "del is succed");
							
				}
				
				// Handler() binds to the looper of the thread that creates it, which here is the
				// main thread, since dialog clicks run there; handleMessage can therefore update
				// the adapter directly.
				class MyHandler extends Handler {
					private PreviewAdapter adapter;
					private List<Map<String,Object>> mapList;
					public MyHandler(final PreviewAdapter adapter,final List<Map<String,Object>> mapList){
						this.adapter = adapter;
						this.mapList = mapList;
					}
					public void handleMessage(Message msg){
						adapter.dataList.removeAll(mapList);//延时50ms后从列表中移除已删除的文件
						adapter.SelectItem.clear();//已删除的项清除
						adapter.notifyDataSetChanged();
					}
			    };
			    MyHandler handler = new MyHandler(adapter,fileList);
			    handler.sendEmptyMessageDelayed(0, 50);
				// Reads the size of the CommandControl queue right after the deletes were sent.
				// Above 10 it becomes the dialog maximum: with 12 queued, the maximum is 12.
				progressCount = CommandControl.getInstance().commandList.size();
				BaseApplication.Logd("yzy", "--------progressCount："+progressCount);
				if(progressCount > 10){
					adapter.dialogHint = new ProgressDialog(getActivity());
					adapter.dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//进度条式样
					adapter.dialogHint.setCancelable(true);//返回键
					adapter.dialogHint.setCanceledOnTouchOutside(false);// 设置用户能否点击除此dialog之外的地方
					adapter.dialogHint.setIcon(R.drawable.app_icon);
					adapter.dialogHint.setTitle("删除");
					adapter.dialogHint.setMessage("删除多个文件中...");
					adapter.dialogHint.setMax(progressCount);
					adapter.dialogHint.show();
					
					//------------定时器获取当前进度，改变进度条显示进度--------------
					final int pc = progressCount;
					Timer timer = new Timer();
				    // Fires every 1000 ms on the Timer's own thread. Progress is the start count
				    // minus what remains: 12 at the start with 5 left shows 7. When the queue is
				    // empty, the dialogs are closed and the timer stops. Both helpers route by
				    // currIndex, so they act on whichever page is current at that tick.
				    timer.schedule(new TimerTask() {
						int size;
				        @Override
				        public void run() {
				            size = CommandControl.getInstance().commandList.size();
				            BaseApplication.Logd("yzy", "----------del run---------");
				        	if(size > 0){
				        		dialogUpdate(pc-size);
				        	}else{//完成
					        	dialogDismiss();
					        	timer.cancel();
				        	}
				     }
				    }, 0, 1000);
				}
	        }
	    })
	    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            //点击“取消”，取消删除
	        	dialog.dismiss();
	        }
	    })
	    .create();//创建一个AlertDialog
	    dialog.show();	
	}

	//在当前界面屏幕上选中
	public void chooseItem(int index){
		BaseApplication.Logd("yzy", "----------chooseItem------");
		switch (index) {
		case PICTURE_INDEX:
			BaseApplication.Logd("ddddddddddddddddddd",previewPicture.adapter.toString());
			previewPicture.adapter.showCheckBox = !previewPicture.adapter.showCheckBox;
			
			previewPicture.adapter.notifyDataSetChanged();	
			break;
		case VIDEO_INDEX: 			
			previewVideo.adapter.showCheckBox = !previewVideo.adapter.showCheckBox;
			previewVideo.adapter.notifyDataSetChanged();
			break;
		case EMERGENCY_INDEX:
			previewEmergency.adapter.showCheckBox = !previewEmergency.adapter.showCheckBox;
			
			previewEmergency.adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	/**
	 * Moves the pager to the index fixed when the listener was built.
	 */
	public class MyOnClickListener implements View.OnClickListener{   
        
        private int index=0;   
           
        MyOnClickListener(int i){   
            index=i;             
        }   
        @Override
		public void onClick(View v) {   
            viewPager.setCurrentItem(index);                        
        }   
       
    }  


	/**
	 * Dispatches by view id. Delete and select-all are wired to this method in findWidget; the
	 * other ids reach it only if their views are given this fragment as listener.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_picture:
			viewPager.setCurrentItem(PICTURE_INDEX);
			break;
		case R.id.iv_video:
			viewPager.setCurrentItem(VIDEO_INDEX);
			break;
		case R.id.iv_urgentVideo:
			viewPager.setCurrentItem(EMERGENCY_INDEX);
			break;	
		case R.id.iv_checkboxDel:
			deleteMul(viewPager.getCurrentItem());
			break;
		case R.id.select_all_btn:
			selectAll(viewPager.getCurrentItem());
			break;
		case R.id.tv_choose:
			chooseItem(viewPager.getCurrentItem());
			break;
		default:
			break;
		}
	}

	/**
	 * Only logs; nothing is written to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d("yzy", "----------onSaveInstanceState----Preview");
	}
	
	/**
	 * Empties the three shared FileList lists so the next visit starts from empty, unregisters the
	 * receivers, and removes each page fragment in its own transaction. A failing commit, such as
	 * one made after state is saved, is caught and printed so teardown goes on.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		//------防止内存泄露和重复二次进入，把3个list清空------------
		FileList.getInstance().getImageList().clear();
		FileList.getInstance().getVideoList().clear();
		FileList.getInstance().getEmergList().clear();
		//--------------------------------------------------------
		getActivity().unregisterReceiver(receiver);
		getActivity().unregisterReceiver(receiverDownloading);
		getActivity().unregisterReceiver(receiverDownloadSize);
		
		try {
			fm.beginTransaction().remove(previewPicture).commit();
			fm.beginTransaction().remove(previewVideo).commit();
			fm.beginTransaction().remove(previewEmergency).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseApplication.Logd("Preview", "onDestroy");
	}
	
	/**
	 * Closes the lock dialog and the current page's progress dialog, then nulls the latter so
	 * later progress and size broadcasts do nothing until a new dialog is built.
	 */
	public void dialogDismiss(){
		
		lDialog.dismiss();
		allowCollect=true;
		switch (currIndex) {
		case PICTURE_INDEX:		
			if(previewPicture.adapter != null && previewPicture.adapter.dialogHint != null){
				previewPicture.adapter.dialogHint.dismiss();
				previewPicture.adapter.dialogHint = null;
			}
			break;
		case VIDEO_INDEX:
			if(previewVideo.adapter != null && previewVideo.adapter.dialogHint != null){
				previewVideo.adapter.dialogHint.dismiss();
				previewVideo.adapter.dialogHint = null;
			}
			break;
		case EMERGENCY_INDEX:
			if(previewEmergency.adapter != null && previewEmergency.adapter.dialogHint != null){
				previewEmergency.adapter.dialogHint.dismiss();
				previewEmergency.adapter.dialogHint = null;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets progress only on the current page's dialog; with no adapter or no dialog the call does
	 * nothing.
	 */
	public void dialogUpdate(int size){
		
		switch (currIndex) {
		case PICTURE_INDEX:		
			if(previewPicture.adapter != null && previewPicture.adapter.dialogHint != null){
				previewPicture.adapter.dialogHint.setProgress(size);
			}
			break;
		case VIDEO_INDEX:
			if(previewVideo.adapter != null && previewVideo.adapter.dialogHint != null){
				previewVideo.adapter.dialogHint.setProgress(size);
			}
			break;
		case EMERGENCY_INDEX:
			if(previewEmergency.adapter != null && previewEmergency.adapter.dialogHint != null){
				previewEmergency.adapter.dialogHint.setProgress(size);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the maximum on the current page's dialog in the same way, and does nothing without one.
	 */
	private void dialogSetMax(int size)
	{
		switch (currIndex) {
		case PICTURE_INDEX:
			if(previewPicture.adapter != null && previewPicture.adapter.dialogHint != null){
				previewPicture.adapter.dialogHint.setMax(size);
			}
			break;
		case VIDEO_INDEX:
			if(previewVideo.adapter != null && previewVideo.adapter.dialogHint != null){
				previewVideo.adapter.dialogHint.setMax(size);
			}
			break;
		case EMERGENCY_INDEX:
			if(previewEmergency.adapter != null && previewEmergency.adapter.dialogHint != null){
				previewEmergency.adapter.dialogHint.setMax(size);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the listing text and picks a branch by the first match in the path, checked in the
	 * order "share", "normal", "event", "photo". Each branch empties its list and refills it from
	 * the lines, updating the matching directory field, then broadcasts a refresh to its page.
	 * Both "share" and "normal" fill the video list.
	 */
	public void parseRecordFile(String localpath)
	{
		String fileContent = UtilAssist.ReadTxtFile(localpath);
		int str_index = 0;
		// Cuts the text at the last "\r\n" so the trailing line break adds no empty entry. When
		// that break sits at index 0 nothing is cut, and the empty-string check inside each loop
		// skips the blank entries instead. A listing that could not be read is null and cuts
		// nothing.
		if(null != fileContent)
			str_index = fileContent.lastIndexOf("\r\n");
		if(str_index > 0)
		{
			fileContent = fileContent.substring(0, str_index);
		}
		BaseApplication.Logd("------------解析txt文件 " ,localpath);
		if(null != fileContent)
		{
		// Splits on CRLF only. String.split drops trailing empty strings, and blank lines left in
		// the middle are skipped by the checks below.
		String [] fileContentArray = fileContent.split("\r\n");
		
		if(localpath.contains("share")) {
			FileList.getInstance().clearVideoList();
			BaseApplication.Logd("--------fileContentArray.length:", ""+fileContentArray.length);
			// Fills the list in reverse: lines a, b, c become entries c, b, a. This branch
			// requests no thumbnails.
			for(int index=fileContentArray.length-1;index>=0;index--)   // 倒序加入文件列表
			{
				String fileName = fileContentArray[index];
				if(!fileName.equals(""))
				{
					Map<String ,Object> fileMap = new HashMap<String, Object>();
					// The shared directory constant is rewritten for every line, so after the loop
					// it holds the directory of the last line handled. For "A/B/x.mp4" the
					// directory is "A/B" and the stored name is "x.mp4". A line without "/" keeps
					// the directory and is stored whole.
					AmbaJsonCommand.SHARE_DIRECTORY = fileName.contains("/") ? fileName.substring(0, fileName.lastIndexOf("/")) : AmbaJsonCommand.SHARE_DIRECTORY;
					fileMap.put("fileName",fileName.substring(fileName.lastIndexOf("/")+1).trim());
					FileList.getInstance().addVideoListItem(fileMap);
				}
			}
			UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.video");
		} else if (localpath.contains("normal")) {
			FileList.getInstance().clearVideoList();
			BaseApplication.Logd("--------fileContentArray.length:", ""+fileContentArray.length);
			for(int index=0;index<fileContentArray.length;index++)   // 先求出文件列表，然后根据文件列表获取缩略图
			{
				String fileName=fileContentArray[index];
				if(!fileName.equals(""))
				{
					Map<String ,Object> fileMap = new HashMap<String, Object>();
					AmbaJsonCommand.SHARE_DIRECTORY = fileName.contains("/") ? fileName.substring(0, fileName.lastIndexOf("/")) : AmbaJsonCommand.SHARE_DIRECTORY;
					fileMap.put("fileName",fileName.substring(fileName.lastIndexOf("/")+1).trim());
					ThumbType type = new ThumbType(ThumbType.typeEnum.normal_video);
					FileList.getInstance().addVideoListItem(fileMap);
					if(index < 10)
						FileList.getInstance().addImageThumb( fileMap,type);
				}
			}
			UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.video");//通知PreviewVideo中的图片更新
		} else if (localpath.contains("event")) {
			FileList.getInstance().clearEmergList();
			for(int index=0;index<fileContentArray.length;index++)   // 先求出文件列表，然后根据文件列表获取缩略图
			{
				String fileName=fileContentArray[index];
				if(!fileName.equals("")){
					Map<String, Object> fileMap = new HashMap<String, Object>();
					ThumbType type = new ThumbType(
							ThumbType.typeEnum.event_video);
					// Same rule as the video branches: the text before the last slash becomes
					// EVENT_DIRECTORY, and a bare name leaves the field unchanged.
					AmbaJsonCommand.EVENT_DIRECTORY = fileName.contains("/") ? fileName.substring(0, fileName.lastIndexOf("/")) : AmbaJsonCommand.EVENT_DIRECTORY;
					fileMap.put("fileName", fileName.substring(fileName.lastIndexOf("/")+1).trim());
					FileList.getInstance().addEmergListItem(fileMap);
					if(index < 10)
						FileList.getInstance().addImageThumb(fileMap,type);
				}
			}
			UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.event");
		} else if (localpath.contains("photo")) {
			FileList.getInstance().clearImageList();
			for (int index = 0; index < fileContentArray.length; index++) // 先求出文件列表，然后根据文件列表获取缩略图
			{
				String fileName = fileContentArray[index];
				if (!fileName.equals("")) {
					Map<String, Object> fileMap = new HashMap<String, Object>();
					// A bare name keeps the directory and is stored whole.
					AmbaJsonCommand.PHOTO_DIRECTORY = fileName.contains("/") ? fileName.substring(0,fileName.lastIndexOf("/")) :AmbaJsonCommand.PHOTO_DIRECTORY;
					// Gives the same stored name as the other branches; a bare name is just
					// trimmed.
					fileMap.put("fileName", (fileName.contains("/") ? fileName.substring(fileName.lastIndexOf("/") + 1) :fileName).trim());
					FileList.getInstance().addImageListItem(fileMap);
					ThumbType type = new ThumbType(ThumbType.typeEnum.photo);
					if (index < 10)
						FileList.getInstance().addImageThumb(fileMap, type);
				}
			}
			UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.picture");
		}
	}
	}


	/**
	 * Only logs before handing the pause to the base class.
	 */
	@Override
	public void onPause() {
		BaseApplication.Logd("PreviewFragment", "onPause");
		super.onPause();
	}

	/**
	 * Only logs before handing the stop to the base class.
	 */
	@Override
	public void onStop() {
		BaseApplication.Logd("PreviewFragment", "onStop");
		super.onStop();
	}

	@Override
	public void initOther() {
		
	}
	
}
