/*
 * Fetches a thumbnail asynchronously and, when the reply arrives, decodes it, caches it in memory,
 * shows it and can save it to disk. getImage rewrites a video path to its .jpg companion and
 * enqueues the request on a new OkHttp client. The reply body is handed to dealImage on OkHttp's
 * callback thread. dealImage stores the bitmap in ThumbnailCache, posts it to the ImageView, can
 * write a JPEG into a disk cache, and broadcasts a completion intent chosen by the key.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.manager.FileSystemManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetImage2 {

    public void Logd(String s){
        Application.Logd(getClass().getCanonicalName(),s);
    }

    /**
     * 异步获取缩略图
     * @param path
     * @param context
     * @param keyName
     * @param imageBtn
     */
    public void getImage(String path, final Context context, final String keyName, final ImageView imageBtn, final boolean isSave) {
        // Only an upper-case ".MP4" is replaced, so a lower-case extension reaches the server
        // unchanged.
        if (path.toUpperCase().contains(".MP4") && !path.toUpperCase().contains(".JPG"))
            path = path.replace(".MP4", ".jpg");
        Logd("LHP getImage:" + path);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //创建一个Request
        final Request request = new Request.Builder().url(path).build();
        // enqueue returns at once; on failure nothing is cached, shown or broadcast.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read whatever the status code, so an error page is decoded as if it
                // were an image.
                byte[] data = response.body().bytes();
                dealImage(context,keyName,imageBtn,data,isSave);
            }

        });
    }


    DiskLruCache mDiskLruCache = null;

    private void dealImage(Context context,final String keyName,final ImageView imageBtn, final byte[] data, final boolean isSave) {

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding with inScaled toward the screen's densityDpi sizes the bitmap for the
            // current display.
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            options.inScaled = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;//降低内存占用
            final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
            //内存中存入
            ThumbnailCache.getInstance().addThumbToCache(keyName, bitmap);

            if (imageBtn != null){
                if (imageBtn.getVisibility() != View.GONE) {
                // Called from the OkHttp callback thread, so the view is set on the UI thread.
                imageBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        imageBtn.setImageBitmap(bitmap);
                    }
                });
            }
            }

            if (isSave) {
                try {
                    //保存到到磁盘并生成磁盘缓存
                    if (mDiskLruCache == null) {
                        // Opened on the first save and kept for later saves on this instance.
                        mDiskLruCache = DiskLruCache.open(new File(FileSystemManager.getInstance().getFileDownCacheDirectory())
                                , 3, 1, 50 * 1024 * 1024);
                    }
                    String key = keyName.replace(" ","");
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);

                    // A JPEG is written and committed only when both the editor and the bitmap are
                    // non-null.
                    if (editor != null && null != bitmap) {
                        OutputStream outputStream = editor.newOutputStream(0);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        editor.commit();
                    }
                    mDiskLruCache.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Keys containing "A." send the local-media broadcast; others send the sync-thumbnail
            // broadcast. Either is sent even when the save step failed.
            if (keyName.contains("A."))
                UtilAssist.Util_SendBroadCast("localmedia_addnewmedia", keyName);
            else{
                UtilAssist.Util_SendBroadCast("syncfile_thumbnail_completely", keyName);
            }

        } catch (Exception e) {
            Logd(e.toString());
        }
    }

}
