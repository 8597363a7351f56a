/*
 * Lists the "normal" video files on a connected camera device and lets the user refresh, select,
 * delete and download them. A pull or the first start posts LOAD_START to MyHandler, which asks
 * the device for the normal file list. broadcastReceiver turns the reply into entries in
 * FileList's shared list, starts thumbnail fetches and ends the refresh. Downloads run one file at
 * a time from the selectItems queue: each finished file arrives as a broadcast in
 * BroadcastReceiverForFileToPreview, which removes the queue head and hands on the next name.
 * findWidget must run before initWidget, which creates the adapter and handler that initOther and
 * every receiver use.
 */
package com.renvevel.aiproforremote.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.ambajson.AmbaJsonCommandString;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.app.GlobalConstant;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.entity.OnLineFile;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.AiproInternet;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.NetImage;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.util.DownloadManager;
import com.renvevel.aiproforremote.widget.CustomDialog;
import com.renvevel.aiproforremote.widget.LockDialog;
import com.renvevel.aiproforremote.widget.PreviewAdapter;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.geek.thread.GeekThreadManager;
import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.geek.thread.task.GeekThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Activity for the normal-file list; it is also the TopFunctionBar callback target and the click
 * listener for the select-all and delete buttons.
 */
public class DvrNormalVideoAct extends BaseActivity implements TopFunctionBarInterface, View.OnClickListener {
    public RelativeLayout relativeLayout;
    public PullToRefreshListView myPullRefreshListView;
    public List<Map<String, Object>> list;
    public PreviewAdapter adapter = null;
    /**
     * Guards the pull-to-refresh listener so a second pull does nothing while a list request is
     * still open.
     */
    private boolean flag = false;
    public Button selectAllBtn;
    ImageButton deleteBtn, downloadBtn;
    public TopFunctionBar topFunctionBar;
    private TextView videoAmount;
    /**
     * Read from the "showCollect" intent extra, with 0 when the extra is absent, and handed to the
     * adapter.
     */
    private int showCollect = 0;
    /**
     * The value 1 is the list type given to the adapter and to IsSureDel for deletes.
     */
    private final int Normal_INDEX = 1;
    public LockDialog lDialog;
    /**
     * Handed to the adapter at construction; dialogDismiss sets it back to true.
     */
    public boolean allowCollect = true;
    private ProgressBar progressBar;
    private MyHandler myHandler;
    private DisconnectBroadcastReceiver disconnectBroadcastReceiver;

    private volatile boolean loadingThumb = false;
    private boolean isFirstEnter = true;
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    /**
     * False for one second after a disconnect toast is scheduled, so another disconnect broadcast
     * within that second adds no second toast.
     */
    private boolean once = true;


    @Override
    protected int getContentViewId() {
        return R.layout.video_title_list;
    }

    /**
     * Holds the latest device list; the list receiver clears and refills it, then reorders it in
     * place before copying it into FileList.
     */
    ArrayList<OnLineFile> files = new ArrayList<>();
    /**
     * One NetImage instance is shared by every thumbnail thread started from the list receiver.
     */
    private NetImage imageUtils = new NetImage();


    /**
     * Runs first: initWidget reads topFunctionBar, list and the views found here, and
     * checkBtnStatus needs deleteBtn and downloadBtn to be set.
     */
    @Override
    protected void findWidget() {
        relativeLayout = (RelativeLayout) findViewById(R.id.preview_functionBar);
        topFunctionBar = (TopFunctionBar) findViewById(R.id.act_res_topfunctionbar);
        progressBar = (ProgressBar) findViewById(R.id.video_loading);
        myPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_video_list);
        // The list FileList returns at this moment is the one handed to the adapter in initWidget.
        list = FileList.getInstance().getEmergList();
        videoAmount = (TextView) findViewById(R.id.video_amount);

        selectAllBtn = (Button) findViewById(R.id.select_all_btn);
        selectAllBtn.setOnClickListener(this);

        deleteBtn = (ImageButton) findViewById(R.id.iv_checkboxDel);
        deleteBtn.setOnClickListener(this);

        if (this.getIntent().getBooleanExtra("Video_Error", false) == true) {// 如果视频文件错误，则将删除按钮的宽度设置为0，隐藏按钮
            ViewGroup.LayoutParams params = deleteBtn.getLayoutParams();
            params.width = 0;
            deleteBtn.setLayoutParams(params);
            deleteBtn.setVisibility(View.INVISIBLE);
        }

