/*
 * Handles the app's HTTP traffic: it downloads firmware and e-dog packages from an update server
 * whose host is read from SharedPreferencesDeal, downloads camera media through DownloadManager,
 * and offers GET and JSON POST helpers built on loopj clients. Most helpers create a fresh client
 * for each request, each with its own timeout, while AsyncHttpPost2 reuses the shared client from
 * getInstance. DownloadFile keeps batch progress in the static downloadCount and url, so only one
 * batch can be tracked at a time. When the last file of a batch finishes, it restarts camera
 * recording through AmbaDeviceCommand and clears Application.isDownloading. Progress dialogs
 * passed in by callers are updated from the response and download callbacks.
 */
package com.renvevel.aiproforremote.function;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.util.DownLoadObserver;
import com.renvevel.aiproforremote.util.DownloadInfo;
import com.renvevel.aiproforremote.util.DownloadManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 向后台获取信息类
 */
public class AiproInternet {

    public static final String TAG = "AiproInternet";
    /**
     * Shared client, created lazily by getInstance; within this class only AsyncHttpPost2 uses it,
     * and that method resets its timeout to 60 s on every call.
     */
    public static AsyncHttpClient client;
    public static Object lock = new Object();
    public static boolean isConnected = false;
    /**
     * Number of files finished in the current DownloadFile batch; it is shown as the first number
     * in the dialog message and is set back to 0 when the batch completes.
     */
    public static int downloadCount = 0;
    /**
     * Last download URL built by DownloadFile, overwritten by every call.
     */
    public static String url = "";
    private static int threadCount;
    /**
     * cancelFileDownLoad walks only the first threadCount slots of this 300-slot array.
     */
    private static Thread[] downloadThreads = new Thread[300];

    public static void Logd(String paramString) {
        Log.d(TAG, paramString);
    }

    /**
     * Creates the shared client on first use and returns that same instance on later calls.
     */
    public static AsyncHttpClient getInstance() {
        if (client == null)
            client = new AsyncHttpClient();
        return client;
    }

    public static void addHeader(AsyncHttpClient client) {
    }

    /**
     * 获取DVR版本信息
     */
    public static void getDvrVersion(String product, TextHttpResponseHandler textHttpResponseHandler) {
        // Requests update info for product from the server stored under update_server, falling
        // back to a built-in host when none is stored; product is appended to the query string as
        // is.
        AsyncHttpGet("http://" + SharedPreferencesDeal.getInstance().getKeyValue("update_server", "203.0.113.10:8082") + "/cloud-web/cloud-ws/user/updating/getUpdateInfos.koala?product=" + product, textHttpResponseHandler);
    }

