package com.renvevel.aiproforremote.function;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renvevel.aiproforremote.activity.StartAct37;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.manager.FileSystemManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NotificationManger {

    /**
     * 通知管理器
     */
    private NotificationManager mNotificationManager = null;
    /**
     * Used to register and unregister the receiver and to build every intent and notification.
     */
    Context mcontext;
    /**
     * Set only by the constructor and read by the receiver when confirm is pressed.
     */
    private String downloadUrl;
    public NotificationManger(Context context,String msg){
        mcontext=context;
        if(msg.contains("http://")) {
            downloadUrl = msg;
            IntentFilter filter = new IntentFilter("download_sure");
            filter.addAction("download_cancel");
            // receiver is a field initialised further down, but field initialisers run before the
            // constructor body, so it is already non-null here.
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            //发送
            notificationInit2(msg);
        }
    }

    //文件大小，下载文件大小
    private long fileSize;
    /**
     * Bytes written so far; the download thread adds to it and the handler divides it by fileSize
     * to get a percent.
     */
    long downLoadFileSize ;

    public void down_file(String url, String path) throws IOException {
        // The name is whatever follows the last '/', e.g. ".../fw/update.bin" gives "update.bin";
        // a link ending in '/' gives an empty name.
        String filename=url.substring(url.lastIndexOf("/")+1);
        // 下载函数
        URL myURL = new URL(url);
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        // getContentLength returns -1 when the response carries no length, and the check below
        // then stops before any file is created.
        this.fileSize = conn.getContentLength();//根据响应获取文件大小
        if (this.fileSize <= 0)
            throw new RuntimeException("无法获知文件大小 ");
        if (is == null)
            throw new RuntimeException("stream is null");
        // path is joined to the name with no separator added, so it must already end with one.
        FileOutputStream fos = new FileOutputStream(path+filename);
        byte buf[] = new byte[1024];
       downLoadFileSize = 0;
        // handleMessage has no case for 0, so this message changes nothing on screen.
        sendMsg(0);
        Log.d("yzy",downLoadFileSize+","+fileSize);
        do {
            //循环读取
            int numread = is.read(buf);
            if (numread == -1) {
                break;
            }
            fos.write(buf, 0, numread);
            downLoadFileSize += numread;

            //更新进度条
            sendMsg(1);
        } while (true);
        // An IOException thrown in the loop never reaches this line; it propagates to the thread
        // started in DownloadChoiceReceiver, which prints it.
        sendMsg(2);
        try {
            fos.close();
            is.close();
        }catch (Exception ex) {
            Log.e("tag", "error: " + ex.getMessage(), ex);
        }
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs this
     * object, and updates sent from the download thread are applied there in order.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 3,145,728 of 10,485,760 bytes gives 314,572,800 / 10,485,760 = 30 percent.
                    final int progress = (int) (downLoadFileSize *100L/ fileSize);//计算进度
                    // Redrawing only on a rise caps notify at about 100 calls per download.
                    if(progress>lastProgress) {
                        // Whole megabytes, truncated: 10,485,760 bytes shows 10, and a file under
                        // 1 MB shows 0.
                        int MB=(int)(fileSize/1024/1024);
                        mNotification.contentView.setTextViewText(R.id.content_view_text1, "固件升级包大小："+MB+"MB，已下载" + progress + "%");
                        mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
                        // 把Notification传递给NotificationManager
                        mNotificationManager.notify(0, mNotification);
                    }
                    lastProgress=progress;
                    Log.e("size","文件"+downLoadFileSize+":"+fileSize+":"+progress);
                    break;
                case 2:
                    mNotification.contentView.setTextViewText(R.id.content_view_text1,"已下载完成");
                    mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
                    mNotificationManager.notify(0, mNotification);
                    break;
                case -1:
                    String error = msg.getData().getString("error");
                    Toast.makeText(Application.getInstance(), error, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };


    /**
     * 消息
     */
    private Notification mNotification;

    /**
     * Only a what-code is sent, with no data, so the handler takes its numbers from the shared
     * fields.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }
    //进度
    int lastProgress=0;
    /**
     * Handles taps on the offer notification's two buttons, both delivered as broadcasts.
     */
    public class DownloadChoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("yzy", "接收到广播");
            // Copied into a local so the anonymous thread below can capture it.
            final String url = downloadUrl;
            if (intent.getAction().equals("download_sure")) {
                // Runs before the thread starts, so mNotification already holds the progress
                // layout when the first progress message arrives.
                notificationInit();
                new Thread() {
                    @Override
                    public void run() {
                        // 下载的代码
                        try {
                            down_file(url, FileSystemManager.getInstance().getFileUpdateDirectory());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else if (intent.getAction().equals("download_cancel")) {
                // Removes the offer notification, which also uses id 0.
                mNotificationManager.cancel(0);
            }
            // either button ends the offer: its notification is replaced or gone
            mcontext.unregisterReceiver(this);
        }
    }
    /**
     * The same instance is registered in the constructor and unregisters itself in onReceive.
     */
    DownloadChoiceReceiver receiver=new DownloadChoiceReceiver();
    /**
     * 初始化通知栏
     */
    private void notificationInit2( String msg) {
        Log.i("MYZ", "msg = " + msg);
        Intent mIntent2stAct = new Intent(mcontext, StartAct37.class);
        // Tapping the body of the notification opens StartAct37.
        PendingIntent mPendingIntent2stAct = PendingIntent.getActivity(mcontext, 0, mIntent2stAct, PendingIntent.FLAG_IMMUTABLE);

        // This manager is kept and used for every later notify and cancel call.
        mNotificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        // 通知栏图片
        int icon = R.drawable.app_icon;
        // 自定义View
        mNotification = new Notification();
        mNotification.icon = icon;
        mNotification.contentView = new RemoteViews(mcontext.getPackageName(), R.layout.notification_view_sure);

        Intent intent = new Intent("download_sure");
        intent.putExtra("msg", msg);
        // Both broadcasts use request code 0 but differ in action, so they are separate
        // PendingIntents; FLAG_CANCEL_CURRENT replaces an earlier one with the same action.
        PendingIntent pi = PendingIntent.getBroadcast(mcontext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mNotification.contentView.setOnClickPendingIntent(R.id.bt_comfirm, pi);

        Intent intent2 = new Intent("download_cancel");
        intent2.putExtra("msg", msg);
        Log.i("MYZ", "msg = " + msg);
        PendingIntent pi2 = PendingIntent.getBroadcast(mcontext, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mNotification.contentView.setOnClickPendingIntent(R.id.bt_cancel, pi2);

        // 指定内容意图
        mNotification.contentIntent = mPendingIntent2stAct;
        // 把Notification传递给NotificationManager
        mNotificationManager.notify(0, mNotification);
    }
    /**
     * 初始化通知栏
     */
    private void notificationInit() {
        Intent mIntent2stAct = new Intent(mcontext, StartAct37.class);
        PendingIntent mPendingIntent2stAct = PendingIntent.getActivity(mcontext, 0, mIntent2stAct, PendingIntent.FLAG_IMMUTABLE);

        // Replaces mNotification with a new object; from here on the handler edits this one's
        // contentView.
        mNotificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        // 通知栏图片
        int icon = R.drawable.app_icon;
        mNotification = new Notification();
        mNotification.icon = icon;
        mNotification.tickerText = "固件下载";
        // 自定义View
        mNotification.contentView = new RemoteViews(mcontext.getPackageName(), R.layout.notification_view_download);
        // 指定内容意图
        mNotification.contentIntent = mPendingIntent2stAct;
        // 把Notification传递给NotificationManager
        mNotificationManager.notify(0, mNotification);
    }
}
