package com.renvevel.aiproforremote.function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class ThumbUtils {
	/**
	 * 视频缩略图，当前不生成，始终返回null
	 * @param filepath 视频路径
	 * @param width    宽
	 * @param height   高
	 * @param kind     缩略图类型（未使用）
	 * @return null
	 */  
	public Bitmap getVideoThumbnail(String filepath, int width, int height, int kind) {
		Bitmap bitmap = null;
		// A path with no '.' makes substring throw. The first '.' is used, even one in a directory
		// name.
		int pos = filepath.indexOf(".");
		StringBuffer tempName = new StringBuffer(filepath.substring(0, pos));
		tempName.append("_thumb.jpg");
		FileUtils.getInstance();
		return bitmap;
	}
	
	/**
	 * 根据指定的图像路径和大小来获取缩略图
	 * 此方法有两点好处：1.使用较小的内存空间,第一次获取的bitmap实际上为null,只是为了读取宽度和高度,
	 *                  第二次读取的bitmap是根据比例压缩过的图像,第三次读取的bitmap是所要的缩略图。
	 *            2.缩略图对于原图像来讲没有拉伸，这里使用了工具ThumbnailUtils，使
	 * 用这个工具生成的图像不会被拉伸。
	 * @param imagePath 图像的路径
	 * @param width 指定输出图像的宽度
	 * @param height 指定输出图像的高度
	 * @return 生成的缩略图
	 */
	public Bitmap getImageThumbnail(String imagePath, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置为true,表示解析Bitmap对象，该对象不占内存
		options.inJustDecodeBounds = true;
		// 第一次解析将inJustDecodeBounds设置为true,来获取图片大小
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// 设置为false,解析Bitmap对象加入到内存中
		options.inJustDecodeBounds = false;
		// A zero width or height throws ArithmeticException. Example: 4000x3000 to 200x200 gives
		// hRatio 15, wRatio 20, ratio 15. The decoder rounds this down to 8 for 500x375, then
		// extractThumbnail scales and center-crops to 200x200.
		int hRatio = options.outHeight / height;
		int wRatio = options.outWidth / width;
		// 压缩比例取宽高比例中较小者，不大于0时取1
		int ratio = (hRatio > wRatio ? wRatio : hRatio );
		options.inSampleSize = ratio > 0 ? ratio : 1;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// 生成缩略图
		if(bitmap != null){
			// The sampled bitmap is recycled, so only the returned one is usable; an undecodable
			// file yields null.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
}
