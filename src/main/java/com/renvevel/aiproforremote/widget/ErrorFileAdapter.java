/*
 * Turns a list of files held on a connected recorder into list rows. Each row shows the file name,
 * a thumbnail fetched over HTTP from the device, a downloaded marker, a favourite marker and a
 * selection checkbox. The constructor opens the greenDAO Collect table, fills mySet from the local
 * trouble folder and opens a bitmap disk cache. getView then reads mySet, SelectItem and the
 * Collect rows to set each row's state. A row tap opens a picture preview or the video player with
 * stream URLs for the videos. notifyDataSetChanged writes the count into the view given to
 * setTextView, so that view must be set first.
 */
package com.renvevel.aiproforremote.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.activity.MoboPlayerAct;
import com.renvevel.aiproforremote.activity.PreviewPicture;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.entity.FileType;
import com.renvevel.aiproforremote.entity.OnLineFile;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.fragment.PreviewEmergencyTitle;
import com.renvevel.aiproforremote.fragment.PreviewVideoTitle;
import com.renvevel.aiproforremote.function.DiskLruCache;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.NetImage;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.manager.CommandSocket;

import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ErrorFileAdapter extends ArrayAdapter<OnLineFile> {
	
	public CustomDialog.Builder gBuilder;
	/**
	 * When true, rows show their checkbox, and row taps are ignored by PreViewListener.
	 */
	public boolean showCheckBox=false;
	/**
	 * Cleared whenever a row is unticked, so it holds only while nothing has been deselected.
	 */
	public boolean selectAllBoolean=false;
	public boolean isFirstEnter=true;
	public ProgressDialog dialogHint2;
	public ProgressDialog dialogHint;
	public PreviewVideoTitle  fragment;
	/**
	 * Names of files found locally; getView tests each row name against it as written, all lower
	 * case and all upper case.
	 */
	public Set<String> mySet=new HashSet<String>();
	DiskLruCache mDiskLruCache = null;
	private volatile boolean loadingVideoThumb=false;
	private NetImage imageUtils = new NetImage();
	private Context context;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	/** 数据list */
	public List<OnLineFile> dataList;
	/**
	 * Files ticked through row checkboxes; the checkbox listener in getView adds and removes
	 * entries without duplicates.
	 */
	public ArrayList<OnLineFile>SelectItem;
    private CollectDao collectDao;
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase db;
    private List<Collect> collectList;
    public PreviewEmergencyTitle fragEmergencyTitle;

	private TextView textView;
	Handler handler;

	/**
	 * Marks a name as present locally, so the next getView for that file shows the downloaded
	 * marker.
	 */
	public void addLocalList(String name){
		mySet.add(name);
	}
	public void setTextView(TextView tx){
		textView=tx;
	}

	/**
	 * Rebuilds mySet from the entry names under the SD path plus "DVR/trouble/", creating the
	 * folder if it is absent; without external storage, mySet is left as it was.
	 */
	public void searchLocalFile(){
		FileUtils futil=FileUtils.getInstance();
		if(futil.externalIsExist()){
			File onLineFileDir = new File(futil.getSDPATH()+"DVR/trouble/");
			if(!onLineFileDir.exists()) {
				onLineFileDir.mkdirs();
			}	
			mySet.clear();
			File file[]=onLineFileDir.listFiles();
			for(int i=0;i<file.length;i++){
				mySet.add(file[i].getName());
			}
		}
	}

	/** 列表项布局加载器 */
	private LayoutInflater listContainer;

	/**
	 * Counts the public dataList rather than the superclass's items; with the one-argument
	 * constructor, dataList must be assigned before the list is shown.
	 */
	@Override
	public int getCount() {
		return dataList.size();
	}

	public ErrorFileAdapter(Context context) {
		super(context, 0);
		this.listContainer = LayoutInflater.from(context);
		this.context = context;

	}

	/** ListItem的数据结构 */
	class Item {
		private TextView textView;
		private ImageView delBtn;
		/** 预览视频按钮 */
		private ImageButton previewBtn;
		/** 下载按钮 */
		private ImageButton downloadBtn;
		private ImageView collectBtn;
		/** 缩略图 */
		private ImageView thumbBtn;
		private CheckBox cb_select;
		private ImageView thumbPrefix;
	}

	public ErrorFileAdapter(Context context,List<OnLineFile> dataList) {
		super(context, 0, dataList);
		this.listContainer = LayoutInflater.from(context);
		this.context = context;
		this.dataList = dataList;
	    // Opens the writable database "db" and derives the Collect DAO that getView queries for
	    // favourites.
	    db = new DaoMaster.DevOpenHelper(context, "db", null).getWritableDatabase();
	     daoMaster = new DaoMaster(db);
	     daoSession = daoMaster.newSession();
	     collectDao = daoSession.getCollectDao();
	    SelectItem = new ArrayList<OnLineFile>();
	    // Fills mySet before any row is bound, so the downloaded markers are right on the first
	    // draw.
	    searchLocalFile();
	    try {  
            File cacheDir = getDiskCacheDir(context, "bitmap");  
            if (!cacheDir.exists()) {  
                cacheDir.mkdirs();  
            }  
            // The cache limit is 10 * 1024 * 1024 = 10,485,760 bytes, with one value per entry and
            // the app version code passed in; on IOException, mDiskLruCache stays null.
            mDiskLruCache = DiskLruCache  
                    .open(cacheDir, getAppVersion(context), 1, 10 * 1024 * 1024);  
        } catch (IOException e) {  
            e.printStackTrace();  
        } 
	
	}



	public View getView(final int position, View convertView, ViewGroup parent) {

		final OnLineFile file = getItem(position);
		// Reloads every favourite on each row bind, so a favourite written elsewhere shows on the
		// next redraw.
		collectList = collectDao.loadAll();

		Item item = null;
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's defaults.
		View fileListView= listContainer.inflate(
				R.layout.preview_title_list_item, null);
		item = new Item();
		/** 标题 */
		item.textView = (TextView) fileListView
				.findViewById(R.id.preview_title);
		/** 预览视频按钮 */
		
		item.previewBtn = (ImageButton) fileListView.findViewById(R.id.preview_preview_btn);
		item.downloadBtn = (ImageButton) fileListView.findViewById(R.id.preview_download_btn);
		item.thumbBtn = (ImageView) fileListView.findViewById(R.id.preview_thumb);
		item.delBtn = (ImageView) fileListView.findViewById(R.id.preview_del_btn);
		/**收藏按钮**/
	    item.collectBtn=  (ImageView) fileListView.findViewById(R.id.preview_collect_btn);
		item.cb_select = (CheckBox)  fileListView.findViewById(R.id.cb_select);
		item.thumbPrefix = (ImageView)  fileListView.findViewById(R.id.preview_thumb_prefix);
		fileListView.setTag(item);
		item.thumbBtn.setTag(position);
		if (showCheckBox) {
			item.cb_select.setVisibility(View.VISIBLE);
		} else {
			item.cb_select.setVisibility(View.GONE);
		}
		
		if(position>=getCount()){
			return  null;
		}
		
		/** 设置收藏按钮为未选中状态 */
		item.collectBtn.setBackgroundResource(R.drawable.collect);
		BaseApplication.Logd("yzy","---------getView:"+position+","+file.getFilename());
		item.textView.setText(file.getFilename());
		final String filename=file.getFilename();
		// Keeps SelectItem in step with the box: it removes only if present and unticked, and adds
		// only if absent and ticked, so repeated events cannot duplicate an entry.
		item.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (SelectItem.contains(file)&&(!isChecked )) {
					SelectItem.remove(file);
					selectAllBoolean= false;
				} else if((!SelectItem.contains(file))&&isChecked) {
					SelectItem.add(file);
				}
			}
		});
		item.previewBtn.setVisibility(View.GONE);
		item.downloadBtn.setBackground(null);
		/**设置checkbox为false*/
		item.cb_select.setChecked(false);
		/** 如果本地存在该文件，则显示下载好了的图片按钮 */
		if (mySet.contains(filename)||
				mySet.contains(filename.toLowerCase(Locale.US))||
				mySet.contains(filename.toUpperCase(Locale.US))) {
			item.downloadBtn
					.setBackgroundResource(R.drawable.downloaded);
		}
		
		// Restores the tick for already-selected files; the test is a substring check on names, so
		// any selected name containing this row's name ticks it.
		for(OnLineFile selectedFile:SelectItem){
			BaseApplication.Logd("yzy","---------SelectItem.lenght:"+SelectItem.size()+",sel_filename"+selectedFile.getFilename());
			if(selectedFile.getFilename().contains(filename)){
				item.cb_select.setChecked(true);
				break;
			}
		}
		/**遍历收藏数据库，被收藏的设置收藏按钮为已选中*/
		for(Collect collect:collectList){ 
			if (collect.getName().equals(file.getFilename())) {
				BaseApplication.Logd("yzy", "positon:"+position+" ,fileName:"+file.getFilename());
				item.collectBtn.setBackgroundResource(R.drawable.collect_sel);
			}
		}
		BaseApplication.Logd("yzy","------------getView:"+position);
		

		
		
		/** 获取缩略图 */
		/** 这里需要根据远端文件的不同类型，来拼下载路径 */
		String thumbList = "";
		
		// Picks the device's thumbnail folder by type and sets the video badge for EVENT and
		// NORMAL; any other type leaves the folder empty.
		if(file.getType()==FileType.PHOTO){
			thumbList="/PHOTO/Thumb/";
		}else if(file.getType()==FileType.EVENT){
			item.thumbPrefix.setBackgroundResource(R.drawable.file_video_event);
			thumbList="/EVENT/Thumb/";
		}else if(file.getType()==FileType.NORMAL){
			item.thumbPrefix.setBackgroundResource(R.drawable.file_video_normal);
			thumbList="/NORMAL/Thumb/";
		}
		
		// Every "A." and "B." becomes "T.", so "x_0001A.MP4" and "x_0001B.MP4" both map to the
		// thumbnail "x_0001T.MP4".
		final String name = file.getFilename()
				.replace("A.", "T.").replace("B.", "T.");
		final String urlFileName = "http://"+CommandSocket.getInstance().ip + thumbList
				+ name;
		/** 判断缩略图是否存在 */
		
		if(ThumbnailCache.getInstance().getThumbFromCache(name)==null){
		imageUtils.getImage(urlFileName,context, name,null,false);
        BaseApplication.Logd("yzy", "--------getView start download thumb:"+name);
		}else if(ThumbnailCache.getInstance().getThumbFromCache(name)!=null){
			BaseApplication.Logd("yzy2", "-----------getView has Thumb--------"+name+", bitmap:"+ThumbnailCache.getInstance().getThumbFromCache(name));
			item.thumbBtn.setImageBitmap(ThumbnailCache.getInstance().getThumbFromCache(name));
		}
		item.thumbBtn.setVisibility(View.VISIBLE);
		/** 注册各个按钮的响应事件 */
		/** 列表项的删除按钮 */
	    item.delBtn.setVisibility(View.GONE);
		

		// The listener captures the displayed name and type; the URLs are built only when the row
		// is tapped.
		fileListView.setOnClickListener(new PreViewListener(
				item.textView.getText().toString(),file.getType()));

		return fileListView;

		
	}

	
	/**
	 * Uses the external cache dir when storage is mounted or not removable, and otherwise the
	 * parent of the internal cache dir; e.g. "bitmap" gives ".../cache/bitmap" in the external
	 * case.
	 */
	public File getDiskCacheDir(Context context, String uniqueName) {  
	     String cachePath;
	         if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())  
	                 || !Environment.isExternalStorageRemovable() ) {
	             cachePath = context.getExternalCacheDir().getPath();  
	         } else {  
	             cachePath = context.getCacheDir().getParent();  
	         }
	     return new File(cachePath + File.separator + uniqueName);  
	 }
	 
	 /**
	  * Falls back to 1 when the package lookup fails.
	  */
	 public int getAppVersion(Context context) {  
	     try {  
	         PackageInfo info = context.getPackageManager().getPackageInfo(     
	         context.getPackageName(), 0);  
	         return info.versionCode;  
	     } catch (PackageManager.NameNotFoundException e) {  
	         e.printStackTrace();  
	     }  
	     return 1;  
	 } 
	 /**
	  * Writes two lower-case hex digits per byte, with a zero pad for single digits: 0x0A gives
	  * "0a", and byte -1 masks to 255, giving "ff".
	  */
	 private String byteToHexString(byte[] bytes) {  
	     StringBuilder sb = new StringBuilder();  
	     for (int i = 0; i < bytes.length; i++) { 
	         String hex = Integer.toHexString(0xFF & bytes[i]); 
	         if (hex.length() == 1) { 
	             sb.append('0');  
	         }  
	         sb.append(hex);  
	     }  
	     return sb.toString(); 
	} 
	 /**
	  * Gives a 32-character MD5 hex key from the key's default-charset bytes; if MD5 is
	  * unavailable, it gives the decimal String.hashCode.
	  */
	 public String hashKeyForDisk(String key) {  
	        String cacheKey;    
	        try {  
	            final MessageDigest mDigest = MessageDigest.getInstance("MD5");  
	            mDigest.update(key.getBytes());  
	            cacheKey = byteToHexString(mDigest.digest());
	        } catch (NoSuchAlgorithmException e) {  
	            cacheKey = String.valueOf(key.hashCode());  
	       }
	        return cacheKey; 
	   }

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
		// Refreshes the count label after each data change.
		textView.setText("当前文件数量为:" + getCount());
	}

	/** 文件预览按钮的监听器 */
	class PreViewListener implements View.OnClickListener {
		private String fileName;
		FileType mtype;


		PreViewListener(String filename,FileType type) {
			this.fileName = filename;
			 this.mtype=type;
		}

		@Override
		public void onClick(View v) {
			
			// In selection mode a row tap only toggles selection, so the preview is skipped.
			if(showCheckBox==true){
				return;
			}
			ArrayList<String> urls = new ArrayList<String>();
			// Walks dataList in order and stops at the first entry that is not NORMAL or EVENT.
			// The list holds the video stream URLs up to that point, each with "A." turned into
			// "B.", e.g. ".../NORMAL/S_video/x_0001B.MP4".
			for (OnLineFile f : dataList) {

				
				String tmp = "http://" + Application.getConnectIp() + "/EVENT/S_video/";
			

				if (f.getType() == FileType.PHOTO) {
					break;
				}
				if(f.getType() == FileType.NORMAL){
					tmp = "http://" + Application.getConnectIp() + "/NORMAL/S_video/";
				}
				else if(f.getType() == FileType.EVENT){
					tmp = "http://" + Application.getConnectIp() + "/EVENT/S_video/";
				
				}else
				{
					break;
				}
				tmp += f.getFilename().replace("A.", "B.");
				urls.add(tmp);
			}
			// A PHOTO opens PreviewPicture by name. NORMAL and EVENT open MoboPlayerAct with this
			// file's stream URL as both the play URL and the file name, plus the whole list and a
			// not-live flag.
			if (mtype == FileType.PHOTO) {
				Intent pictureActivityIntent = new Intent(context,
						PreviewPicture.class);
				pictureActivityIntent.putExtra("file_name", fileName);
				context.startActivity(pictureActivityIntent);
			} else if(mtype == FileType.NORMAL){
				Intent playIntent = new Intent(context,
						MoboPlayerAct.class);
				String path = "http://" + Application.getConnectIp() + "/NORMAL/S_video/" + fileName.replace("A.", "B.");
				playIntent.putExtra("intent-extra_playurl", path);
				playIntent.putStringArrayListExtra("intent-extra_playurl_all", urls);
				playIntent.putExtra("intent-extra_playfilename", path);
				playIntent.putExtra("intent-extra_islive", false);
				context.startActivity(playIntent);
			}
			else if(mtype == FileType.EVENT){
				Intent playIntent = new Intent(context,
						MoboPlayerAct.class);
				String path = "http://" + Application.getConnectIp() + "/EVENT/S_video/" + fileName.replace("A.", "B.");
				playIntent.putExtra("intent-extra_playurl", path);
				playIntent.putStringArrayListExtra("intent-extra_playurl_all", urls);
				playIntent.putExtra("intent-extra_playfilename", path);
				playIntent.putExtra("intent-extra_islive", false);
				context.startActivity(playIntent);
			}
		}

	}

}
