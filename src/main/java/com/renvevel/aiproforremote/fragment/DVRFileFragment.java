/*
 * Shows recorded DVR files as swipeable pages, a video page and a picture page, kept in step with
 * platform action-bar tabs. onCreateView builds the child fragments, sets up the tabs, then fills
 * a ViewPager through FragmentAdapter. A tab tap moves the pager and, when that page's list
 * adapter is null or empty, asks the DeviceAllInfo singleton to load a listing by file name; a
 * swipe selects the matching tab and swaps tab icons. currIndex, the last selected page, is shared
 * by both paths so the old tab's icon can be reset.
 */
package com.renvevel.aiproforremote.fragment;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.widget.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class DVRFileFragment extends MainFragment implements ActionBar.TabListener {

	
	/**
	 * Child pages; onTabSelected reads the adapter field of previewVideo and previewPicture to
	 * decide whether a listing must be requested.
	 */
	PreviewEmergencyTitle previewEmergency;
	PreviewPictureTitle previewPicture;
	PreviewVideoTitle previewVideo;

	
	/**
	 * 当前页卡编号
	 */
	private int currIndex;

	/** Actionbar */
	private ActionBar actionBar;
	/** 视图切换 */
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	
	/**
	 * Page fragments in pager order; an index here equals the tab position used in onTabSelected.
	 */
	private List<Fragment> list;
	private ActionBar.Tab emergTab,pictureTab,videoTab;


	
	@Override
    public int getLayoutViewId() {
		 return 0;
	};
	
	
	 @Override
		public void initMember() {

		}

		@Override
		public void findWidget() {

		}

		@Override
		public void initWidget() {

		}

		@Override
		public void initOther() {

		}
	
	 public void onBackPressed() {
	
	 }
	
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.preview, container,false);
		viewPager = (ViewPager) view.findViewById(R.id.preview_container);
		
		list = new ArrayList<Fragment>();
		previewPicture=new PreviewPictureTitle();
		previewVideo=new PreviewVideoTitle();
		// The children exist before setUpActionBar because adding the first tab selects it at once
		// and calls onTabSelected, which reads previewVideo.adapter.
		previewEmergency=new PreviewEmergencyTitle();
		BaseApplication.Logd("yzy", " ------Preview onCreate-----previewPicture="+previewPicture);
		setUpActionBar();

		
		// Video is added first and picture second, the same order the tabs are added, so position
		// 0 means video on both.
		list.add(previewVideo);
		list.add(previewPicture);
		
		adapter = new FragmentAdapter(getFragmentManager(), list);
		viewPager.setAdapter(adapter);
	
		// Starts on page 0 with currIndex 0, matching videoTab's initial record_on icon.
		viewPager.setCurrentItem(0);
		currIndex = 0;
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				//视图切换事件
				actionBar.setSelectedNavigationItem(position);
				// 取消旧页卡的选中图标，设置新页卡的选中图标
				if(currIndex==0){
					videoTab.setIcon(R.drawable.remotecontrolbar_record_off);
					switch (position) {
					case 1:
						pictureTab.setIcon(R.drawable.remotecontrolbar_photo_sel);
						break;
					case 2:
						emergTab.setIcon(R.drawable.bottomnavbar_localfile_sel);
						break;

					}
				}else if (currIndex==1) {
					pictureTab.setIcon(R.drawable.remotecontrolbar_photo);
					switch (position) {
					case 0:
						videoTab.setIcon(R.drawable.remotecontrolbar_record_on);
						break;
					case 2:
						emergTab.setIcon(R.drawable.bottomnavbar_localfile_sel);
						break;

					}
				}else if (currIndex==2) {
					emergTab.setIcon(R.drawable.bottomnavbar_localfile);
					switch (position) {
					case 0:
						videoTab.setIcon(R.drawable.remotecontrolbar_record_on);			
						break;
					case 1:
						pictureTab.setIcon(R.drawable.remotecontrolbar_photo_sel);
						break;

					}
				}
				
			
				// Updated last, so the next call still knows which tab's icon to reset.
				currIndex = position;

			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		return view;
	}

	private void setUpActionBar() {

		// The host activity must have a platform action bar; without one getActionBar returns null
		// and the calls below throw.
		actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		videoTab=actionBar.newTab();
		pictureTab=actionBar.newTab();
		emergTab=actionBar.newTab();
		
		
		videoTab.setIcon(R.drawable.remotecontrolbar_record_on);
		pictureTab.setIcon(R.drawable.remotecontrolbar_photo);
		emergTab.setIcon(R.drawable.bottomnavbar_localfile);
		videoTab.setTabListener(this);
		pictureTab.setTabListener(this);
		emergTab.setTabListener(this);
		actionBar.addTab(videoTab);
		actionBar.addTab(pictureTab);
		
	}

	/**
	 * Moves the pager to the page index fixed at construction when its view is clicked.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};
	

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * Position 0 requests normal.txt and position 1 photo.txt, only when that page has no items
	 * yet, so revisiting a filled page does not reload it; position 2 requests nothing. Every case
	 * then moves the pager to the tab's position.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		BaseApplication.Logd("yzy", " tab position="+tab.getPosition());
		switch (tab.getPosition()) {
		case 0:
			
			if(previewVideo.adapter==null||previewVideo.adapter.getCount()==0){
				DeviceAllInfo.getInstance().pathTransform("normal.txt");
			}
			break;

		case 1:
			if(previewPicture.adapter==null||previewPicture.adapter.getCount()==0){

				DeviceAllInfo.getInstance().pathTransform("photo.txt");
			}
			
			break;
		case 2:
			break;
			
		}
	
		viewPager.setCurrentItem(tab.getPosition());
		 
	} 

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

}
