/*
 * Shows the security recordings held on a connected DVR in a pull-to-refresh list and lets the
 * user select, download and delete them. initOther registers the broadcast receivers and asks the
 * device for the file list. The reply comes back as a broadcast carrying either a list of
 * OnLineFile objects or the path of a text file that parseRecordFile reads; both paths fill
 * FileList's emerg list, which is the list the PreviewAdapter was built on, and then notify the
 * adapter. MyHandler shows and hides the loading bar, and a 10-second message ends a refresh when
 * no reply arrives. Downloads run one at a time through selectItems, and each finished-download
 * broadcast starts the next one.
 */
package com.renvevel.aiproforremote.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.ambajson.AmbaJsonCommandString;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.app.GlobalConstant;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.entity.OnLineFile;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.AiproInternet;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.NetImage;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.util.DownloadManager;
import com.renvevel.aiproforremote.widget.CustomDialog;
import com.renvevel.aiproforremote.widget.LockDialog;
import com.renvevel.aiproforremote.widget.PreviewAdapter;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.geek.thread.GeekThreadManager;
import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.geek.thread.task.GeekThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class DvrSecurityVideoAct extends BaseActivity implements TopFunctionBarInterface, View.OnClickListener{
	/**
	 * Built in initWidget on the emerg list. Its dialogHint is the dialog that dialogUpdate,
	 * dialogSetMax and dialogDismiss act on, and the delete progress in IsSureDel uses it too.
	 */
	public PreviewAdapter adapter = null;
	/**
	 * The activity's own progress dialog for a download run, created in download() and handed to
	 * AiproInternet.DownloadFile. It is a different object from adapter.dialogHint.
	 */
	private ProgressDialog dialogHint;
	/**
	 * Stays null until the stop-recording download path in download() creates and registers it. It
	 * is created at most once, and onDestroy unregisters it only when it is non-null.
	 */
	private DisconnectBroadcastReceiver disconnectBroadcastReceiver;
	/**
	 * True from LOAD_START until the list arrives or the 10-second timeout fires. While it is
	 * true, onRefresh sends no new list request.
	 */
	private boolean flag = false;
	public TopFunctionBar topFunctionBar;
	ImageButton deleteBtn, downloadBtn;
	private ProgressBar video_loading_progress;	
	public RelativeLayout relativeLayout;
	public PullToRefreshListView myPullRefreshListView;
	/**
	 * Holds the reference returned by FileList.getEmergList(). The receivers change that shared
	 * list and then call notifyDataSetChanged.
	 */
	public List<Map<String, Object>> list;
	private MyHandler myHandler;	
	/**
	 * Read from the "showCollect" intent extra, which defaults to 0, and passed to the adapter
	 * constructor.
	 */
	private int showCollect = 0;
	private int mVisibleItemCount,mFirstVisibleItem;
	/**
	 * Passed unchanged to the PreviewAdapter constructor and to IsSureDel.
	 */
	private final int Security_INDEX = 4;
	private TextView videoAmount;
	/**
	 * Passed to the adapter constructor. dialogDismiss sets it back to true.
	 */
	public boolean allowCollect = true;
	public Button selectAllBtn;
	public LockDialog lDialog;
	private volatile boolean loadingVideoThumb = false;
	private boolean isFirstEnter = true;
	/**
	 * Working copy of the last device list. It is cleared and refilled on each
	 * a12_get_file_security broadcast, then reordered before its entries are copied into the emerg
	 * list.
	 */
	ArrayList<OnLineFile> files = new ArrayList<>();
	/**
	 * A single NetImage instance shared by every thumbnail task that the list receiver starts.
	 */
	private NetImage imageUtils = new NetImage();

	@Override
	protected int getContentViewId() {
		return R.layout.video_title_list;
	}		
	@Override
	protected void onStop() {
		super.onStop();
		if(Application.isDownloading)
		{
			CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_STOP_SESSION, AmbaJsonCommandString.getStopSessionJson());
	        FileSocket.getInstance().Close();
			CommandSocket.getInstance().Close();
			System.exit(0);
		}
	}

	/**
	 * Registers six receivers. onDestroy unregisters each one, so this must run exactly once,
	 * before onDestroy; initOther calls it.
	 */
	public void mRegisterReceiver()
	{
		//下载完成、下载失败及记录文件
		IntentFilter fileListIntentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);
		fileListIntentFilter.addAction("File_Transfer_Fail");
		fileListIntentFilter.addAction("get_recordfile_success");
		registerReceiver(receiver, fileListIntentFilter);
		//下载中
		IntentFilter fileListIntentFilterDownloading = new IntentFilter();
		fileListIntentFilterDownloading.addAction("file_downloading");
		registerReceiver(receiverDownloading, fileListIntentFilterDownloading);		
		//下载大小
		IntentFilter downloadSizeFilter = new IntentFilter();
		downloadSizeFilter.addAction("file_download_size");
		registerReceiver(this.receiverDoanloadSize, downloadSizeFilter);
		//主界面
		IntentFilter fileListFilter = new IntentFilter();
		fileListFilter.addAction("com.renvevel.aiproforremot.fragment.event");
		fileListFilter.addAction("a12_get_file_security");
		fileListFilter.addAction("a12_get_file_failture");
		fileListFilter.addAction("adjust_setting_failure");
		fileListFilter.addAction("stoplivestreaming");
		registerReceiver(broadcastReceiver, fileListFilter);
		//主界面上的缩略图加载成功
		IntentFilter thumbFilter = new IntentFilter();
		thumbFilter.addAction("com.renvevel.aiproforremote.image.success");
		thumbFilter.addAction("syncfile_thumbnail_completely");
		registerReceiver(broadcastReceiverThumb, thumbFilter);
		//远程删除
		IntentFilter removeFilter = new IntentFilter();
		removeFilter.addAction("auto_remove_normal");
		registerReceiver(this.br_remove, removeFilter);
	}
	/**
	 * fragment 事件
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every action but the fragment event clears the emerg list first. So any other action
			// than a12_get_file_security leaves the list empty, and the adapter shows the empty
			// view after the notify at the end. The fragment event comes from parseRecordFile,
			// which has just filled the list.
			if(!intent.getAction().equals("com.renvevel.aiproforremot.fragment.event")){
				FileList.getInstance().getEmergList().clear();
			}
			BaseApplication.Logd("LHP", "----------PreviewVideo---BroadcastReceiver event--------intent.getaction="+intent.getAction());
			// Returns early, so the refresh completion and the adapter notify at the end of this
			// method are skipped for this action.
			if(intent.getAction().equals("adjust_setting_failure")){
				finish();
				return;
			}else if(intent.getAction().equals("stoplivestreaming")){
				Application.isDownloading = false;
				AmbaDeviceCommand.startRecordByUser();
				for(Map.Entry<String, Call> entry:DownloadManager.getDownloadCalls().entrySet()){
					entry.getValue().cancel();
					File delFile = new File(FileSystemManager.getInstance().getSecurityFileDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
					if(delFile.exists()){
						delFile.delete();
					}
				}
				DownloadManager.cleanDownCalls();
				AiproInternet.downloadCount = -1;
			}
			if (intent.getAction().equals("a12_get_file_security")) {
				// A ClassCastException or NullPointerException here is not caught, because this
				// receiver has no try block.
				ArrayList<OnLineFile> fileList = (ArrayList<OnLineFile>) intent.getExtras().getSerializable("a12_get_file_security");
				files.clear();
				files.addAll(fileList);
				int fileCount = files.size();
				// Compares each file with the next one, using only the last path segment. When the
				// first name contains "_" and both names are equal after every "E" is turned into
				// "M", the two files swap places. For example, "R_01E.MP4" and "R_01M.MP4" both
				// become "R_01M.MP4", so the M file moves ahead. The loop goes on from i+1, so a
				// file that moved back is compared again with the file after it.
				for(int i=0;i<fileCount-1;i++){
					String nameA = files.get(i).getFilename();
					String nameB = files.get(i+1).getFilename();
					nameA = nameA.substring(nameA.lastIndexOf("/")+1);
					nameB = nameB.substring(nameB.lastIndexOf("/")+1);
					if(nameA.contains("_") && nameA.replace("E", "M").equals(nameB.replace("E", "M"))){
						OnLineFile file = files.get(i);
						files.set(i,files.get(i+1));
						files.set(i+1,file);
					}
				}
				// The list is filled from the last file back to the first, so the emerg list holds
				// the files in the reverse of the order above.
				FileList.getInstance().clearEmergList();
				int lastIndex = files.size()-1;
				for (int index = lastIndex; index >= 0; index--) {
					final OnLineFile file = files.get(index);
					final Map<String, Object> map = new HashMap<>();
					map.put("fileName", file.getFilename());
					map.put("height", file.getHeight());
					FileList.getInstance().addEmergListItem(map);
					// Only the first eleven items added (indices lastIndex-loadThumdCount, that is
					// lastIndex-10, through lastIndex) start a thumbnail fetch. With 30 files,
					// indices 29 down to 19 are fetched and the rest are left until they load
					// elsewhere.
					if(index>=lastIndex-GlobalConstant.loadThumdCount){
						// Builds the thumbnail name by turning every "A." and "B." into "T.". For
						// example, "clipA.MP4" becomes "clipT.MP4". The result is used both as the
						// cache key and as the last part of the URL.
						final String finalThumbName = map.get("fileName").toString().replace("A.", "T.").replace("B.", "T.");
						if(ThumbnailCache.getInstance().getThumbFromCache(finalThumbName) == null){
							// Queues the fetch on a GeekThreadManager worker, so the HTTP request
							// does not run on the thread that handles the broadcast. Files already
							// in ThumbnailCache get no task.
							GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
								@Override
								public void run() {
									super.run();
									// Raises the static NetImage.iCache counter once for each
									// fetch that is started.
									NetImage.iCache++;
									imageUtils.getImage("http://" + CommandSocket.getInstance().ip + AmbaJsonCommand.THUMB_SECURITY_DVR_DIR + finalThumbName, context, finalThumbName, null, false);
								}
							}, ThreadType.NORMAL_THREAD);
						}
					}
				}
			}
			// LOAD_SUCCESS hides the loading bar and updates the total count. Removing message 1
			// stops the 10-second timeout from completing the refresh a second time.
			myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
			myHandler.removeMessages(1);
			myPullRefreshListView.onRefreshComplete();			
			// Pull-to-refresh is allowed again here as well as in LOAD_SUCCESS, because a message
			// sent to the handler is processed only later.
			flag = false;
			adapter.notifyDataSetChanged();
		}
	};
	private BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				BaseApplication.Logd("yzy", "----------PreviewPicture---broadcastReceiverThumb --------intent.getaction="+intent.getAction()+"intentExtra"+intent.getStringExtra("key_string"));
				// Only redraws the list, so rows whose thumbnails are now cached can show them.
				// Any exception from the redraw is caught and dropped.
				adapter.notifyDataSetChanged();
			}catch (Exception e){
			}

		}
	};
	private BroadcastReceiver br_remove = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// key_string is a path; only the part after its last "/" is matched, with surrounding
			// whitespace trimmed.
			String filePath = intent.getStringExtra("key_string");
			Map<String, Object> map = new HashMap<>();
			Application.Logd("yzy","----------br_remove----:"+filePath);
			// The entry with that file name is removed, whatever else it holds (a "height" for
			// entries from the device list).
			map.put("fileName", filePath.substring(filePath.lastIndexOf("/") + 1).trim());
			for (Map<String, Object> entry : FileList.getInstance().getEmergList()) {
				if (entry.get("fileName").equals(map.get("fileName"))) {
					map = entry;
					break;
				}
			}
			// When no entry matched, remove() compares the lookup map by content. It then removes
			// only an entry whose sole key is that same fileName.
			FileList.getInstance().getEmergList().remove(map);
			adapter.dataList.remove(map);
			adapter.notifyDataSetChanged();
		}
	};
	BroadcastReceiverForFileToPreview receiver = new BroadcastReceiverForFileToPreview();
	BroadcastReceiverForFileToPreviewDownloadProgress receiverDownloading = new BroadcastReceiverForFileToPreviewDownloadProgress();
	BroadcastReceiverForFileToPreviewDownloadSize receiverDoanloadSize = new BroadcastReceiverForFileToPreviewDownloadSize();
	class BroadcastReceiverForFileToPreviewDownloadSize extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("file_download_size")) {
				// Sets the maximum of the adapter's progress dialog to key_int, or to -1 when the
				// extra is missing. dialogSetMax does nothing while there is no adapter or no
				// adapter dialog.
				dialogSetMax(intent.getIntExtra("key_int",-1));
			}
		}

	}	
	
	class BroadcastReceiverForFileToPreviewDownloadProgress extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("file_downloading")) {
				// Moves the adapter dialog's progress to key_int, or to -1 when the extra is
				// missing.
				dialogUpdate(intent.getIntExtra("key_int",-1));
			}
		}
	}
	/**
	 * Closes the lock dialog and turns collecting back on. It also nulls the adapter's progress
	 * dialog, so later size and progress broadcasts leave the screen unchanged until a new adapter
	 * dialog is created.
	 */
	public void dialogDismiss() {
		lDialog.dismiss();
		allowCollect = true;
		if(adapter != null && adapter.dialogHint != null){
			adapter.dialogHint.dismiss();
			adapter.dialogHint = null;
		}
	}

	/**
	 * Called both from the progress broadcast and from the delete-polling Timer in IsSureDel.
	 */
	public void dialogUpdate(int i) {
		if(adapter != null && adapter.dialogHint != null){
			adapter.dialogHint.setProgress(i);
		}
	}

	private void dialogSetMax(int i) {
		if(adapter != null && adapter.dialogHint != null){
			adapter.dialogHint.setMax(i);
		}
	}

	class BroadcastReceiverForFileToPreview extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals("localmedia_addnewmedia")) {
					BaseApplication.Logd("yzy","下载完！dismiss");
					String filePath = intent.getStringExtra("key_string");
					// Reduces the path to its upper-cased file name; for example,
					// "/sdcard/v/clip.mp4" becomes "CLIP.MP4". The lookup below uses equals, so it
					// matches only list names that are already upper case.
					filePath = filePath.substring(filePath.lastIndexOf('/') + 1).toUpperCase();
					// addLocalList is called before the adapter null check and again after it. A
					// null adapter throws here, and the outer catch prints the error.
					adapter.addLocalList(filePath);
					if(adapter != null){
						Map<String, Object> map = new HashMap<>();
						List<Map<String, Object>> emergList = FileList.getInstance().getEmergList();
						int size = emergList.size();
						for (int i = 0; i < size; i++) {
							Logd("LHP fileName : " + emergList.get(i).get("fileName") + " : " + filePath);
							if (emergList.get(i).get("fileName").equals(filePath)) {
								map = emergList.get(i);
								break;
							}
						}						
						adapter.addLocalList(filePath);
						// The +1 covers the pull-to-refresh header row at position 0, so
						// childPosition counts from the list view's first visible child. If the
						// name is not found, indexOf returns -1 and realIndex becomes 0, the
						// header, which is not restyled.
						int realIndex = FileList.getInstance().getEmergList().indexOf(map)+1;
						//计算该项在当前屏中的位置
						int childPosition = realIndex - myPullRefreshListView.getRefreshableView().getFirstVisiblePosition();
						//当前屏可见，才改变背景
						if(childPosition>=0 && realIndex>0){
							View itemView = myPullRefreshListView.getRefreshableView().getChildAt(childPosition);
							if(itemView!=null){
								ImageButton downloadBtn = (ImageButton) itemView.findViewById(R.id.preview_download_btn);
								downloadBtn.setBackgroundResource(R.drawable.downloaded);
								TextView title = (TextView) itemView.findViewById(R.id.preview_title);
								title.setTextColor(getResources().getColor(R.color.theme_color));
							}
						}										
					}
					// Chains the downloads. selectItems.get(0) is the file that just finished, so
					// it is removed first. If another name remains, that name is downloaded next.
					// For example, with [a, b, c]: when a finishes, b starts; when b finishes, c
					// starts; when c finishes, the list is empty and selection mode ends.
					dialogDismiss();
					if(selectItems.size()>0){
						selectItems.remove(0);
						if(selectItems.size()>0){
							// When the next name is already in mySet, in lower or upper case, the
							// method returns here and starts no further download from this
							// broadcast.
							if(adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) || adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))){
								return;
							}
							DownloadManager.getInstance();
							DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getSecurityFileDirectory());
							// Passes this activity's dialogHint and the run's totalsize, the count
							// fixed when the run began, on each call.
							AiproInternet.DownloadFile(dialogHint, AmbaJsonCommand.SECURITY_DVR_DIR +selectItems.get(0), totalsize,FileSystemManager.getInstance().getSecurityFileDirectory(),DvrSecurityVideoAct.this);
						}else{
							// The last file of the run has arrived. The selection is cleared, the
							// cancel button is clicked to leave selection mode, and the buttons
							// are disabled.
							adapter.SelectItem.clear();
							topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
							checkBtnStatus();
						}
					}
				}else if(intent.getAction().equals("File_Transfer_Fail")){
					BaseApplication.Logd("yzy","下载失败！dismiss");
					// A failed transfer only closes the dialogs. selectItems keeps its head, and
					// no next download is started.
					dialogDismiss();
				}else if (intent.getAction().equals("get_recordfile_success")) {
					//解析txt文件
					BaseApplication.Logd("150208 -- recordFile -- ", intent.getStringExtra("key_string"));
					// key_string is the path of a local text file that lists the recordings, one
					// name per line.
					parseRecordFile(intent.getStringExtra("key_string"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Queue of file names still to download in the current run. Index 0 is the file in flight. It
	 * is a clone of the adapter selection with files already present locally removed.
	 */
	private ArrayList<String> selectItems;
	/**
	 * Number of files in the run after that filtering. It is passed to every DownloadFile call of
	 * the run.
	 */
	private int totalsize;
	@Override
	public void onResume() {
		BaseApplication.Logd("PreviewVideoTitle", "onResume");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Sets the MMC/SD flag to true and empties the shared emerg list, so the next opening of
		// this screen starts empty and initOther will request the list again.
		Application.changeMMCorSD_Succeed = true;
		FileList.getInstance().getEmergList().clear();
		Application.getInstance().deleteLastActivity();
		// Every receiver registered in mRegisterReceiver is unregistered here, and
		// disconnectBroadcastReceiver too once download() has registered it.
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(receiver);
		unregisterReceiver(receiverDownloading);
		unregisterReceiver(receiverDoanloadSize);
		unregisterReceiver(br_remove);
		unregisterReceiver(broadcastReceiverThumb);
		if(disconnectBroadcastReceiver != null){
			unregisterReceiver(disconnectBroadcastReceiver);
		}
		BaseApplication.Logd("Preview","onDestroy");
		super.onDestroy();
	}
	
	@Override
	protected void findWidget(){
		relativeLayout = (RelativeLayout) findViewById(R.id.preview_functionBar);
		topFunctionBar = (TopFunctionBar) findViewById(R.id.act_res_topfunctionbar);
		video_loading_progress = (ProgressBar) findViewById(R.id.video_loading);
		myPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_video_list);
		list = FileList.getInstance().getEmergList();
		videoAmount = (TextView) findViewById(R.id.video_amount);
		selectAllBtn = (Button) findViewById(R.id.select_all_btn);
		selectAllBtn.setOnClickListener(this);
		deleteBtn = (ImageButton) findViewById(R.id.iv_checkboxDel);
		deleteBtn.setOnClickListener(this);
		// With the Video_Error extra set to true, the delete button gets zero width and is hidden,
		// so it takes no space in the bar.
		if(getIntent().getBooleanExtra("Video_Error", false)){
			ViewGroup.LayoutParams params = deleteBtn.getLayoutParams();
			params.width = 0;
			deleteBtn.setLayoutParams(params);
			deleteBtn.setVisibility(View.INVISIBLE);				
		}
		downloadBtn = (ImageButton) findViewById(R.id.bt_download);		
	}
	
	@Override
	protected void initWidget(){
		// finish() only asks for the activity to close; the rest of the setup below still runs.
		if(Application.isMMC){
		    finish();
		}
		topFunctionBar.setResponse(this);
		topFunctionBar.SetTitle(Application.getAppString(R.string.xf_security_video));
		lDialog = new LockDialog(this);
		showCollect = getIntent().getIntExtra("showCollect", 0);
		adapter = new PreviewAdapter(this,list,Security_INDEX,showCollect,allowCollect,lDialog);
		// Shows the count of whatever the shared emerg list already holds before the device
		// replies.
		topFunctionBar.SetTotalNumber(adapter.getCount());
		myHandler = new MyHandler();
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("无数据，试试下拉刷新");
		myPullRefreshListView.setEmptyView(tv);
		myPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// While a load is pending, the pull sends nothing. The refresh indicator is then
				// closed by the pending reply or by the timeout.
				if(!flag){
					String label = DateUtils.formatDateTime(DvrSecurityVideoAct.this, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					AmbaDeviceCommand.A12GetFileList(AmbaJsonCommand.DVR_FILE_TYPE_SECURITY);
					// Arms the 10-second timeout that ends the refresh. The list receiver removes
					// this message when the list arrives in time.
					myHandler.sendEmptyMessageDelayed(1, 10 * 1000);
					myHandler.sendEmptyMessage(MessageName.LOAD_START);
				}						
			}
		});	
		myPullRefreshListView.setAdapter(adapter);
		initListview();
		adapter.setTextView(videoAmount);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
	    LayoutAnimationController controller = new LayoutAnimationController(anim);
	    // Each row starts its scale animation half an animation duration after the row before it,
	    // in list order.
	    controller.setDelay(0.5f);
	    controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
	    myPullRefreshListView.setLayoutAnimation(controller);
        BaseApplication.Logd("PreviewVideoTitle", "onCreateView");
	}
	
	@Override
	public Object getClassInstance(){
		return this;
	}
	
	@Override
	protected void initOther(){
		// Runs before any list arrives, so both buttons start disabled with an empty selection.
		checkBtnStatus();
		//注册广播
		mRegisterReceiver();
		// When the flag is false, the activity closes without a request. The start and timeout
		// messages below are still sent.
		if(Application.changeMMCorSD_Succeed) {
			AmbaDeviceCommand.A12GetFileList(AmbaJsonCommand.DVR_FILE_TYPE_SECURITY);
		}else{
			finish();
		}
		myHandler.sendEmptyMessage(MessageName.LOAD_START);
		myHandler.sendEmptyMessageDelayed(1, 10 * 1000);
	}
	
	/**
	 * LOAD_START marks loading started, 1 is the 10-second timeout that ends the refresh, and
	 * LOAD_SUCCESS marks the list as received and updates the count.
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that built the handler in initWidget. Unknown
			// message codes fall through with no effect.
			super.handleMessage(msg);
			switch (msg.what) {
			case MessageName.LOAD_START:
				flag = true;
				if(video_loading_progress != null)
					video_loading_progress.setVisibility(View.VISIBLE);
				break;
			case 1:
				// On timeout, the refresh ends and pulls are allowed again. The total count is not
				// updated, because no list arrived.
				myPullRefreshListView.onRefreshComplete();
				if(video_loading_progress != null)
					video_loading_progress.setVisibility(View.GONE);
				flag = false;
				break;
			case MessageName.LOAD_SUCCESS:
				flag = false;
				if(video_loading_progress != null)
					video_loading_progress.setVisibility(View.GONE);
				topFunctionBar.SetTotalNumber(adapter.getCount());
				break;
			}
		}
	}
	
	public void parseRecordFile(String filePath){
		// If reading fails and returns null, the existing list stays as it is and no broadcast is
		// sent.
		String fileStr = UtilAssist.ReadTxtFile(filePath);
		BaseApplication.Logd("------------解析txt文件 ", filePath );
		if(fileStr != null) {
			// Splits on "\n". The empty-line check runs before "\r" is removed. For example,
			// "a.MP4\n\nb.MP4" gives two entries, a.MP4 and b.MP4.
			String[] fileStrArray = fileStr.split("\n");
			// Only a path containing "security" replaces the list. Any other record file is read
			// and then ignored.
			if(filePath.contains("security")){
				FileList.getInstance().clearEmergList();
				for (String s : fileStrArray) {
					if(s.equals("")){
						continue;
					}
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("fileName", s.replace("\r", ""));
					FileList.getInstance().addEmergListItem(map);
				}
				// Sends the fragment event so the list receiver refreshes the UI. That receiver
				// keeps the emerg list for this event.
				UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.event");
			}
		}		
	}

	private void initListview(){
	}
	/**
	 * 弹出删除确认对话框
	 * @param deleteNames
	 * @param dvrDir
	 * @param Index
	 */
	public void IsSureDel(ArrayList<String> deleteNames, final String dvrDir,final int Index) {
		new CustomDialog.Builder(this)
				.setTitle(Application.getInstance().getString(R.string.xf_tip_delete_dialog_title))
				.setMessage(Application.getInstance().getString(R.string.xf_tip_delete_dialog_message))
				.setPositiveButton(Application.getInstance().getString(R.string.xf_tip_button_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								PullToRefreshListView listView = myPullRefreshListView;
								List<Map<String, Object>> removeItems = new ArrayList<>();
								for (String s : deleteNames) {
									BaseApplication.Logd("yzy", "--------delete fileName:"+s);
									//删除远端文件
									AmbaDeviceCommand.deleteFile(dvrDir + s.replace("B.", "A."));
									//根据fileName找到删除项的View，播放动画，后删除。
									ListView lv = listView.getRefreshableView();
									int visbleIndex = lv.getFirstVisiblePosition();
									Map<String, Object> map = new HashMap<>();
									List<Map<String, Object>> emergList = FileList.getInstance().getEmergList();
									int size = emergList.size();
									for (int i = 0; i < size; i++) {
										Logd("LHP fileName : " + emergList.get(i).get("fileName") + " : " + s);
										// When no entry has that name, map stays a new empty map.
										// indexOf then gives -1 for it, and the empty map is still
										// added to removeItems.
										if (emergList.get(i).get("fileName").equals(s)) {
											map = emergList.get(i);
											break;
										}
									}
									removeItems.add(map);
									int realIndex = adapter.dataList.indexOf(map);
									BaseApplication.Logd("yzy", "realIndex:"+realIndex+",visbleIndex:"+visbleIndex);
									// realIndex is the position in dataList. For example,
									// realIndex 5 with first visible position 3 gives child 3. A
									// row that is off screen gives null.
									View v = lv.getChildAt((realIndex+1)-visbleIndex);//ListView有一个header高度+1
									adapter.mulDeleteAnimation(v);
									BaseApplication.Logd("yzy", "del is succed");
								}
								// Cleared before checkBtnStatus below, so both buttons turn
								// disabled right after the deletes are sent.
								adapter.SelectItem.clear();
								class MyHandler extends Handler{
									private PreviewAdapter adapter;
									private List<Map<String, Object>> mapList;
									public MyHandler(PreviewAdapter adapter,List<Map<String, Object>> mapList) {
										this.adapter = adapter;
										this.mapList = mapList;
									}
									@Override
									public void handleMessage(Message msg) {
										// Runs 500 ms after the deletes were sent, so the rows
										// stay in the list while their delete animation plays. It
										// then removes the collected maps, sets delLoadThumb and
										// refreshes the top count.
										this.adapter.dataList.removeAll(mapList);
										adapter.delLoadThumb = true;
										this.adapter.notifyDataSetChanged();
										topFunctionBar.SetTotalNumber(this.adapter.getCount());
									}								
								}
								new MyHandler(adapter,removeItems).sendEmptyMessageDelayed(0, 500);
								checkBtnStatus();

								// Size of the CommandControl queue right after the delete commands
								// were added. A progress dialog appears only when more than 10
								// commands are waiting.
								final int progressCount = CommandControl.getInstance().commandList.size();
								BaseApplication.Logd("yzy", "--------progressCount："+progressCount);
								if(progressCount>10){
									adapter.dialogHint = new ProgressDialog(DvrSecurityVideoAct.this);
									adapter.dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									adapter.dialogHint.setCancelable(true);
									adapter.dialogHint.setCanceledOnTouchOutside(false);
									adapter.dialogHint.setMessage(Application.getInstance().getString(R.string.xf_tip_delete_dialog_title)+"...");
									adapter.dialogHint.setMax(progressCount);
									adapter.dialogHint.show();
									final Timer timer = new Timer();
									// Polls the queue once a second on the Timer's own thread. For
									// example, with 15 commands queued and 6 left, the progress
									// shows 9. When the queue is empty, the dialogs are closed and
									// the timer is cancelled.
									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											int size = CommandControl.getInstance().commandList.size();
											//若删除命令集还有>0
											if(size>0){
												dialogUpdate(progressCount-size);
											}else{
												dialogDismiss();
												timer.cancel();
											}
										}
									}, 0,1000);
								}
							}
						})
				.setNegativeButton(Application.getInstance().getString(R.string.xf_tip_button_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}
	public void deleteMul(){
		Application application=Application.getInstance();
		// Deletes only in selection mode with at least one item selected; otherwise it shows the
		// same key38 toast. The adapter's own SelectItem list is passed, not a copy, and IsSureDel
		// clears it after sending the commands.
		if(adapter.showCheckBox) {
			if(adapter.SelectItem.size() >= 1){
				IsSureDel(adapter.SelectItem, AmbaJsonCommand.SECURITY_DIRECTORY, Security_INDEX);
			}else{
				application.showToast(application.getString(R.string.key38));
			}
		}else{
			application.showToast(application.getString(R.string.key38));
		}
	}

	@Override
	public void onClickTextBtn() {
		chooseItem();
		// selection mode shows its top buttons and the download / delete bar
		topFunctionBar.isStatusVisibility(adapter.showCheckBox);
		relativeLayout.setVisibility(adapter.showCheckBox ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickMore(boolean headerIsShowPopuwindow) {}

	@Override
	public void onClickFunctionBtn() {}

	@Override
	public void onClickChooseAll() {
		// Each press flips between selecting every row and clearing the selection. Names are added
		// only when they are missing, so a row already selected is not added twice.
		adapter.selectAllBoolean = !adapter.selectAllBoolean;
		if (adapter.selectAllBoolean) {

			// For the brand at brands[2], checkboxes are locked while everything is selected and
			// unlocked again on deselect. Other brands keep their checkbox state.
			if(SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]).equals(Application.brands[2])){
				adapter.enableCheckbox = false;
			}

			int adapterNumber = adapter.getCount();
			for (int x = 0; x < adapterNumber; x++) {
				Map<String, Object> map = (Map<String, Object>) adapter.getItem(x);
				if (!adapter.SelectItem.contains(map.get("fileName").toString()))
					adapter.SelectItem.add(map.get("fileName").toString());
			}
			adapter.notifyDataSetChanged();
		} else {

			if(SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]).equals(Application.brands[2])){
				adapter.enableCheckbox = true;
			}

			adapter.SelectItem.clear();
			adapter.notifyDataSetChanged();
		}
		checkBtnStatus();
	}

	@Override
	public void onClickXFCancel() {
		// Leaves selection mode, clears the selection and hides the download/delete bar.
		// selectAllBoolean keeps its value.
		if (adapter.showCheckBox) {
			adapter.showCheckBox = false;
			adapter.SelectItem.clear();
		}
		adapter.notifyDataSetChanged();
		topFunctionBar.isStatusVisibility(false);
		setFunctionBarHide();
		checkBtnStatus();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_choose:
			chooseItem();
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.select_all_btn:
			selectAll();
			break;
		case R.id.iv_checkboxDel:
			deleteMul();
			break;
		default:
			break;
		}
	}

	public void chooseItem(){
		// Leaving selection mode also clears the selection. Entering it keeps whatever SelectItem
		// already holds.
		adapter.showCheckBox = !adapter.showCheckBox;
		if (!adapter.showCheckBox) {
			adapter.SelectItem.clear();
		}
		adapter.notifyDataSetChanged();
	}	
	
	public void selectAll(){
		// Same toggle as onClickChooseAll, without the brands[2] checkbox lock.
		adapter.selectAllBoolean = !adapter.selectAllBoolean;
		if (adapter.selectAllBoolean) {
			int adapterNumber = adapter.getCount();
			for (int x = 0; x < adapterNumber; x++) {
				Map<String, Object> map = (Map<String, Object>) adapter.getItem(x);
				if (!adapter.SelectItem.contains(map.get("fileName").toString()))
					adapter.SelectItem.add(map.get("fileName").toString());
			}
			adapter.notifyDataSetChanged();
		} else {
			adapter.SelectItem.clear();
			adapter.notifyDataSetChanged();
		}
		checkBtnStatus();
	}
	
	/**
	 * 底部下载按钮点击事件
	 * @param v
	 */
	public void download(View v){
		if(adapter.SelectItem.size() == 0){
			Application.showToast("请选择文件");
		}
		//该品牌下载前需先停止录像
		else if(SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]).equals(Application.brands[2])){
			new CustomDialog.Builder(DvrSecurityVideoAct.this)
					.setMessage(Application.getAppString(R.string.xf_tip_stop_record_message))
					.setPositiveButton(Application.getAppString(R.string.xf_tip_button_confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//注册断开连接的广播 (once; onDestroy unregisters it)
									if(disconnectBroadcastReceiver == null){
										disconnectBroadcastReceiver = new DisconnectBroadcastReceiver();
										IntentFilter DisconnectBroadcastReceiverFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_WIFISTATE);
										DisconnectBroadcastReceiverFilter.addAction("stoplivestreaming");//接收停止直播
										registerReceiver(disconnectBroadcastReceiver, DisconnectBroadcastReceiverFilter);
									}
									Application.isDownloading=true;
									AmbaDeviceCommand.stopRecordByUser();
									DvrSecurityVideoAct.this.dialogHint = new ProgressDialog(DvrSecurityVideoAct.this);
									DvrSecurityVideoAct.this.dialogHint
											.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
									DvrSecurityVideoAct.this.dialogHint.setCancelable(false);
									DvrSecurityVideoAct.this.dialogHint.setCanceledOnTouchOutside(false);
									// The maximum uses the full selection size, taken before files
									// already present locally are filtered out.
									dialogHint.setMax(adapter.SelectItem.size());
									DvrSecurityVideoAct.this.dialogHint.setButton(
											DialogInterface.BUTTON_NEGATIVE, Application.getAppString(R.string.xf_tip_download_dialog_cancel),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog, int which) {
													// Cancel ends the run. Recording restarts, every
													// pending call is cancelled, its partial file is
													// deleted from the security directory, and
													// downloadCount is set to -1.
													Application.isDownloading = false;
													AmbaDeviceCommand.startRecordByUser();
													for(Map.Entry<String, Call> entry:DownloadManager.getDownloadCalls().entrySet()){
														entry.getValue().cancel();
														File delFile = new File(FileSystemManager.getInstance().getSecurityFileDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
														if(delFile.exists()){
															delFile.delete();
														}
													}
													DownloadManager.cleanDownCalls();
													AiproInternet.downloadCount = -1;
												}
											});
									// The clone keeps the queue independent of later selection
									// changes. A name is dropped when mySet contains it exactly,
									// in lower case or in upper case. For example, with ["A.MP4",
									// "B.MP4"] selected and "a.mp4" in mySet, the queue becomes
									// ["B.MP4"] and totalsize is 1.
									selectItems = (ArrayList<String>) adapter.SelectItem.clone() ;
									for (Iterator<String> it = selectItems.iterator(); it.hasNext();) {
										String item = it.next();
										if (adapter.mySet.contains(item) || adapter.mySet.contains(item.toLowerCase(Locale.US)) || adapter.mySet.contains(item.toUpperCase(Locale.US))) {
											it.remove();
										}
									}
									// downloadCount is set to 0 before each run starts; the cancel
									// paths set it to -1.
									AiproInternet.downloadCount = 0;
									totalsize = selectItems.size();
									if (selectItems.size() > 0 && !adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) && !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
										DownloadManager.getInstance();
										DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getSecurityFileDirectory());
										AiproInternet.DownloadFile(DvrSecurityVideoAct.this.dialogHint,
												AmbaJsonCommand.SECURITY_DVR_DIR + selectItems.get(0),
												totalsize,FileSystemManager.getInstance().getSecurityFileDirectory(),DvrSecurityVideoAct.this);
									}else{
										// Every selected file is here already: nothing is fetched,
										// so recording goes on again.
										Application.isDownloading = false;
										AmbaDeviceCommand.startRecordByUser();
									}
									Log.d("LHP","DvrNormalVideoAcr adapter.selectitem.size: "+ adapter.SelectItem.size());
									dialog.dismiss();
								}
							}).setNegativeButton(Application.getAppString(R.string.xf_tip_button_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		}else{
			// Other brands skip the confirmation and the stop-recording step, and no disconnect
			// receiver is registered.
			dialogHint = new ProgressDialog(DvrSecurityVideoAct.this);
			dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialogHint.setCancelable(false);
			dialogHint.setCanceledOnTouchOutside(false);
			dialogHint.setMax(adapter.SelectItem.size());
			dialogHint.setButton(DialogInterface.BUTTON_NEGATIVE, Application.getAppString(R.string.xf_tip_download_dialog_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog, int which) {
							// This cancel path restarts recording and cleans up the calls and
							// partial files. It does not change Application.isDownloading.
							AmbaDeviceCommand.startRecordByUser();
							for(Map.Entry<String, Call> entry:DownloadManager.getDownloadCalls().entrySet()){
								entry.getValue().cancel();
								File delFile = new File(FileSystemManager.getInstance().getSecurityFileDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
								if(delFile.exists()){
									delFile.delete();
								}
							}
							DownloadManager.cleanDownCalls();
							AiproInternet.downloadCount = -1;
						}
					});
			selectItems = (ArrayList<String>) adapter.SelectItem.clone() ;
			for (Iterator<String> it = selectItems.iterator(); it.hasNext();) {
				String item = it.next();
				if (adapter.mySet.contains(item) || adapter.mySet.contains(item.toLowerCase(Locale.US)) || adapter.mySet.contains(item.toUpperCase(Locale.US))) {
					it.remove();
				}
			}
			AiproInternet.downloadCount = 0;
			totalsize = selectItems.size();
			// When every selected file is already local, no download starts and nothing else
			// happens here.
			if (selectItems.size() > 0 && !adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) && !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
				DownloadManager.getInstance();
				DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getSecurityFileDirectory());
				AiproInternet.DownloadFile(DvrSecurityVideoAct.this.dialogHint,
						AmbaJsonCommand.SECURITY_DVR_DIR + selectItems.get(0),
						totalsize,FileSystemManager.getInstance().getSecurityFileDirectory(),DvrSecurityVideoAct.this);
			}
			Log.d("LHP","DvrNormalVideoAcr adapter.selectitem.size: "+ adapter.SelectItem.size());
		}
	}
	
	public void setFunctionBarHide(){
		relativeLayout.setVisibility(View.GONE);
	}
	
	public void setFunctionBarShow(){
		relativeLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In selection mode, Back leaves selection mode through the cancel button instead of
		// closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && adapter.showCheckBox) {
			topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
			checkBtnStatus();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void checkBtnStatus() {
		// Both branches below give the same result: when at least one item is selected, delete and
		// download are enabled with pressed icons; otherwise both are disabled with plain icons.
		adapter.notifyDataSetChanged();
		if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]).equals(Application.brands[1])) {
			if (adapter.SelectItem.size() > 0) {
				deleteBtn.setImageResource(R.drawable.icon_delete_p);
				deleteBtn.setEnabled(true);
			} else {
				deleteBtn.setImageResource(R.drawable.icon_delete);
				deleteBtn.setEnabled(false);
			}
			if (adapter.SelectItem.size() > 0) {
				downloadBtn.setImageResource(R.drawable.icon_download_p);
				downloadBtn.setEnabled(true);
			} else {
				downloadBtn.setImageResource(R.drawable.icon_download);
				downloadBtn.setEnabled(false);
			}
		} else {
			if (adapter.SelectItem.size() > 0) {
				deleteBtn.setImageResource(R.drawable.icon_delete_p);
				deleteBtn.setEnabled(true);
				downloadBtn.setImageResource(R.drawable.icon_download_p);
				downloadBtn.setEnabled(true);
			} else {
				deleteBtn.setImageResource(R.drawable.icon_delete);
				deleteBtn.setEnabled(false);
				downloadBtn.setImageResource(R.drawable.icon_download);
				downloadBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Limits the disconnect toast. The first event posts it with a 1-second delay, and further
	 * events in that second post no more toasts.
	 */
	private boolean once = true;
	class DisconnectBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("MYZ_D","收到广播："+intent.getAction());
			// Objects.equals also handles a broadcast with a null action.
			if (Objects.equals(intent.getAction(), "wifi_close_state") || Objects.equals(intent.getAction(), "stoplivestreaming")) {
				// Same cleanup as the download cancel button: recording restarts, pending calls
				// are cancelled and their partial files are deleted.
				Application.isDownloading = false;
				AmbaDeviceCommand.startRecordByUser();
				for(Map.Entry<String, Call> entry:DownloadManager.getDownloadCalls().entrySet()){
					entry.getValue().cancel();
					File delFile = new File(FileSystemManager.getInstance().getSecurityFileDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
					if(delFile.exists()){
						delFile.delete();
					}
				}
				DownloadManager.cleanDownCalls();
				AiproInternet.downloadCount = -1;
				// After the cleanup, selectItems is rebuilt from the current selection, filtered
				// as in download(), and its first name is handed to DownloadFile again with
				// totalsize recomputed.
				selectItems = (ArrayList<String>) adapter.SelectItem.clone() ;
				for (Iterator<String> it = selectItems.iterator(); it.hasNext();) {
					String item = it.next();
					if (adapter.mySet.contains(item) || adapter.mySet.contains(item.toLowerCase(Locale.US)) || adapter.mySet.contains(item.toUpperCase(Locale.US))) {
						it.remove();
					}
				}
				AiproInternet.downloadCount = 0;
				totalsize = selectItems.size();
				if (selectItems.size() > 0 && !adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) && !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
					DownloadManager.getInstance();
					DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getSecurityFileDirectory());
					AiproInternet.DownloadFile(DvrSecurityVideoAct.this.dialogHint,
							AmbaJsonCommand.SECURITY_DVR_DIR + selectItems.get(0),
							totalsize,FileSystemManager.getInstance().getSecurityFileDirectory(),DvrSecurityVideoAct.this);
				}
				Log.d("LHP","DvrNormalVideoAcr adapter.selectitem.size: "+ adapter.SelectItem.size());

				// dialogHint is non-null here, because this receiver is registered only in the
				// download path that has just created it.
				if(dialogHint.isShowing()){
					dialogHint.dismiss();
				}

                // Empties the shared list, so LOAD_SUCCESS shows a count of 0. It also drops the
                // pending timeout, ends any refresh and leaves selection mode through the cancel
                // button, which clears the selection.
                FileList.getInstance().getEmergList().clear();
                myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
                myHandler.removeMessages(1);
                myPullRefreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();

                if(once){
            		once = false;
            		new Handler().postDelayed(new Runnable(){
            		    @Override
            		    public void run() {
							Application.showToast(R.string.dvr_disconnect);
							once = true;
            		    }
            		}, 1000);
            	}
			}
		}
	}
}
