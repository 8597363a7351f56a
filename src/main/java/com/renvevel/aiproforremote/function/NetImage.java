/*
 * Fetches a media thumbnail over HTTP, decodes it to a bitmap, stores it in ThumbnailCache and
 * broadcasts progress. getImage turns a video path into its .jpg companion and calls sendRequest,
 * which blocks the caller's thread. sendRequest asks a shared OkHttp client for a cached copy
 * first and goes to the network only when the cache cannot answer. Replies of 500 bytes or fewer,
 * or ones that throw while decoding, are replaced by a default drawable. The static iCache
 * counter, shared by all instances, drops by one per reply and decides when to broadcast.
 * dealImage decodes given bytes, can also show them in an ImageView, and can save a JPEG to a disk
 * cache.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.manager.FileSystemManager;

import java.io.File;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetImage {

    public void Logd(String s){
        Application.Logd(getClass().getCanonicalName(),s);
    }

    /**
     * 获取缩略图并存入缓存
     * @param path
     * @param context
     * @param keyName
     * @param ivImage
     */
    public synchronized void getImage(String path, final Context context, final String keyName, final ImageView ivImage, final boolean isSave) {

        // The test is case-insensitive but replace only matches an upper-case ".MP4", so a path
        // ending in ".mp4" is requested unchanged.
        if (path.toUpperCase().contains(".MP4") && !path.toUpperCase().contains(".JPG"))
            path = path.replace(".MP4", ".jpg");
        Logd("LHP getImage:" + path);
        URL url;
        try {
            url = new URL(path);
            sendRequest(url , keyName);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public static int iCache = 0;

    /** The one client, and with it the one cache on the app cache directory, for every request. */
    private static OkHttpClient sOkHttpClient;

    public void sendRequest(final URL url,final String keyName) {

        OkHttpClient mOkHttpClient;
        File sdcache = Application.getInstance().getCacheDir();
        int cacheSize = 10 * 1024 * 1024;
        // Built on the first request, with a 10 MB HTTP cache in the app cache directory.
        synchronized (NetImage.class) {
            if (sOkHttpClient == null)
                sOkHttpClient = new OkHttpClient.Builder() .cache(new Cache(sdcache.getAbsoluteFile(),cacheSize)).build();
            mOkHttpClient = sOkHttpClient;
        }
        try {
            // FORCE_CACHE answers only from the HTTP cache; when the cache cannot serve the URL,
            // OkHttp returns a 504 instead of touching the network.
            Request request = new Request.Builder().cacheControl(CacheControl.FORCE_CACHE).url(url).build();

            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // inSampleSize 2 halves each side, so a 640x360 thumbnail decodes to 320x180 at a
            // quarter of the memory.
            options.inSampleSize = 2;

            Bitmap thumb;
            byte[] data;
            //缓存未命中时重新从网络获取
            if(response.code()==504){
                call = mOkHttpClient.newCall(new Request.Builder().url(url).build());
                response = call.execute();
                data= response.body().bytes();
                iCache--;
                // Spaces are stripped from the key, so "A 1.MP4" and "A1.MP4" share one cache
                // entry.
                String key = keyName.replace(" ","");
                // 500 bytes is the cut-off below which the body is not decoded and the default
                // icon is cached instead.
                if(data.length>500){
                    Logd("LHP date.length : " + data.length);
                    try{
                        thumb = BitmapFactory.decodeByteArray(data, 0, data.length,options);
                    } catch (Exception e){
                        thumb = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.picture_default_icon, options);
                    }

                    //加入缓存
                    ThumbnailCache.getInstance().addThumbToCache(key, thumb);
                } else {
                    Logd("LHP ................................... ");
                    thumb = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.picture_default_icon, options);
                    ThumbnailCache.getInstance().addThumbToCache(key, thumb);

                }
                Logd("LHP iCache : " + iCache);

                // A broadcast is sent only when the counter hits a multiple of four. Starting from
                // 8, the replies give 7, 6, 5 and 4, so the fourth reply broadcasts and the eighth
                // does again at 0. Java's % also gives 0 for -4, so negative multiples broadcast
                // too.
                if(iCache%4==0){
                    // Keys containing "A." send the local-media broadcast; all others send the
                    // sync-thumbnail broadcast.
                    if(keyName.contains("A."))
                        UtilAssist.Util_SendBroadCast("localmedia_addnewmedia", keyName);
                    else
                        UtilAssist.Util_SendBroadCast("syncfile_thumbnail_completely", keyName);
                }

            }else{
                // A cache hit follows the same decode, cache and broadcast steps as the network
                // branch.
                data=response.body().bytes();
                iCache--;
                String key = keyName.replace(" ","");
                if(data.length>500){
                    Logd("LHP date.length : " + data.length);
                    try{
                        thumb = BitmapFactory.decodeByteArray(data, 0, data.length,options);
                    } catch (Exception e){
                        thumb = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.picture_default_icon, options);
                    }

                    //加入缓存
                    ThumbnailCache.getInstance().addThumbToCache(key, thumb);
                } else {
                    Logd("LHP ................................... ");
                    thumb = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.picture_default_icon, options);
                    ThumbnailCache.getInstance().addThumbToCache(key, thumb);

                }
                Logd("LHP iCache : " + iCache);

                if(iCache%4==0){
                    if(keyName.contains("A."))
                        UtilAssist.Util_SendBroadCast("localmedia_addnewmedia", keyName);
                    else
                        UtilAssist.Util_SendBroadCast("syncfile_thumbnail_completely", keyName);
                }

            }





        }catch (Exception e){
            e.printStackTrace();
        }

    }

    DiskLruCache mDiskLruCache = null;

    /**
     * The bitmap goes into memory under keyName as given, but onto disk under keyName with spaces
     * removed. The ImageView is updated only when it exists and is not GONE.
     */
    private void dealImage(Context context,final String keyName,final ImageView ivImage, final byte[] data, final boolean isSave) {

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;//降低内存占用
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
            //内存中存入
            ThumbnailCache.getInstance().addThumbToCache(keyName, bitmap);

            if (ivImage != null){
                if (ivImage.getVisibility() != View.GONE) {
                ivImage.setImageBitmap(bitmap);
            }
            }

            if (isSave) {
                try {
                    //保存到到磁盘并生成磁盘缓存
                    if (mDiskLruCache == null) {
                        // The disk cache is opened on the first save and reused by later saves on
                        // this instance.
                        mDiskLruCache = DiskLruCache.open(new File(FileSystemManager.getInstance().getFileDownCacheDirectory())
                                , 3, 1, 50 * 1024 * 1024);
                    }
                    String key = keyName.replace(" ","");
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(key);

                    // Only a non-null editor with a decoded bitmap writes a quality-100 JPEG to
                    // value 0 and commits. flush runs either way.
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
