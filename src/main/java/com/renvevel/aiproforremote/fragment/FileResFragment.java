/*
 * Shows four local media tiles, for pictures, videos, security files and urgent videos, plus a DVR
 * button that asks MainAct's fragment manager for fragment 9. Each tile opens LocalResAct with
 * extras naming the kind of files to list. createThumb builds a thumbnail on a worker thread and
 * posts it, tagged with a type code, to handler, which updates the matching tile through
 * drawableToBitmap and generateThumbAlbum. The type codes 1 picture, 2 video, 3 urgent and 4
 * security are shared by createThumb and the handler.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renvevel.aiproforremote.activity.LocalResAct;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.MainFragmentManagerInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.ThumbUtils;

import java.util.ArrayList;

/**
 * 本地功能列表显示
 * 
 */
public class FileResFragment extends MainFragment implements
		MainFragmentManagerInterface {
	ImageView lv_item_localPicture; // 本地图片
	ImageView lv_item_localVideo; // 本地视频
	ImageView lv_item_Security; // 安全文件
	ImageView lv_item_UrgentVideo; // 紧急文件
	Button bt_dvr;
	int ShowThumbCount = 5;
	ArrayList<String> PictureList;
	ArrayList<String> videoList;
	ArrayList<String> UrgentList;
	ArrayList<String> CollectList;
	/**
	 * Per-type counts of thumbnails applied; each one times 15 becomes the count passed to
	 * generateThumbAlbum, so the third video thumbnail passes 45.
	 */
	int localVideoThumbCount = 0;
	int localPictureThumbCount = 0;
	int localUrgentThumbCount = 0;
	int localCollectThumbCount = 0;
	/**
	 * Tile size used to derive the thumbnail size; null selects the 125x70 default in createThumb.
	 */
	Point point = null;
	ThumbUtils thumbUtils;

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread constructing the
	 * fragment; worker threads in createThumb post here and the view updates happen on that
	 * thread.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// what == 1: 缩略图已生成，arg1 为文件类型
			if (1 == msg.what) {
				try {
					// A null bitmap, from a failed or unknown-type thumbnail, leaves the tile and
					// its counter unchanged.
					if (msg.obj == null)
						return;
					// arg1 carries the type code; 3 updates the urgent tile and 4 the security
					// tile.
					if (msg.arg1 == 2) {
						localVideoThumbCount++;
						lv_item_localVideo
								.setImageBitmap(generateThumbAlbum(
										drawableToBitmap(lv_item_localVideo
												.getDrawable()),
										(Bitmap) msg.obj,
										localVideoThumbCount * 15));
					} else if (msg.arg1 == 1) {
						localPictureThumbCount++;
						lv_item_localPicture
								.setImageBitmap(generateThumbAlbum(
										drawableToBitmap(lv_item_localPicture
												.getDrawable()),
										(Bitmap) msg.obj,
										localPictureThumbCount * 15));
					} else if (msg.arg1 == 3) {
						localUrgentThumbCount++;
						lv_item_UrgentVideo
								.setImageBitmap(generateThumbAlbum(
										drawableToBitmap(lv_item_UrgentVideo
												.getDrawable()),
										(Bitmap) msg.obj,
										localUrgentThumbCount * 15));
					} else if (msg.arg1 == 4) {
						localCollectThumbCount++;
						lv_item_Security.setImageBitmap(generateThumbAlbum(
								drawableToBitmap(lv_item_Security
										.getDrawable()), (Bitmap) msg.obj,
								localCollectThumbCount * 15));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Renders the drawable into a new bitmap of its intrinsic size, ARGB_8888 when it is not
	 * opaque so transparency survives, otherwise RGB_565 at two bytes per pixel. A drawable with
	 * no intrinsic size reports -1 and createBitmap then throws IllegalArgumentException, which
	 * the handler catches.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		Logd("drawable.getIntrinsicWidth():" + drawable.getIntrinsicWidth()
				+ ",drawable.getIntrinsicHeight():" + drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap
				.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(),
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
	
	public FileResFragment() {
		super("本地文件");
	}

	public FileResFragment(int i) {
		super("本地文件");
	}

	/**
	 * Tags each log line with this class's canonical name.
	 */
	@Override
	public void Logd(String content) {
		Application.Logd(getClass().getCanonicalName(), content);
	}

	@Override
	public int getLayoutViewId() {
		return R.layout.album_show;
	}

	@Override
	public void initMember() {
		thumbUtils = new ThumbUtils();

		point = this.sumBaseSize();

	}

	@Override
	public void findWidget() {
		// mView must already be inflated from album_show; each tile listener below sets
		// MainAct.isOtherAct after starting another activity.
		bt_dvr = (Button) mView.findViewById(R.id.bt_dvr);
		bt_dvr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainAct.mainFragmentManager.addFragment(9);
			}
		});
		lv_item_localPicture = (ImageView) mView
				.findViewById(R.id.lv_item_localPicture);
		lv_item_localPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LocalResAct.class);
				// Extras tell LocalResAct what to list: pictures pass type 1, videos type 2.
				intent.putExtra("type", 1);
				getActivity().startActivity(intent);
				MainAct.isOtherAct = true;
			}
		});
		lv_item_localVideo = (ImageView) mView
				.findViewById(R.id.lv_item_localVideo);
		lv_item_localVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LocalResAct.class);
				intent.putExtra("type", 2);
				getActivity().startActivity(intent);
				MainAct.isOtherAct = true;
			}
		});
		lv_item_Security = (ImageView) mView
				.findViewById(R.id.lv_item_Security);
		lv_item_Security.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LocalResAct.class);
				// Security files pass type 2 with security 1 and isUrgent 3, while urgent videos
				// pass type 2 with isUrgent 1.
				intent.putExtra("security", 1);
				intent.putExtra("type", 2);
				intent.putExtra("isUrgent", 3);
				startActivity(intent);
				MainAct.isOtherAct = true;
			}
		});
		lv_item_UrgentVideo = (ImageView) mView.findViewById(R.id.lv_item_UrgentVideo);
		lv_item_UrgentVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LocalResAct.class);

				intent.putExtra("type", 2);
				intent.putExtra("isUrgent", 1);
				getActivity().startActivity(intent);
				MainAct.isOtherAct = true;
			}
		});
	}

	@Override
	public void initWidget() {

	}

	@Override
	public void initOther() {

	}

	@Override
	public void setTitle(String title) {

	}

	/***
	 * 显示Fragment窗口 需要刷新UI时在重写此接口
	 */
	@Override
	public void showFragment() {
		Logd("150123 - showFragment -- 1");
		super.showFragment();
	}

	/**
	 * 在父Fragement隐藏自己
	 */
	@Override
	public void hideFragment() {
		Logd("150123 - hideFragment -- 1");
		super.hideFragment();
	}

	/**
	 * Returns the stored tile size, which may be null; createThumb handles that case.
	 */
	public Point sumBaseSize() {
		return this.point;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Starts one worker thread per handled index, each generating a thumbnail and posting it as
	 * what 1 with arg1 set to type. The loop covers index 0 only, so dataList must hold at least
	 * one path; otherwise get throws on the worker thread, outside this try.
	 */
	public void createThumb(final ArrayList<String> dataList, final int type) {
		try {
			for (int i = 0; i < 1; i++) {
				if (i > ShowThumbCount) {
					break;
				}
				final int index = i;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Looper.prepare gives the worker its own message queue; it is told to quit
						// before Looper.loop below, which then returns once the queue is drained.
						Looper.prepare();
						Bitmap bitmap = null;
						Point thumbSize = new Point(125, 70);
						// With a tile size the thumbnail shrinks by a 16 by 30 margin, e.g. a
						// 141x100 tile gives 125x70.
						if (point != null) {
							thumbSize.x = point.x - 16;
							thumbSize.y = point.y - 30;
						}
						// 类型：1 图片，2 视频，3 紧急视频，4 安全文件
						if (type == 2
								|| type == 3) {
							bitmap = thumbUtils.getVideoThumbnail(
									dataList.get(index), thumbSize.x, thumbSize.y,
									Thumbnails.MICRO_KIND);
						} else if (type == 1) {
							bitmap = thumbUtils.getImageThumbnail(
									dataList.get(index), thumbSize.x, thumbSize.y);
						} else if (type == 4) {
							bitmap = thumbUtils.getImageThumbnail(
									dataList.get(index), thumbSize.x, thumbSize.y);
							if (bitmap == null) {
								bitmap = thumbUtils.getVideoThumbnail(
										dataList.get(index), thumbSize.x, thumbSize.y,
										Thumbnails.MICRO_KIND);
							}
						}
						Logd( "---------getview   -new thread show bitmap-----------type="
								+ type + ", index=" + index);
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = type;
						msg.obj = bitmap;
						handler.sendMessage(msg);

						Looper.myLooper().quitSafely();
						Looper.loop();
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The handler passes the tile's current image as bitmapBg, the new thumbnail as bitmapThumb,
	 * and the per-type counter times 15 as count, then shows the returned bitmap on the tile.
	 */
	public Bitmap generateThumbAlbum(Bitmap bitmapBg, Bitmap bitmapThumb,
			int count) {
		return null;
	}
}
