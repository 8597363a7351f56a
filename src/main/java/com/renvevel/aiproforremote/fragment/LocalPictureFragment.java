/*
 * Shows the app's local photos in a FileListView and acts on the rows the user selects.
 * MainFragment's creation sequence runs initMember, which registers a receiver for local file
 * updates, then findWidget and initWidget, which hand this fragment to the list as its
 * FileListInterface response. Function bar presses arrive in clickFunctionBarItem. It either shows
 * an info dialog for one photo or, after the user confirms, passes the selected indices to
 * MediaLibrary for deletion. Broadcasts refresh the list adapter, and onDestroy unregisters the
 * receiver.
 */
package com.renvevel.aiproforremote.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.FileListInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.renvevel.aiproforremote.widget.FileListView;

import java.util.ArrayList;
import java.util.List;

public class LocalPictureFragment extends MainFragment implements FileListInterface{
	
	@Override
	public void Logd(String msg) {Application.Logd(this.getClass().getCanonicalName(), msg);}

	public LocalPictureFragment() {
		super(Application.getAppString(R.string.xf_normal_photo));
	}
	
	/*===Member==============================================================*/	
	/*===Var===*/
	public static final int FUNCTION_DELETE = 0;
	/**
	 * FUNCTION_DELETE (0) and this value pick the cases in clickFunctionBarItem; FUNCTION_SHARED
	 * (2) matches no case there and falls to default, which takes no action.
	 */
	public static final int FUNCTION_INFO = 1;
	public static final int FUNCTION_SHARED = 2;
	/*===Update===*/
	BroadcastReceiverForFileFragment broadcastReceiverForFileFragment;
	
	/*===Widget==============================================================*/	
	/*===ListView===*/
	public FileListView 	fileListView;
	
	/*===Response============================================================*/
	
	/*===Action==============================================================*/
	public LocalPictureFragment(int fragmentContentViewID){
		// The view ID argument is not stored; this constructor sets the same title as the
		// no-argument one.
		super(Application.getAppString(R.string.xf_normal_photo));
	}

	@Override
	public void initMember() {
		broadcastReceiverForFileFragment 	= new BroadcastReceiverForFileFragment();
		// Must come after the assignment above, since registerReceiver is handed this field.
		initReceiver();
	}
	@Override
	public void findWidget() {
		fileListView 	= (FileListView)mView.findViewById(R.id.fragment_file_filelistview);
	}
	@Override
	public void showFragment() {
		Logd("150123 - showFragment -- 1");
		super.showFragment();
	}
	@Override
	public void hideFragment() {
		Logd("150123 - hideFragment -- 1");
		super.hideFragment();
	}

	public void initReceiver(){
		Logd("150123 - initReceiver -- 1 - getActivity() = " + getActivity());
		// Registration is skipped when the fragment has no activity, so in that case no update
		// broadcasts reach the list.
		if(getActivity()!=null){
			IntentFilter intentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);
			getActivity().registerReceiver(broadcastReceiverForFileFragment, intentFilter);
		}
	}
	
	@Override
	public void initWidget() {
		fileListView.setResponse(this);
	}
	
	@Override
	public void clickFunctionBarItem(int index, List<Integer> selectedItemList) {
		// Copies the indices so the delete callback, which runs later when OK is pressed, works on
		// the selection as it stood when the bar item was clicked.
		List<Integer> deleteList = new ArrayList<Integer>();
		for(Integer i : selectedItemList) deleteList.add(i);
		switch (index) {
		case FUNCTION_INFO:
			// Shows the first selected item.
			AiproMedia media = (AiproMedia) fileListView.getMediaList().get(selectedItemList.get(0));
			String[] description = new String[]{
					Application.getInstance().getAppString(R.string.media_filepath)+media.getLocation(),
					Application.getInstance().getAppString(R.string.media_size)+media.getSize()
			};
			UtilAssist.showInfoDialog(getActivity(),media.getTitle(),description,media.getPicture());
			break;
		case FUNCTION_DELETE:
			new AlertDialog.Builder(getActivity())
			.setTitle(Application.getAppString(R.string.dialog_title_tip))
			.setMessage(Application.getAppString(R.string.dialog_delete_head)+selectedItemList.size()+Application.getAppString(R.string.dialog_delete_tail))
			.setPositiveButton(Application.getAppString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Deletion goes only through MediaLibrary with the copied indices; this
					// callback does not touch the list view itself.
					MediaLibrary.getInstance().deleteMediaList(deleteList);
				}
			})
			.setNegativeButton(Application.getAppString(R.string.dialog_cancel), null)
			.create()
			.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in initReceiver before the base class is destroyed.
		getActivity().unregisterReceiver(broadcastReceiverForFileFragment);
		super.onDestroy();
	}

	@Override
	public int getLayoutViewId() {return R.layout.fragment_file;}
	@Override
	public void initOther() {}

	/**
	 * 广播
	 */
	class BroadcastReceiverForFileFragment extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both accepted actions trigger the same adapter refresh; any other action is ignored.
			if(intent.getAction().equals("localmedia_addnewmedia")){
				fileListView.UpdateAdapter();
			}else if(intent.getAction().equals("thumbnail_completely")){
				fileListView.UpdateAdapter();
			}
		}
	}
}
