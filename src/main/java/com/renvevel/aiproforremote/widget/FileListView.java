/*
 * Shows pictures stored on the phone, taken from MediaLibrary, in a list with a long-press
 * selection mode. Share and delete buttons follow the number of selected items. initMember loads
 * the items and builds the MediaDisplayAdapter, findWidget binds the views and button handlers,
 * and initWidget attaches the adapter, so initMember must run before initWidget. Taps and long
 * presses go to the adapter, and the selection state it returns decides whether to open the
 * picture player or show or hide the bars. Function-bar buttons pass the selected items to the
 * FileListInterface given through setResponse. The context must be a LocalResAct, since several
 * methods cast it.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.activity.LocalResAct;
import com.renvevel.aiproforremote.activity.PicturePlayerAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.FileListInterface;
import com.renvevel.aiproforremote.appinterface.FunctionBarBtnInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.ShareSdkUtils;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.media.AiproMedia;

import java.io.File;
import java.util.ArrayList;

public class FileListView extends CustomGroupWidget implements
		FunctionBarBtnInterface {
	/**
	 * Bottom bar; its buttons call onClickBtn because setBtnOnListener registers this view as its
	 * responder.
	 */
	public FunctionBar mFunctionBar;
	public MediaDisplayAdapter mPictureAdapter;
	public RelativeLayout rl_functionbar;
	/**
	 * The MediaLibrary picture list; the adapter, the share handler and the picture player index
	 * all use positions in it.
	 */
	ArrayList<AiproMedia> mPictureList;
	PictureOnLongClickListener mPictureOnLongClickListener;
	PictureOnItemClickListener mPictrueOnItemClickListener ;
	ListView mGridViewPictrue;
	ImageButton mDelbutton;
	ImageButton mShareButton;
	FileListInterface fileListInterface;

	/**
	 * Returns the field itself, the same list the adapter shows.
	 */
	public ArrayList<AiproMedia> getMediaList() {
		return mPictureList;
	}

	public FileListView(Context context) {
		super(context);
	}

	public FileListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClickBtn(int btnIndex) {
		Logd("1492" + " - btnIndex = " + btnIndex);
		// The select-all button (BTN_ALLSELECT) selects all items; every other index is passed to
		// the interface with the current selection, and then the bar closes and the selection clears.
		if (btnIndex == FunctionBar.BTN_ALLSELECT) {
			if (mPictureAdapter.setAllSelect()) {
				mFunctionBar.setSelectNum(mPictureAdapter.getCount());
			}
		} else {
			fileListInterface.clickFunctionBarItem(btnIndex,
					mPictureAdapter.getSelectItemList());
			mFunctionBar.hide();
			mPictureAdapter.clearSelect();
		}
	}

	@Override
	public void barHide() {
		mPictureAdapter.clearSelect();

	}

	@Override
	protected void initMember() {
		// Loads the media items before reading the picture list, then pauses the calling thread
		// 300 ms before building the adapter and showing its count in the header bar.
		Application.getInstance().mediaLibrary.loadMediaItems(context);
		mPictrueOnItemClickListener = new PictureOnItemClickListener();
		mPictureOnLongClickListener = new PictureOnLongClickListener();
		mPictureList = MediaLibrary.getInstance().getPictureItems();
		Logd("LHP mPictureList : " + mPictureList.size());
		try {
			Thread.sleep(300);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPictureAdapter = new MediaDisplayAdapter(context, mPictureList);
		((LocalResAct) context).topFunctionBar.SetTotalNumber(mPictureAdapter.getCount());
	}

	@Override
	protected void findWidget() {
		mGridViewPictrue = (ListView) this
				.findViewById(R.id.filelistview_gridview_pictrue);
		mFunctionBar = (FunctionBar) this
				.findViewById(R.id.filelistview_functionbar);
		rl_functionbar = (RelativeLayout) this.findViewById(R.id.rl_functionBar_p);
		mDelbutton=(ImageButton)findViewById(R.id.local_checkboxDel);
		mShareButton=(ImageButton)findViewById(R.id.local_share);
		// Collects the files at the positions found in the adapter's selection list, testing each
		// index against that list.
		mShareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<File> fileList = new ArrayList<File>();
				for (int i= 0;i<getMediaList().size();i++){
					if(mPictureAdapter.getSelectItemList().contains(i)){
						String path = getMediaList().get(i).getLocation();
						Log.i("MYZ_", "path = "+ path);
						fileList.add(new File(path));
					}
				}
				// The button is disabled while the share branch runs and is re-enabled in all
				// three branches.
				v.setEnabled(false);
				// Shares only when the phone is not on the recorder's link and a network is
				// available; with no network it shows a network error, and on the recorder link it
				// shows a tip to change networks.
				if(!UtilAssist.isConnectedDVR(getContext())&&UtilAssist.isNetworkAvailable(getContext())){
					ShareSdkUtils.doShareImageMul(getContext(), fileList);
					v.setEnabled(true);
				}else if(!UtilAssist.isConnectedDVR(getContext())&&!UtilAssist.isNetworkAvailable(getContext())){
					Application.showToast(Application.getAppString(R.string.xf_tip_net_error));
					v.setEnabled(true);
				}else{
					Application.showToast(Application.getAppString(R.string.xf_tip_net_change));
					v.setEnabled(true);
				}
			}
		});
		mDelbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletes the selected items through MediaLibrary, then clears the selection and
				// refreshes the header total and the button states.
				MediaLibrary.getInstance().deleteMediaList(
						mPictureAdapter.getSelectItemList());
				mPictureAdapter.getSelectItemList().clear();
				((LocalResAct) context).topFunctionBar.SetTotalNumber(mPictureAdapter.getCount());
				checkBtnStatus();
			}
		});
	}

	@Override
	protected void setBtnOnListener() {
		mGridViewPictrue.setOnItemLongClickListener(mPictureOnLongClickListener);
		mGridViewPictrue.setOnItemClickListener(mPictrueOnItemClickListener);
		mFunctionBar.setBtnResponse(this);
	}

	public void UpdateAdapter() {
		mPictureAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds one bar button per property, in array order.
	 */
	public void setFunction(FunctionBar.FunctionBtnProperty[] funcList) {
		for (FunctionBar.FunctionBtnProperty property : funcList) {
			mFunctionBar.addBtn(property.btnresID, property.btnIsSingle);
		}
	}

	/**
	 * Sets up a single delete button whose btnIsSingle flag is false.
	 */
	public void initProperty() {
		FunctionBar.FunctionBtnProperty[] setFunctionList = {
				new FunctionBar.FunctionBtnProperty(
						R.drawable.selector_devicefunctionbar_imagebtn_delete,
						false)};

		setFunction(setFunctionList);
	}

	/**
	 * Builds a new adapter over the current list; the list view shows it only after its setAdapter
	 * is called, as initWidget does.
	 */
	public void setAdapter(Context context) {
		mPictureAdapter = new MediaDisplayAdapter(context, mPictureList);
	}

	public void setResponse(FileListInterface fileListInterface) {
		this.fileListInterface = fileListInterface;
	}

	@Override
	protected void initWidget() {
		Logd("141122 - initOther" + " - mPictureAdapter.length = "
				+ mPictureAdapter.getCount());
		mGridViewPictrue.setAdapter(mPictureAdapter);
		initProperty();
		super.initWidget();
	}

	class PictureOnLongClickListener implements
			AdapterView.OnItemLongClickListener {

		@SuppressWarnings("static-access")
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The adapter reports the new selection state; only open and close change the bar
			// visibility. The buttons follow the selected count, as after a tap.
			switch (mPictureAdapter.onItemLongClick(view, position)) {
			// Opening selection mode shows both the header status and the bottom bar; closing
			// hides both.
			case SELECT_STATE_OPEN:
				((LocalResAct) context).topFunctionBar.isStatusVisibility(true);
				rl_functionbar.setVisibility(View.VISIBLE);
				break;
			case SELECT_STATE_CLOSE:
				rl_functionbar.setVisibility(View.GONE);
				((LocalResAct) context).topFunctionBar.isStatusVisibility(false);
				break;
			default:
				break;
			}
			checkBtnStatus();

			return true;
		}
	}

	class PictureOnItemClickListener implements AdapterView.OnItemClickListener {
		@SuppressWarnings("static-access")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// SELECT_STATE_OFF means the tap was outside selection mode, so the picture player
			// opens at the tapped position; SELECT_STATE_CLOSE hides both bars.
			switch (mPictureAdapter.onItemClick(view, position)) {
			case SELECT_STATE_OFF:
				Intent intent = new Intent(context, PicturePlayerAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("PicIndexInList", position);
				context.startActivity(intent);
				break;
			case SELECT_STATE_CLOSE:
				((LocalResAct) context).topFunctionBar.isStatusVisibility(false);
				rl_functionbar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			checkBtnStatus();
		}

	}

	@SuppressWarnings("static-access")
	public void checkBtnStatus() {


		// Sharing is enabled only for 1 to 9 selected items, so 0 or 10 disable it; deleting needs
		// at least one item.
		if (mPictureAdapter.getSelectItemNum() > 9||mPictureAdapter.getSelectItemNum()<1) {
			mShareButton.setImageResource(R.drawable.share);
			mShareButton.setEnabled(false);
		} else {
			mShareButton.setImageResource(R.drawable.share_sel);
			mShareButton.setEnabled(true);
		}
		
		if(mPictureAdapter.getSelectItemNum()<1){
			mDelbutton.setImageResource(R.drawable.icon_delete);
			mDelbutton.setEnabled(false);
		}else
		{
			mDelbutton.setImageResource(R.drawable.icon_delete_p);
			mDelbutton.setEnabled(true);
		}
	}

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected int getViewsId() {
		return R.layout.filelist_view;
	}

}