    public static void UpdateDvrDownload(final ProgressDialog dialogHint, final String fileName, final String product, boolean isDog) {
        // The dialog counts in KB because onProgress divides both byte counts by 1024 before
        // setting them.
        dialogHint.setProgressNumberFormat("%1d KB/%2d KB");
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        addHeader(asyncHttpClient);
        // 10 * 60 * 1000 = 600,000 ms, which is ten minutes, compared with the 6 s used by
        // AsyncHttpGet.
        asyncHttpClient.setTimeout(10 * 60 * 1000);
        // The URL is the update server followed by /firmware/, the product, a slash and the file
        // name.
        String url = "http://" + SharedPreferencesDeal.getInstance().getKeyValue("update_server", "203.0.113.10:8082") + "/firmware/" + product + "/" + fileName;
        Log.d("yzy", url);
        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Example: 2,097,152 of 4,194,304 bytes shows as 2048 KB of 4096 KB; the int casts
                // happen after the division, so sizes stay in range up to about 2 TB.
                dialogHint.setMax((int) (totalSize / 1024));
                dialogHint.setProgress((int) (bytesWritten / 1024));
                // Hides the dialog rather than dismissing it once every byte has arrived;
                // onFailure dismisses it instead.
                if (bytesWritten == totalSize) {
                    dialogHint.hide();
                }
                super.onProgress(bytesWritten, totalSize);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Only status 200 writes the file; any other success status writes nothing and
                // shows no message.
                if (statusCode == 200) {

                    OutputStream fileOutputStream = null;
                    String fileupdateversion = null;
                    try {

                        FileSystemManager fsm = FileSystemManager.getInstance();
                        String fileupdate = fsm.getFileUpdateDirectory();
                        // the name the push reads: the e-dog version whole, the firmware version's text after the last dot
                        String nameversion = isDog ? fileName : fileName.substring(fileName.lastIndexOf(".") + 1);
                        fileupdateversion = fileupdate + nameversion;

                        Logd("LHP fileName: " + fileupdateversion);

                        // FileOutputStream creates or truncates the target, so a new download
                        // replaces an older package with the same name.
                        fileOutputStream = new FileOutputStream(fileupdateversion);

                        Logd("fileName:" + fileupdateversion + ",isexist:" + FileUtils.getInstance().isFilePathExist(fileupdateversion));
                        fileOutputStream.write(bytes);

                        fileOutputStream.close();
                        Application.showToast("下载更新包完成,请连接DVR后，点击推送更新");
                    } catch (Exception e) {
                        Logd(e.toString());
                        // a partly written package must not be pushed
                        if (fileupdateversion != null)
                            new File(fileupdateversion).delete();
                        Application.showToast(R.string.key66);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes,
                                  Throwable throwable) {
                Logd("failure:" + statusCode);
                dialogHint.dismiss();
                Application.showToast(R.string.key66);
            }
        });
    }


    /**
     * @Description 下载视频+ 照片 封装
     */
    public static void DownloadFile(final ProgressDialog progress, final String fileName, final int fileCount, final String dst, final Context context) {
        // Reuses the caller's dialog for every file in a batch, so the title and message are set
        // again on each call.
        progress.setTitle(Application.getAppString(R.string.xf_tip_download_dialog_title));
        // fileName is a path on the camera and is appended directly to the connect IP.
        url = "http://" + Application.getConnectIp() + fileName;
        Logd("LHP 下载URL : " + url);
        String title = fileName.substring(fileName.lastIndexOf("/") + 1);
        //设置对话框的title
        progress.setMessage(String.format(title.substring(8, title.length()) + "(%1d/%2d)", (downloadCount), (fileCount)));
        progress.show();
        DownloadManager.getInstance().download(url, new DownLoadObserver() {

            @Override
            public void onNext(DownloadInfo downloadInfo) {
                super.onNext(downloadInfo);
                int total = (int) downloadInfo.getTotal();
                int progress_num = (int) downloadInfo.getProgress();
                int totalKB = total / 1024;
                int totalMB = totalKB / 1024;
                // Chooses units by size: 5,242,880 bytes gives 5 MB, so the dialog counts in MB;
                // 800,000 bytes gives 0 MB and 781 KB, so it counts in KB.
                if (totalMB > 0) {
                    progress.setProgressNumberFormat("%1d MB/%2d MB");
                    progress.setMax(totalMB);
                    progress.setProgress(progress_num / 1024 / 1024);
                } else {
                    progress.setProgressNumberFormat("%1d KB/%2d KB");
                    progress.setMax(totalKB);
                    progress.setProgress(progress_num / 1024);
                }

            }

            @Override
            public void onComplete() {
                // With fileCount 3, successive completions raise the counter to 1, 2 and 3; at 3
                // the dialog closes, the counter returns to 0 and recording is restarted.
                if (downloadInfo != null) {
                    // 每次加1，当下载最后一个时，隐藏对话框，完成
                    downloadCount++;
                    if (downloadCount == fileCount) {
                        progress.dismiss();
                        downloadCount = 0;
                        AmbaDeviceCommand.startRecordByUser();
                        Application.isDownloading = false;
                        Log.i("MYZ", "下载完成");
                    }
                    // Reached only when the counter was -2 before this completion; otherwise the
                    // broadcast below runs for every file, including the last one.
                    if (downloadCount == -1) {
                        progress.dismiss();
                        downloadCount = 0;
                        AmbaDeviceCommand.startRecordByUser();
                        Application.isDownloading = false;
                    } else {
                        // 通知本地媒体库新增文件
                        UtilAssist.Util_SendBroadCast("localmedia_addnewmedia", fileName);
                    }
                }
            }

        });
    }


    /*---------------------------------------------HTTP---------------------------------------------*/

    public static void AsyncHttpGet(String url, AsyncHttpResponseHandler response) {
        // Uses a new client per call with a 6,000 ms timeout; the caller's handler receives the
        // result.
        Log.d("yzy", "AsyncHttpGet:" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(6000);
        addHeader(client);
        client.get(url, response);
    }

    public static void SyncHttpGet(String url, AsyncHttpResponseHandler response) {
        Log.d("yzy", "AsyncHttpGet:" + url);
        // SyncHttpClient runs the request on the calling thread and returns after the handler has
        // run, so it cannot be called from Android's main thread.
        SyncHttpClient client = new SyncHttpClient();
        client.setTimeout(6000);
        addHeader(client);
        client.get(url, response);
    }

    public static void AsyncHttpPost(String url, String strJsonContent, AsyncHttpResponseHandler response) {

        Application application = Application.getInstance();

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        addHeader(client);
        try {
            // UTF-8 is a charset every Java runtime supports, so the catch below is not reached;
            // the body is sent as application/json under the application context.
            byte[] stringByteJson = strJsonContent.getBytes("utf-8");
            ByteArrayEntity entity = new ByteArrayEntity(stringByteJson);
            Logd("150316 -- AsyncHttpPost strJsonContent = " + strJsonContent);
            client.post(application, url, entity, "application/json", response);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void AsyncHttpPostByTimeOut(String url, String strJsonContent, AsyncHttpResponseHandler response, int timeoutMs) {

        Application application = Application.getInstance();

        AsyncHttpClient client = new AsyncHttpClient();
        // Works like AsyncHttpPost, except that the caller sets the timeout in milliseconds.
        client.setTimeout(timeoutMs);
        addHeader(client);
        try {
            byte[] stringByteJson = strJsonContent.getBytes("utf-8");
            ByteArrayEntity entity = new ByteArrayEntity(stringByteJson);
            Logd("150316 -- AsyncHttpPost strJsonContent = " + strJsonContent);
            client.post(application, url, entity, "application/json", response);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void AsyncHttpPost2(String url, String strJsonContent, AsyncHttpResponseHandler response) {
        Application application = Application.getInstance();
        client = getInstance();
        // Setting the timeout here changes it on the shared client for every later user as well.
        client.setTimeout(60000);
        addHeader(client);
        try {
            byte[] stringByteJson = strJsonContent.getBytes("utf-8");
            ByteArrayEntity entity = new ByteArrayEntity(stringByteJson);
            Logd("150316 -- AsyncHttpPost strJsonContent = " + strJsonContent);
            client.post(application, url, entity, "application/json", response);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Interrupts each non-null thread among the first threadCount slots that is not already
     * interrupted, then sets the count to 0 so the next batch fills the array from slot zero.
     */
    public static void cancelFileDownLoad() {
        for (int i = 0; i < threadCount; i++) {
            Thread dtThread = downloadThreads[i];
            if (dtThread != null && !dtThread.isInterrupted()) {
                Log.d("tanzy", "下载文件线程取消");
                dtThread.interrupt();
            }
        }
        threadCount = 0;
    }

}
