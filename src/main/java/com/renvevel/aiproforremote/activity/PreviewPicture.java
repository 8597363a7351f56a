/*
 * Activity that shows the photo list held by FileList as swipeable full-screen pages, opening at
 * the name passed in the intent and tracking the shown name in fileName. Each page shows a bitmap
 * from the local cache folder when fileSet lists it, and otherwise shows a thumbnail and requests
 * the full image from the device over HTTP. Receivers registered in onResume refresh a built page
 * once its file lands in the cache. Favourites live in a greenDAO Collect table. The download
 * button copies the cached file into the download folder, and delete sends a remove command to the
 * device, then drops the entry from the shared list.
 */
package com.renvevel.aiproforremote.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.NetImage2;
import com.renvevel.aiproforremote.function.ShareSdkUtils;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.util.WifiUtils;
import com.renvevel.aiproforremote.widget.CustomDialog;
import com.renvevel.aiproforremote.widget.HackyViewPager;
import com.renvevel.aiproforremote.widget.TopFunctionBar;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;

public class PreviewPicture extends BaseActivity implements TopFunctionBarInterface{
	/**
	 * Position of the shown page in the shared image list. It is set in initWidget and
	 * onPageSelected, and it is -1 when fileName has no matching entry.
	 */
	int mCurPicItem = 0;
	TopFunctionBar topFunctionBar;
	ProgressBar PB_loading;
	private Button downloadBtn;
	Button bt_collect;
	HackyViewPager picturePage;
    PictureViewPageAdapter pageAdapter;
    FileUtils myFileUtils;
    // Empty until initOther lists the cache; it stays so without external storage.
    Set<String> fileSet = new HashSet<String>();
    /**
     * These three receivers and broadcastReceiver are registered in onResume and unregistered in
     * onStop. The two methods must stay paired, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    BroadcastReceiverForFileToPreview CacheReceiver = new BroadcastReceiverForFileToPreview();
    BroadcastReceiverForFileToPreviewDownloadProgress receiverDownloading = new BroadcastReceiverForFileToPreviewDownloadProgress();
    BroadcastReceiverForFileToPreviewDownloadSize receiverDoanloadSize = new BroadcastReceiverForFileToPreviewDownloadSize();

	/**
	 * The progress receivers act only while this is non-null. dismissProgressDialog nulls it, so
	 * broadcasts that arrive later are ignored.
	 */
	private ProgressDialog progressDialog;
	private String fileName;
	TextView tv_filename;
	/**
	 * Upper-cased names of the files in the DVR download folder, filled in initMember. It decides
	 * whether the download button is drawn as done. contains is case-sensitive.
	 */
	Set<String> mySet = new HashSet<String>();
	/**
	 * Fetches full images over HTTP for pages whose file is not yet in the cache.
	 */
	NetImage2 imageUtils = new NetImage2();

	// 操作数据库
	private CollectDao collectDao;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	/**
	 * Snapshot of every favourite. Page changes test the collect button against it, and
	 * clickCollect reloads it after each toggle.
	 */
	private List<Collect> collectList;

	@Override
	protected void onStop() {
		Logd("------------onStop------");
		// The order matches the registrations made in onResume.
		unregisterReceiver(CacheReceiver);
		unregisterReceiver(receiverDownloading);
		unregisterReceiver(receiverDoanloadSize);
		unregisterReceiver(broadcastReceiver);
		super.onStop();
	}

	@Override
	protected void onResume() {
		// The factory's local-file-update filter is extended with the failure and thumbnail-sync
		// actions that CacheReceiver also handles.
		IntentFilter filter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);
		filter.addAction("File_Transfer_Fail");
		filter.addAction("syncfile_thumbnail_completely");
		registerReceiver(CacheReceiver, filter);

		IntentFilter filterDownloading = new IntentFilter();
		filterDownloading.addAction("file_downloading");
		registerReceiver(receiverDownloading, filterDownloading);

		IntentFilter filterDownloadSize = new IntentFilter();
		filterDownloadSize.addAction("file_download_size");
		registerReceiver(receiverDoanloadSize, filterDownloadSize);

		IntentFilter filterThumb = new IntentFilter();
		filterThumb.addAction("photo_thumb_complete");
		registerReceiver(broadcastReceiver,filterThumb);

		super.onResume();
	}

