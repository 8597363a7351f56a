package com.renvevel.aiproforremote.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.activity.DvrEmergenVideoAct;
import com.renvevel.aiproforremote.activity.DvrNormalVideoAct;
import com.renvevel.aiproforremote.activity.DvrPictureAct;
import com.renvevel.aiproforremote.activity.DvrSecurityVideoAct;
import com.renvevel.aiproforremote.activity.PreviewPicture;
import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.NetImage;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * List adapter for the camera's files of one kind (index 0 photos, 1 normal, 2 event, 4 parking
 * videos). Each row map holds the camera file name under "fileName"; a row shows the name, the
 * thumbnail fetched from the camera, a selection check box, a downloaded mark and a favourite
 * toggle, and a tap opens the photo or plays the video from the camera.
 */
public class PreviewAdapter extends BaseAdapter {

	/** One background thread for all thumbnail requests; NetImage works synchronously. */
	private static final ExecutorService thumbLoader = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "PreviewAdapter-thumbs");
			// Daemon, so a queued or running thumbnail request never holds the process open on its
			// own.
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * getView and open read "fileName" from every map, so each row needs that key or a
	 * NullPointerException follows.
	 */
	public List<Map<String, Object>> dataList;
	/** Names of the selected files. */
	public ArrayList<String> SelectItem = new ArrayList<String>();
	/** Names of the files already in the phone's folder for this kind. */
	public Set<String> mySet = new HashSet<String>();
	public ProgressDialog dialogHint;
	/**
	 * While true, every row shows its check box and a tap on the row opens nothing.
	 */
	public boolean showCheckBox = false;
	/**
	 * Cleared here whenever any box is unchecked; nothing in this class sets it.
	 */
	public boolean selectAllBoolean = false;
	public boolean enableCheckbox = true;
	/** Either flag set makes missing thumbnails be requested again. */
	public boolean delLoadThumb = false;
	/**
	 * True until the first getView, which clears requested so the first pass asks for every
	 * missing thumbnail.
	 */
	public boolean isFirstEnter = true;

	private Context context;
	private LayoutInflater listContainer;
	private int index;
	private boolean allowCollect;
	private TextView textView;
	private CollectDao collectDao;
	private NetImage imageUtils = new NetImage();
	/** Thumbnails already asked for. */
	private Set<String> requested = new HashSet<String>();

	/**
	 * showCollect and lDialog belong to the host screen; the rows need neither.
	 */
	public PreviewAdapter(Context context, List<Map<String, Object>> dataList, int index,
			int showCollect, boolean allowCollect, LockDialog lDialog) {
		this.context = context;
		this.dataList = dataList;
		this.index = index;
		this.allowCollect = allowCollect;
		listContainer = LayoutInflater.from(context);
		// Database "db" through DevOpenHelper, which drops every table on a schema upgrade,
		// favourites included.
		collectDao = new DaoMaster(new DaoMaster.DevOpenHelper(context, "db", null).getWritableDatabase())
				.newSession().getCollectDao();
		// Fills mySet before the first row is drawn, so downloaded marks show at once.
		searchLocalFile();
	}

	public void setTextView(TextView tx) {
		textView = tx;
	}

	public void addLocalList(String name) {
		mySet.add(name);
	}

	/** Reads the names of the files already downloaded into this kind's folder. */
	public void searchLocalFile() {
		mySet.clear();
		// listFiles gives null for a missing or unreadable folder; mySet then stays empty.
		File[] files = new File(localDirectory()).listFiles();
		if (files != null) {
			for (File f : files) {
				mySet.add(f.getName());
			}
		}
	}

	private String localDirectory() {
		// Index 1 and any unknown index fall to the normal-video folder; the three switches must
		// stay in step.
		switch (index) {
		case 0:
			return FileSystemManager.getInstance().getPhotoDirectory();
		case 2:
			return FileSystemManager.getInstance().getEmerFileDownDirectory();
		case 4:
			return FileSystemManager.getInstance().getSecurityFileDirectory();
		default:
			return FileSystemManager.getInstance().getNormalFileDirectory();
		}
	}

	/** The camera folder of the files. */
	private String cameraDirectory() {
		switch (index) {
		case 0:
			return AmbaJsonCommand.PHOTO_DVR_DIR;
		case 2:
			return AmbaJsonCommand.EVENT_DVR_DIR;
		case 4:
			return AmbaJsonCommand.SECURITY_DVR_DIR;
		default:
			return AmbaJsonCommand.NORMAL_DVR_DIR;
		}
	}

	/** The camera folder of the thumbnails. */
	private String thumbDirectory() {
		switch (index) {
		case 0:
			return AmbaJsonCommand.THUMB_PHOTO_DVR_DIR;
		case 2:
			return AmbaJsonCommand.THUMB_EVENT_DVR_DIR;
		case 4:
			return AmbaJsonCommand.THUMB_SECURITY_DVR_DIR;
		default:
			return AmbaJsonCommand.THUMB_NORMAL_DVR_DIR;
		}
	}

	/** Thumbnail name, also its cache key, as the list screens make it. */
	private String thumbName(String fileName) {
		// replace changes every occurrence, not only the suffix. For videos "B." also maps, e.g.
		// "X_0001B.MP4" gives "X_0001T.MP4"; photos map "A." only.
		if (index == 0) {
			return fileName.replace("A.", "T.");
		}
		return fileName.replace("A.", "T.").replace("B.", "T.");
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The count label is kept only once setTextView has been called.
		if (textView != null) {
			textView.setText("当前文件数量为:" + getCount());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Clearing requested lets this draw ask again for thumbnails an earlier request did not
		// bring.
		if (delLoadThumb || isFirstEnter) {
			requested.clear();
			delLoadThumb = false;
			isFirstEnter = false;
		}
		final String fileName = dataList.get(position).get("fileName").toString();
		// A new row each time, so a row shrunk by mulDeleteAnimation is never reused.
		View row = listContainer.inflate(R.layout.preview_title_list_item, parent, false);
		TextView title = (TextView) row.findViewById(R.id.preview_title);
		ImageView thumb = (ImageView) row.findViewById(R.id.preview_thumb);
		View downloadBtn = row.findViewById(R.id.preview_download_btn);
		ImageView collectBtn = (ImageView) row.findViewById(R.id.preview_collect_btn);
		CheckBox cb = (CheckBox) row.findViewById(R.id.cb_select);
		row.findViewById(R.id.preview_preview_btn).setVisibility(View.GONE);
		row.findViewById(R.id.preview_del_btn).setVisibility(View.GONE);

		title.setText(fileName);

		// The name as is, all lower and all upper case, since the local copy's case may differ.
		if (mySet.contains(fileName) || mySet.contains(fileName.toLowerCase(Locale.US))
				|| mySet.contains(fileName.toUpperCase(Locale.US))) {
			downloadBtn.setBackgroundResource(R.drawable.downloaded);
			title.setTextColor(context.getResources().getColor(R.color.theme_color));
		} else {
			downloadBtn.setBackground(null);
		}

		String thumbName = thumbName(fileName);
		Bitmap bitmap = ThumbnailCache.getInstance().getThumbFromCache(thumbName);
		if (bitmap != null) {
			thumb.setImageBitmap(bitmap);
		} else {
			// Until the cache has it, the row keeps the layout's default image.
			loadThumb(thumbName);
		}

		cb.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
		cb.setEnabled(enableCheckbox);
		// Set before the listener is attached, so restoring the state never touches SelectItem.
		cb.setChecked(SelectItem.contains(fileName));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The check keeps each name at most once in SelectItem.
					if (!SelectItem.contains(fileName)) {
						SelectItem.add(fileName);
					}
				} else {
					SelectItem.remove(fileName);
					// Unchecking any single row ends select-all.
					selectAllBoolean = false;
				}
				updateHostButtons();
			}
		});

		collectBtn.setBackgroundResource(isCollected(fileName) ? R.drawable.collect_sel : R.drawable.collect);
		collectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (allowCollect) {
					// The icon follows the database state after the toggle, not the old drawable.
					v.setBackgroundResource(toggleCollect(fileName) ? R.drawable.collect_sel : R.drawable.collect);
				}
			}
		});

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!showCheckBox) {
					open(fileName);
				}
			}
		});
		return row;
	}

	/** Fetches a missing thumbnail in the background; the screen redraws on NetImage's broadcast. */
	private void loadThumb(final String thumbName) {
		// Set.add is false for a name already asked for, so each is fetched once until requested
		// is cleared.
		if (!requested.add(thumbName)) {
			return;
		}
		// The camera address is read when the request is queued, not when it runs.
		final String url = "http://" + CommandSocket.getInstance().ip + thumbDirectory() + thumbName;
		thumbLoader.execute(new Runnable() {
			@Override
			public void run() {
				// the list screen may have fetched it meanwhile
				if (ThumbnailCache.getInstance().getThumbFromCache(thumbName) != null) {
					return;
				}
				NetImage.iCache++;
				imageUtils.getImage(url, context, thumbName, null, false);
			}
		});
	}

	private boolean isCollected(String fileName) {
		// One database query per drawn row.
		return collectDao.queryBuilder().where(CollectDao.Properties.Name.eq(fileName)).count() > 0;
	}

	/** Adds the file to the favourites, or removes it; returns whether it is a favourite now. */
	private boolean toggleCollect(String fileName) {
		QueryBuilder<Collect> qb = collectDao.queryBuilder().where(CollectDao.Properties.Name.eq(fileName));
		List<Collect> found = qb.list();
		// Favourites are keyed by name alone; type is 1 for photos and 0 for videos.
		if (found.size() == 0) {
			collectDao.insert(new Collect(null, fileName, index == 0 ? 1 : 0));
			return true;
		}
		// Removes only the first row found.
		collectDao.delete(found.get(0));
		return false;
	}

	/** Lets the list screen enable or disable its delete and download buttons. */
	private void updateHostButtons() {
		// Hosts other than these four screens are not told of selection changes.
		if (context instanceof DvrNormalVideoAct) {
			((DvrNormalVideoAct) context).checkBtnStatus();
		} else if (context instanceof DvrEmergenVideoAct) {
			((DvrEmergenVideoAct) context).checkBtnStatus();
		} else if (context instanceof DvrSecurityVideoAct) {
			((DvrSecurityVideoAct) context).checkBtnStatus();
		} else if (context instanceof DvrPictureAct) {
			((DvrPictureAct) context).checkBtnStatus();
		}
	}

	/** Opens a photo in PreviewPicture, or plays a video from the camera over HTTP. */
	private void open(String fileName) {
		if (index == 0) {
			Intent intent = new Intent(context, PreviewPicture.class);
			intent.putExtra("file_name", fileName);
			context.startActivity(intent);
			return;
		}
		// Playback uses Application.getConnectIp(), while thumbnails use CommandSocket's ip.
		String base = "http://" + Application.getConnectIp() + cameraDirectory();
		ArrayList<String> urls = new ArrayList<String>();
		// The player gets every file of the list, in list order, along with the one tapped.
		for (Map<String, Object> item : dataList) {
			urls.add(base + item.get("fileName").toString());
		}
		Intent intent = new Intent(context, CloudLivePayerAct.class);
		intent.putExtra("intent-extra_playurl", base + fileName);
		intent.putExtra("intent-extra_playfilename", fileName);
		intent.putStringArrayListExtra("intent-extra_playurl_all", urls);
		intent.putExtra("intent-extra_islive", false);
		context.startActivity(intent);
	}

	/** Shrinks a row to nothing in 300 ms before it is removed from the list; view may be null. */
	public void mulDeleteAnimation(final View view) {
		if (view == null) {
			return;
		}
		// Read once at the start; a view never measured gives 0 and only vanishes at the end.
		final int height = view.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The last frame hides the view instead of setting height 0, and the params keep
				// the last shrunk height.
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					view.getLayoutParams().height = height - (int) (height * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				// Tells the framework the bounds change, so the parent lays out again each frame.
				return true;
			}
		};
		animation.setDuration(300);
		view.startAnimation(animation);
	}
}
