/*
 * Shows the photos stored on a connected camera device in a pull-to-refresh list and lets the user
 * delete or download a selection of them. A file-list request goes to the device on start and on
 * each pull. The reply arrives as a broadcast that rebuilds the shared FileList image list in
 * reverse order, prefetches thumbnails and ends the refresh. MyHandler messages drive the spinner,
 * the refresh lock and a 10-second timeout. Downloads run one file at a time: each finished file's
 * broadcast removes it from a queue and starts the next. Receivers registered in initOther are
 * unregistered in onDestroy.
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
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.app.MessageName;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.entity.OnLineFile;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.AiproInternet;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.NetImage;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.CommandSocket;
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

public class DvrPictureAct extends BaseActivity implements TopFunctionBarInterface, View.OnClickListener {
    /**
     * The image list taken from FileList in findWidget and handed to the adapter; the broadcast
     * handlers clear and refill FileList's list rather than replacing this reference.
     */
    public List<Map<String, Object>> list;

    public TopFunctionBar topFunctionBar;
    public LockDialog lDialog;
    public PreviewAdapter adapter = null;
    public PullToRefreshListView myPullRefreshListView;
    /**
     * Refresh lock: true from LOAD_START until message 1, LOAD_SUCCESS or a disconnect clears it;
     * while it is true a pull gesture sends no new request.
     */
    private boolean flag = false;
    public RelativeLayout relativeLayout;
    public Button selectAllBtn;
    ImageButton deleteBtn, downloadBtn;
    /**
     * Read from the launching intent's "showCollect" extra (0 when absent) and passed unchanged to
     * the adapter.
     */
    private int showCollect = 0;
    /**
     * Passed to the adapter and to IsSureDel as the list kind for photos.
     */
    private final int PICTURE_INDEX = 0;
    /**
     * Passed to the adapter at creation; dialogDismiss sets it back to true.
     */
    public boolean allowCollect = true;
    private volatile boolean loadingVideoThumb = false;
    private TextView videoAmount;
    public boolean hasChangeMargin = false;
    private boolean isFirstEnter = true;
    /**
     * Download queue: a copy of the selection minus files already held locally. Its head is the
     * file currently being fetched, and it is removed when that file's completion broadcast
     * arrives.
     */
    private ArrayList<String> selectItems;
    /**
     * Number of queued files when the queue was built; every DownloadFile call in the chain gets
     * this same total.
     */
    private int totalsize;
    /**
     * Raw file list from the latest device reply. It is created in initWidget before any receiver
     * is registered, so the list broadcast never sees it null.
     */
    ArrayList<OnLineFile> files = null;
    private NetImage imageUtils = new NetImage();
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private ProgressBar video_loading_progress;
    /**
     * Progress dialog for downloads. It is distinct from adapter.dialogHint, which dialogUpdate,
     * dialogSetMax and dialogDismiss act on.
     */
    private ProgressDialog dialogHint;

    /**
     * Handles a newly saved local file (the next step of the download chain), transfer failure and
     * the record-file text file.
     */
    BroadcastReceiverForFileToPreview receiver = new BroadcastReceiverForFileToPreview();
    /**
     * Forwards "file_downloading" progress values to the adapter's progress dialog.
     */
    BroadcastReceiverForFileToPreviewDownloadProgress receiverDownloading = new BroadcastReceiverForFileToPreviewDownloadProgress();
    /**
     * Forwards "file_download_size" values as the maximum of the adapter's progress dialog.
     */
    BroadcastReceiverForFileToPreviewDownloadSize receiverDoanloadSize = new BroadcastReceiverForFileToPreviewDownloadSize();

    /**
     * Registers the four long-lived receivers; onDestroy unregisters each of them, so this must
     * run exactly once per instance. "stoplivestreaming" is in both broadcastReceiver's filter
     * and, once a download has started, the disconnect receiver's, so both react to it.
     */
    public void mRegisterReceiver() {
        IntentFilter filter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);
        // Added to the filter the factory builds for local file updates; that filter is expected
        // to carry the "localmedia_addnewmedia" action the receiver checks.
        filter.addAction("File_Transfer_Fail");
        filter.addAction("get_recordfile_success");

        registerReceiver(receiver, filter);

        IntentFilter intentFilterDownLoadPro = new IntentFilter();
        intentFilterDownLoadPro.addAction("file_downloading");

        registerReceiver(receiverDownloading, intentFilterDownLoadPro);

        IntentFilter intentFilterDownLoadSize = new IntentFilter();
        intentFilterDownLoadSize.addAction("file_download_size");

        registerReceiver(receiverDoanloadSize, intentFilterDownLoadSize);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.renvevel.aiproforremot.fragment.picture");
        intentFilter.addAction("a12_get_file_photo");
        intentFilter.addAction("a12_get_file_failture");//获取dvr上文件失败
        intentFilter.addAction("adjust_setting_failure");
        intentFilter.addAction("stoplivestreaming");
        registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter intentFilterThumb = new IntentFilter();
        intentFilterThumb.addAction("com.renvevel.aiproforremote.image.success");
        intentFilterThumb.addAction("syncfile_thumbnail_completely");//同步缩略图包完毕
        registerReceiver(broadcastReceiverThumb, intentFilterThumb);
    }

    /**
     * Redraws the list as thumbnails arrive. Any exception, including one from a null adapter, is
     * swallowed.
     */
    private BroadcastReceiver broadcastReceiverThumb = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                BaseApplication.Logd("yzy", "----------PreviewPicture---broadcastReceiverThumb --------intent.getaction=" + intent.getAction() + "intentExtra" + intent.getStringExtra("key_string"));
                // Throttles redraws: NetImage.iCache grows by one per thumbnail job started in
                // broadcastReceiver, and only values that are multiples of 4 or negative redraw.
                // With the counter at 0 or 8 the list refreshes; at 5 it does not.
                if (NetImage.iCache % 4 == 0 || NetImage.iCache < 0) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onResume() {
        BaseApplication.Logd("PreviewVideoTitle", "onResume");
        // Rescans local files so rows already downloaded are marked again after returning to the
        // screen.
        adapter.searchLocalFile();
        adapter.notifyDataSetChanged();
        // Resetting the counter to 0 makes the next thumbnail broadcast redraw, since 0 % 4 == 0.
        NetImage.iCache = 0;
        super.onResume();

    }

    @Override
    protected int getContentViewId() {
        return R.layout.video_title_list;
    }

    @Override
    protected void findWidget() {
        relativeLayout = (RelativeLayout) findViewById(R.id.preview_functionBar);
        topFunctionBar = (TopFunctionBar) findViewById(R.id.act_res_topfunctionbar);
        video_loading_progress = (ProgressBar) findViewById(R.id.video_loading);
        myPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_video_list);
        // The same list object goes to the adapter in initWidget, so refills of FileList's image
        // list show up after notifyDataSetChanged.
        list = FileList.getInstance().getImageList();
        videoAmount = (TextView) findViewById(R.id.video_amount);
        selectAllBtn = (Button) findViewById(R.id.select_all_btn);
        selectAllBtn.setOnClickListener(this);
        deleteBtn = (ImageButton) findViewById(R.id.iv_checkboxDel);
        deleteBtn.setOnClickListener(this);
        downloadBtn = (ImageButton) findViewById(R.id.bt_download);
    }

    @Override
    protected void initWidget() {

        // finish does not end this method, so the widgets below are still set up before the
        // activity closes.
        if (Application.isMMC)
            finish();

        topFunctionBar.setResponse(this);
        topFunctionBar.SetTitle(Application.getInstance().getString(R.string.xf_normal_photo));
        lDialog = new LockDialog(this);
        // Defaults to 0 when the launching intent has no "showCollect" extra.
        showCollect = getIntent().getIntExtra("showCollect", 0);
        // The adapter keeps a reference to the lock dialog created just above, which dialogDismiss
        // later dismisses.
        adapter = new PreviewAdapter(this, list, PICTURE_INDEX, showCollect, allowCollect, lDialog);
        topFunctionBar.SetTotalNumber(adapter.getCount());
        // The handler must exist before initOther or a pull gesture sends to it.
        myHandler = new MyHandler();
        TextView emptyText = new TextView(this);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText("无数据，试试下拉刷新");
        myPullRefreshListView.setEmptyView(emptyText);
        // Set a listener to be invoked when the list should be refreshed.
        myPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                if (flag)
                    return;
                String label = DateUtils.formatDateTime(DvrPictureAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The reply comes back asynchronously as an "a12_get_file_photo" or
                // "a12_get_file_failture" broadcast handled by broadcastReceiver.
                AmbaDeviceCommand.A12GetFileList(AmbaJsonCommand.DVR_FILE_TYPE_PHOTO);
                // Timeout: if no reply arrives, message 1 ends the refresh after 10 seconds.
                // broadcastReceiver removes this message when a reply does come.
                myHandler.sendEmptyMessageDelayed(1, 10000);
                // LOAD_START sets the lock that makes further pull-to-refresh gestures return
                // early until the refresh ends.
                myHandler.sendEmptyMessage(MessageName.LOAD_START);
            }
        });
        files = new ArrayList<>();
        myPullRefreshListView.setAdapter(adapter);
        // The adapter is given the count text view to write into.
        adapter.setTextView(videoAmount);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        LayoutAnimationController controller = new LayoutAnimationController(anim);
        // Each row starts its scale animation half an animation-duration after the previous one,
        // in list order.
        controller.setDelay(0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        myPullRefreshListView.setLayoutAnimation(controller);

        BaseApplication.Logd("PreviewVideoTitle", "onCreateView");

    }

    @Override
    protected void initOther() {
        // With nothing selected yet, this disables the delete and download buttons.
        checkBtnStatus();
        mRegisterReceiver();
        // changeMMCorSD_Succeed gates the request. When false the activity closes, though the
        // start and timeout messages below are still queued. onDestroy sets the flag back to true.
        if (Application.changeMMCorSD_Succeed) {
            AmbaDeviceCommand.A12GetFileList(AmbaJsonCommand.DVR_FILE_TYPE_PHOTO);
        } else {
            finish();
        }
        // Shows the spinner and sets the refresh lock until the reply or the 10-second timeout.
        myHandler.sendEmptyMessage(MessageName.LOAD_START);
        myHandler.sendEmptyMessageDelayed(1, 10000);
    }

    /**
     * Ends a progress step: closes the lock dialog, re-enables allowCollect and drops the
     * adapter's progress dialog. Nulling that dialog turns later dialogUpdate and dialogSetMax
     * calls into no-ops.
     */
    public void dialogDismiss() {
        lDialog.dismiss();
        allowCollect = true;
        if (adapter != null && adapter.dialogHint != null) {
            adapter.dialogHint.dismiss();
            adapter.dialogHint = null;
        }
    }

    /**
     * Called both from receivers and from the delete Timer's background thread; does nothing when
     * no progress dialog is set.
     */
    public void dialogUpdate(int value) {

        if (adapter != null && adapter.dialogHint != null)
            adapter.dialogHint.setProgress(value);
    }

    /**
     * A missing "key_int" extra arrives here as -1.
     */
    private void dialogSetMax(int value) {
        if (adapter != null && adapter.dialogHint != null)
            adapter.dialogHint.setMax(value);

    }

    class BroadcastReceiverForFileToPreview extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // A file has finished saving locally. This drives the download chain: mark the
                // row, then start the next queued file.
                if (intent.getAction().equals("localmedia_addnewmedia")) {
                    BaseApplication.Logd("yzy", Application.getInstance().getString(R.string.key65));

                    // The extra carries a path; only its last segment, upper-cased, is used as the
                    // list name.
                    String fileName = intent.getStringExtra("key_string");

                    fileName = fileName.substring(fileName.lastIndexOf('/') + 1).toUpperCase();

                    adapter.addLocalList(fileName);

                    if (adapter != null) {
                        // HashMap equality compares entries, so this probe matches a list entry
                        // holding exactly these two keys. For example, an entry at list index 4
                        // gives itemIndex 5, one more for the list header.
                        Map<String, Object> item = new HashMap<>();
                        item.put("fileName",fileName);
                        item.put("height",0);

                        adapter.addLocalList(fileName);
                        int itemIndex = FileList.getInstance().getImageList().indexOf(item)+1;

                        // getChildAt takes a position among the visible children only, so subtract
                        // the first visible position. Off-screen rows give null and are left
                        // alone, as is the header (index 0) for a name not in the list.
                        View view = myPullRefreshListView.getRefreshableView().getChildAt(itemIndex - myPullRefreshListView.getRefreshableView().getFirstVisiblePosition());

                        if (view != null && itemIndex > 0) {
                            ImageButton downloadButton = (ImageButton) view.findViewById(R.id.preview_download_btn);
                            downloadButton.setBackgroundResource(R.drawable.downloaded);
                            TextView previewTitle = (TextView) view.findViewById(R.id.preview_title);
                            previewTitle.setTextColor(getResources().getColor(R.color.theme_color));
                        }
                    }
                    // Closes the progress dialog of the file just saved before the next download
                    // starts.
                    dialogDismiss();

                    // Advances the queue by dropping the file just saved. If the new head is
                    // already held locally in either case, the method returns without starting
                    // another download.
                    if (selectItems.size() > 0) {
                        selectItems.remove(0);
                        if (selectItems.size() > 0) {
                            if ((adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US)))
                                    || (adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US)))) {
                                return;
                            }
                            DownloadManager.getInstance().setDownloadPatn(FileSystemManager.getInstance().getPhotoDirectory());
                            // Fetches the next file from the device photo directory into the local
                            // photo directory; its completion broadcast brings control back here.
                            AiproInternet.DownloadFile(dialogHint, AmbaJsonCommand.PHOTO_DVR_DIR + selectItems.get(0), totalsize, FileSystemManager.getInstance().getPhotoDirectory(), DvrPictureAct.this);
                        } else {
                            // Queue empty: clear the selection and leave selection mode through
                            // the top bar's cancel button, then disable the action buttons.
                            adapter.SelectItem.clear();
                            topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
                            checkBtnStatus();
                        }
                    } else {
                        return;
                    }
                } else if (intent.getAction().equals("File_Transfer_Fail")) {
                    BaseApplication.Logd("yzy", Application.getInstance().getString(R.string.key66));
                    dialogDismiss();
                } else if (intent.getAction().equals("get_recordfile_success")) {
                    BaseApplication.Logd("150208 -- recordFile --", intent.getStringExtra("key_string"));
                    // The extra is the path of a text file listing files, one name per line.
                    parseRecordFile(intent.getStringExtra("key_string"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the shared image list from a text file of names, one per line, but only when the
     * file path contains "photo". A null read leaves the list untouched.
     */
    public void parseRecordFile(String filename) {
        String content = UtilAssist.ReadTxtFile(filename);
        BaseApplication.Logd("------------解析txt文件", filename);
        if (content != null) {
            String[] fileArray = content.split("\n");
            if (filename.contains("photo")) {//解析图片列表
                FileList.getInstance().clearImageList();
                for (int i = 0; i < fileArray.length; i++) {
                    if (!fileArray[i].equals("")) {
                        Map<String, Object> item = new HashMap<>();
                        // Stripping "\r" handles CRLF line endings; blank lines are skipped by the
                        // check above.
                        item.put("fileName", fileArray[i].replace("\r", ""));
                        item.put("height", 0);
                        FileList.getInstance().addImageListItem(item);
                    }
                }
                // broadcastReceiver handles this action without clearing the list first, so the
                // entries added here survive and the refresh ends.
                UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.picture");
            }
        }
    }

    class BroadcastReceiverForFileToPreviewDownloadProgress extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("file_downloading")) {
                // A missing "key_int" extra is passed on as -1.
                dialogUpdate(intent.getIntExtra("key_int", -1));
            }
        }
    }

    class BroadcastReceiverForFileToPreviewDownloadSize extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("file_download_size")) {
                dialogSetMax(intent.getIntExtra("key_int", -1));
            }
        }
    }

    // 处理刷新状态与加载进度
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Timeout or forced end: closes the pull indicator, hides the spinner and releases
                // the refresh lock, but does not update the count.
                case 1: {
                    myPullRefreshListView.onRefreshComplete();
                    if (video_loading_progress != null) {
                        video_loading_progress.setVisibility(View.GONE);
                    }
                    flag = false;
                    break;
                }
                // Sets the lock that makes further pull gestures return early.
                case MessageName.LOAD_START: {
                    flag = true;
                    if (video_loading_progress != null) {
                        video_loading_progress.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case MessageName.LOAD_SUCCESS: {
                    flag = false;
                    if (video_loading_progress != null) {
                        video_loading_progress.setVisibility(View.GONE);
                    }
                    // The total shown in the top bar follows the adapter's count after a reload.
                    topFunctionBar.SetTotalNumber(adapter.getCount());
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Resets the flag that initOther checks, so the next opening of this screen requests the
        // list again.
        Application.changeMMCorSD_Succeed = true;
        // Empties the shared image list so no stale device names outlive this screen.
        FileList.getInstance().getImageList().clear();
        Application.getInstance().deleteLastActivity();
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(receiver);
        unregisterReceiver(receiverDownloading);
        unregisterReceiver(receiverDoanloadSize);
        unregisterReceiver(broadcastReceiverThumb);
        // This receiver exists only if download ran at least once; unregistering an unregistered
        // receiver would throw.
        if (disconnectBroadcastReceiver != null) {
            unregisterReceiver(disconnectBroadcastReceiver);
        }

        BaseApplication.Logd("Preview", "onDestroy");
        super.onDestroy();
    }

    //------------------------------  事件监听
    @Override
    public void onClickFunctionBtn() {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickMore(boolean headerIsShowPopuwindow) {

    }

    @Override
    public void onClickTextBtn() {
        // Toggles selection mode, then matches the top bar state and the bottom action bar to it.
        chooseItem();
        // selection mode shows its top buttons and the download / delete bar
        topFunctionBar.isStatusVisibility(adapter.showCheckBox);
        relativeLayout.setVisibility(adapter.showCheckBox ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClickChooseAll() {
        // Toggles select-all: turning it on adds every row's name once, and turning it off clears
        // the whole selection.
        adapter.selectAllBoolean = !adapter.selectAllBoolean;
        if (adapter.selectAllBoolean) {
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                String name = ((Map<String, Object>) adapter.getItem(i)).get("fileName").toString();
                // The contains check keeps names unique. For example, with 3 rows and 1 already
                // picked, only 2 are added.
                if (!adapter.SelectItem.contains(name)) {
                    adapter.SelectItem.add(name);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.SelectItem.clear();
            adapter.notifyDataSetChanged();
        }

        checkBtnStatus();
    }

    @Override
    public void onClickXFCancel() {
        // Leaves selection mode and drops the selection; the list is redrawn even when selection
        // mode was already off.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In selection mode, Back cancels the selection instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter.showCheckBox) {
            topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
            checkBtnStatus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_choose:
                chooseItem();
                break;
            case R.id.select_all_btn:
                selectAll();
                break;
            case R.id.iv_checkboxDel:
                deleteMul();
                break;

        }
    }

    public void setFunctionBarHide() {
        relativeLayout.setVisibility(View.GONE);

    }

    public void setFunctionBarShow() {
        relativeLayout.setVisibility(View.VISIBLE);

    }

    public void deleteMul() {

        Application app = Application.getInstance();

        // Deleting needs selection mode on and at least one name selected; otherwise only a toast
        // shows.
        if ((!adapter.showCheckBox) || (adapter.SelectItem.size() < 1)) {
            Application.showToast(app.getString(R.string.key38));
        } else {
            // Passes the adapter's own selection list, which IsSureDel clears after it has
            // iterated it.
            IsSureDel(adapter.SelectItem, AmbaJsonCommand.PHOTO_DIRECTORY, PICTURE_INDEX);
        }
    }

    public void selectAll() {

        // Same toggle as onClickChooseAll, used by the bottom bar's select-all button.
        adapter.selectAllBoolean = !adapter.selectAllBoolean;

        if (adapter.selectAllBoolean) {
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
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
     * Asks for confirmation, then queues one device delete command per name and animates each
     * visible row out. The rows leave the data list 500 ms later. When more than 10 commands are
     * pending, a progress dialog follows the command queue until it drains.
     */
    public void IsSureDel(final ArrayList<String> deleteNames, final String dir, final int index) {
        new CustomDialog.Builder(this)
                .setTitle(Application.getInstance().getString(R.string.xf_tip_delete_dialog_title))
                .setMessage(Application.getInstance().getString(R.string.xf_tip_delete_dialog_message))
                .setPositiveButton(Application.getInstance().getString(R.string.xf_tip_button_confirm), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        PullToRefreshListView listView = DvrPictureAct.this.myPullRefreshListView;


                        List<Map<String, Object>> deleteList = new ArrayList<>();
                        for (String fileName : deleteNames) {
                            BaseApplication.Logd("yzy", "--------delete fileName:" + fileName);
                            // Sends the device delete for the full path; the row removal below
                            // does not wait for a reply.
                            AmbaDeviceCommand.deleteFile(dir + fileName);
                            int firstVisibleItem = listView.getRefreshableView().getFirstVisiblePosition();

                            // A probe map with the same two keys finds the row by equality, as in
                            // the local-file receiver.
                            Map<String, Object> item = new HashMap<>();
                            item.put("fileName", fileName);
                            item.put("height", 0);
                            deleteList.add(item);
                            int realIndex = DvrPictureAct.this.adapter.dataList.indexOf(item);

                            BaseApplication.Logd("yzy", "realIndex:" + realIndex + "," + "visbleIndex:" + firstVisibleItem);
                            // Adds 1 for the list header and subtracts the first visible position.
                            // For example, realIndex 7 with first visible 5 gives child 3, and an
                            // off-screen row gives null.
                            View view = listView.getRefreshableView().getChildAt(realIndex + 1 - firstVisibleItem);
                            DvrPictureAct.this.adapter.mulDeleteAnimation(view);
                            BaseApplication.Logd("yzy", "del is succed");
                        }
                        // deleteNames is this same selection list when called from deleteMul, so
                        // it is cleared only after the loop has finished.
                        adapter.SelectItem.clear();

                        class MyHandler extends Handler {
                            private PreviewAdapter adapter;
                            private List<Map<String, Object>> delList;

                            public MyHandler(PreviewAdapter adapter, List<Map<String, Object>> delList) {
                                this.adapter = adapter;
                                this.delList = delList;
                            }

                            @Override
                            public void handleMessage(Message msg) {
                                // removeAll matches by map equality, so every probe built above
                                // removes its row from the data list.
                                adapter.dataList.removeAll(delList);
                                adapter.delLoadThumb = true;
                                adapter.notifyDataSetChanged();

                                topFunctionBar.SetTotalNumber(adapter.getCount());
                            }
                        }
                        // Removes the rows 500 ms after the row animations above were started.
                        new MyHandler(adapter, deleteList).sendEmptyMessageDelayed(0, 500);

                        checkBtnStatus();

                        // Pending device commands right after the deletes were queued; this is the
                        // dialog's maximum.
                        final int progressCount = CommandControl.getInstance().commandList.size();
                        BaseApplication.Logd("yzy", "--------progressCount：" + progressCount);

                        if (progressCount > 10) {//显示进度条
                            adapter.dialogHint = new ProgressDialog(DvrPictureAct.this);
                            adapter.dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            adapter.dialogHint.setCancelable(true);
                            adapter.dialogHint.setCanceledOnTouchOutside(false);
                            adapter.dialogHint.setMessage(Application.getInstance().getString(R.string.xf_tip_delete_dialog_title) + "...");
                            adapter.dialogHint.setMax(progressCount);
                            adapter.dialogHint.show();
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    int size = CommandControl.getInstance().commandList.size();
                                    if (size > 0) {
                                        // Progress counts finished commands. For example, 15
                                        // queued with 6 left shows 9.
                                        dialogUpdate(progressCount - size);
                                    } else {
                                        // Once the queue is empty, the dialog closes and the Timer
                                        // stops; otherwise it keeps polling every second.
                                        dialogDismiss();
                                        timer.cancel();
                                    }
                                }
                            }, 0, 1000);
                        }
                    }

                })
                .setNegativeButton(Application.getInstance().getString(R.string.xf_tip_button_cancel), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                })
                .create()
                .show();
    }

    public void chooseItem() {

        // Restores full-size layout with 10-pixel top and bottom margins if an earlier change set
        // hasChangeMargin.
        if (hasChangeMargin) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 10, 0, 10);
            myPullRefreshListView.setLayoutParams(layoutParams);
            hasChangeMargin = false;
        }

        // Toggles selection mode; leaving it drops any selection.
        adapter.showCheckBox = !adapter.showCheckBox;
        if (!adapter.showCheckBox) {
            adapter.SelectItem.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Enables delete and download only when at least one name is selected, swapping the icons to
     * match.
     */
    public void checkBtnStatus() {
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

    private MyHandler myHandler;

    /**
     * Downloads the selected photos in sequence. It filters out files already held locally, starts
     * the first, and lets the local-file receiver chain the rest. The disconnect receiver is
     * registered on first use.
     */
    public void download(View view) {

        // Registered once; onDestroy unregisters it.
        if (disconnectBroadcastReceiver == null) {
            disconnectBroadcastReceiver = new DisconnectBroadcastReceiver();

            IntentFilter disconnectIntentFilter = IntentFilterFactory.getIntentFilter(IntentFilterFactory.INTENTFILTER_WIFISTATE);
            disconnectIntentFilter.addAction("stoplivestreaming");

            registerReceiver(disconnectBroadcastReceiver, disconnectIntentFilter);
        }

        // With nothing selected, only a toast shows and no dialog is built.
        if (adapter.SelectItem.size() == 0) {
            Application.showToast("请选择文件");
            return;
        }

        dialogHint = new ProgressDialog(this);
        dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialogHint.setCancelable(false);
        dialogHint.setCanceledOnTouchOutside(false);
        // The maximum is the selection size before already-downloaded files are filtered out.
        dialogHint.setMax(adapter.SelectItem.size());

            dialogHint.setButton(DialogInterface.BUTTON_NEGATIVE, Application.getAppString(R.string.xf_tip_download_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            // Cancel stops every open download call and deletes the file each one
                            // was writing, named by the last segment of its remote path in the
                            // photo directory.
                            for (Map.Entry<String, Call> entry : DownloadManager.getDownloadCalls().entrySet()) {
                                entry.getValue().cancel();
                                File delFile = new File(FileSystemManager.getInstance().getPhotoDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
                                if (delFile.exists()) {
                                    delFile.delete();
                                }
                            }

                            DownloadManager.cleanDownCalls();
                            // downloadCount is set to -1 after a cancel and to 0 when a new queue
                            // starts.
                            AiproInternet.downloadCount = -1;
                        }
                    });

        // Works on a copy, so filtering the queue leaves the adapter's selection intact.
        selectItems = (ArrayList<String>) adapter.SelectItem.clone();

        Iterator<String> iterator = selectItems.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            // A name counts as local if the local set has it as is, lower-cased or upper-cased.
            if ((adapter.mySet.contains(item)) || adapter.mySet.contains(item.toLowerCase(Locale.US))
                    || adapter.mySet.contains(item.toUpperCase(Locale.US))) {
                iterator.remove();
            }
        }
        AiproInternet.downloadCount = 0;
        totalsize = selectItems.size();
        if (selectItems.size() > 0) {
            if ((adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US))) || adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
                return;
            }
            DownloadManager.getInstance().setDownloadPatn(FileSystemManager.getInstance().getPhotoDirectory());
            // Starts only the head of the queue; the local-file receiver starts each following
            // file.
            AiproInternet.DownloadFile(dialogHint, AmbaJsonCommand.PHOTO_DVR_DIR + selectItems.get(0), totalsize, FileSystemManager.getInstance().getPhotoDirectory(), DvrPictureAct.this);
        }
    }

    class DisconnectBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("MYZ_D", "收到广播：" + action);
            // On Wi-Fi close or stream stop, open downloads are cancelled and their files deleted.
            // The queue is then rebuilt from the selection and its first file requested, and the
            // list and selection are reset.
            if (Objects.equals(action, "wifi_close_state") || Objects.equals(action, "stoplivestreaming")) {
                // 断开连接时取消未完成的下载并删除本地已下载的文件
                for (Map.Entry<String, Call> entry : DownloadManager.getDownloadCalls().entrySet()) {
                    entry.getValue().cancel();
                    File delFile = new File(FileSystemManager.getInstance().getPhotoDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
                    if (delFile.exists()) {
                        delFile.delete();
                    }

                }
                DownloadManager.cleanDownCalls();
                AiproInternet.downloadCount = -1;

                //继续下载下一个文件
                selectItems = (ArrayList<String>) adapter.SelectItem.clone();

                Iterator<String> iterator = selectItems.iterator();
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    if ((adapter.mySet.contains(item)) || adapter.mySet.contains(item.toLowerCase(Locale.US))
                            || adapter.mySet.contains(item.toUpperCase(Locale.US))) {
                        iterator.remove();
                    }
                }
                AiproInternet.downloadCount = 0;
                totalsize = selectItems.size();
                if (selectItems.size() > 0 && !adapter.mySet.contains(selectItems.get(0).toLowerCase(Locale.US))
                        && !adapter.mySet.contains(selectItems.get(0).toUpperCase(Locale.US))) {
                    DownloadManager.getInstance().setDownloadPatn(FileSystemManager.getInstance().getPhotoDirectory());
                    AiproInternet.DownloadFile(dialogHint, AmbaJsonCommand.PHOTO_DVR_DIR + selectItems.get(0), totalsize, FileSystemManager.getInstance().getPhotoDirectory(), DvrPictureAct.this);
                }

                if (dialogHint != null && dialogHint.isShowing()) {
                    dialogHint.dismiss();
                }
                // Empties the shared list; with the adapter notified below, the list shows as
                // empty.
                FileList.getInstance().getImageList().clear();
                myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
                // Drops the pending 10-second timeout so it cannot fire later.
                myHandler.removeMessages(1);
                myPullRefreshListView.onRefreshComplete();
                flag = false;
                adapter.notifyDataSetChanged();
                topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();

                // Debounces the toast: further disconnect broadcasts within one second of the
                // first show nothing until the delayed Runnable sets once back to true.
                if (once) {
                    once = false;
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

    /**
     * Created and registered lazily by download; null until then.
     */
    private DisconnectBroadcastReceiver disconnectBroadcastReceiver;

    private boolean once = true;

    /**
     * Handles the device's photo-list reply or failure, setting failures and stream stops. Every
     * action except "adjust_setting_failure" ends the refresh at the bottom.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The shared image list is emptied on every action this receiver gets, not only when a
            // new file list arrives, but the picture event: parseRecordFile sends that one once it
            // has filled the list.
            if (!intent.getAction().equals("com.renvevel.aiproforremot.fragment.picture")) {
                FileList.getInstance().getImageList().clear();
            }
            BaseApplication.Logd("yzy", "----------PreviewVideo---BroadcastReceiver event--------intent.getaction=" + intent.getAction());
            // Returns right after finish, so the refresh-end steps below are skipped.
            if (intent.getAction().equals("adjust_setting_failure")) {
                finish();
                return;
            } else if (intent.getAction().equals("stoplivestreaming")) {
                // Cancels open downloads and deletes their files, as the download dialog's cancel
                // does.
                for (Map.Entry<String, Call> entry : DownloadManager.getDownloadCalls().entrySet()) {
                    entry.getValue().cancel();
                    File delFile = new File(FileSystemManager.getInstance().getPhotoDirectory() + entry.getKey().substring(entry.getKey().lastIndexOf("/") + 1));
                    if (delFile.exists()) {
                        delFile.delete();
                    }
                }

                DownloadManager.cleanDownCalls();
                AiproInternet.downloadCount = -1;
            }
            if (intent.getAction().equals("a12_get_file_photo")) {
                // The extra holds a serialized list of OnLineFile objects from the device.
                ArrayList<OnLineFile> fileArrayList = (ArrayList<OnLineFile>) intent.getExtras()
                        .getSerializable("a12_get_file_photo");
                files.clear();
                files.addAll(fileArrayList);
                int size = files.size();
                for (int a = 0; a < size - 1; a++) {
                    String str_1 = files.get(a).getFilename();
                    String str_2 = files.get(a + 1).getFilename();

                    str_1 = str_1.substring(str_1.lastIndexOf("/") + 1);
                    str_2 = str_2.substring(str_2.lastIndexOf("/") + 1);

                    // Single pass over neighbours: when a name containing "_" equals the next name
                    // once every "E" is turned into "M", the two swap. For example, "P_E01.JPG"
                    // and "P_M01.JPG" both become "P_M01.JPG", so they trade places.
                    if (str_1.contains("_")) {
                        if (str_1.replace("E", "M").equals(str_2.replace("E", "M"))) {
                            OnLineFile temp = files.get(a);
                            files.set(a, files.get(a + 1));
                            files.set(a + 1, temp);
                        }
                    }
                }

                Log.d("yzy", "----------files:" + files.toString());


                FileList.getInstance().clearImageList();
                int realSize = files.size();
                // Fills the shared list in reverse order of the device reply, so the device's last
                // entry becomes the first row.
                for (int index = realSize - 1; index >= 0; index--) {
                    OnLineFile fileTemp = files.get(index);
                    Map<String, Object> item = new HashMap<>();
                    item.put("fileName", fileTemp.getFilename());
                    item.put("height", 0);
                    FileList.getInstance().addImageListItem(item);

                    // 只预加载最新的几张缩略图
                    if (index < realSize - 11) {
                        continue;
                    }

                    final Map<String, Object> finalItem = item;
                    // Thumbnail names replace "A." with "T." in the file name, and the thumbnail
                    // is fetched over HTTP from the device address held by CommandSocket.
                    final String thumbUrl = "http://" + CommandSocket.getInstance().ip + AmbaJsonCommand.THUMB_PHOTO_DVR_DIR + finalItem.get("fileName").toString().replace("A.", "T.");
                    // Skips files whose thumbnail is already cached, so a reload does not fetch it
                    // again.
                    if (ThumbnailCache.getInstance().getThumbFromCache(finalItem.get("fileName").toString().replace("A.", "T.")) == null) {
                        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                            @Override
                            public void run() {
                                super.run();
                                // Counts started thumbnail jobs; broadcastReceiverThumb uses this
                                // counter to throttle redraws.
                                NetImage.iCache++;
                                String name = finalItem.get("fileName").toString().replace("A.", "T.");
                                imageUtils.getImage(thumbUrl, context, name, null, false);
                            }
                        }, ThreadType.NORMAL_THREAD);
                    }
                }


            }
            // LOAD_SUCCESS hides the spinner, clears the refresh lock and updates the total count.
            myHandler.sendEmptyMessage(MessageName.LOAD_SUCCESS);
            // Cancels the 10-second timeout queued with the request, since a reply has arrived.
            myHandler.removeMessages(1);
            myPullRefreshListView.onRefreshComplete();
            flag = false;
            // Marks rows already downloaded locally before redrawing.
            adapter.searchLocalFile();
            adapter.notifyDataSetChanged();

        }

    };

    @Override
    public Object getClassInstance() {
        // Returns this activity itself.
        return this;
    }
}