        // Only its image and enabled state are set here, by checkBtnStatus; no listener is
        // attached in this method.
        downloadBtn = (ImageButton) findViewById(R.id.bt_download);

    }

    /**
     * Builds the adapter, the handler and the pull-to-refresh wiring; the receivers and initOther
     * all depend on what is created here.
     */
    @Override
    protected void initWidget() {
        // finish() only asks for the activity to close, so the lines below still run and the
        // adapter and handler still exist for later callbacks.
        if (Application.isMMC)
            finish();
        topFunctionBar.setResponse(this);
        topFunctionBar.SetTitle(Application.getAppString(R.string.xf_normal_video));
        lDialog = new LockDialog(this);// 加锁
        showCollect = getIntent().getIntExtra("showCollect", 0);// 得到传递的的参数
        // The adapter gets the list, type 1, the collect flags and the lock dialog; the title bar
        // count starts from its count.
        adapter = new PreviewAdapter(this, list, Normal_INDEX, showCollect, allowCollect, lDialog);
        topFunctionBar.SetTotalNumber(adapter.getCount());

        // Created on the thread that runs initWidget, so its messages are handled on that thread's
        // looper.
        myHandler = new MyHandler();

        // Shown by the list view whenever the adapter has no rows.
        TextView emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("无数据，试试下拉刷新");
        myPullRefreshListView.setEmptyView(emptyView);
        // 设置下拉刷新事件
        myPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag is true from LOAD_START until LOAD_SUCCESS, message 1 or the list
                // broadcast clears it.
                if (flag)
                    return; // 防止正在刷新的时候 再次下拉

                // The last-updated label shows the current time with date and year.
                String label = DateUtils.formatDateTime(DvrNormalVideoAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Message 1 is a ten-second timeout: it ends the refresh if no list broadcast has
                // come by then, and the list receiver removes it when one does.
                myHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                // LOAD_START shows the spinner and asks the device for the normal file list.
                myHandler.sendEmptyMessage(MessageName.LOAD_START);
            }
        });
        // initListview is called after the adapter is attached; it has no body.
        myPullRefreshListView.setAdapter(adapter);
        initListview();

        adapter.setTextView(videoAmount);

        /* 数据项进入或离去动画 */
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setDelay((float) 0.5); // 动画间隔时间（针对于动画直接有连接的情况）
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);// LayoutAnimationController.ORDER_NORMAL:顺序、LayoutAnimationController.ORDER_RANDOM:无序
        myPullRefreshListView.setLayoutAnimation(controller);// 给ListView设置动画
        BaseApplication.Logd("PreviewVideoTitle", "onCreateView");
    }

    /**
     * Button states are set for an empty selection, then the receivers are registered before the
     * first request is posted, so the list reply has somewhere to go.
     */
    @Override
    protected void initOther() {
        checkBtnStatus();
        mRegisterReceiver();
        // When the storage switch did not succeed, closing is requested, but the first request and
        // timeout below are still posted.
        if (!Application.changeMMCorSD_Succeed) {
            finish();
        }
        // Same pair of messages as a manual pull: request now, timeout after ten seconds.
        myHandler.sendEmptyMessage(MessageName.LOAD_START);
        myHandler.sendEmptyMessageDelayed(1, 10 * 1000);// 延迟10秒之后发送 这个消息
    }

    /**
     * Registers six receivers; onDestroy unregisters each one, so this must run only once per
     * activity instance.
     */
    public void mRegisterReceiver() {
        // Besides the two actions added here, the receiver's switch handles
        // "localmedia_addnewmedia", which this filter is expected to carry.
        IntentFilter myIntentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);
        myIntentFilter.addAction("File_Transfer_Fail");// 下载失败
        myIntentFilter.addAction("get_recordfile_success");// txt文件下载完成
        registerReceiver(receiver, myIntentFilter);


        IntentFilter filter = new IntentFilter();// 下载进度更新
        filter.addAction("file_downloading"); // 只有持有相同的action的接受者才能接收此广播
        registerReceiver(receiverDownloading, filter);
        IntentFilter filterSize = new IntentFilter();// 下载文件项总数
        filterSize.addAction("file_download_size"); // 只有持有相同的action的接受者才能接收此广播
        registerReceiver(receiverDoanloadSize, filterSize);

        IntentFilter intentCheckImage = new IntentFilter();// 注册广播
        intentCheckImage.addAction("com.renvevel.aiproforremot.fragment.event");
        intentCheckImage.addAction("a12_get_file_video");
        intentCheckImage.addAction("a12_get_file_failture");
        intentCheckImage.addAction("adjust_setting_failure");
        intentCheckImage.addAction("stoplivestreaming");
        registerReceiver(broadcastReceiver, intentCheckImage);

        IntentFilter intentThumb = new IntentFilter();// 注册广播
        intentThumb.addAction("com.renvevel.aiproforremote.image.success");
        intentThumb.addAction("syncfile_thumbnail_completely");
        registerReceiver(broadcastReceiverThumb, intentThumb);

        IntentFilter filterRemove = new IntentFilter();
        filterRemove.addAction("auto_remove_normal");
        registerReceiver(br_remove, filterRemove);
    }

    /**
     * Created when the activity object is built, so it already exists when mRegisterReceiver
     * registers it.
     */
    BroadcastReceiverForFileToPreview receiver = new BroadcastReceiverForFileToPreview();

    @Override
    public void onResume() {
        BaseApplication.Logd("PreviewVideoTitle", "onResume");
        super.onResume();
    }

    /**
     * Handles one finished download, a downloaded record text file and a failed transfer; any
     * exception inside is caught and only printed.
     */
    class BroadcastReceiverForFileToPreview extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String action = intent.getAction();
                switch (action) {
                    case "localmedia_addnewmedia":
                        BaseApplication.Logd("yzy", "下载完！dismiss");
                        String result = intent.getStringExtra("key_string");
                        // The local name is the path part after the last '/', upper-cased; for
                        // "/x/abc.mp4" it is "ABC.MP4".
                        String localFileName = result.substring(result.lastIndexOf('/') + 1).toUpperCase();
                        adapter.addLocalList(localFileName);

                        if (adapter != null) {
                            Map<String, Object> item = new HashMap<>();
                            List<Map<String, Object>> list = FileList.getInstance().getEmergList();
                            int length = list.size();

                            for (int i = 0; i < length; i++) {
                                Logd("LHP fileName : " + list.get(i).get("fileName") + " : " + localFileName);
                                // The match is case-sensitive, so only a list entry whose name is
                                // already upper case is found; otherwise item stays an empty map.
                                if (list.get(i).get("fileName").equals(localFileName)) {
                                    item = list.get(i);
                                    break;
                                }
                            }

                            adapter.addLocalList(localFileName);
                            // The +1 skips the pull-to-refresh header row. The child index is
                            // taken relative to the first visible row, so a row that is scrolled
                            // out of view gives a null view and nothing is restyled. A name not in
                            // the list gives index 0, the header, which is not restyled either.
                            int index = FileList.getInstance().getEmergList().indexOf(item) + 1;
                            int firstPosition = myPullRefreshListView.getRefreshableView().getFirstVisiblePosition();
                            View view = myPullRefreshListView.getRefreshableView().getChildAt(index - firstPosition);

                            if (view != null && index > 0) {
                                ImageButton imgBtnDownload = (ImageButton) view.findViewById(R.id.preview_download_btn);
                                imgBtnDownload.setBackgroundResource(R.drawable.downloaded);
                                TextView title = (TextView) view.findViewById(R.id.preview_title);
                                title.setTextColor(getResources().getColor(R.color.theme_color));
                            }
                        }
                        dialogDismiss();
                        // Download chain: the finished file is the queue head, so it is removed;
                        // with ["A","B"] left as ["B"], "B" is handed on next. The name is skipped
                        // if the adapter's local set has it in lower or upper case.
                        if (selectItems.size() > 0) {
                            selectItems.remove(0);

                            if (selectItems.size() > 0) {
                                if (!adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) &&
                                        !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
                                    DownloadManager.getInstance();
                                    DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getNormalFileDirectory());
                                    AiproInternet.DownloadFile(dialogHint, AmbaJsonCommand.NORMAL_DVR_DIR + selectItems.get(0), totalsize, FileSystemManager.getInstance().getNormalFileDirectory(), DvrNormalVideoAct.this);
                                }
                            } else {
                                adapter.SelectItem.clear();
                                // When the queue is empty, the selection is cleared and the cancel
                                // button is clicked to leave selection mode and hide the bottom
                                // bar.
                                topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
                                checkBtnStatus();
                            }
                        }
                        break;
                    case "get_recordfile_success":
                        BaseApplication.Logd("150208 -- recordFile -- ", intent.getStringExtra("key_string"));
                        parseRecordFile(intent.getStringExtra("key_string"));
                        break;
                    // A failed transfer closes the dialogs and resets allowCollect; the queue
                    // itself is left as it is.
                    case "File_Transfer_Fail":
                        Log("MYZ", "下载失败！dismiss");
                        dialogDismiss();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Description 更新下载进度广播接收器
     */
    BroadcastReceiverForFileToPreviewDownloadProgress receiverDownloading = new BroadcastReceiverForFileToPreviewDownloadProgress();

    /**
     * Sets the progress of adapter.dialogHint to the "key_int" value, -1 if absent; this
     * activity's own dialogHint field is not touched here.
     */
    class BroadcastReceiverForFileToPreviewDownloadProgress extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("file_downloading")) {
                dialogUpdate(intent.getIntExtra("key_int", -1));
            }
        }
    }

    /**
     * @Description 下载文件项总数
     */
    BroadcastReceiverForFileToPreviewDownloadSize receiverDoanloadSize = new BroadcastReceiverForFileToPreviewDownloadSize();

    /**
     * Sets the maximum of adapter.dialogHint to the "key_int" value, -1 if absent.
     */
    class BroadcastReceiverForFileToPreviewDownloadSize extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("file_download_size")) {
                dialogSetMax(intent.getIntExtra("key_int", -1));
            }
        }
    }

    /**
     * Nulling adapter.dialogHint after dismissing it turns later progress and max updates into
     * no-ops until a new dialog is set.
     */
    public void dialogDismiss() {
        lDialog.dismiss();// 加锁
        allowCollect = true;
        if (adapter != null && adapter.dialogHint != null) {
            adapter.dialogHint.dismiss();
            adapter.dialogHint = null;
        }
    }

    /**
     * Does nothing when the adapter or its dialog is null.
     */
    public void dialogUpdate(int size) {
        if (adapter != null && adapter.dialogHint != null) {
            adapter.dialogHint.setProgress(size);
        }
    }

    private void dialogSetMax(int size) {
        if (adapter != null && adapter.dialogHint != null) {
            adapter.dialogHint.setMax(size);
        }
    }

    /**
     * @Description 解析相应类型文件txt档
     */
    public void parseRecordFile(String filePath) {
        String content = UtilAssist.ReadTxtFile(filePath);
        BaseApplication.Logd("------------解析txt文件 ", filePath);
        if (content != null) {
            // Each line keeps its content minus any '\r', so "a\r\nb\r\n" gives the names "a" and
            // "b"; empty lines add nothing.
            String[] strArray = content.split("\n");
            // Paths without "normal" are read but change nothing.
            if (filePath.contains("normal")) {
                FileList.getInstance().clearEmergList();
                for (String element : strArray) {
                    if (!element.equals("")) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("fileName", element.replace("\r", ""));
                        FileList.getInstance().addEmergListItem(item);
                    }
                }
                UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.event");
            }
        }
    }

    /**
     * Every action but the early-return one ends the same way: LOAD_SUCCESS, the timeout removed,
     * the pull finished, the guard cleared and the rows redrawn.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The shared list is emptied for every action this receiver gets but the list event,
            // which parseRecordFile sends once it has filled the list. Any other action therefore
            // leaves the list empty unless the file-list branch refills it.
            if (!intent.getAction().equals("com.renvevel.aiproforremot.fragment.event"))
                FileList.getInstance().getEmergList().clear();
            BaseApplication.Logd("LHP", "----------PreviewVideo---BroadcastReceiver event--------intent.getaction=" + intent.getAction());


            // Closes the activity and skips the refresh-ending steps below.
            if (intent.getAction().equals("adjust_setting_failure")) {
                DvrNormalVideoAct.this.finish();
                return;
            }
            if (intent.getAction().equals("a12_get_file_video")) {
                // The extras carry the device list as a serializable ArrayList of OnLineFile under
                // the same key as the action.
                ArrayList<OnLineFile> resultList = (ArrayList<OnLineFile>) intent.getExtras().getSerializable("a12_get_file_video");
                files.clear();
                files.addAll(resultList);
                int length = files.size();
                // Pair reorder: only the name after the last '/' is compared. If the name at i has
                // '_' and both names match once every 'E' in each becomes 'M', the two entries
                // swap. Since i then moves on, the entry moved to i+1 is compared again with the
                // one after it.
                for (int i = 0; i < length - 1; i++) {
                    String file = files.get(i).getFilename();
                    String nextFile = files.get(i + 1).getFilename();
                    String fileName = file.substring(file.lastIndexOf("/") + 1);
                    String nextFileName = nextFile.substring(nextFile.lastIndexOf("/") + 1);
                    if (fileName.contains("_") && fileName.replace("E", "M").equals(nextFileName.replace("E", "M"))) {
                        OnLineFile tmpFile = files.get(i);
                        files.set(i, files.get(i + 1));
                        files.set(i + 1, tmpFile);
                    }
                }

                FileList.getInstance().clearEmergList();
                // Start index by brand: with the first brand it is size - 1, else size; the loop
                // skips i == startIndex. For five files the first brand adds indices 3 to 0, any
                // other brand adds 4 to 0.
                int startIndex = SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]).equals(Application.brands[0]) ? files.size() - 1 : files.size();
                // Counting down puts the device list into FileList in reverse order.
                for (int i = startIndex; i >= 0; i--) {
                    if (i != startIndex) {
                        OnLineFile onlineFile = files.get(i);
                        Map<String, Object> item = new HashMap<>();                         // 记录的列表[{filename:"xxxx",height:"xxxx"}]
                        item.put("fileName", onlineFile.getFilename());
                        item.put("height", onlineFile.getHeight());
                        FileList.getInstance().addEmergListItem(item);

                        // Thumbnails are fetched only for the first ten entries added, i from
                        // startIndex - 1 down to startIndex - loadThumdCount (10). With
                        // startIndex 20 that is i = 19..10. Later entries get no thumbnail request
                        // from here.
                        if (i >= (startIndex - GlobalConstant.loadThumdCount)) { // 最多去10条封面
                            // 开启线程获取图片
                            final String thumbUrl = item.get("fileName").toString().replace("A.", "T.").replace("B.", "T.");
                            // The thumbnail name is the file name with "A." and "B." both replaced
                            // by "T."; a cache hit means no thread is started for it.
                            if (ThumbnailCache.getInstance().getThumbFromCache(thumbUrl) == null) {
                                // One pool task per missing thumbnail; the URL is built from the
                                // command socket's ip, the device thumbnail directory and the
                                // thumbnail name.
                                GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                                    @Override
                                    public void run() {
                                        super.run();
                                        // A static counter on NetImage is raised before every
                                        // fetch.
                                        NetImage.iCache++;
                                        imageUtils.getImage("http://" + CommandSocket.getInstance().ip + AmbaJsonCommand.THUMB_NORMAL_DVR_DIR + thumbUrl, context, thumbUrl, null, false);
                                    }
                                }, ThreadType.NORMAL_THREAD);
                            }
                        }
                    }
                }
            }

            // Same cleanup as the download dialog's cancel button: the downloading flag is cleared
            // and recording is started again.
            if (intent.getAction().equals("stoplivestreaming")) {
                Application.isDownloading = false;
                AmbaDeviceCommand.startRecordByUser();
                // Each pending call is cancelled before its local file is deleted, so the delete
                // does not race a write in progress from that call.
                for (Map.Entry<String, Call> entry : DownloadManager.getDownloadCalls().entrySet()) {
                    entry.getValue().cancel();
                    // Partial files for cancelled calls are looked up in the normal download
                    // directory, by the name after the last '/'.
                    File f = new File(FileSystemManager.getInstance().getNormalFileDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
                    if (f.exists())
                        f.delete();
                }
                // After the calls are cleared, the download counter is set to -1.
                DownloadManager.cleanDownCalls();
                AiproInternet.downloadCount = -1;
            }


            // These steps run for every action that reaches here, whether or not it changed the
            // list.
            myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
            myHandler.removeMessages(1);
            myPullRefreshListView.onRefreshComplete(); // 刷新
            flag = false;
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Any thumbnail success or sync-complete broadcast only redraws the rows; an exception during
     * the redraw is dropped without a log.
     */
    BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            try {
                BaseApplication.Logd("yzy", "----------PreviewPicture---" + "broadcastReceiverThumb" + " --------intent.getaction=" + intent.getAction() + "intentExtra" + intent.getStringExtra("key_string"));
                DvrNormalVideoAct.this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    };


    /**
     * Three message kinds: LOAD_START opens a request, LOAD_SUCCESS closes it, and 1 is the
     * ten-second timeout.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The guard is set before the request, so a pull that arrives meanwhile returns at
                // once.
                case MessageName.LOAD_START:
                    flag = true;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Sends the request for the normal file type; LOAD_SUCCESS is posted
                    // elsewhere, by the receivers, not here.
                    AmbaDeviceCommand.A12GetFileList(AmbaJsonCommand.DVR_FILE_TYPE_NORMAL);
                    break;
                // Also refreshes the count in the title bar from the adapter.
                case MessageName.LOAD_SUCCESS:
                    flag = false;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    topFunctionBar.SetTotalNumber(adapter.getCount());
                    break;

                // Ends the pull and hides the spinner but leaves the list untouched.
                case 1:
                    myPullRefreshListView.onRefreshComplete();
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    flag = false;
                    break;
            }
        }
    }

    /**
     * Removes one named file from both the shared list and the adapter's data list, then redraws.
     */
    BroadcastReceiver br_remove = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String removeFile = intent.getStringExtra("key_string");

            Map<String, Object> item = new HashMap<>();
            Application.Logd("yzy", "----------br_remove----:" + removeFile);
            // The entry with that file name is removed, whatever else it holds (a height for
            // entries from the device list). The name is the part after the last '/', trimmed.
            item.put("fileName", removeFile.substring(removeFile.lastIndexOf("/") + 1).trim());
            for (Map<String, Object> entry : FileList.getInstance().getEmergList()) {
                if (entry.get("fileName").equals(item.get("fileName"))) {
                    item = entry;
                    break;
                }
            }

            // If no entry had the name, item is still the lookup map; List.remove uses Map.equals,
            // so nothing is removed.
            FileList.getInstance().getEmergList().remove(item);
            adapter.dataList.remove(item);
            adapter.notifyDataSetChanged();
        }

    };

    /**
     * @Description 下载过程中设备断开或停止推流时的广播接收器
     */
    class DisconnectBroadcastReceiver extends BroadcastReceiver {
        /**
         * Registered only from the confirm button in download, the same handler that creates
         * dialogHint, so that field is set whenever this runs.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MYZ_D", "收到广播：" + intent.getAction());
            if (Objects.equals(intent.getAction(), "wifi_close_state") || Objects.equals(intent.getAction(), "stoplivestreaming")) {
                Application.isDownloading = false;
                AmbaDeviceCommand.startRecordByUser();
                for (Map.Entry<String, Call> entry : DownloadManager.getDownloadCalls().entrySet()) {
                    entry.getValue().cancel();
                    File f = new File(FileSystemManager.getInstance().getNormalFileDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
                    if (f.exists())
                        f.delete();
                }
                DownloadManager.cleanDownCalls();
                AiproInternet.downloadCount = -1;
                // The queue is a clone, so names removed from it for being local stay selected in
                // the adapter.
                selectItems = (ArrayList<String>) adapter.SelectItem.clone();
                Iterator<String> it = selectItems.iterator();
                while (it.hasNext()) {
                    String str = it.next();
                    // A name counts as local if the adapter's local set holds it as is, in lower
                    // case or in upper case.
                    if (adapter.mySet.contains(str) || adapter.mySet.contains(str.toLowerCase(Locale.US)) || adapter.mySet.contains(str.toUpperCase(Locale.US)))
                        it.remove();
                }
                // The counter goes from -1 after the cancel loop back to 0 before the rebuilt
                // queue's first file is handed on.
                AiproInternet.downloadCount = 0;
                totalsize = selectItems.size();
                if (selectItems.size() > 0) {
                    if (!adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) && !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
                        DownloadManager.getInstance();
                        DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getNormalFileDirectory());
                        AiproInternet.DownloadFile(dialogHint, AmbaJsonCommand.NORMAL_DVR_DIR + selectItems.get(0), totalsize, FileSystemManager.getInstance().getNormalFileDirectory(), DvrNormalVideoAct.this);
                    }
                }
                Log.d("LHP", "DvrNormalVideoAcr adapter.selectitem.size: " + adapter.SelectItem.size());
                // Only a showing dialog is dismissed.
                if (dialogHint.isShowing()) {
                    dialogHint.dismiss();
                }
                // The shared list is emptied and the refresh closed, so the user sees an empty
                // list until the next pull.
                FileList.getInstance().getEmergList().clear();
                myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
                myHandler.removeMessages(1);
                myPullRefreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                // Clicking the cancel button leaves selection mode the same way the user would.
                topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
                // 防止短时间内重复提示
                if (once) {
                    once = false;
                    // The Handler is bound to the thread running this receiver; after one second
                    // it shows the toast and allows the next one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Application.showToast(R.string.dvr_disconnect);
                            once = true;
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickFunctionBtn() {

    }

    @Override
    public void onClickMore(boolean headerIsShowPopuwindow) {
    }

    /**
     * Toggles selection mode, then shows or hides the top buttons and bottom bar to match the
     * adapter's state.
     */
    @Override
    public void onClickTextBtn() {
        chooseItem();
        // selection mode shows its top buttons and the download / delete bar
        topFunctionBar.isStatusVisibility(adapter.showCheckBox);
        relativeLayout.setVisibility(adapter.showCheckBox ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles select-all; turning it on adds each row's name once, so with three rows and one
     * already chosen, two are added.
     */
    @Override
    public void onClickChooseAll() {
        // all choose
        adapter.selectAllBoolean = !adapter.selectAllBoolean;
        if (adapter.selectAllBoolean) {
            // With the third brand, single checkboxes are disabled while all rows are selected and
            // enabled again when select-all is turned off.
            if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]).equals(Application.brands[2]))
                adapter.enableCheckbox = false;
            for (int i = 0, size = adapter.getCount(); i < size; i++) {
                String nameString = ((Map<String, Object>) adapter.getItem(i)).get("fileName").toString();
                if (!adapter.SelectItem.contains(nameString))
                    adapter.SelectItem.add(nameString);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]).equals(Application.brands[2]))
                adapter.enableCheckbox = true;
            adapter.SelectItem.clear();
            adapter.notifyDataSetChanged();
        }
        checkBtnStatus();
    }

    /**
     * Leaves selection mode, redraws, hides the top buttons and bottom bar and resets the button
     * states.
     */
    @Override
    public void onClickXFCancel() {
        // xf cancel
        if (adapter.showCheckBox) {
            adapter.showCheckBox = false;
            adapter.SelectItem.clear();
        }
        adapter.notifyDataSetChanged();
        topFunctionBar.isStatusVisibility(false);
        setFunctionBarHide();
        checkBtnStatus();
    }

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.select_all_btn:
                selectAll();
                break;
            case R.id.iv_checkboxDel:// 点击了删除
                deleteMul();
                break;
            case R.id.bt_choose:// 点击了选择
                chooseItem();
                break;
            default:
                break;
        }
    }

    /**
     * A delete needs selection mode and at least one selected name; otherwise only a toast is
     * shown.
     */
    public void deleteMul() {
        Application.getInstance();
        if (adapter.showCheckBox && adapter.SelectItem.size() >= 1) {
            IsSureDel(adapter.SelectItem, AmbaJsonCommand.VIDEO_DIRECTORY, Normal_INDEX); // 正常
        } else {
            Application.showToast(Application.getInstance().getString(R.string.key38));
        }
    }

    /**
     * After confirmation, one device delete is sent per name and each row's animation starts; the
     * rows leave the adapter 500 ms later.
     */
    public void IsSureDel(final ArrayList<String> deleteNames, final String dir, final int type) {
        new CustomDialog.Builder(this)
                .setTitle(Application.getInstance().getString(R.string.xf_tip_delete_dialog_title))
                .setMessage(Application.getInstance().getString(R.string.xf_tip_delete_dialog_message))
                .setPositiveButton(Application.getInstance().getString(R.string.xf_tip_button_confirm),
                        new DialogInterface.OnClickListener() {
                            // 确定
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                PullToRefreshListView myPullRefreshListView = DvrNormalVideoAct.this.myPullRefreshListView;
                                List<Map<String, Object>> removeItems = new ArrayList<>();
                                Iterator<String> iterator = deleteNames.iterator();

                                while (iterator.hasNext()) {
                                    String fileName = iterator.next();
                                    BaseApplication.Logd("yzy", "--------delete fileName:" + fileName);
                                    // The device path is dir plus the name with "B." replaced by
                                    // "A.".
                                    AmbaDeviceCommand.deleteFile(dir + fileName.replace("B.", "A."));
                                    ListView listView = myPullRefreshListView.getRefreshableView();
                                    int firstVisiblePosition = listView.getFirstVisiblePosition();
                                    Map<String, Object> item = new HashMap<>();
                                    List<Map<String, Object>> list = FileList.getInstance().getEmergList();
                                    int length = list.size();

                                    for (int i = 0; i < length; i++) {
                                        Logd("LHP fileName : " + list.get(i).get("fileName") + " : " + fileName);
                                        if (list.get(i).get("fileName").equals(fileName)) {
                                            item = list.get(i);
                                            break;
                                        }
                                    }
                                    removeItems.add(item);
                                    // The +1 skips the pull-to-refresh header and the first
                                    // visible position makes the index relative to the visible
                                    // children; a row that is out of view gives a null view,
                                    // handed to mulDeleteAnimation as is.
                                    int realIndex = adapter.dataList.indexOf(item);
                                    Application.Logd("yzy", "realIndex:" + realIndex + ",visbleIndex:" + firstVisiblePosition);
                                    View view = listView.getChildAt(realIndex + 1 - firstVisiblePosition);
                                    adapter.mulDeleteAnimation(view);
                                    Application.Logd("yzy", "del is succed");
                                }
                                adapter.SelectItem.clear();

                                // Local handler holding the adapter and the removed entries; when
                                // its message arrives it drops them from dataList, redraws, sets
                                // delLoadThumb and updates the count.
                                class MyHandler extends Handler {
                                    private PreviewAdapter adapter;
                                    private List<Map<String, Object>> mapList;

                                    public MyHandler(PreviewAdapter adapter, List<Map<String, Object>> removeItems) {
                                        super();
                                        this.adapter = adapter;
                                        mapList = removeItems;
                                    }

                                    @Override
                                    public void handleMessage(Message msg) {
                                        adapter.dataList.removeAll(mapList);
                                        adapter.notifyDataSetChanged();
                                        adapter.delLoadThumb = true;//停止删除后，异步加载封面操作
                                        topFunctionBar.SetTotalNumber(adapter.getCount());
                                    }
                                }
                                // The removal waits 500 ms, after the row animations have been
                                // started.
                                new MyHandler(adapter, removeItems).sendEmptyMessageDelayed(0, 500);

                                checkBtnStatus();

                                // The size of the command queue right after the deletes is the
                                // total for the progress dialog.
                                final int progressCount = CommandControl.getInstance().commandList.size();
                                Application.Logd("yzy", "--------progressCount：" + progressCount);
                                // With more than ten queued commands, a cancelable progress dialog
                                // is shown.
                                if (progressCount > 10) {
                                    adapter.dialogHint = new ProgressDialog(DvrNormalVideoAct.this);
                                    adapter.dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    adapter.dialogHint.setCancelable(true);
                                    adapter.dialogHint.setCanceledOnTouchOutside(false);
                                    adapter.dialogHint.setMessage(Application.getInstance().getString(R.string.xf_tip_delete_dialog_title) + "...");
                                    adapter.dialogHint.setMax(progressCount);
                                    adapter.dialogHint.show();

                                    final Timer timer = new Timer();
                                    // Polls each second: with 14 queued and 4 left, progress is
                                    // 10. When none remain, the dialogs are dismissed and the
                                    // timer stops.
                                    timer.schedule(new TimerTask() {
                                        public void run() {
                                            int remaining = CommandControl.getInstance().commandList.size();
                                            if (remaining > 0) {
                                                dialogUpdate(progressCount - remaining);
                                                return;
                                            }
                                            dialogDismiss();
                                            timer.cancel();
                                        }
                                    }, 0, 1000);
                                }

                            }
                        })
                .setNegativeButton(Application.getInstance().getString(R.string.xf_tip_button_cancel),
                        new DialogInterface.OnClickListener() {
                            // 取消
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * While a download is marked running, stopping the activity sends a stop-session command,
     * closes both sockets and ends the process.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (Application.isDownloading) {
            CommandControl.getInstance().addCommand(AmbaJsonCommand.MSGID_AMBA_STOP_SESSION, AmbaJsonCommandString.getStopSessionJson());
            FileSocket.getInstance().Close();
            CommandSocket.getInstance().Close();
            System.exit(0);
        }
    }

    /**
     * @Description 选择项
     */
    public void chooseItem() {
        // Leaving selection mode clears the selection; entering it keeps whatever is selected.
        adapter.showCheckBox = !adapter.showCheckBox;
        if (!adapter.showCheckBox)
            adapter.SelectItem.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * @Description 全选已选项
     */
    public void selectAll() {
        // Same toggle as onClickChooseAll, but without the third-brand checkbox handling.
        adapter.selectAllBoolean = !adapter.selectAllBoolean;
        if (adapter.selectAllBoolean) {
            for (int i = 0, size = adapter.getCount(); i < size; i++) {
                Map<String, Object> item = (Map<String, Object>) adapter.getItem(i);
                if (!adapter.SelectItem.contains(item.get("fileName").toString())) {
                    adapter.SelectItem.add(item.get("fileName").toString());
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.SelectItem.clear();
            adapter.notifyDataSetChanged();
        }
        checkBtnStatus();
    }


    /**
     * @Description 下载
     */
    private ProgressDialog dialogHint;
    /**
     * Download queue of names: the head is the file being fetched, and the receivers shrink or
     * rebuild it.
     */
    private ArrayList<String> selectItems;
    /**
     * Queue length when it was built, handed to each DownloadFile call.
     */
    private int totalsize;

    /**
     * Needs at least one selected name. The third brand adds a confirmation, a recording stop and
     * a disconnect receiver; both branches build the queue the same way.
     */
    public void download(View v) {
        if (adapter.SelectItem.size() == 0) {
            Application.showToast("请选择文件");
        } else {
            // With the third brand, the user must agree to stop recording before any download
            // starts. Recording is restarted on cancel, on disconnect, or at once when every
            // selected file is here already.
            if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]).equals(Application.brands[2])) {
                new CustomDialog.Builder(this).setMessage(Application.getAppString(R.string.xf_tip_stop_record_message)).setPositiveButton(Application.getAppString(R.string.xf_tip_button_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This receiver handles wifi loss or stream stop while a download is
                        // running. It is registered once and unregistered in onDestroy.
                        if (disconnectBroadcastReceiver == null) {
                            disconnectBroadcastReceiver = new DisconnectBroadcastReceiver();
                            IntentFilter intentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_WIFISTATE);
                            intentFilter.addAction("stoplivestreaming");
                            registerReceiver(disconnectBroadcastReceiver, intentFilter);
                        }
                        // Marked as downloading first, so onStop ends the process if the activity
                        // stops during the transfer.
                        Application.isDownloading = true;
                        AmbaDeviceCommand.stopRecordByUser();
                        // Not cancelable by back or touch; its only way out is the cancel button
                        // set below.
                        dialogHint = new ProgressDialog(DvrNormalVideoAct.this);
                        dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialogHint.setCancelable(false);
                        dialogHint.setCanceledOnTouchOutside(false);
                        dialogHint.setMax(adapter.SelectItem.size());
                        // Cancel: clears the downloading flag, restarts recording, cancels every
                        // call, deletes partial files and sets the counter to -1.
                        dialogHint.setButton(DialogInterface.BUTTON_NEGATIVE, Application.getAppString(R.string.xf_tip_download_dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("MYZ_d", "走这里了");
                                Application.isDownloading = false;
                                AmbaDeviceCommand.startRecordByUser();
                                for (Map.Entry<String, Call> entry : DownloadManager.getDownloadCalls().entrySet()) {
                                    entry.getValue().cancel();
                                    File f = new File(FileSystemManager.getInstance().getNormalFileDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
                                    if (f.exists())
                                        f.delete();
                                }
                                DownloadManager.cleanDownCalls();
                                AiproInternet.downloadCount = -1;

                            }
                        });
                        // Names already local in any case form are dropped, so with
                        // ["a.mp4","b.mp4"] and "A.MP4" local, only "b.mp4" is queued.
                        selectItems = (ArrayList<String>) adapter.SelectItem.clone();
                        Iterator<String> it = selectItems.iterator();
                        while (it.hasNext()) {
                            String str = it.next();
                            if (adapter.mySet.contains(str) || adapter.mySet.contains(str.toLowerCase(Locale.US)) || adapter.mySet.contains(str.toUpperCase(Locale.US)))
                                it.remove();
                        }
                        // The counter starts at 0 for a new queue.
                        AiproInternet.downloadCount = 0;
                        totalsize = selectItems.size();
                        if (selectItems.size() > 0) {
                            // Only the head is handed on here; the finished-file receiver hands on
                            // the rest.
                            if (!adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) && !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
                                DownloadManager.getInstance();
                                DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getNormalFileDirectory());
                                AiproInternet.DownloadFile(dialogHint, AmbaJsonCommand.NORMAL_DVR_DIR + selectItems.get(0), totalsize, FileSystemManager.getInstance().getNormalFileDirectory(), DvrNormalVideoAct.this);
                            }
                        } else {
                            // Every selected file is here already: nothing is fetched, so
                            // recording goes on again.
                            Application.isDownloading = false;
                            AmbaDeviceCommand.startRecordByUser();
                        }
                        Log.d("LHP", "DvrNormalVideoAcr adapter.selectitem.size: " + adapter.SelectItem.size());

                        dialog.dismiss();
                    }
                }).setNegativeButton(Application.getAppString(R.string.xf_tip_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }else {
                // Other brands: no confirmation, no recording stop, no downloading flag and no
                // disconnect receiver.
                dialogHint = new ProgressDialog(this);
                dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialogHint.setCancelable(false);
                dialogHint.setCanceledOnTouchOutside(false);
                dialogHint.setMax(adapter.SelectItem.size());
                // This cancel button restarts recording and cancels calls, but leaves the
                // downloading flag as it is.
                dialogHint.setButton(DialogInterface.BUTTON_NEGATIVE, Application.getAppString(R.string.xf_tip_download_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AmbaDeviceCommand.startRecordByUser();
                        for (Map.Entry<String, Call> entry : DownloadManager.getDownloadCalls().entrySet()) {
                            entry.getValue().cancel();
                            File f = new File(FileSystemManager.getInstance().getNormalFileDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
                            if (f.exists())
                                f.delete();
                        }
                        DownloadManager.cleanDownCalls();
                        AiproInternet.downloadCount = -1;

                    }
                });
                selectItems = (ArrayList<String>) adapter.SelectItem.clone();
                Iterator<String> it = selectItems.iterator();
                while (it.hasNext()) {
                    String str = it.next();
                    if (adapter.mySet.contains(str) || adapter.mySet.contains(str.toLowerCase(Locale.US)) || adapter.mySet.contains(str.toUpperCase(Locale.US)))
                        it.remove();
                }
                AiproInternet.downloadCount = 0;
                totalsize = selectItems.size();
                if (selectItems.size() > 0) {
                    if (!adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) && !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
                        DownloadManager.getInstance();
                        DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getNormalFileDirectory());
                        AiproInternet.DownloadFile(dialogHint, AmbaJsonCommand.NORMAL_DVR_DIR + selectItems.get(0), totalsize, FileSystemManager.getInstance().getNormalFileDirectory(), this);
                    }
                }
                Log.d("LHP", "DvrNormalVideoAcr adapter.selectitem.size: " + adapter.SelectItem.size());
            }
        }

    }

    // 设置FunctionBar隐藏
    public void setFunctionBarHide() {
        // Hides the bottom bar holding the download and delete buttons.
        relativeLayout.setVisibility(View.GONE);
    }

    //设置FunctionBar显示
    public void setFunctionBarShow() {
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 按下返回键时，取消多选状态
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In selection mode, back clears the selection and leaves selection mode; returning true
        // keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter.showCheckBox) {
            adapter.SelectItem.clear();
            topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
            checkBtnStatus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Redraws the rows, then enables delete and download with the pressed icons when at least one
     * name is selected, and disables them with the plain icons otherwise.
     */
    public void checkBtnStatus() {
        adapter.notifyDataSetChanged();
        if (SharedPreferencesDeal.getInstance().getKeyValue("brand", Application.brands[0]).equals(Application.brands[2])) {
            if (adapter.SelectItem.size() > 0) {
                deleteBtn.setImageResource(R.drawable.icon_delete_p);
                deleteBtn.setEnabled(true);
            } else {
                deleteBtn.setImageResource(R.drawable.icon_delete);
                deleteBtn.setEnabled(false);
            }

            if (adapter.SelectItem.size() > 0) {
                downloadBtn.setImageResource(R.drawable.icon_download_p);
                downloadBtn.setEnabled(true);
            } else {
                downloadBtn.setImageResource(R.drawable.icon_download);
                downloadBtn.setEnabled(false);
            }
        }else{
            if (adapter.SelectItem.size() > 0) {
                deleteBtn.setImageResource(R.drawable.icon_delete_p);
                deleteBtn.setEnabled(true);

                downloadBtn.setImageResource(R.drawable.icon_download_p);
                downloadBtn.setEnabled(true);
            } else {
                deleteBtn.setImageResource(R.drawable.icon_delete);
                deleteBtn.setEnabled(false);

                downloadBtn.setImageResource(R.drawable.icon_download);
                downloadBtn.setEnabled(false);
            }
        }
    }


    /**
     * Resets the storage flag, empties the shared list and unregisters every receiver from
     * mRegisterReceiver.
     */
    @Override
    public void onDestroy() {
        Application.changeMMCorSD_Succeed = true;
        FileList.getInstance().getEmergList().clear();
        Application.getInstance().deleteLastActivity();
        this.unregisterReceiver(broadcastReceiver);
        this.unregisterReceiver(receiver);
        this.unregisterReceiver(receiverDownloading);
        this.unregisterReceiver(receiverDoanloadSize);
        this.unregisterReceiver(br_remove);
        this.unregisterReceiver(broadcastReceiverThumb);
        // The disconnect receiver exists only after a third-brand download was confirmed;
        // unregistering one that was never registered would throw.
        if (disconnectBroadcastReceiver != null)
            this.unregisterReceiver(disconnectBroadcastReceiver);
        BaseApplication.Logd("Preview", "onDestroy");
        super.onDestroy();
    }


    /**
     * Returns this activity object itself.
     */
    @Override
    public Object getClassInstance() {
        return this;
    }

    private void initListview() {
    }

}
