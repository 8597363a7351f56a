/*
 * Lists the event video files stored on a connected recorder and lets the user refresh, select,
 * delete and download them. initOther registers the broadcast receivers and then requests the file
 * list; the reply arrives as a broadcast that refills FileList's shared event list in reverse of
 * the received order and starts thumbnail fetches. MyHandler shows and hides the loading spinner,
 * and a message posted 10 seconds ahead ends a refresh that gets no reply. Deletes send one device
 * command per file, while downloads run one file at a time from the selectItems queue, each
 * completion broadcast starting the next. For one stored brand, recording is stopped during
 * transfers, and a disconnect receiver cancels the transfers and removes partial files.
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
 * The activity is its own top-bar listener and view click listener. findWidget binds the views
 * that initWidget and initOther use, and initOther relies on the adapter that initWidget creates.
 */
public class DvrEmergenVideoAct extends BaseActivity implements TopFunctionBarInterface, View.OnClickListener {

    /**
     * Selection state lives on the adapter, not here: SelectItem holds the selected file names,
     * showCheckBox marks selection mode and selectAllBoolean holds the select-all toggle. The
     * click handlers, delete, download and receivers below all read and change it.
     */
    public PreviewAdapter adapter = null;
    public PullToRefreshListView myPullRefreshListView;
    public TopFunctionBar topFunctionBar;
    public Button selectAllBtn;
    private ProgressBar video_loading_progress;
    private ProgressDialog dialogHint;
    ImageButton deleteBtn;
    ImageButton downloadBtn;
    /**
     * Filled in findWidget with whatever FileList.getEmergList() returns, and handed to the
     * adapter in initWidget.
     */
    public List<Map<String, Object>> list;
    private TextView videoAmount;
    /**
     * True from LOAD_START until a reply, a timeout or a disconnect clears it. While true, a new
     * pull-to-refresh is ignored.
     */
    private boolean flag = false;
    private MyHandler myHandler;
    /**
     * Read from the "showCollect" intent extra, 0 when absent, and passed to the adapter.
     */
    private int showCollect = 0;
    /**
     * Passed to PreviewAdapter and to IsSureDel as their index argument.
     */
    private final int EMERGENCY_INDEX = 2;
    public LockDialog lDialog;
    /**
     * Passed to the adapter at creation and set back to true each time dialogDismiss runs.
     */
    public boolean allowCollect = true;
    /**
     * Working copy of the latest file list reply. It is reordered here before the shared list is
     * rebuilt from it.
     */
    ArrayList<OnLineFile> files = new ArrayList<OnLineFile>();
    private NetImage imageUtils = new NetImage();
    /**
     * Handles the end of a file download, transfer failures and the record-file text, through an
     * IntentFilter built in mRegisterReceiver.
     */
    BroadcastReceiverForFileToPreview receiver = new BroadcastReceiverForFileToPreview();
    /**
     * Forwards download progress to dialogUpdate.
     */
    BroadcastReceiverForFileToPreviewDownloadProgress receiverDownloading = new BroadcastReceiverForFileToPreviewDownloadProgress();
    /**
     * Forwards the download size to dialogSetMax.
     */
    BroadcastReceiverForFileToPreviewDownloadSize receiverDoanloadSize = new BroadcastReceiverForFileToPreviewDownloadSize();
    public RelativeLayout relativeLayout;
    /**
     * Stays null until the first confirmed download on the brands[2] path. onDestroy unregisters
     * it only if it was created.
     */
    private DisconnectBroadcastReceiver disconnectBroadcastReceiver;
    /**
     * Queue of the file names still to download. The head, index 0, is the file in transit, and
     * each completion broadcast removes it and starts the next.
     */
    private ArrayList<String> selectItems;
    /**
     * Number of files queued when a download run starts. It is passed unchanged with every
     * DownloadFile call of that run.
     */
    private int totalsize;
    /**
     * Lets the disconnect toast be scheduled only when no toast is already pending.
     */
    private boolean once = true;

    /**
     * Registers the five receivers this screen always uses. onDestroy unregisters the same five.
     * initOther calls this before it sends the list request, so the reply broadcast cannot arrive
     * before a receiver is listening.
     */
    public void mRegisterReceiver() {

        // The factory's local-file-update filter is extended with the transfer-failure and
        // record-file actions. All of them go to the file-to-preview receiver.
        IntentFilter intentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);
        intentFilter.addAction("File_Transfer_Fail");
        intentFilter.addAction("get_recordfile_success");
        registerReceiver(receiver, intentFilter);

        IntentFilter filter_downloading = new IntentFilter();
        filter_downloading.addAction("file_downloading");
        registerReceiver(receiverDownloading, filter_downloading);

        IntentFilter filter_downloadsize = new IntentFilter();
        filter_downloadsize.addAction("file_download_size");
        registerReceiver(receiverDoanloadSize, filter_downloadsize);

        // One receiver takes the list reply, the list and setting failures, the live-stream stop
        // and the event broadcast that parseRecordFile sends after filling the list.
        IntentFilter getFileFilter = new IntentFilter();
        getFileFilter.addAction("com.renvevel.aiproforremot.fragment.event");
        getFileFilter.addAction("a12_get_file_emer");
        getFileFilter.addAction("a12_get_file_failture");
        getFileFilter.addAction("adjust_setting_failure");
        getFileFilter.addAction("stoplivestreaming");
        registerReceiver(broadcastReceiver, getFileFilter);

