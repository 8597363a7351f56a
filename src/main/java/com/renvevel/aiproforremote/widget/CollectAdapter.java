/*
 * Backs a list of favourite media files, where each row map holds a full path under "fileName".
 * getView builds a fresh row for each position. It shows the base name, lights the favourite icon
 * when a Collect record has the same name, and restores the checkbox from SelectItem. A thumbnail
 * missing from ThumbnailCache is built on a worker thread by createThumb and stored in the cache,
 * and a message to handler then refreshes the list so the next getView can read it. The index
 * chosen at construction steers three flows: the thumbnail kind, the player a tap opens, and the
 * download queue. Deleting a file and removing a favourite both drop the row from datalist and the
 * Collect table through greenDAO, then refresh the list.
 */
package com.renvevel.aiproforremote.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.activity.PicturePlayerAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.ThumbUtils;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.manager.TransferFileManager;
import com.renvevel.aiproforremote.media.AiproMedia;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CollectAdapter extends ArrayAdapter<Map<String, Object>> {

	private Context context;
	private LayoutInflater listContainer;
	/**
	 * Mode shared by all rows: 0 means video and 1 means picture; 2 is handled only when queuing a
	 * download.
	 */
	private int index;
	/**
	 * Same list object given to ArrayAdapter, so removing from it also changes what getItem
	 * returns.
	 */
	public List<Map<String, Object>> datalist;
	/**
	 * Full paths of checked rows, kept here because the row views and their checkboxes are rebuilt
	 * on every getView.
	 */
	public ArrayList<String> SelectItem;
	/**
	 * Rebuilt from datalist on each video tap and passed to the player as the full playlist.
	 */
	public ArrayList<String> datalist2;
	private SQLiteDatabase db;
	private de.greenrobot.daoexample.DaoMaster daoMaster;
	private de.greenrobot.daoexample.DaoSession daoSession;
	private CollectDao collectDao;
	private List<Collect> collectList;
	private int showCollect;
	ThumbUtils thumbUtils;

	/**
	 * Cleared whenever any row is unchecked, so it stays true only while nothing has been
	 * deselected.
	 */
	public boolean selectAllBoolean = false;
	public AlertDialog.Builder gBuilder;
	public Dialog dialogHint;
	public boolean showCheckBox = false;
	@Override
	public int getCount() {
		// Counts datalist directly, which is the list both delete paths shrink before they
		// refresh.
		return datalist.size();
	}
	public CollectAdapter(Context context) {
		super(context, 0);

		listContainer = LayoutInflater.from(context);
		this.context = context;
	}

	public CollectAdapter(Context context, List<Map<String, Object>> objects,int index,int showCollect) {
		super(context, 0, objects);

		this.datalist = objects;
		this.showCollect = showCollect;
		listContainer = LayoutInflater.from(context);
		this.context = context;
		this.index = index;

		// One non-cancelable hint dialog, built once and shown when a download is queued.
		gBuilder = new AlertDialog.Builder(context);
		gBuilder.setTitle("下载提示");
		gBuilder.setIcon(R.drawable.app_icon);
		gBuilder.setMessage("正在进行后台下载...");
		gBuilder.setCancelable(false);
		dialogHint = gBuilder.create();

		// Opens the greenDAO database named "db"; collectDao from it serves getView,
		// removeCollectDb and both listeners.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,"db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		collectDao = daoSession.getCollectDao();
		SelectItem = new ArrayList<String>();
		thumbUtils = new ThumbUtils();

	}

	/**
	 * Collapses the row from its measured height to zero over 300 ms; for example, at
	 * interpolatedTime 0.5 a 120 px row is 60 px tall.
	 */
	public void mulDeleteAnimation(final View view) {

		if (view != null) {
			final int originHeight = view.getMeasuredHeight();
			Animation.AnimationListener listener = new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			};

			Animation animation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					// Only the last frame reaches exactly 1, so the row is hidden instead of being
					// left at height zero.
					if (interpolatedTime == 1) {
						view.setVisibility(View.GONE);
					} else {
						ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
						layoutParams.height = originHeight
								- (int) (originHeight * interpolatedTime);
						view.requestLayout();
					}
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			animation.setAnimationListener(listener);
			animation.setDuration(300);
			view.startAnimation(animation);
		}
	}

	/**
	 * A Handler created with no Looper binds to the thread that builds the adapter, so
	 * createThumb's worker thread can hand results back to it.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			 	// The row built here is discarded; notifyDataSetChanged is what makes the list
			 	// redraw and pick up the cached thumbnail. Rows removed since the thumbnail was
			 	// asked for are skipped.
			 	if (msg.arg2 < getCount())
			 		getView(msg.arg2, null, null);
			    notifyDataSetChanged();

				super.handleMessage(msg);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * View references for one row; getView fills a new instance each time and stores it as the
	 * row's tag.
	 */
	class Item {
		private CheckBox cb_select;
		private TextView textView;
		private ImageButton previewBtn;
		private ImageButton downloadBtn;
		private ImageView thumbBtn;
		private ImageView delBtn;
		private ImageView collectBtn;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Map<String, Object> data = getItem(position);

		// Reloaded on each call so the favourite icons match the table after any delete.
		collectList =  collectDao.loadAll();

		final Item holder = new Item();
		// The convertView passed in is not used; every call inflates a new row.
		convertView = listContainer.inflate(R.layout.preview_title_list_item, null);
		holder.textView = (TextView) convertView.findViewById(R.id.preview_title);
		holder.previewBtn = (ImageButton) convertView.findViewById(R.id.preview_preview_btn);
		holder.downloadBtn = (ImageButton) convertView.findViewById(R.id.preview_download_btn);
		holder.thumbBtn = (ImageView) convertView.findViewById(R.id.preview_thumb);
		holder.delBtn = (ImageView) convertView.findViewById(R.id.preview_del_btn);
		holder.collectBtn = (ImageView) convertView.findViewById(R.id.preview_collect_btn);
		holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
		convertView.setTag(holder);


		if(showCheckBox){
			holder.cb_select.setVisibility(View.VISIBLE);
		} else {
			holder.cb_select.setVisibility(View.GONE);
		}

		holder.collectBtn.setBackgroundResource(R.drawable.collect);

		holder.downloadBtn.setVisibility(View.GONE);//隐藏下载按钮

		BaseApplication.Logd("yzy", "---------getView:" + position);
		// Keeps the text after the last '/': "/sdcard/DVR/A.mp4" becomes "A.mp4", and a path with
		// no slash stays whole because lastIndexOf gives -1, so the substring starts at 0.
		String fileName = data.get("fileName").toString().substring(data.get("fileName").toString().lastIndexOf("/") + 1, data.get("fileName").toString().length());
		holder.textView.setText(fileName);
		// The preview and download listeners get the base name, while the collect and delete
		// listeners get the full path.
		holder.previewBtn.setOnClickListener(new PreViewListener(holder.textView.getText().toString()));
		holder.downloadBtn.setOnClickListener(new DownloadListener(holder.textView.getText().toString()));
		holder.collectBtn.setOnClickListener(new CollectListener(data.get("fileName").toString(),position));
		holder.delBtn.setOnClickListener(new DeleteListener(data.get("fileName").toString(), position, convertView));
		final String sel_filename = data.get("fileName").toString();
		// Registered before the reset below; each branch acts only when SelectItem and the new
		// state disagree, so restoring a saved state changes nothing.
		holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
				if (SelectItem.contains(sel_filename) && !isChecked){
					SelectItem.remove(sel_filename);//删除选中标志
					selectAllBoolean = false;
				}
				else if(!SelectItem.contains(sel_filename) && isChecked){
					SelectItem.add(sel_filename);//添加选中项
				}
			}
		});
		holder.previewBtn.setVisibility(View.GONE);//去掉预览按钮
		// Each row starts unchecked; the loop below checks it again only if its full path is in
		// SelectItem.
		holder.cb_select.setChecked(false);
		for(int i=0;i<SelectItem.size();i++)
		{

			BaseApplication.Logd("yzy", "---------SelectItem.lenght:" + SelectItem.size() + ",sel_filename" + SelectItem.get(i));
			if(SelectItem.get(i).equals(sel_filename))
			{
				holder.cb_select.setChecked(true);
				break;
			}

		}




		for (Collect coll : collectList) {
			// Compared in upper case, matching the upper-cased names this adapter uses when it
			// queries the table.
			if (coll.getName().toUpperCase().equals(fileName.toUpperCase())) {
				BaseApplication.Logd("yzy", "positon:" + position + " ,fileName:" + data.get("fileName").toString());
				holder.collectBtn.setBackgroundResource(R.drawable.collect_sel);
			}
		}
		// 缓存中没有缩略图时在后台线程中生成
		if(ThumbnailCache.getInstance().getThumbFromCache(data.get("fileName").toString()) == null)
			{
				createThumb(sel_filename,index, position);
		    }
		else if (ThumbnailCache.getInstance().getThumbFromCache(data.get("fileName").toString()) != null) {
			BaseApplication.Logd("yzy", "-----------getView has Thumb--------");
			holder.thumbBtn.setImageBitmap(ThumbnailCache.getInstance().getThumbFromCache(data.get("fileName").toString()));
		}
		holder.thumbBtn.setVisibility(View.VISIBLE);
		holder.delBtn.setVisibility(View.VISIBLE);
		// Tapping anywhere on the row opens the preview, because the preview button is hidden.
		convertView.setOnClickListener(new PreViewListener(sel_filename));
		return convertView;

		}
	/**
	 * Removes one favourite by upper-cased base name, so "/x/img1.jpg" is looked up as "IMG1.JPG".
	 */
	public void removeCollectDb(String filename, int type) {

		filename = filename.substring(filename.lastIndexOf("/") + 1, filename.length()).toUpperCase();
		BaseApplication.Logd("yzy", "-------fileName disCollect " + filename);

		new Collect(null, filename, type);
		QueryBuilder<Collect> qb = collectDao.queryBuilder().where(CollectDao.Properties.Name.eq(filename));
		// When several records share the name, only the first one returned is deleted.
		if (qb.count() > 0) {
			collectDao.delete(qb.list().get(0));
		} else {
			BaseApplication.Logd("yzy", "-----delete failture------");
		}
	}

	/**
	 * Asks for confirmation; the positive button passes the shared hint builder and dialog to
	 * AlertDialogDownloadListener.
	 */
	public void createAlertDialog(String fileName) {
		new AlertDialog.Builder(context)
		.setTitle("确定下载？")
		.setMessage("您确定下载 " + fileName + "?")
		.setIcon(R.drawable.app_icon)
		.setPositiveButton("确定", new AlertDialogDownloadListener(fileName, gBuilder, dialogHint))
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	class PreViewListener implements View.OnClickListener {

		private String fileName;
		PreViewListener(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public void onClick(View view) {
			if (index == 1) {
				BaseApplication.Logd("yzy", " ----------- click  index 1---------");
				Intent intent = new Intent(context, PicturePlayerAct.class);
				// NEW_TASK lets startActivity work from a Context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// In collect mode the viewer lists the favourite pictures in the Collect table's
				// order, so the tapped picture's index is found in the same list (0 if not there).
				String picName = fileName.substring(fileName.lastIndexOf("/") + 1).toUpperCase();
				ArrayList<String> picTitles = new ArrayList<String>();
				// Titles must equal Collect names exactly; with names [B.JPG, A.JPG] that both
				// exist as pictures, tapping A sends index 1.
				for (Collect coll : collectDao.loadAll())
					for (AiproMedia media : MediaLibrary.getInstance().getPictureItems())
						if (media.getTitle().equals(coll.getName()))
							picTitles.add(media.getTitle());
				intent.putExtra("PicIndexInList", Math.max(0, picTitles.indexOf(picName)));
				intent.putExtra("IsCollect", 1);
				context.startActivity(intent);
			} else if(index == 0) {

				// Video mode passes the tapped path, its base name and every row's path in list
				// order, with live playback off.
				Intent intent = new Intent(context, CloudLivePayerAct.class);

				datalist2 = new ArrayList<String>();
				for(Map<String, Object> itemMap:datalist)
				{
					datalist2.add((String)itemMap.get("fileName"));
				}
				intent.putExtra("intent-extra_playurl", fileName);
				String playFileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
				intent.putExtra("intent-extra_playfilename", playFileName);
				intent.putStringArrayListExtra("intent-extra_playurl_all", datalist2);
				intent.putExtra("intent-extra_islive", false);
				context.startActivity(intent);
			}
		}
	}



	class DownloadListener implements View.OnClickListener {
		private String fileName;

		DownloadListener(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public void onClick(View v) {
			createAlertDialog(fileName);
		}
	}

	class MyDialogInterface implements DialogInterface.OnClickListener{
		private View view;
		private String fileName;
		private int position;
		public MyDialogInterface(View _view, String _filename, int _position) {
			this.view = _view;
			fileName = _filename;
			this.position = _position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Animation.AnimationListener listener = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Nothing else changes unless File.delete returns true.
					if (new File(fileName).delete()) {
						int type;
						// A path containing ".jpg" is recorded as type 1 and any other path as
						// type 0.
						if(fileName.contains(".jpg")) {
							type = 1;
						} else {
							type = 0;
						}
						// The position captured when the row was built is removed from datalist
						// before the favourite record is dropped and the list refreshed.
						datalist.remove(position);
						removeCollectDb(fileName, type);
						notifyDataSetChanged();
						Application.showToast("删除成功!");

					}
				}
			};
			// Measured before the animation starts, so each frame can scale down from the full
			// height.
			final int originHeight = view.getMeasuredHeight();//总高度
			Animation animation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					if (interpolatedTime == 1) {
						view.setVisibility(View.GONE);
					} else {
						ViewGroup.LayoutParams layoutParams = view
								.getLayoutParams();
						layoutParams.height = originHeight
								- (int) (originHeight * interpolatedTime);
						view.requestLayout();
					}
				}
				@Override
				public boolean willChangeBounds() {
					return true;

				}
			};

			animation.setAnimationListener(listener);
			animation.setDuration(300); // 毫秒
			view.startAnimation(animation);//开启动画
		}
	}

	class DeleteListener implements View.OnClickListener {
		private int position;
		private View view;
		private String fileName;

		DeleteListener(String fileName, int position, View view) {
			this.fileName = fileName;
			this.position = position;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// Only shows the confirmation dialog; MyDialogInterface does the collapse and the
			// delete.
			new AlertDialog.Builder(context)
			.setTitle("确定删除？").setMessage("您确定删除 " + fileName + "?")
			.setIcon(R.drawable.app_icon)
			.setPositiveButton("确定", new MyDialogInterface(view,fileName,position))
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}
	}


	class CollectListener implements View.OnClickListener {
		private String fileName;
		private int postion;
		CollectListener(String fileName, int postion) {
			this.fileName = fileName;
			this.postion = postion;
		}

		@Override
		public void onClick(View v) {
			ImageView view = (ImageView) v;
			// Overwrites fileName with its upper-cased base name; a later click strips it again,
			// which leaves it the same.
			fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length()).toUpperCase();
			BaseApplication.Logd("yzy", "-------fileName disCollect " + fileName);

			int type = fileName.contains(".jpg") ? 1 : 0;
			new Collect(null, fileName, type);
			QueryBuilder<Collect> qb = collectDao.queryBuilder().where(CollectDao.Properties.Name.eq(fileName));
			if (qb.count() > 0) {
				collectDao.delete(qb.list().get(0));
				datalist.remove(postion);
			} else {
				BaseApplication.Logd("yzy", "-----delete failture------");
			}
			view.setBackgroundResource(R.drawable.collect);
			notifyDataSetChanged();
		}
	}

	/**
	 * 文件下载调用客户端进行下载工作
	 */
	class AlertDialogDownloadListener implements DialogInterface.OnClickListener {
		private String fileName;
		AlertDialog.Builder 	gBuilder;
		Dialog	gDialogHint;

		AlertDialogDownloadListener(String _fileName, AlertDialog.Builder _gBuilder, Dialog _gDialogHint){
			fileName = _fileName;
			gBuilder = _gBuilder;
			gDialogHint = _gDialogHint;
		}
		@Override
		public void onClick(DialogInterface dialog, int id) {
			FileUtils mFileUtils = FileUtils.getInstance();
			Set<String> set;
			File[] files;
			if(mFileUtils.externalIsExist()) {
				String filepath = mFileUtils.getSDPATH() + "DVR/";
				File dir = new File(filepath);
				// Creates the folder on first use so listFiles has a directory to read.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				set = new HashSet<String>();
				files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					set.add(files[i].getName());
				}
				if (set.contains(fileName)) { //本地缓存已经存在
					Application.showToast("已下载过该文件");
				}
				else if (!TransferFileManager.getInstance().getTransferState()) {
					//消息提示对话框
					gDialogHint.show();
					// The queue follows index: 0 regular video, 1 picture, 2 emergency video;
					// other values queue nothing but still show the hint.
					switch (index) {
						case 0:
							DeviceAllInfo.getInstance().addNormalVideo(fileName);
							break;
						case 1:
							DeviceAllInfo.getInstance().addPicture(fileName);
							break;
						case 2:
							DeviceAllInfo.getInstance().addEmergencyVideo(fileName);
							break;
					}
				} else {
					Application.showToast("当前有任务正在进行下载，请等当前任务结束,再按下载键进行下载");
				}
			} else {
				AlertDialog.Builder gBuilder1 = new AlertDialog.Builder(context);
				gBuilder1.setTitle("下载提示");
				gBuilder1.setIcon(R.drawable.app_icon);
				gBuilder1.setMessage("没有SD卡无法进行下载");
				final Dialog gDialogHint1 = gBuilder1.create();
				gDialogHint1.show();
				// With no SD card, the notice closes itself after 2000 ms through a one-shot
				// Timer.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						gDialogHint1.dismiss();
					}
				}, 2000);
			}
		}
	}


/**
 * Runs the decode on a new thread so getView returns at once; the same row may start another build
 * if getView runs again before the cache is filled.
 */
public void createThumb(final String filename ,final int type,final int position ) {
	try {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// All thumbnails are requested at 125 by 70 pixels.
				Point thumbSize = new Point(125, 70);
				Bitmap bitmap = null;
				// type 0: video, 1: picture
				if (type == 0) {
					bitmap = thumbUtils.getVideoThumbnail(filename, thumbSize.x, thumbSize.y, MediaStore.Video.Thumbnails.MICRO_KIND);
				} else if (type == 1) {
					bitmap = thumbUtils.getImageThumbnail(filename, thumbSize.x, thumbSize.y);
				}

				// The cache entry is stored before the message is sent, so the refresh triggered
				// by handler finds it.
				ThumbnailCache.getInstance().addThumbToCache(filename, bitmap);
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = type;
				msg.arg2 = position;
				msg.obj = bitmap;
				// A message goes out only for a non-null bitmap, so a failed decode causes no
				// refresh.
				if (bitmap != null)
					handler.sendMessage(msg);
			}
		}).start();
	} catch (Exception e) {
		e.printStackTrace();
	}
}

}
