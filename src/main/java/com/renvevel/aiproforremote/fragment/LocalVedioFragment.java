/*
 * Lists local video files as rows with a name, a checkbox and a lazily built thumbnail, and lets
 * the user play, share or delete them. initOther fills listData from FileUtils according to the
 * host activity's isUrgent and security extras, then wraps it in ChildAdapter. The adapter's
 * SelectItem list of paths is the selection state read by the select-all, share and delete buttons
 * and by checkBtnStatus. Each row's thumbnail comes from ThumbnailCache or from a background
 * thread running getVideoThumbnail, which posts the bitmap to handler to be set on the row if it
 * is still on screen. The host activity must be a LocalResAct, since its top function bar receives
 * the item count.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevel.aiproforremote.activity.LocalResAct;
import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.util.IntentUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.util.VLCUtil;

public class LocalVedioFragment extends MainFragment {

	@Override
	public void Logd(String msg) {
		Application.Logd(this.getClass().getCanonicalName(), msg);
	}

	public LocalVedioFragment() {
		super(Application.getAppString(R.string.xf_normal_video));
	}

	/*===
	 * Member
	 * ==============================================================*/
	ListView fileListView;
	/**
	 * Shared thumbnail cache, written here under both the video path and the derived _thumb.jpg
	 * name.
	 */
	private ThumbnailCache thumbnailCache;
	Context mContext;
	public RelativeLayout rl_functionBar;
	public ImageButton ib_share, ib_del;
	public Button btnSelectAll;

	/**
	 * 删除本地文件
	 */
	public void clickDel(View view) {
		// A path is removed from listData, the adapter's backing list, only when its file was
		// deleted, so files that fail to delete stay listed.
		for (String sel_filename : adapter.SelectItem) {
			File file = new File(sel_filename);
			if (file.delete()) {
				listData.remove(sel_filename);
			}
		}
		// The whole selection is cleared even if some deletions failed.
		adapter.SelectItem.clear();
		adapter.notifyDataSetChanged();
		((LocalResAct)mContext).topFunctionBar.SetTotalNumber(adapter.getCount());
		checkBtnStatus();
	}

	/*===Var===*/
	public ChildAdapter adapter;

	ArrayList<String> listData;
	/*===Widget==============================================================*/
	// 加载缩略图

	final Handler handler = new Handler() {
		// Runs on the thread that created the fragment, so thumbnail threads hand results here
		// instead of touching views; what == 1 carries the row position in arg1 and the bitmap, or
		// null, in obj.
		public void handleMessage(Message msg) {
			// msg.arg1显示的是缩略图在哪一个位置(position)
			if (1 == msg.what) {
				try {
					// Converts the adapter position to an index among visible children; for
					// example, position 12 with first visible 10 is child 2. A row scrolled off
					// screen gives null and is only logged.
					View view = fileListView.getChildAt(msg.arg1
							- fileListView.getFirstVisiblePosition());

					if (null == view)
						Logd("----handleMessage---view is null,msg.arg1="+ msg.arg1);
					else {
						ViewHolder holder = (ViewHolder) view.getTag();
						// A null bitmap means every extraction step failed, so the broken-picture
						// icon is shown.
						if (msg.obj == null)
							holder.iv_resource_picture
									.setImageResource(R.drawable.pic_broken);
						else
							holder.iv_resource_picture
									.setImageBitmap((Bitmap) msg.obj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		}
	};
	/**
	 * Created and released within each VLC attempt in getVideoThumbnail.
	 */
	private LibVLC libvlc;

	class ViewHolder {
		ImageView iv_resource_picture;
		TextView tv_resouce_name;
		CheckBox cb_select;
		public String id = "";
	}

	@Override
	public void initMember() {
		// Starts empty and is filled in initOther, which MainFragment runs after findWidget.
		listData = new ArrayList<String>();
		thumbnailCache = ThumbnailCache.getInstance();
	}

	@Override
	public void findWidget() {
		fileListView = (ListView) mView.findViewById(R.id.gv_pic);
		rl_functionBar = (RelativeLayout) mView
				.findViewById(R.id.rl_functionBar);
		ib_del = (ImageButton) mView.findViewById(R.id.local_checkboxDel);
		ib_share = (ImageButton) mView.findViewById(R.id.local_share);
		ib_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickShare(v);
			}
		});
		ib_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickDel(v);
			}
		});
		btnSelectAll = (Button) mView.findViewById(R.id.local_select_all_btn);
		btnSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int count = adapter.getCount();

				// Toggles the mode: on adds each item not already selected, so no path is added
				// twice; off clears the whole selection.
				adapter.selectAllBoolean = !adapter.selectAllBoolean;
				if (adapter.selectAllBoolean) {
					for (int i = 0; i < count; i++) {
						String s = adapter.getItem(i);
						if (!adapter.SelectItem.contains(s)) {
							adapter.SelectItem.add(s);
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					adapter.SelectItem.clear();
					adapter.notifyDataSetChanged();
				}
				checkBtnStatus();
			}
		});
	}

	private void clickShare(View view) {
		// Disabled while a branch runs; each of the three branches enables it again.
		view.setEnabled(false);
		// Sharing needs a network and no DVR connection; checkBtnStatus enables this button only
		// when exactly one item is selected, so get(0) is that file.
		if (!UtilAssist.isConnectedDVR(mContext) && UtilAssist.isNetworkAvailable(mContext)) {
			String path = adapter.SelectItem.get(0);
			File file = new File(path);
			
			Log.d("MYZ", " url -->>>>" + path);
			IntentUtils.shareVideo(getContext(), file, "Share");
			view.setEnabled(true);
		} else if (!UtilAssist.isConnectedDVR(mContext) && !UtilAssist.isNetworkAvailable(mContext)) {
			// Reached when there is no DVR connection and no network.
			Application.showToast(Application.getAppString(R.string.xf_tip_net_error));
			view.setEnabled(true);
		} else {
			// Reached whenever a DVR connection is reported, whatever the network state.
			Application.showToast(Application.getAppString(R.string.xf_tip_net_change));
			view.setEnabled(true);
		}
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

	@Override
	public int getLayoutViewId() {

		return R.layout.fragment_localres;
	}

	@Override
	public void initWidget() {

	}

	@Override
	public void initOther() {
		mContext = getActivity();
		// isUrgent 1 loads urgent videos, 0 or a missing extra loads the normal list, and any
		// other value loads none; security 1 then appends security videos to the same list.
		int isUrgent = getActivity().getIntent()
				.getIntExtra("isUrgent", 0);
		switch (isUrgent) {
		case 1:
			Logd("LHP GetLocalUrgentVideo 紧急视频");
			FileUtils.getInstance().getLocalUrgentVideo(listData);
			break;

		case 0:
			Log.d("MYZ", "LHP GetLocalMiniVideo 普通视频");
			FileUtils.getInstance().getLocalMiniVideo(listData);
			for(String s : listData){
				Log.d("MYZ", "listData遍历 = " + s);
			}
			break;
		}
		int security = getActivity().getIntent().getIntExtra("security", 0);
		if (security == 1) {
			Logd("LHP GetLocalSecurityVideo 泊车视频");
			FileUtils.getInstance().getLocalSecurityVideo(listData);
		}
		// The adapter wraps listData itself, so clickDel's removals from listData change what the
		// adapter shows.
		adapter = new ChildAdapter(getActivity(), listData);
		fileListView.setAdapter(adapter);
		((LocalResAct)mContext).topFunctionBar.SetTotalNumber(adapter.getCount());
		// Must follow adapter creation, since checkBtnStatus reads adapter.SelectItem.
		checkBtnStatus();
	}

	/**
	 * Synchronized on the fragment, so only one extraction runs at a time across the row threads.
	 * It tries three sources in turn and stops at the first non-null bitmap, caching it under the
	 * _thumb.jpg key: ThumbnailUtils scaled to 160x90, then a MediaMetadataRetriever frame, then
	 * raw VLC pixels.
	 */
	private synchronized Bitmap getVideoThumbnail(String url, int width,
			int height, int kind) {
		// The cache key is the path up to its last dot plus "_thumb.jpg", e.g. "/a.b/c.mp4" becomes
		// "/a.b/c_thumb.jpg". A path with no dot makes substring throw.
		int index = url.lastIndexOf(".");
		StringBuffer thumbName = new StringBuffer(url.substring(0, index));
		thumbName.append("_thumb.jpg");

		Bitmap bitmap = thumbnailCache.getThumbFromCache(thumbName.toString());
		if (bitmap == null) {
			BaseApplication.Logd("yzy", "---bitmap  is null---" + url);
			// 获取视频的缩略图
			bitmap = ThumbnailUtils.createVideoThumbnail(url,
					MediaStore.Video.Thumbnails.MINI_KIND);
			// Scales to exactly 160x90; if the video thumbnail is null, bitmap stays null and the
			// retriever is tried next.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 160, 90);
			if (bitmap != null) {
				thumbnailCache.addThumbToCache(thumbName.toString(), bitmap);
			} else {
				try {
					MediaMetadataRetriever media = new MediaMetadataRetriever();
					media.setDataSource(url);
					// A retriever frame is cached at its own size, not scaled to 160x90.
					bitmap = media.getFrameAtTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					thumbnailCache.addThumbToCache(thumbName.toString(), bitmap);
				}
				if (bitmap == null)
					try {
						Logd("LHP VLC get bitmap");

						libvlc = new LibVLC();
						Media vlcMedia = new Media(libvlc, url);// 不是要播放
						byte[] thumbBytes = VLCUtil.getThumbnail(vlcMedia, 160, 90);
						vlcMedia.release();
						libvlc.release();
						Logd("lhp b length"+thumbBytes.length);
						// The bytes are read as 160x90 ARGB_8888 pixels, which is 57,600 bytes. A
						// shorter array makes copyPixelsFromBuffer throw, and a null array throws
						// at length; both are caught below.
						ByteBuffer byteBuffer = ByteBuffer.wrap(thumbBytes);

						bitmap = Bitmap
								.createBitmap(160, 90, Bitmap.Config.ARGB_8888);//创建出新的Bitmap
						bitmap.copyPixelsFromBuffer(byteBuffer);
						if (bitmap != null) {
							thumbnailCache.addThumbToCache(thumbName.toString(),bitmap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}

		return bitmap;
	}

	public class ChildAdapter extends ArrayAdapter<String> {
		/**
		 * Holds the last row's display name and is overwritten on each getView call.
		 */
		String filename;
		public boolean showCheckBox = false, selectAllBoolean = false;

		/**
		 * Selected video paths, shared with the fragment's buttons, in the order they were
		 * selected.
		 */
		public ArrayList<String> SelectItem = new ArrayList<String>();

		public int getCount() {
			return super.getCount();
		}

		ChildAdapter(Context context, List<String> entries) {
			super(context, 0, entries);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Logd("LHP -- getView -- ChildPosition = "+position);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// A fresh row is inflated on every call and convertView is not reused, so each row
			// gets its own ViewHolder and listeners.
			convertView = inflater.inflate(R.layout.item_video_list, null);
			final ViewHolder holder = new ViewHolder();
			holder.tv_resouce_name = (TextView) convertView
					.findViewById(R.id.lvlayout_item_resourcelist_name);
			holder.iv_resource_picture = (ImageView) convertView
					.findViewById(R.id.lvlayout_item_resourcelist_imageview);
			convertView.setTag(holder);
			holder.cb_select = (CheckBox) convertView
					.findViewById(R.id.cb_select);

			Log.d("MYZ", "getView2 -- ChildPosition = "+position);

			final String fileName = getItem(position);// 获取文件路径

			// Unchecked before the listener is attached, so this reset cannot change SelectItem.
			holder.cb_select.setChecked(false);
			// The function bar is shown or hidden together with the checkboxes every time a row is
			// drawn.
			if (showCheckBox) {
				holder.cb_select.setVisibility(View.VISIBLE);
				rl_functionBar.setVisibility(View.VISIBLE);
			} else {
				holder.cb_select.setVisibility(View.GONE);
				rl_functionBar.setVisibility(View.GONE);
			}
			holder.cb_select
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Unchecking a selected path drops it and turns select-all off, so the
							// next select-all press selects everything again; checking adds the
							// path once.
							if (SelectItem.contains(fileName) && !isChecked) {
								SelectItem.remove(fileName);
								selectAllBoolean = false;
							} else if (!SelectItem.contains(fileName)
									&& isChecked) {
								SelectItem.add(fileName);
							}
							checkBtnStatus();
						}
					});

			// Re-checks rows already in SelectItem. This fires the listener with isChecked true,
			// which finds the path present and only refreshes button state.
			for (String sel_filename : SelectItem) {
				BaseApplication.Logd("yzy", "---------SelectItem.lenght:"
						+ SelectItem.size() + ",sel_filename" + sel_filename);
				if (sel_filename.equals(fileName)) {
					holder.cb_select.setChecked(true);
					break;
				}
			}
			Log.d("MYZ_", " 视频播放路径：getItem(position)：" + getItem(position));
			// The display name is the text after the last '/', so /v/a.mp4 shows a.mp4; a path
			// with no '/' gives index 0 and shows whole.
			filename = getItem(position).substring(
					getItem(position).lastIndexOf("/") + 1);
			Logd("thumb：" +  filename);
			holder.tv_resouce_name.setText(filename);
			holder.tv_resouce_name.setVisibility(View.VISIBLE);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logd("------onclick-----");
					Intent playHelpIntent = new Intent(getActivity(),
							CloudLivePayerAct.class);
					String playUrlStr = getItem(position);
					// The player receives this path, its file name and the whole listData list,
					// with live mode off.
					playHelpIntent.putExtra("intent-extra_playurl", playUrlStr);
					playHelpIntent
							.putExtra(
									"intent-extra_playfilename",
									playUrlStr.substring(
											playUrlStr.lastIndexOf("/") + 1,
											playUrlStr.length()));
					playHelpIntent.putStringArrayListExtra(
							"intent-extra_playurl_all", listData);
					playHelpIntent.putExtra("intent-extra_islive", false);
					getActivity().startActivity(playHelpIntent);
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					((LocalResAct)mContext).findViewById(R.id.topfunctionbar_btn_register).performClick();
					((LocalResAct)mContext).topFunctionBar.isStatusVisibility(true);
					// The long press triggers the activity's register button and calls
					// isStatusVisibility(true) on its top function bar, then returns true so the
					// click that plays the video does not also fire.
					return true;
				}

			});

			try {
				// This lookup uses the full path, which the thread below also writes;
				// getVideoThumbnail's own cache uses the _thumb.jpg key.
				if (ThumbnailCache.getInstance().getThumbFromCache(fileName) != null)
					holder.iv_resource_picture.setImageBitmap(ThumbnailCache
							.getInstance().getThumbFromCache(fileName));
				else {

					new Thread(new Runnable() {

						@Override
						public void run() {

							// Runs off the UI thread; the result, even a null one, is posted with
							// this row's position so handler can set the image or the broken icon.
							Bitmap bitmap = getVideoThumbnail(fileName, 180, 120, MediaStore.Video.Thumbnails.MICRO_KIND);
							if (bitmap != null)
								ThumbnailCache.getInstance().addThumbToCache(fileName, bitmap);
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = position;
							msg.obj = bitmap;
							handler.sendMessage(msg);

						}
					}).start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	public void checkBtnStatus() {
		// Share needs exactly one selection and delete needs at least one: 0 selected disables
		// both, 1 enables both, and 3 enables only delete.
		if (adapter.SelectItem.size() == 1) {
			ib_share.setImageResource(R.drawable.share_sel);
			ib_share.setEnabled(true);
		} else {
			ib_share.setImageResource(R.drawable.share);
			ib_share.setEnabled(false);
		}
		if (adapter.SelectItem.size() < 1) {
			ib_del.setImageResource(R.drawable.icon_delete);
			ib_del.setEnabled(false);
		} else {
			ib_del.setImageResource(R.drawable.icon_delete_p);
			ib_del.setEnabled(true);
		}
	}

}