private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
	public void onReceive(Context context, Intent intent)
	{
	}
};
	@Override
	protected void initMember() {
		Logd("------------initMember------");
		// The name of the photo to open. It is later replaced on page change and after a delete.
		fileName = getIntent().getStringExtra("file_name");
		pageAdapter = new PictureViewPageAdapter(PreviewPicture.this);
		FileUtils acFileUtils = FileUtils.getInstance();
		// Without external storage mySet stays empty, so every page shows the plain download icon.
		if (acFileUtils.externalIsExist()) {
			File downDir = new File(acFileUtils.getSDPATH() + "DVR/");
			if (!downDir.exists()) downDir.mkdirs();
			File[] files = downDir.listFiles();
			for (int i=0;i<files.length;i++){
				mySet.add(files[i].getName().toUpperCase());
			}
		}
		super.initMember();
	}

	@Override
	protected void initOther() {
		// loadLargetImage reads myFileUtils, so it needs this assignment to have run first.
		myFileUtils = FileUtils.getInstance();
		if (myFileUtils.externalIsExist()) {
			File cacheDir = new File(myFileUtils.getSDPATH() + "DVR/cache/");
			if (!cacheDir.exists()) cacheDir.mkdirs();
			// Cache names are stored exactly as listed. initData tests them with spaces removed,
			// and loadLargetImage also tries the lower- and upper-case forms.
			fileSet = new HashSet<String>();
			File[] files = cacheDir.listFiles();
			for (int i=0;i<files.length;i++){
				fileSet.add(files[i].getName());
			}
		}
		//操作数据库
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		collectDao = daoSession.getCollectDao();

		//查询所有的收藏
		collectList = collectDao.loadAll();
		// A match on any favourite, by exact name, marks the button as collected.
		for (Collect collect : collectList) {
			if (collect.getName().equals(fileName)){
				bt_collect.setBackgroundResource(R.drawable.collect_sel);
			}
		}
		if (mySet.contains(fileName)){
			downloadBtn.setBackgroundResource(R.drawable.download_sel);
		}else {
			downloadBtn.setBackgroundResource(R.drawable.download);
		}
	}

	@Override
	protected void initWidget() {
		topFunctionBar.hideBottomView();
		changeTitle();
		downloadBtn.setOnClickListener(new MyButtonListener());
		// indexOf relies on Map.equals, so it matches only list entries with exactly these two
		// keys and an Integer height of 0. For example, {fileName="X.JPG", height=0} matches, but
		// an entry with an extra key or a Long 0 does not, and gives -1.
		Map<String , Object> lookupKey = new HashMap<String , Object>();
		lookupKey.put("fileName", fileName);
		lookupKey.put("height", 0);
		mCurPicItem = FileList.getInstance().getImageList().indexOf(lookupKey);
		Logd("--------mCurPicItem:"+mCurPicItem);
		// One neighbour on each side stays built. Each built page runs initData, which may start a
		// network fetch.
		picturePage.setOffscreenPageLimit(1);
		picturePage.setAdapter(pageAdapter);
		// ViewPager clamps a -1 index to the first page.
		picturePage.setCurrentItem(mCurPicItem);
		picturePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
			@Override
			public void onPageSelected(int position) {
				Logd("--------------onPageSelected--------"+position);
				mCurPicItem = position;
				// fileName is updated first because changeTitle finds the position from fileName.
				fileName = FileList.getInstance().getImageList().get(position).get("fileName").toString();
				changeTitle();
				tv_filename.setText(fileName);
				// The icon is reset before the loop, so only a matching favourite leaves it
				// selected.
				bt_collect.setBackgroundResource(R.drawable.collect);

				for (Collect collect : collectList) {
					if (collect.getName().equals(fileName)){
						bt_collect.setBackgroundResource(R.drawable.collect_sel);
					}
				}


				if (mySet.contains(fileName)){
					downloadBtn.setBackgroundResource(R.drawable.download_sel);
				}else {
					downloadBtn.setBackgroundResource(R.drawable.download);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		topFunctionBar.setResponse(this);
		super.initWidget();
	}
	
	/**
	 * Sets the title to the 1-based position over the list size, using the same map lookup. The
	 * third of ten photos shows "3/10"; a name not in the list gives index -1 and shows "0/10".
	 */
	private void changeTitle() {
		int totalSize = FileList.getInstance().getImageList().size();
		Map<String , Object> lookupKey = new HashMap<String , Object>();
		lookupKey.put("fileName", fileName);
		lookupKey.put("height", 0);
		int index = FileList.getInstance().getImageList().indexOf(lookupKey);
		index +=1;
		Logd("---------fileName:" + fileName);
		topFunctionBar.SetTitle(index+"/"+totalSize);
		topFunctionBar.setTitleColor(getResources().getColor(R.color.gray));
	}
	
	@Override
	protected void findWidget() {
		picturePage = (HackyViewPager)findViewById(R.id.act_cloud_picture_player_picturepage);
		topFunctionBar = (TopFunctionBar)findViewById(R.id.act_main_topfunctionbar);
		downloadBtn = (Button)findViewById(R.id.preview_pricture_bar_download_btn);
		PB_loading = (ProgressBar)findViewById(R.id.PB_loading);
		tv_filename = (TextView)findViewById(R.id.tv_filename);
		bt_collect= (Button)findViewById(R.id.bt_collect);
		tv_filename.setText(fileName);
		super.findWidget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//-----------删除点击-----------------
	public void clickDel(View view){
		// Asks for confirmation before deleting the shown photo from the device and from the
		// shared list.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(Application.getInstance().getString(R.string.tip_tip));
		builder.setMessage("您确定删除" + fileName + "?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//------网络删除文件-------
				AmbaDeviceCommand.deleteFile(AmbaJsonCommand.PHOTO_DIRECTORY + fileName);
				Map<String , Object> lookupKey = new HashMap<String , Object>();
				lookupKey.put("fileName",fileName);
				lookupKey.put("height", 0);
				int size = FileList.getInstance().getImageList().size();
				// The last remaining photo is removed and the screen closes.
				if (size == 1) {
					FileList.getInstance().getImageList().remove(lookupKey);
					finish();
				} else {
					// The next name is read before removal, while indices are still valid. With 5
					// photos and the last one shown (index 4), the name at index 3 is taken;
					// otherwise the name at index mCurPicItem + 1 is taken, which moves to
					// mCurPicItem once the entry is removed.
					if (mCurPicItem == size - 1) {
						fileName = FileList.getInstance().getImageList().get(mCurPicItem - 1).get("fileName").toString();
					} else {
						fileName = FileList.getInstance().getImageList().get(mCurPicItem + 1).get("fileName").toString();
					}

					FileList.getInstance().getImageList().remove(lookupKey);
					// getItemPosition returns POSITION_NONE, so this rebuilds every page from the
					// shortened list.
					pageAdapter.notifyDataSetChanged();
					changeTitle();
					tv_filename.setText(fileName);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	//---------收藏点击--------------------
	public void clickCollect(View view){
		// Toggles the favourite: inserts a row when none has this name, otherwise deletes the
		// first matching row. Each toggle then also tries moveFile, and any exception is only
		// printed.
		Collect mCollect = new Collect(null, fileName, 1);
		QueryBuilder<Collect> queryBuilder = collectDao.queryBuilder();
		queryBuilder = queryBuilder.where(CollectDao.Properties.Name.eq(fileName));
		if (queryBuilder.list().size() == 0){
			collectDao.insert(mCollect);
			view.setBackgroundResource(R.drawable.collect_sel);
			Application.showToast("收藏成功");
		}else {
			Collect collect = queryBuilder.list().get(0);
			collectDao.delete(collect);
			view.setBackgroundResource(R.drawable.collect);
			Application.showToast("已取消收藏");
		}
		// Page changes read the button state from this list, so it follows the change.
		collectList = collectDao.loadAll();
		try {
			moveFile();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	//---------本地图片文件拷贝--------------------
	public boolean moveFile() throws IOException {
		// Source is the cached file and target is the download folder, both under the current
		// fileName. Callers read true as newly copied and false as already present.
		String fromFile = FileSystemManager.getInstance().getFileDownCacheDirectory() + fileName;
		String toFile = FileSystemManager.getInstance().getFileDownDirectory() + fileName;

		Logd("toFile:" + toFile + " ;fromFile:" + fromFile);
		return FileUtils.getInstance().copyFile(new File(toFile), new File(fromFile));
	}
	/**
	 * Shares the cached copy of the shown photo.
	 */
	private void share() {
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(FileSystemManager.getInstance().getFileDownCacheDirectory() + fileName));
		ShareSdkUtils.doShareImageMul(this, files);
	}
	class MyButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Three outcomes, each with its own toast: copied, already present, or an exception.
			try{
				if (moveFile()){
					Application.showToast("下载完成！");
				}else {
					Application.showToast("已下载过！");
				}
			}catch (Exception e){
				e.printStackTrace();
				Application.showToast("请稍后再试！");
			}
		}
	}

	/**
	 * Hides the spinner when the cache holds the file under its exact, lower- or upper-case name.
	 * Otherwise it queues a download through DeviceAllInfo. Locale.US keeps the case mapping
	 * independent of the device language.
	 */
	public void loadLargetImage() {
		if (myFileUtils.externalIsExist()) {
			if (fileSet.contains(fileName)||fileSet.contains(fileName.toLowerCase(Locale.US))||fileSet.contains(fileName.toUpperCase(Locale.US))) {
				Logd("----------本地已经存在该文件-----");
				PB_loading.setVisibility(View.GONE);
			} else {
				// 下载缓存图片
				Logd("----------正在下载请稍后-----"+fileName);
				DeviceAllInfo.getInstance().addPictureNoTip(fileName);
			}
		} else {
			Toast.makeText(this, "没有SD卡无法下载原图", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.preview_picture;
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickFunctionBtn() {
		finish();
	}

	@Override
	public void onClickChooseAll() {

	}

	@Override
	public void onClickMore(boolean headerIsShowPopuwindow) {

	}

	@Override
	public void onClickTextBtn() {

	}

	@Override
	public void onClickXFCancel() {

	}

	@Override
	public Object getClassInstance() {
		return this;
	}
	
	/**
	 * Builds pages straight from the shared FileList image list, so every change to that list must
	 * be followed by notifyDataSetChanged.
	 */
	public class PictureViewPageAdapter extends PagerAdapter {
		Context mcontext;
		
		public PictureViewPageAdapter(Context context) {
			mcontext = context;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			Logd("150402 -- instantiateItem -- position = "+position);
			return initData(container,position);
		}
		
		private Object initData(View container, int position) {
			String imgName = FileList.getInstance().getImageList().get(position).get("fileName").toString();
			
			PhotoView mPhotoView = new PhotoView(PreviewPicture.this);
            // The view id is the list position, which lets the receivers find a page with
            // findViewById(pos).
            mPhotoView.setId(position);
            String cacheName = imgName.replace(" ","");
			// Cache files are named without spaces, so "IMG 01.JPG" is looked up as "IMG01.JPG".
			if(fileSet.contains(cacheName)){
				mPhotoView.setImageBitmap(UtilAssist.getLoacalBitmap(FileSystemManager.getInstance().getFileDownCacheDirectory() + cacheName));
			}else {
				// The thumbnail key swaps every "A." for "T.", so "P0001A.JPG" becomes
				// "P0001T.JPG". If it is not cached, the page stays blank until the fetch
				// completes.
				Bitmap bitmap = ThumbnailCache.getInstance().getThumbFromCache(imgName.replace("A.","T."));
				if (bitmap != null){
					mPhotoView.setImageBitmap(bitmap);
				}
				Logd("DBG initData : http://" + CommandSocket.getInstance().ip + AmbaJsonCommand.PHOTO_DVR_DIR + imgName);
				imageUtils.getImage("http://" + CommandSocket.getInstance().ip + AmbaJsonCommand.PHOTO_DVR_DIR + imgName, PreviewPicture.this,imgName,null,true);
			}

			RelativeLayout mRootView = new RelativeLayout(mcontext);
			RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams photoParams =  new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			photoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mRootView.addView(mPhotoView, photoParams);
			ViewPager vPage = (ViewPager)container;
			// The root layout is returned as the page key, and isViewFromObject compares against
			// it by identity.
			vPage.addView(mRootView, 0, params);
			return mRootView;
		}
		
		@Override
		public int getCount() {
			return FileList.getInstance().getImageList().size();
		}

		/** Every page is built again on a change, so page ids stay equal to list positions. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Handles three actions. A finished download adds the raw name to fileSet, reloads the page
	 * and closes the progress dialog. A failure only closes the dialog. A finished thumbnail sync
	 * adds the space-stripped name and reloads the page without touching the dialog.
	 */
	class BroadcastReceiverForFileToPreview extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("localmedia_addnewmedia")) {
				String fileName = intent.getStringExtra("key_string");
				BaseApplication.Logd("dbg","下载完！dismiss:"+fileName);
				Map<String , Object> lookupKey = new HashMap<String , Object>();
				lookupKey.put("fileName", fileName);
				lookupKey.put("height", 0);
				fileSet.add(fileName);
				// -1 when the name is not in the list. View.findViewById returns null for -1
				// (NO_ID), so that case only logs.
				int pos = FileList.getInstance().getImageList().indexOf(lookupKey);
				Logd("-------------pos:"+pos);
				// Only built pages, the current one and its neighbours, can be found. Others load
				// from the cache when next instantiated.
				PhotoView image = (PhotoView) picturePage.findViewById(pos);
				if (image!=null){
					try {
						Logd("---------------find file pos-----------");
						image.invalidate();
						image.setImageBitmap(UtilAssist.getLoacalBitmap(FileSystemManager.getInstance().getFileDownCacheDirectory() + fileName));
					}catch (Exception e){
						e.printStackTrace();
					}
				}else {
					Logd("-------------image is null-------");
				}
				dismissProgressDialog();
			} else if (intent.getAction().equals("File_Transfer_Fail")) {
				BaseApplication.Logd("dbg","下载失败！dismiss");
				dismissProgressDialog();
			}else if (intent.getAction().equals("syncfile_thumbnail_completely")){
				String fileName = intent.getStringExtra("key_string");
				BaseApplication.Logd("dbg","下载完！dismiss:"+fileName);
				Map<String , Object> lookupKey = new HashMap<String , Object>();
				lookupKey.put("fileName", fileName);
				lookupKey.put("height", 0);
				String cacheName = fileName.replace(" ","");
				fileSet.add(cacheName);
				int pos = FileList.getInstance().getImageList().indexOf(lookupKey);
				Logd("-------------pos:"+pos);
				PhotoView image = (PhotoView) picturePage.findViewById(pos);
				if (image!=null){
					try {
						Logd("---------------find file pos-----------");
						image.invalidate();
						image.setImageBitmap(UtilAssist.getLoacalBitmap(FileSystemManager.getInstance().getFileDownCacheDirectory() + fileName));
					}catch (Exception e){
						e.printStackTrace();
					}
				}else {
					Logd("-------------image is null-------");
				}
			}
		}
	};

	class BroadcastReceiverForFileToPreviewDownloadProgress extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("file_downloading")) {
				// key_int falls back to -1 when the extra is missing.
				updateProgressDialog(intent.getIntExtra("key_int", -1));
			}
		}
	};

	class BroadcastReceiverForFileToPreviewDownloadSize extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("file_download_size")) {
				// Sets the dialog maximum from the reported size, with the same -1 fallback.
				setMaxProgressDialog(intent.getIntExtra("key_int", -1));
			}
		}
	};

	/**
	 * Runs the same copy-and-toast sequence as MyButtonListener when its dialog button is pressed.
	 */
	class AlertDialogDownloadListener implements DialogInterface.OnClickListener {
		ProgressDialog gDialogHint;
		private String fileName;
		AlertDialogDownloadListener(String name,ProgressDialog dialogHint) {
			fileName = name;
			gDialogHint = dialogHint;
		}

		public void onClick(DialogInterface dialog, int i) {
			try{
				if (moveFile()){
					Application.showToast("下载完成！");
				}else {
					Application.showToast("已下载过！");
				}
			}catch (Exception e){
				e.printStackTrace();
				Application.showToast("请稍后再试！");
			}
		}
	}

	public void updateProgressDialog(int size) {
		if (progressDialog != null) {
			progressDialog.setProgress(size);
		}
	}

	public void setMaxProgressDialog(int max) {
		if (progressDialog != null) {
			progressDialog.setMax(max);
		}
	}

	/**
	 * Nulling the field makes later progress broadcasts no-ops and a second dismiss harmless.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Shares at once when the SSID is known and contains none of the three markers. Otherwise it
	 * first asks to turn Wi-Fi off and mobile data on, and on confirmation does both and then
	 * shares.
	 */
	public void clickShared(View view) {
		WifiManager wifiManager = (WifiManager) Application.getInstance().getApplicationContext().getSystemService(WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		String wifiSSID = wifiinfo.getSSID();
		if (wifiSSID != null && !wifiSSID.contains("Renvevel") && !wifiSSID.contains("SV-") && !wifiSSID.contains("SV_")) {
			share();
		} else {
			AlertDialog.Builder mDialogLogout = new AlertDialog.Builder(PreviewPicture.this);
			mDialogLogout.setTitle("分享")
					.setMessage("是否断开当前连接进行分享？断开后会退出远程文件界面，需要重新连接DVR.")
					.setIcon(R.drawable.app_icon)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 断开wifi并打开移动数据
							WifiUtils.getInstance(PreviewPicture.this).closeWifi();
							UtilAssist.setMobileData(PreviewPicture.this, true);
							share();
							dialog.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}
	}
}
