/*
 * Lists files fetched from a connected recorder device and lets the user refresh, select and
 * download them into a trouble-file directory. A pull-to-refresh or the launch intent asks the
 * device for three lists (normal, event, photo) through AmbaDeviceCommand. Each answer arrives as
 * a broadcast whose serialized OnLineFile list is tagged with a FileType and appended to the
 * shared files list that backs the ErrorFileAdapter. MyHandler tracks loading state in flag and a
 * ten-second timeout, which the first answer cancels. Download progress, record-file parsing,
 * thumbnail refreshes and file removals also arrive as broadcasts, and the seven receivers
 * registered in mRegisterReceiver and initOther are all unregistered in onDestroy.
 */
package com.renvevel.aiproforremote.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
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

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.entity.FileType;
import com.renvevel.aiproforremote.entity.OnLineFile;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.AiproInternet;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.NetImage;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.widget.ErrorFileAdapter;
import com.renvevel.aiproforremote.widget.LockDialog;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DvrErrorVideoAct extends BaseActivity implements TopFunctionBarInterface, View.OnClickListener {

    private TopFunctionBar topFunctionBar; // 功能栏

    public PullToRefreshListView myPullRefreshListView = null;
    public ErrorFileAdapter adapter = null;

    private ProgressBar video_loading_progress;
    private TextView videoAmount;
    /**
     * True while a refresh is in flight; the pull-to-refresh listener ignores new pulls until
     * LOAD_SUCCESS, the timeout message or a list broadcast sets it back to false.
     */
    private boolean flag = false;
    private MyHandler myHandler;
    private int showCollect = 0;
    public RelativeLayout relativeLayout;
    private final int Error_INDEX = 3;
    public Button selectAllBtn;
    ImageButton deleteBtn;
    public boolean allowCollect = true;
    private volatile boolean loadingVideoThumb = false;
    private boolean isFirstEnter = true;
    LockDialog lDialog;

    private int mFirstVisibleItem;
    private int mVisibleItemCount;

    /**
     * Backing list handed to the adapter in initWidget, so clearing or appending here changes what
     * the list shows once notifyDataSetChanged runs.
     */
    ArrayList<OnLineFile> files = new ArrayList<OnLineFile>();
    private NetImage imageUtils = new NetImage();

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.video_title_list;
    }

    // 接收
    public void mRegisterReceiver() {

        // Six receivers are registered here and one more in initOther; onDestroy unregisters all
        // seven, so this must run before the activity is destroyed.
        IntentFilter receiverForFileToPreviewIntentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);

        receiverForFileToPreviewIntentFilter.addAction("File_Transfer_Fail");
        receiverForFileToPreviewIntentFilter.addAction("get_recordfile_success");

        registerReceiver(receiver, receiverForFileToPreviewIntentFilter);

        IntentFilter receiverForFileToPreviewDownloadProgressIntentFilter = new IntentFilter();
        receiverForFileToPreviewDownloadProgressIntentFilter.addAction("file_downloading");
        registerReceiver(receiverDownloading, receiverForFileToPreviewDownloadProgressIntentFilter);

        IntentFilter receiverForFileToPreviewDownloadSizeIntentFilter = new IntentFilter();
        receiverForFileToPreviewDownloadSizeIntentFilter.addAction("file_download_size");
        registerReceiver(receiverDoanloadSize, receiverForFileToPreviewDownloadSizeIntentFilter);

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.renvevel.aiproforremot.fragment.event");
        localIntentFilter.addAction("a12_get_file_video");
        localIntentFilter.addAction("a12_get_file_emer");
        localIntentFilter.addAction("a12_get_file_photo");
        localIntentFilter.addAction("a12_get_file_failture");
        localIntentFilter.addAction("adjust_setting_failure");

        registerReceiver(broadcastReceiver, localIntentFilter);

        IntentFilter localIntentFilterThumb = new IntentFilter();
        localIntentFilterThumb.addAction("com.renvevel.aiproforremote.image.success");
        localIntentFilterThumb.addAction("syncfile_thumbnail_completely");
        registerReceiver(broadcastReceiverThumb, localIntentFilterThumb);

        IntentFilter removeIntentFilter = new IntentFilter();
        removeIntentFilter.addAction("auto_remove_normal");
        registerReceiver(br_remove, removeIntentFilter);
    }


    BroadcastReceiverForFileToPreview receiver = new BroadcastReceiverForFileToPreview();
    BroadcastReceiverForFileToPreviewDownloadProgress receiverDownloading = new BroadcastReceiverForFileToPreviewDownloadProgress();
    BroadcastReceiverForFileToPreviewDownloadSize receiverDoanloadSize = new BroadcastReceiverForFileToPreviewDownloadSize();

    @Override
    protected void findWidget() {
        relativeLayout = (RelativeLayout) findViewById(R.id.preview_functionBar);
        topFunctionBar = (TopFunctionBar) findViewById(R.id.act_res_topfunctionbar);
        video_loading_progress = (ProgressBar) findViewById(R.id.video_loading);
        myPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_video_list);
        videoAmount = (TextView) findViewById(R.id.video_amount);

        selectAllBtn = (Button) findViewById(R.id.select_all_btn);
        selectAllBtn.setOnClickListener(this);

        deleteBtn = (ImageButton) findViewById(R.id.iv_checkboxDel);
        // A zero width plus INVISIBLE keeps the delete button from taking any space in the bar,
        // while its click listener stays attached.
        ViewGroup.LayoutParams delLp = deleteBtn.getLayoutParams();
        delLp.width = 0;
        deleteBtn.setLayoutParams(delLp);
        deleteBtn.setVisibility(View.INVISIBLE);
        deleteBtn.setOnClickListener(this);
    }

    @Override
    protected void initWidget() {
        // 设置功能栏
        topFunctionBar.setResponse(this);
        topFunctionBar.SetTitle("故障影像");

        lDialog = new LockDialog(this);

        // Read from the launch intent with a default of 0 when the extra is absent.
        showCollect = getIntent().getIntExtra("showCollect", 0);

        adapter = new ErrorFileAdapter(DvrErrorVideoAct.this, files);
        myHandler = new MyHandler();

        TextView filterTextView = new TextView(this);
        filterTextView.setGravity(Gravity.CENTER);

        myPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Drops a second pull while a previous request is still pending, so the three list
                // requests are not sent twice.
                if (flag)
                    return;

                String label = DateUtils.formatDateTime(DvrErrorVideoAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The list is emptied before new answers arrive because each list broadcast
                // appends to files rather than replacing it.
                if (files != null)
                    files.clear();

                FileList.getInstance().getEmergList().clear();
                AmbaDeviceCommand.A12GetFileList("normal");
                AmbaDeviceCommand.A12GetFileList("event");
                AmbaDeviceCommand.A12GetFileList("photo");
                // Message 1 is the timeout: if no list broadcast arrives within 10 seconds it ends
                // the refresh animation and clears flag; the first broadcast received removes it.
                myHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                myHandler.sendEmptyMessage(MessageName.LOAD_START);

            }
        });
        myPullRefreshListView.setAdapter(adapter);

        initListview();
        adapter.setTextView(videoAmount);

        Animation lAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        LayoutAnimationController lAnimationController = new LayoutAnimationController(lAnimation);
        // Each child starts its scale animation half an animation length after the previous one,
        // top to bottom.
        lAnimationController.setDelay(0.5f);
        lAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        myPullRefreshListView.setLayoutAnimation(lAnimationController);
        BaseApplication.Logd("PreviewVideoTitle", "onCreateView");
    }

    @Override
    protected void initOther() {
        mRegisterReceiver();

        IntentFilter brForErrorInit = new IntentFilter();
        brForErrorInit.addAction("BROADCAST_Change_Error_Video_Complete");
        registerReceiver(br, brForErrorInit);

        lDialog = new LockDialog(this);
        // Only a value of 1 triggers the initial list requests; with 0 or any other value the list
        // stays empty until the user pulls to refresh.
        int jumpFlag = getIntent().getIntExtra("key_int", 0);
        // Unless Application.isMMC is set, a non-cancelable lock dialog stays up until
        // BroadcastErrorChange receives the switch-complete broadcast and dismisses it.
        if (!Application.isMMC) {
            lDialog.setCancelable(false);
            lDialog.setDisplay("切换故障模式中...");
        }
        if (jumpFlag != 0) {
            if (jumpFlag == 1) {
                AmbaDeviceCommand.A12GetFileList("normal");
                AmbaDeviceCommand.A12GetFileList("event");
                AmbaDeviceCommand.A12GetFileList("photo");
            }
        }
    }

    /**
     * Runs when the device reports the mode switch finished: it requests all three file lists and
     * releases the lock dialog shown in initOther.
     */
    public class BroadcastErrorChange extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AmbaDeviceCommand.A12GetFileList("normal");
            AmbaDeviceCommand.A12GetFileList("event");
            AmbaDeviceCommand.A12GetFileList("photo");
            lDialog.dismiss();
        }

    }

    BroadcastErrorChange br = new BroadcastErrorChange();

    public void dialogDismiss() {// call when downloading listener download finish
        lDialog.dismiss();
        allowCollect = true;
        if (adapter != null && adapter.dialogHint != null) {
            adapter.dialogHint.dismiss();
            adapter.dialogHint = null;
        }
    }

    /**
     * Receives progress values from the file_downloading broadcast; nothing happens unless the
     * adapter currently holds a hint dialog.
     */
    public void dialogUpdate(int progress) {
        if (adapter != null && adapter.dialogHint != null) {
            adapter.dialogHint.setProgress(progress);
        }
    }

    /**
     * Sets the hint dialog's maximum from the file_download_size broadcast, so progress values
     * arriving later are measured against it.
     */
    private void dialogSetMax(int max) {
        if (adapter != null && adapter.dialogHint != null) {
            adapter.dialogHint.setMax(max);
        }
    }

    // 分离 record file
    public void parseRecordFile(String filePath) {
        // A null result leaves every list untouched.
        String content = UtilAssist.ReadTxtFile(filePath);
        BaseApplication.Logd("------------解析txt文件 ", filePath);
        if (content != null) {
            String[] lines = content.split("\n");
            // Only record files whose path contains "normal" are parsed; any other path is read
            // and then ignored.
            if (filePath.contains("normal")) {
                FileList.getInstance().clearEmergList();
                for (String str : lines) {
                    // Each non-empty line becomes one map with a single fileName entry, stripped
                    // of carriage returns, in the same shape that br_remove uses for matching.
                    if (!str.equals("")) {
                        Map<String, Object> listItem = new HashMap<String, Object>();
                        listItem.put("fileName", str.replace("\r", ""));
                        FileList.getInstance().addEmergListItem(listItem);
                    }
                }
                // This action is also in the filter of broadcastReceiver below, so the activity
                // gets its own signal and the list is redrawn with loading state reset.
                UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.event");
            }

        }
    }

    /**
     * Forwards the total size of a download to the hint dialog; a missing extra arrives as -1.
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
     * Forwards each progress step of a download to the hint dialog; a missing extra arrives as -1.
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
     * Handles download completion, download failure and record-file arrival; any exception thrown
     * inside is caught and ignored, so a bad intent leaves the screen unchanged.
     */
    class BroadcastReceiverForFileToPreview extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("localmedia_addnewmedia")) {
                    BaseApplication.Logd("yzy", "下载完！dismiss");
                    String fileName = intent.getStringExtra("key_string");
                    // Keeps only the text after the last slash, upper-cased, e.g. "/sd/x/a.mp4"
                    // becomes "A.MP4", matching how names are compared in the adapter's local set.
                    fileName = fileName.substring(fileName.lastIndexOf('/') + 1).toUpperCase();
                    adapter.addLocalList(fileName);
                    if (adapter != null) {
                        int pos = 0;
                        Map<String, Object> listItem = new HashMap<String, Object>();
                        listItem.put("fileName", fileName);
                        adapter.addLocalList(fileName);
                        OnLineFile file = new OnLineFile();
                        file.setFilename(fileName);
                        // Finds the row by OnLineFile equality and adds one before converting to a
                        // child index; if the name is not found, indexOf gives -1 and pos becomes
                        // 0.
                        pos = files.indexOf(file);
                        pos++;
                        // ListView children exist only for rows on screen, so the position is made
                        // relative to the first visible one: pos 5 with first visible 3 gives
                        // child 2.
                        int visiblePos = pos - myPullRefreshListView.getRefreshableView().getFirstVisiblePosition();
                        // Only view visible region will update
                        View view = myPullRefreshListView.getRefreshableView().getChildAt(visiblePos);
                        // A row scrolled off screen has no child view; its icon is redrawn from
                        // the adapter's local list the next time it is bound.
                        if (view != null) {
                            ImageButton download = (ImageButton) view.findViewById(R.id.preview_download_btn);
                            download.setBackgroundResource(R.drawable.downloaded);
                        }
                    }
                    // Runs whether or not the row was found, so the progress dialog closes after
                    // every completed download.
                    dialogDismiss();
                } else if (intent.getAction().equals("File_Transfer_Fail")) {
                    // 下载失败
                    BaseApplication.Logd("yzy", "下载失败！dismiss");
                    dialogDismiss();

                } else if (intent.getAction().equals("get_recordfile_success")) {
                    BaseApplication.Logd("150208 -- recordFile -- ", intent.getStringExtra("key_string"));
                    parseRecordFile(intent.getStringExtra("key_string"));

                }
            } catch (Exception e) {

            }
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.Logd("yzy", "----------PreviewVideo---BroadcastReceiver event--------intent.getaction="
                    + intent.getAction());
            // A settings failure ends the screen; the pending timeout is removed first so the
            // handler does not act after finish.
            if (intent.getAction().equals("adjust_setting_failure")) {
                myHandler.removeMessages(1);
                finish();
                return;
            }
            Bundle bundle;
            ArrayList<OnLineFile> onLineFiles = null;
            // Broadcasts outside these three actions skip list building but still reach the tail
            // below, which clears the loading state and redraws.
            if (intent.getAction().equals("a12_get_file_video") || intent.getAction().equals("a12_get_file_emer")
                    || intent.getAction().equals("a12_get_file_photo")) {
                bundle = intent.getExtras();
                if (intent.getAction().equals("a12_get_file_video")) {
                    onLineFiles = (ArrayList<OnLineFile>) bundle.getSerializable("a12_get_file_video");
                } else if (intent.getAction().equals("a12_get_file_photo")) {
                    onLineFiles = (ArrayList<OnLineFile>) bundle.getSerializable("a12_get_file_photo");
                } else if (intent.getAction().equals("a12_get_file_emer")) {
                    onLineFiles = (ArrayList<OnLineFile>) bundle.getSerializable("a12_get_file_emer");
                }
                Log.d("yzy", "----------files:" + files.toString());
                // Walks the received list from last to first, so photo entries collected in
                // onLineFilesPhoto end up in reverse of the received order.
                int j = onLineFiles.size() - 1;
                ArrayList<OnLineFile> onLineFilesPhoto = new ArrayList<OnLineFile>();
                for (; j >= 0; j--) {
                    OnLineFile onLineFile = onLineFiles.get(j);
                    // Photos are also recorded by name in FileList's image list, which onDestroy
                    // clears.
                    if (intent.getAction().equals("a12_get_file_photo")) {
                        onLineFile.setType(FileType.PHOTO);
                        Map<String, Object> listItem = new HashMap<String, Object>();
                        listItem.put("fileName", onLineFile.getFilename());
                        FileList.getInstance().addImageListItem(listItem);
                        onLineFilesPhoto.add(onLineFile);
                    } else if (intent.getAction().equals("a12_get_file_emer")) {
                        onLineFile.setType(FileType.EVENT);
                    } else if (intent.getAction().equals("a12_get_file_video")) {
                        onLineFile.setType(FileType.NORMAL);
                    }
                }

                // Photo entries are appended without sorting; normal and event entries trigger a
                // sort of the whole list by OnLineFile's natural ordering, which also reorders any
                // photos already present.
                if (intent.getAction().equals("a12_get_file_photo"))
                    files.addAll(onLineFilesPhoto);
                else {
                    files.addAll(onLineFiles);
                    Collections.sort(files);
                }
            }
            // Every one of the three answers runs this tail, so the loading state is cleared and
            // the timeout cancelled as soon as the first answer arrives.
            myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
            myHandler.removeMessages(1);
            myPullRefreshListView.onRefreshComplete();
            flag = false;
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Redraws the list when a thumbnail finishes, letting rows show their new image; exceptions
     * are swallowed.
     */
    BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                BaseApplication.Logd("yzy", "----------PreviewPicture---broadcastReceiverThumb --------intent.getaction="
                        + intent.getAction() + "intentExtra" + intent.getStringExtra("key_string"));
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onResume() {
        BaseApplication.Logd("PreviewVideoTitle", "onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The device is asked to leave the mode this screen switched into only when a card is
        // present and not reported broken.
        if (!Application.isBrokenCard && Application.isHasCard) {
            AmbaDeviceCommand.setChangeTrouble("close");
        }
        // The shared FileList singletons outlive the activity, so their entries are cleared here
        // to keep stale names from showing elsewhere.
        FileList.getInstance().getEmergList().clear();
        FileList.getInstance().getImageList().clear();
        Application.getInstance().deleteLastActivity();
        // Unregistering a receiver that was never registered throws, so destroy relies on
        // mRegisterReceiver and initOther having both run.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(receiver);
        unregisterReceiver(receiverDownloading);
        unregisterReceiver(receiverDoanloadSize);
        unregisterReceiver(br_remove);
        unregisterReceiver(broadcastReceiverThumb);
        unregisterReceiver(br);
        BaseApplication.Logd("Preview", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickFunctionBtn() {
    }

    @Override
    public void onClickTextBtn() {
        chooseItem();
    }

    @Override
    public void onClickMore(boolean headerIsShowPopuwindow) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_checkboxDel:
            deleteMul();
            break;
        case R.id.bt_choose:
            chooseItem();
            break;
        case R.id.iv_back:
            this.finish();
            break;
        default:
        }
    }

    public void deleteMul() {
        // A toast is shown when selection mode is off or nothing is selected.
        if (!adapter.showCheckBox || adapter.SelectItem.size() < 1) {
            Application.showToast(Application.getInstance().getString(R.string.key38));
            return;
        }
    }

    public void chooseItem() {
        // Toggles selection mode; leaving it also drops the selection so the next entry starts
        // empty.
        adapter.showCheckBox = !adapter.showCheckBox;
        if (!adapter.showCheckBox) {
            adapter.SelectItem.clear();
        }
        adapter.notifyDataSetChanged();
    }

    AsyncHttpClient client = null;

    public void download(View view) {
        // At least one selected file is required.
        if (adapter.SelectItem.size() == 0) {
            Application.showToast("请选择文件");
            return;
        }
        // With two or more selected, any name containing ".MP4" in any case aborts the whole
        // batch; a single video is allowed.
        if (adapter.SelectItem.size() > 1) {
            for (int i = 0; i < adapter.SelectItem.size(); i++) {
                if (adapter.SelectItem.get(i).getFilename().toUpperCase().contains(".MP4")) {
                    Application.showToast("视频文件较大，不支持多个下载");
                    return;
                }
            }
        }
        // The shared download counter is reset before a new batch so per-file progress starts from
        // zero.
        AiproInternet.downloadCount = 0;
        client = new AsyncHttpClient();
        // Not cancelable by back or outside touch; the only way out before completion is the
        // cancel button, which cancels this client's requests tied to this activity.
        ProgressDialog dialogDownLoad = new ProgressDialog(this);
        dialogDownLoad.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialogDownLoad.setCancelable(false);
        dialogDownLoad.setCanceledOnTouchOutside(false);
        dialogDownLoad.setMax(adapter.SelectItem.size());
        dialogDownLoad.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                client.cancelRequests(DvrErrorVideoAct.this, true);
            }
        });
        // Counts selected files not yet in the adapter's local set under their exact, lower-case
        // or upper-case name; with three selected and one already local, count is 2.
        int count = 0;
        for (OnLineFile item : adapter.SelectItem) {
            if (!adapter.mySet.contains(item.getFilename())
                    && !adapter.mySet.contains(item.getFilename().toLowerCase(Locale.US))
                    && !adapter.mySet.contains(item.getFilename().toUpperCase(Locale.US))) {
                count++;
            }
        }
        // Only files missing from the local set in both lower and upper case are started; each
        // call receives the same batch total count.
        for (OnLineFile item : adapter.SelectItem) {
            if (!adapter.mySet.contains(item.getFilename().toLowerCase(Locale.US))
                    && !adapter.mySet.contains(item.getFilename().toUpperCase(Locale.US))) {
                String url = "";
                // The device path prefix comes from the FileType set when the list arrived:
                // photos, event videos and normal videos live in separate folders; any other type
                // uses the bare name.
                switch (item.getType()) {
                case PHOTO:
                    url = "/PHOTO/M_photo/" + item.getFilename();
                    break;
                case EVENT:
                    url = "/EVENT/S_video/" + item.getFilename();
                    break;
                case NORMAL:
                    url = "/NORMAL/S_video/" + item.getFilename();
                    break;
                default:
                    url = item.getFilename();
                    break;
                }
                AiproInternet.DownloadFile(dialogDownLoad, url, count, FileSystemManager.getInstance()
                        .getTroubleFileDirectory(), this);
            }
        }
        // When every selected file is already local, nothing is started and the dialog is never
        // shown.
        if (count > 0) {
            dialogDownLoad.show();
        }
    }

    private void initListview() {
    }

    @Override
    public void onClickChooseAll() {

    }

    /**
     * Handles an automatic removal: the broadcast path is cut to its base name and the matching
     * entry removed from both lists.
     */
    BroadcastReceiver br_remove = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getStringExtra("key_string");
            Map<String, Object> listItem = new HashMap<String, Object>();
            Application.Logd("yzy", "----------br_remove----:" + str);
            str = str.substring(str.lastIndexOf("/") + 1).trim();
            listItem.put("fileName", str);

            // Matching relies on map equality, so only an entry whose map holds exactly one
            // fileName key with this name is removed.
            FileList.getInstance().getEmergList().remove(listItem);
            adapter.dataList.remove(listItem);
            adapter.notifyDataSetChanged();
        }

    };

    @Override
    public void onClickXFCancel() {

    }

    /**
     * Runs on the thread that created the activity, so the view changes made for these messages
     * happen on the UI thread.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Timeout after 10 seconds without any list broadcast: the refresh is ended and a new
            // pull is allowed again.
            case 1:
                // 手动刷新超时
                myPullRefreshListView.onRefreshComplete();
                if (video_loading_progress != null)
                    video_loading_progress.setVisibility(View.GONE);
                flag = false;
                break;
            // Sent right after the list requests; setting flag here is what makes the refresh
            // listener ignore further pulls.
            case MessageName.LOAD_START:
                flag = true;
                if (video_loading_progress != null)
                    video_loading_progress.setVisibility(View.VISIBLE);
                break;
            // Sent by broadcastReceiver after each list or event broadcast.
            case MessageName.LOAD_SUCCESS:
                flag = false;
                if (video_loading_progress != null)
                    video_loading_progress.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }
}