        // A finished thumbnail only needs the rows redrawn, so these actions get a separate
        // receiver that just notifies the adapter.
        IntentFilter thumbFilter = new IntentFilter();
        thumbFilter.addAction("com.renvevel.aiproforremote.image.success");
        thumbFilter.addAction("syncfile_thumbnail_completely");
        registerReceiver(broadcastReceiverThumb, thumbFilter);
    }

    @Override
    public void onClickFunctionBtn() {

    }

    @Override
    public void onClickMore(boolean headerIsShowPopuwindow) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.video_title_list;
    }

    @Override
    public void onResume() {
        BaseApplication.Logd("PreviewVideoTitle", "onResume");
        super.onResume();
    }

    @Override
    protected void findWidget() {
        relativeLayout = (RelativeLayout) findViewById(R.id.preview_functionBar);
        topFunctionBar = (TopFunctionBar) findViewById(R.id.act_res_topfunctionbar);
        video_loading_progress = (ProgressBar) findViewById(R.id.video_loading);
        myPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_video_list);
        // The adapter keeps a reference to this list, so any change that FileList makes to it
        // shows up after the next notifyDataSetChanged.
        list = FileList.getInstance().getEmergList();
        videoAmount = (TextView) findViewById(R.id.video_amount);
        selectAllBtn = (Button) findViewById(R.id.select_all_btn);
        selectAllBtn.setOnClickListener(this);
        deleteBtn = (ImageButton) findViewById(R.id.iv_checkboxDel);
        deleteBtn.setOnClickListener(this);
        // With the "Video_Error" extra set, the delete button gets zero width and is hidden, so it
        // takes no space in the bar.
        if (getIntent().getBooleanExtra("Video_Error",false)) {
            //删除按钮占位
            ViewGroup.LayoutParams lp = deleteBtn.getLayoutParams();
            lp.width = 0;
            deleteBtn.setLayoutParams(lp);
            deleteBtn.setVisibility(View.INVISIBLE);
        }
        downloadBtn = (ImageButton) findViewById(R.id.bt_download);

    }

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected void initWidget() {
        // finish() only schedules the close, so the setup below still runs and the adapter exists
        // for later calls.
        if (Application.isMMC) {
            finish();
        }
        topFunctionBar.setResponse(this);
        topFunctionBar.SetTitle(Application.getAppString(R.string.xf_event_video));
        lDialog = new LockDialog(this);
        // Defaults to 0 when the starting intent has no such extra.
        showCollect = getIntent().getIntExtra("showCollect", 0);
        adapter = new PreviewAdapter(this, list, EMERGENCY_INDEX, showCollect, allowCollect, lDialog);
        // The total starts from the adapter's current count and is refreshed on LOAD_SUCCESS and
        // after deletes.
        topFunctionBar.SetTotalNumber(adapter.getCount());
        myHandler = new MyHandler();
        TextView emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("无数据，试试下拉刷新");
        // The empty view appears whenever the list has no rows, for example after a failure
        // broadcast has cleared the list.
        myPullRefreshListView.setEmptyView(emptyView);
        myPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Skips the refresh while a load is running, so only one list request is
                // outstanding at a time.
                if (flag) {
                    return;
                }
                String label = DateUtils.formatDateTime(DvrEmergenVideoAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY
                                | DateUtils.FORMAT_SHOW_DATE);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Each refresh asks the device for the event file list again and posts message 1
                // as a 10-second timeout. broadcastReceiver removes that timeout when a reply
                // arrives.
                AmbaDeviceCommand.A12GetFileList(AmbaJsonCommand.DVR_FILE_TYPE_EVENT);
                myHandler.sendEmptyMessageDelayed(1,10*1000);
                // LOAD_START shows the spinner and sets flag. LOAD_SUCCESS hides it, clears flag
                // and refreshes the total count.
                myHandler.sendEmptyMessage(MessageName.LOAD_START);
            }
        });
        // The adapter is attached before it is given the count TextView.
        myPullRefreshListView.setAdapter(adapter);
        initListview();
        adapter.setTextView(videoAmount);

        // add an animation at the moment when update the listview`s all items
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        LayoutAnimationController controller = new LayoutAnimationController(myAnim);
        // Each row starts its scale animation half an animation duration after the row before it,
        // in normal order.
        controller.setDelay(0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        myPullRefreshListView.setLayoutAnimation(controller);
        BaseApplication.Logd("PreviewVideoTitle", "onCreateView");

    }

    private void initListview() {

    }

    @Override
    protected void initOther() {
        // checkBtnStatus calls into the adapter, so this must run after initWidget has created it.
        checkBtnStatus();
        mRegisterReceiver();
        // When the flag is false the screen closes, but the start and timeout messages below are
        // still posted to the handler.
        if (Application.changeMMCorSD_Succeed) {
            AmbaDeviceCommand.A12GetFileList(AmbaJsonCommand.DVR_FILE_TYPE_EVENT);
        } else {
            finish();
        }

        myHandler.sendEmptyMessage(MessageName.LOAD_START);
        myHandler.sendEmptyMessageDelayed(1,10*1000);
    }

    /**
     * Runs on the main thread, so spinner and list updates are made here. Message 1 is the timeout
     * posted by initOther and onRefresh, and it ends the pull-to-refresh even when no reply came.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MessageName.LOAD_START:
                    flag = true;
                    if (video_loading_progress != null) {
                        video_loading_progress.setVisibility(View.VISIBLE);
                    }
                    break;
                case MessageName.LOAD_SUCCESS:
                    flag = false;
                    if(video_loading_progress != null){
                        video_loading_progress.setVisibility(View.GONE);
                    }
                    topFunctionBar.SetTotalNumber(adapter.getCount());
                    break;
                // The timeout path completes the refresh but leaves the total count as it was.
                case 1:
                    myPullRefreshListView.onRefreshComplete();
                    if(video_loading_progress != null) {
                        video_loading_progress.setVisibility(View.GONE);
                    }
                    flag = false;
                    break;
            }
        }
    }

    /**
     * Closes the lock dialog and re-allows collecting, then closes and drops the adapter's
     * progress dialog if there is one. It is called after each download, on a transfer failure and
     * when the delete timer sees an empty command queue.
     */
    public void dialogDismiss() {
        lDialog.dismiss();
        allowCollect = true;
        if (adapter == null || adapter.dialogHint == null) {
            return;
        }


        adapter.dialogHint.dismiss();
        adapter.dialogHint = null;
    }

    /**
     * These helpers act on the adapter's dialogHint, the one the bulk delete creates, and do
     * nothing while it is null.
     */
    public void dialogUpdate(int num) {
        if (adapter == null || adapter.dialogHint == null) {
            return;
        }

        adapter.dialogHint.setProgress(num);
    }

    /**
     * Sets the top of the progress range. It is called from the download-size receiver with the
     * received "key_int" value.
     */
    private void dialogSetMax(int max) {
        if (adapter == null || adapter.dialogHint == null) {
            return;
        }

        adapter.dialogHint.setMax(max);
    }

    /**
     * Reads a text file of file names and rebuilds the event list from it, one entry per line. If
     * the file cannot be read, nothing changes.
     */
    public void parseRecordFile(String path) {
        String content = UtilAssist.ReadTxtFile(path);
        BaseApplication.Logd("------------解析txt文件", path);
        if (content == null) {
            return;
        }
        // Splitting "a.MP4\r\nb.MP4\r\n" on "\n" gives "a.MP4\r" and "b.MP4\r", because trailing
        // empty strings are dropped. The "\r" is stripped below, giving two entries. Empty lines
        // in the middle are skipped.
        String[] records = content.split("\n");
        // Only paths containing "event" are parsed. Any other path is read and then ignored.
        if (path.contains("event")) {
            FileList.getInstance().clearEmergList();

            for (String record : records) {
                if (record.equals(""))
                    continue;

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("fileName", record.replace("\r", ""));
                FileList.getInstance().addEmergListItem(map);
            }
            // This broadcast reaches broadcastReceiver, which does not clear the list for this
            // action, so the rows just filled stay on screen.
            UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.event");
            return;
        }


    }

    /**
     * When the screen stops during a download, a stop-session command is queued, both sockets are
     * closed and the whole process exits.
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

    @Override
    public void onDestroy() {
        // Resets the storage-switch flag, empties the shared event list and unregisters every
        // receiver registered in mRegisterReceiver, plus the disconnect receiver if download()
        // created it.
        Application.changeMMCorSD_Succeed = true;
        FileList.getInstance().getEmergList().clear();
        Application.getInstance().deleteLastActivity();
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(receiver);
        unregisterReceiver(receiverDownloading);
        unregisterReceiver(receiverDoanloadSize);
        unregisterReceiver(broadcastReceiverThumb);
        if (disconnectBroadcastReceiver != null) {
            unregisterReceiver(disconnectBroadcastReceiver);
        }
        BaseApplication.Logd("Preview", "onDestroy");
        super.onDestroy();
    }

    /**
     * Handles the list reply and the failure and stop broadcasts. For each action it ends loading:
     * it posts LOAD_SUCCESS, removes the pending timeout, completes the pull-to-refresh and
     * redraws the list.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The shared event list is emptied for every action this receiver handles, including
            // failures, so after a failure the screen shows the empty view. The list event is
            // the one left alone: parseRecordFile sends it once it has filled the list.
            if (!intent.getAction().equals("com.renvevel.aiproforremot.fragment.event")) {
                FileList.getInstance().getEmergList().clear();
            }
            BaseApplication.Logd("yzy", "----------PreviewVideo---" + "BroadcastReceiver event" + "--------" + "intent.getaction=" + intent.getAction());

            // A setting failure closes the screen at once and skips the loading cleanup below.
            if (intent.getAction().equals("adjust_setting_failure")) {
                DvrEmergenVideoAct.this.finish();
                return;
            } else if (intent.getAction().equals("stoplivestreaming")){
                Application.isDownloading = false;
                AmbaDeviceCommand.startRecordByUser();
                for (Map.Entry<String, Call> entry : DownloadManager.getDownloadCalls().entrySet()) {
                    entry.getValue().cancel();
                    File delFile = new File(FileSystemManager.getInstance().getEmerFileDownDirectory() +
                            entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1)
                    );
                    if (delFile.exists()) {
                        delFile.delete();
                    }
                }
                DownloadManager.cleanDownCalls();
                AiproInternet.downloadCount = -1;
            }

            if (intent.getAction().equals("a12_get_file_emer")) {

                // The reply carries the whole file list as a serializable ArrayList of OnLineFile
                // under the same key as the action.
                ArrayList<OnLineFile> data = (ArrayList<OnLineFile>) intent.getExtras().getSerializable("a12_get_file_emer");

                files.clear();
                files.addAll(data);

                // A single forward pass swaps neighbours whose last path segments contain "_" and
                // match once every "E" becomes "M". With "20_E1" then "20_M1", the two trade
                // places. The element moved to i + 1 is compared again with the next file.
                int length = files.size();
                for (int i = 0; i < length - 1; i++) {
                    String me = files.get(i).getFilename();
                    String other = files.get(i + 1).getFilename();
                    String mFileName = me.substring(me.lastIndexOf("/") + 1);
                    String otherFileName = other.substring(other.lastIndexOf("/") + 1);

                    if (mFileName.contains("_") && mFileName.replace("E", "M").equals(otherFileName.replace("E", "M"))) {
                        OnLineFile file = files.get(i);
                        files.set(i, files.get(i + 1));
                        files.set(i + 1, file);
                    }
                }
                int endIndex;
                Log.d("yzy", "----------files:" + files.toString());
                // The list is rebuilt from the last file back to the first, so the last file in
                // the reply becomes the first row.
                FileList.getInstance().clearEmergList();
                endIndex = files.size() - 1;
                for (int j = endIndex; j >= 0; j--) {
                    OnLineFile onLineFile = files.get(j);
                    final Map<String, Object> map = new HashMap<String, Object>();
                    map.put("fileName", onLineFile.getFilename());
                    map.put("height", onLineFile.getHeight());
                    FileList.getInstance().addEmergListItem(map);
                    // Only the first eleven rows added, those with j from endIndex down to
                    // endIndex - loadThumdCount (10), fetch a thumbnail right away. With 20 files,
                    // endIndex is 19 and j runs from 19 to 9. With fewer than eleven files, every
                    // row gets one.
                    if (j >= (endIndex - GlobalConstant.loadThumdCount)) {
                        // The thumbnail name is the file name with "A." or "B." replaced by "T.",
                        // so "CLIPA.MP4" looks up "CLIPT.MP4".
                        final String finalThumbName = (map.get("fileName").toString())
                                .replace("A.", "T.").replace("B.", "T.");
                        // Only thumbnails missing from the cache are fetched. Each fetch runs on a
                        // GeekThreadManager worker, so this loop does not block the main thread.
                        if (ThumbnailCache.getInstance().getThumbFromCache(finalThumbName) == null) {
                            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                                @Override
                                public void run() {
                                    super.run();
                                    NetImage.iCache += 1;
                                    imageUtils.getImage("http://" + CommandSocket.getInstance().ip +
                                                (AmbaJsonCommand.THUMB_EVENT_DVR_DIR + finalThumbName),
                                            context, finalThumbName, null, false);
                                }
                            }, ThreadType.NORMAL_THREAD);
                        }
                    }
                }

            }

            // Failure actions reach this cleanup too, so the spinner and refresh state always end,
            // even though the list was cleared above.
            myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
            myHandler.removeMessages(1);
            myPullRefreshListView.onRefreshComplete();
            flag = false;
            adapter.notifyDataSetChanged();

        }
    };

    @Override
    public void onClickBack() {
        this.finish();

    }

    @Override
    public void onClickTextBtn() {
        // Toggles selection mode, then shows the top-bar status and the bottom action bar only
        // while checkboxes are shown.
        chooseItem();
        // selection mode shows its top buttons and the download / delete bar
        topFunctionBar.isStatusVisibility(adapter.showCheckBox);
        relativeLayout.setVisibility(adapter.showCheckBox ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickChooseAll() {
        // Select all from the top bar. When turned on, every row's file name not yet selected is
        // added. When turned off, the selection is cleared.
        adapter.selectAllBoolean = !adapter.selectAllBoolean;
        if (adapter.selectAllBoolean) {
            // Only when the stored "brand" value, brands[0] by default, equals brands[2] are the
            // per-row checkboxes disabled while all is selected, and enabled again when all is
            // deselected.
            if (SharedPreferencesDeal.getInstance()
                    .getKeyValue("brand", Application.brands[0]).equals(Application.brands[2])) {
                adapter.enableCheckbox = false;//点击全选后将enableCheckbox置为false
            }
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                Map<String, Object> item = (Map<String, Object>) adapter.getItem(i);
                String key = item.get("fileName").toString();
                if (!adapter.SelectItem.contains(key))
                    adapter.SelectItem.add(key);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (SharedPreferencesDeal.getInstance()
                    .getKeyValue("brand", Application.brands[0]).equals(Application.brands[2])) {
                adapter.enableCheckbox = true;//点击全不选后将enableCheckbox置为true
            }
            adapter.SelectItem.clear();
            adapter.notifyDataSetChanged();
        }
        checkBtnStatus();

    }

    @Override
    public void onClickXFCancel() {
        // Leaves selection mode and drops the selection, then hides the top-bar status and the
        // bottom bar and refreshes the button states.
        if (adapter.showCheckBox) {
            adapter.showCheckBox = false;
            adapter.SelectItem.clear();
        }
        adapter.notifyDataSetChanged();
        topFunctionBar.isStatusVisibility(false);
        setFunctionBarHide();
        checkBtnStatus();
    }

    @Override
    public void onClick(View v) {
        // Clicks on the bar buttons are routed here by view id. The download button gets no
        // listener in findWidget.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.select_all_btn:
                selectAll();
                break;
            case R.id.iv_checkboxDel:
                deleteMul();
                break;
            case R.id.bt_choose:
                chooseItem();
                break;
            default:
                break;
        }
    }

    /**
     * Bulk delete needs selection mode and at least one selected name. Otherwise it shows a toast
     * and sends nothing.
     */
    public void deleteMul() {// 批量删除功能
        Application.getInstance();
        if (adapter.showCheckBox && adapter.SelectItem.size() >= 1) {
            IsSureDel(adapter.SelectItem, AmbaJsonCommand.EVENT_DIRECTORY, EMERGENCY_INDEX);
        } else {
            Application.showToast(Application.getInstance().getString(R.string.key38));
        }
    }

    /**
     * Asks for confirmation. On confirm, each selected name is deleted on the device and its row
     * is animated, and the rows are removed from the adapter 500 ms later. When more than ten
     * commands are queued, a progress dialog tracks the queue as it drains.
     */
    public void IsSureDel(final ArrayList<String> deleteNames, final String dir, final int type) {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(Application.getInstance().getString(R.string.xf_tip_delete_dialog_title));
        builder.setMessage(Application.getInstance().getString(R.string.xf_tip_delete_dialog_message));
        builder.setPositiveButton(Application.getInstance().getString(R.string.xf_tip_button_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PullToRefreshListView listView = myPullRefreshListView;
                        List<Map<String, Object>> removeItems = new ArrayList<Map<String, Object>>();
                        for (String s : deleteNames) {
                            BaseApplication.Logd("yzy", "--------delete fileName:" + s);
                            // The delete goes to dir plus the name with "B." turned into "A.", so
                            // "CLIPB.MP4" deletes "CLIPA.MP4".
                            AmbaDeviceCommand.deleteFile(dir +
                                    s.replace("B.", "A."));
                            // check the view is visilbe or not
                            ListView mListView = listView.getRefreshableView();
                            int visbleIndex = mListView.getFirstVisiblePosition();
                            Map<String, Object> needRemoveObj = new HashMap<String, Object>();
                            // Finds the shared list entry whose "fileName" equals the selected
                            // name. If none matches, the placeholder stays an empty map and is
                            // still added to the removal list.
                            List<Map<String, Object>> list2 = FileList.getInstance().getEmergList();
                            int length = list2.size();
                            for (int i = 0; i < length; i++) {
                                Logd("LHP fileName : " + list2.get(i).get("fileName")
                                        + " : " + s);
                                if (list2.get(i).get("fileName").equals(s)) {
                                    needRemoveObj = list2.get(i);
                                    break;
                                }
                            }
                            removeItems.add(needRemoveObj);
                            int realIndex = adapter.dataList.indexOf(needRemoveObj);
                            BaseApplication.Logd("yzy", "realIndex:"+realIndex+",visbleIndex:"+visbleIndex);
                            // The +1 skips the list header, and subtracting the first visible
                            // position turns the adapter index into a child index. With realIndex
                            // 5 and visbleIndex 3, child 3 is animated. Rows scrolled off screen
                            // have no child view.
                            View child = mListView.getChildAt(realIndex + 1 - visbleIndex);
                            adapter.mulDeleteAnimation(child);
                            BaseApplication.Logd("yzy", "del is succed");
                        }

                        adapter.SelectItem.clear();
                        // Removing the rows 500 ms after mulDeleteAnimation has started on their
                        // views lets the animation begin on rows that are still present.
                        class MyHandler extends Handler{
                            private PreviewAdapter adapter;
                            private List<Map<String, Object>> mapList;

                            public MyHandler(PreviewAdapter adapter, List<Map<String, Object>> mapList) {
                                this.adapter = adapter;
                                this.mapList = mapList;
                            }

                            @Override
                            public void handleMessage(Message msg) {
                                adapter.dataList.removeAll(mapList);
                                adapter.delLoadThumb = true;
                                adapter.notifyDataSetChanged();
                                topFunctionBar.SetTotalNumber(adapter.getCount());
                            }
                        }

                        // The handler gets its own reference to the list of entries to remove,
                        // because removeItems is local to this click.
                        new MyHandler(adapter,removeItems).sendEmptyMessageDelayed(0,500);
                        checkBtnStatus();
                        // Measured right after the delete commands were queued, so it sets the
                        // 100% mark of the progress bar.
                        final int progressCount = CommandControl.getInstance().commandList.size();
                        BaseApplication.Logd("yzy", "--------progressCount：" + progressCount);
                        if (progressCount > 10) {
                            adapter.dialogHint = new ProgressDialog(DvrEmergenVideoAct.this);
                            adapter.dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            adapter.dialogHint.setCancelable(true);
                            adapter.dialogHint.setCanceledOnTouchOutside(false);
                            adapter.dialogHint.setMessage(Application.getInstance().getString(R.string.xf_tip_delete_dialog_title) + "...");
                            adapter.dialogHint.setMax(progressCount);
                            adapter.dialogHint.show();
                            final Timer timer = new Timer();
                            // Checks the queue every second from time 0. With 25 queued at first
                            // and 7 left, the progress becomes 18. When the queue is empty, the
                            // dialog is closed and the timer stops.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    int commands = CommandControl.getInstance().commandList.size();
                                    if (commands > 0) {
                                        dialogUpdate(progressCount - commands);
                                    } else {
                                        dialogDismiss();
                                        timer.cancel();
                                    }
                                }
                            }, 0, 1 * 1000);
                        }

                    }

                });
        builder.setNegativeButton(Application.getInstance().getString(R.string.xf_tip_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Toggles checkbox mode. Leaving it drops the selection so no hidden selection remains.
     */
    public void chooseItem() {
        adapter.showCheckBox = !adapter.showCheckBox;
        if (!adapter.showCheckBox) {
            adapter.SelectItem.clear();
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * The same toggle as onClickChooseAll without the brand checks. It is used by the bar's
     * select-all button.
     */
    public void selectAll() {
        adapter.selectAllBoolean = !adapter.selectAllBoolean;
        if (adapter.selectAllBoolean) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                final Map<String, Object> item = (Map<String, Object>) adapter.getItem(i);
                if (!adapter.SelectItem.contains(item.get("fileName").toString()))
                    adapter.SelectItem.add(item.get("fileName").toString());
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.SelectItem.clear();
            adapter.notifyDataSetChanged();
        }
        checkBtnStatus();
    }

    /**
     * Downloads the selected files one by one into the event download directory. Names already
     * found in adapter.mySet, exactly or in upper or lower case, are removed from the queue first.
     * An empty selection only shows a toast.
     */
    public void download(View v) {
        if (adapter.SelectItem.size() == 0) {
            Application.showToast("请选择文件");
            return;
        }
        // The brands[2] path asks for confirmation first because recording is stopped for the
        // transfer. Other brands start at once.
        if (SharedPreferencesDeal.getInstance()
                .getKeyValue("brand", Application.brands[0]).equals(Application.brands[2])) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(Application.getAppString(R.string.xf_tip_stop_record_message));
            builder.setPositiveButton(Application.getAppString(R.string.xf_tip_button_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This receiver is registered only for this brand's download path, once, and
                    // unregistered in onDestroy. It watches Wi-Fi loss and the stop of live
                    // streaming while recording is stopped for the transfer.
                    if (disconnectBroadcastReceiver == null) {
                        disconnectBroadcastReceiver = new DisconnectBroadcastReceiver();
                        IntentFilter intentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_WIFISTATE);
                        intentFilter.addAction("stoplivestreaming");
                        registerReceiver(disconnectBroadcastReceiver,intentFilter);
                    }
                    // While this flag is set, onStop ends the session and exits the process.
                    Application.isDownloading = true;
                    AmbaDeviceCommand.stopRecordByUser();
                    dialogHint = new ProgressDialog(DvrEmergenVideoAct.this);
                    dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialogHint.setCancelable(false);
                    dialogHint.setCanceledOnTouchOutside(false);
                    dialogHint.setMax(adapter.SelectItem.size());
                    // Cancelling stops every pending call, deletes the partial files, sets
                    // downloadCount to -1 and restarts recording.
                    dialogHint.setButton(DialogInterface.BUTTON_NEGATIVE, Application.getAppString(R.string.xf_tip_download_dialog_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Application.isDownloading = false;
                            AmbaDeviceCommand.startRecordByUser();
                            for (Map.Entry<String, Call> entry : DownloadManager.getDownloadCalls().entrySet()) {
                                entry.getValue().cancel();
                                File delFile = new File(FileSystemManager.getInstance().getEmerFileDownDirectory() +
                                        entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1)
                                );
                                if (delFile.exists()) {
                                    delFile.delete();
                                }
                            }
                            DownloadManager.cleanDownCalls();
                            AiproInternet.downloadCount = -1;
                        }
                    });
                    // The queue is a copy, so removing names from it does not change the adapter's
                    // selection. For example, if "A.MP4" and "B.MP4" are selected and "a.mp4" is
                    // in mySet, only "B.MP4" is queued.
                    selectItems = (ArrayList<String>) adapter.SelectItem.clone();
                    for (Iterator<String> iterator = selectItems.iterator(); iterator.hasNext(); ) {
                        String item = iterator.next();
                        if (adapter.mySet.contains(item) || adapter.mySet.contains(item.toLowerCase(Locale.US))
                                || adapter.mySet.contains(item.toUpperCase(Locale.US))) {
                            iterator.remove();
                        }
                    }
                    // downloadCount is set back to 0 for the new run, and totalsize keeps the
                    // queue length passed with each file.
                    AiproInternet.downloadCount = 0;
                    totalsize = selectItems.size();
                    if (selectItems.size() > 0) {
                        // Only the head file is requested here. The receiver for the added local
                        // file starts each next one.
                        if (!adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) &&
                                !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
                            DownloadManager.getInstance();
                            DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getEmerFileDownDirectory());
                            // The device path is the event directory plus the file name. The
                            // progress dialog, the queue length and the save directory go along
                            // with it.
                            AiproInternet.DownloadFile(dialogHint,
                                    AmbaJsonCommand.EVENT_DVR_DIR + selectItems.get(0),
                                    totalsize, FileSystemManager.getInstance().getEmerFileDownDirectory(),
                                    DvrEmergenVideoAct.this);
                        }
                    } else {
                        // Every selected file is here already: nothing is fetched, so recording
                        // goes on again.
                        Application.isDownloading = false;
                        AmbaDeviceCommand.startRecordByUser();
                    }
                    Log.d("LHP", "DvrNormalVideoAcr adapter.selectitem.size: " + adapter.SelectItem.size());
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(Application.getAppString(R.string.xf_tip_button_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            // Other brands have no confirmation and do not stop recording, and this branch leaves
            // isDownloading unchanged. The cancel button still restarts recording and discards the
            // partial files.
            dialogHint = new ProgressDialog(this);
            dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialogHint.setCancelable(false);
            dialogHint.setCanceledOnTouchOutside(false);
            dialogHint.setMax(adapter.SelectItem.size());
            dialogHint.setButton(DialogInterface.BUTTON_NEGATIVE, Application.getAppString(R.string.xf_tip_download_dialog_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AmbaDeviceCommand.startRecordByUser();
                    for (Map.Entry<String, Call> entry : DownloadManager.getDownloadCalls().entrySet()) {
                        entry.getValue().cancel();
                        File delFile = new File(FileSystemManager.getInstance().getEmerFileDownDirectory() +
                                entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1)
                        );
                        if (delFile.exists()) {
                            delFile.delete();
                        }
                    }
                    DownloadManager.cleanDownCalls();
                    AiproInternet.downloadCount = -1;
                }
            });

            // Builds the queue the same way as the brands[2] branch. If nothing is left, no
            // transfer is started.
            selectItems = (ArrayList<String>) adapter.SelectItem.clone();
            for (Iterator<String> iterator = selectItems.iterator(); iterator.hasNext(); ) {
                String item = iterator.next();
                if (adapter.mySet.contains(item) || adapter.mySet.contains(item.toLowerCase(Locale.US))
                        || adapter.mySet.contains(item.toUpperCase(Locale.US))) {
                    iterator.remove();
                }
            }
            AiproInternet.downloadCount = 0;
            totalsize = selectItems.size();
            if (selectItems.size() > 0) {
                if (!adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) &&
                        !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
                    DownloadManager.getInstance();
                    DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getEmerFileDownDirectory());
                    AiproInternet.DownloadFile(dialogHint,
                            AmbaJsonCommand.EVENT_DVR_DIR + selectItems.get(0),
                            totalsize, FileSystemManager.getInstance().getEmerFileDownDirectory(),
                            DvrEmergenVideoAct.this);
                }
            }
            Log.d("LHP", "DvrNormalVideoAcr adapter.selectitem.size: " + adapter.SelectItem.size());
        }
    }


    public void setFunctionBarHide() {
        relativeLayout.setVisibility(View.GONE);
    }

    public void setFunctionBarShow() {
        relativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In selection mode, Back clicks the top bar's cancel button and consumes the key, so it
        // leaves selection mode instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter.showCheckBox) {
                topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
                checkBtnStatus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Redraws the list, then highlights and enables the delete and download buttons only while at
     * least one name is selected. The brands[1] branch sets each button on its own.
     */
    public void checkBtnStatus() {
        adapter.notifyDataSetChanged();
        if (SharedPreferencesDeal.getInstance()
                .getKeyValue("brand", Application.brands[0]).equals(Application.brands[1])) {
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
        } else {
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
     * Drives the download chain and the record-file parsing. Any exception thrown in here is
     * caught and printed, for example when selectItems is still null because no download was
     * started from this screen.
     */
    class BroadcastReceiverForFileToPreview extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("localmedia_addnewmedia")) {// 下载完当前文件时发送Intent重新获取数据
                    BaseApplication.Logd("yzy", Application.getInstance().getString(R.string.key65));
                    String filepath = intent.getStringExtra("key_string");
                    // The saved path's last segment is upper-cased, so "/x/clipa.mp4" becomes
                    // "CLIPA.MP4". Only list names equal to that upper-case form match below.
                    String myfile = filepath.substring(filepath.lastIndexOf('/')+1).toUpperCase();

                    // The new name is passed to the adapter's local list before the matching row
                    // is restyled.
                    adapter.addLocalList(myfile);
                    if (adapter != null) {
                        Map<String,Object> map = new HashMap<String, Object>();
                        List<Map<String, Object>> list1 = FileList.getInstance().getEmergList();
                        int lengths = list1.size();
                        for (int i = 0; i < lengths; i++) {
                            Logd("LHP fileName : " + list1.get(i).get("fileName")
                                    + " : " + myfile);
                            if (list1.get(i).get("fileName").equals(myfile)) {
                                map = list1.get(i);
                                break;
                            }
                        }
                        adapter.addLocalList(myfile);
                        // Add one for the list header, as in the delete path. If the file is not
                        // in the list, the index is 0, the header, and no row is restyled.
                        int realIndex = FileList.getInstance().getEmergList().indexOf(map) + 1;
                        // With the name at index 4 in the list and the first visible position 2,
                        // child 3 is restyled: its download button and title color change.
                        // Off-screen rows get no view.
                        int visbleIndex = myPullRefreshListView.getRefreshableView().getFirstVisiblePosition();
                        View view = myPullRefreshListView.getRefreshableView().getChildAt(realIndex - visbleIndex);
                        if (view != null && realIndex > 0) {
                            ((ImageButton)view.findViewById(R.id.preview_download_btn)).setBackgroundResource(R.drawable.downloaded);
                            ((TextView)view.findViewById(R.id.preview_title)).setTextColor(getResources().getColor(R.color.theme_color));
                        }
                    }
                    // Closes the adapter-held dialogs after each file. The activity's download
                    // dialog is left as it is.
                    dialogDismiss();
                    // Removes the finished head. The new head is requested only if its name is not
                    // in mySet in lower or upper case. Once the queue is empty, the selection is
                    // cleared and selection mode ends.
                    if (selectItems.size() > 0) {
                        selectItems.remove(0);
                        if (selectItems.size() > 0) {
                            if (!adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) &&
                                    !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
                                DownloadManager.getInstance();
                                DownloadManager.setDownloadPatn(FileSystemManager.getInstance()
                                        .getEmerFileDownDirectory());
                                AiproInternet.DownloadFile(dialogHint,
                                        AmbaJsonCommand.EVENT_DVR_DIR + selectItems.get(0),
                                        totalsize, FileSystemManager.getInstance().getEmerFileDownDirectory(),
                                        DvrEmergenVideoAct.this);
                            }
                        } else {
                            adapter.SelectItem.clear();
                            topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
                            checkBtnStatus();
                        }
                    }
                } else if (intent.getAction().equals("File_Transfer_Fail")) {// 下载文件失败时发送Intent
                    BaseApplication.Logd("yzy", Application.getInstance().getString(R.string.key66));
                    dialogDismiss();
                } else if (intent.getAction().equals("get_recordfile_success")) {
                    BaseApplication.Logd("150208 -- recordFile --", intent.getStringExtra("key_string"));
                    // The extra holds the local path of the record text file, which
                    // parseRecordFile reads and turns into the event list.
                    parseRecordFile(intent.getStringExtra("key_string"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    class BroadcastReceiverForFileToPreviewDownloadSize extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("file_download_size")) {
                // A missing "key_int" becomes -1, and that value is set as the dialog maximum as
                // it is.
                dialogSetMax(intent.getIntExtra("key_int", -1));
            }
        }

    }

    class BroadcastReceiverForFileToPreviewDownloadProgress extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("file_downloading")) {
                // A missing "key_int" becomes -1, which is passed as the progress as it is.
                dialogUpdate(intent.getIntExtra("key_int", -1));
            }
        }

    }

    /**
     * A thumbnail that has finished downloading only needs the visible rows redrawn. Exceptions
     * are swallowed.
     */
    private BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                BaseApplication.Logd("yzy", "----------PreviewPicture---" + "broadcastReceiverThumb" + "--------" + "intent.getaction=" + intent.getAction() + "intentExtra" + intent.getStringExtra("key_string"));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Registered only by the brands[2] download path. It reacts to Wi-Fi closing or the live
     * stream stopping while files are being fetched.
     */
    class DisconnectBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MYZ_D","收到广播：" + intent.getAction());
            // Recording is restarted, pending calls are cancelled and their partial files deleted,
            // the same cleanup as the cancel button.
            if (Objects.equals(intent.getAction(),"wifi_close_state") || Objects.equals(intent.getAction(),"stoplivestreaming")){
                Application.isDownloading = false;
                AmbaDeviceCommand.startRecordByUser();
                for (Map.Entry<String, Call> entry:DownloadManager.getDownloadCalls().entrySet()){
                    entry.getValue().cancel();
                    File delFile = new File(FileSystemManager.getInstance().getEmerFileDownDirectory() +
                            entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1)
                    );
                    if (delFile.exists()) {
                        delFile.delete();
                    }
                }
                DownloadManager.cleanDownCalls();
                AiproInternet.downloadCount = -1;
                // The queue is then rebuilt from the still-selected names, filtered against mySet
                // in the same way, and its head is requested again, as in download().
                selectItems = (ArrayList<String>) adapter.SelectItem.clone();
                for (Iterator<String> iterator = selectItems.iterator(); iterator.hasNext(); ) {
                    String item = iterator.next();
                    if (adapter.mySet.contains(item) || adapter.mySet.contains(item.toLowerCase(Locale.US))
                            || adapter.mySet.contains(item.toUpperCase(Locale.US))) {
                        iterator.remove();
                    }
                }
                AiproInternet.downloadCount = 0;
                totalsize = selectItems.size();
                if (selectItems.size() > 0) {
                    if (!adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)) &&
                            !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
                        DownloadManager.getInstance();
                        DownloadManager.setDownloadPatn(FileSystemManager.getInstance().getEmerFileDownDirectory());
                        AiproInternet.DownloadFile(dialogHint,
                                AmbaJsonCommand.EVENT_DVR_DIR + selectItems.get(0),
                                totalsize, FileSystemManager.getInstance().getEmerFileDownDirectory(),
                                DvrEmergenVideoAct.this);
                    }
                }
                Log.d("LHP", "DvrNormalVideoAcr adapter.selectitem.size: " + adapter.SelectItem.size());
                // The activity's download dialog is closed, the shared list is emptied and loading
                // is ended as for a reply. The cancel click then leaves selection mode.
                if (dialogHint.isShowing()) {
                    dialogHint.dismiss();
                }
                FileList.getInstance().getEmergList().clear();
                myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
                myHandler.removeMessages(1);
                myPullRefreshListView.onRefreshComplete();
                flag = false;
                adapter.notifyDataSetChanged();
                topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
                // show the disconnect toast only once per second
                if (once) {
                    // The toast appears one second later. Broadcasts arriving before then find
                    // once false and schedule no second toast.
                    once = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Application.showToast(R.string.dvr_disconnect);
                            once = true;
                        }
                    },1000);
                }
            }
        }
    }
}
