/*
 * Full-screen picture viewer that builds its picture list from the media library, optionally
 * narrowed to the favourite names stored in a local greenDAO database, then shows one picture in a
 * gesture image view or several in a swipeable pager. initMember builds the list before the
 * widgets are set up, and initWidget chooses the single or paged layout from the list size. A bar
 * handles back, previous, next and share. mCurPicItem and mPicItemList are shared by every
 * navigation method. A single tap toggles the bar after a delay, while a second tap or a swipe
 * cancels the toggle.
 */
package com.renvevel.aiproforremote.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.PicturePlayerBarInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.AutoHideTool;
import com.renvevel.aiproforremote.function.ShareSdkUtils;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.renvevel.aiproforremote.media.Media;
import com.renvevel.aiproforremote.util.WifiUtils;
import com.renvevel.aiproforremote.widget.HackyViewPager;
import com.renvevel.aiproforremote.widget.PicPlayListAdapter;
import com.renvevel.aiproforremote.widget.PicturePlayerBar;
import com.polites.android.GestureImageByFile;

import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PicturePlayerAct extends BaseActivity implements PicturePlayerBarInterface {
    /**
     * These static database handles are set only when the list is built from favourites, and they
     * stay on the class after the activity is gone.
     */
    private static CollectDao collectDao;
    private static List<Collect> collectList;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static SQLiteDatabase db;
    /**
     * Message code that ClickHandler reacts to. The tap path in dispatchTouchEvent posts
     * displayRunnable rather than sending this message.
     */
    public static final int DOUBLECLICK = 0;
    /**
     * Delay in milliseconds before a tap toggles the bar; a second tap inside this window cancels
     * the toggle.
     */
    public static final int DOUBLECLICK_INTERVAL = 500;
    /**
     * Horizontal travel, in the pixels MotionEvent.getX reports, at or above which a release
     * counts as a swipe and not a tap.
     */
    public static final int MOVE_INTERVAL = 100;
    /**
     * True from a tap's release until its delayed toggle runs or is cancelled.
     */
    boolean bIsDoubleClick;
    ClickHandler clickHandler;
    DisplayRunnable displayRunnable;
    AutoHideTool mAutoHideTool;
    /**
     * Index into mPicItemList of the picture shown in the pager; the navigation methods resync it
     * from the pager before stepping.
     */
    public int mCurPicItem = 0;
    GestureImageByFile mPicView = null;
    private AiproMedia mPicItem;
    private HackyViewPager mPicturePage = null;
    private PicturePlayerBar mPicturePlayerBar;
    PicPlayListAdapter m_PicPlayListAdapter = null;
    /**
     * Holds the x position of the last press, not a distance; the real travel is worked out on
     * release.
     */
    float moveDistance;
    private ArrayList<AiproMedia> mPicItemList;

    class DisplayRunnable implements Runnable {
        DisplayRunnable() {
        }

        @Override
        public void run() {
            // The flag is still set only if no second tap or swipe arrived during the delay, so
            // the bar toggles once per lone tap.
            if (PicturePlayerAct.this.bIsDoubleClick) {
                PicturePlayerAct.this.mAutoHideTool.viewShowStateChange();
                PicturePlayerAct.this.bIsDoubleClick = false;
            }
        }
    }

    class ClickHandler extends Handler {
        ClickHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOUBLECLICK:
                    // The bar is toggled only while a tap is pending; otherwise the message is
                    // ignored.
                    if (PicturePlayerAct.this.bIsDoubleClick) {
                        PicturePlayerAct.this.mAutoHideTool.viewShowStateChange();
                        break;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logd("15031016 - dispatchTouchEvent - ev.action = " + ev.getAction());
        // On ACTION_DOWN the press x position is kept so the release can measure
        // horizontal travel.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.moveDistance = ev.getX();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Any toggle still pending from an earlier tap is dropped before this release is
            // judged.
            this.clickHandler.removeCallbacks(this.displayRunnable);
            // A release within MOVE_INTERVAL px of the press counts as a tap; a second tap before the
            // delayed display toggle runs, or a swipe, cancels the toggle so double taps and page
            // swipes leave the bar as it is.
            if (this.bIsDoubleClick || Math.abs(this.moveDistance - ev.getX()) >= MOVE_INTERVAL) {
                this.clickHandler.removeCallbacks(this.displayRunnable);
                this.bIsDoubleClick = false;
            } else {
                Logd("15031016 -- dispatchTouchEvent -- ");
                this.bIsDoubleClick = true;
                this.clickHandler.postDelayed(this.displayRunnable, DOUBLECLICK_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logd("15031016 - onTouchEvent - event.action = " + event.getAction());
        return super.onTouchEvent(event);
    }

    public void findWidget() {
        this.mPicturePlayerBar = (PicturePlayerBar) findViewById(R.id.act_pictureplayer_Pictureplayerbar);
    }

    public void initWidget() {
        this.mPicturePlayerBar.setResponseInterface(this);
        this.mAutoHideTool = new AutoHideTool(this.mPicturePlayerBar);
        // With no picture to show (e.g. a favourite that is not in the phone's library) the viewer
        // closes. A single picture uses the standalone image view instead of the pager.
        if (this.mPicItemList.isEmpty()) {
            finish();
            return;
        }
        // An empty list has already finished the activity, so this branch means exactly one
        // picture.
        if (this.mPicItemList.size() <= 1) {
            initCtrlPicture();
        } else {
            initCtrlList();
        }
        initPublicCtrl();
    }

    public void initCtrlPicture() {
        this.mPicturePage = (HackyViewPager) findViewById(R.id.pictureplayer_act_picturepage);
        // The pager is hidden but still kept in mPicturePage, so the navigation and share methods
        // still find it non-null.
        this.mPicturePage.setVisibility(View.GONE);
        this.mPicturePlayerBar.setSimpleState();
        this.mPicturePlayerBar.setTitle(this.mPicItemList.get(0).getTitle());
        this.mPicView = (GestureImageByFile) findViewById(R.id.pictureplayer_act_picture);
        // The stored location is parsed as a URI and only its path is given to the image view, so
        // a file URI becomes a plain file path.
        this.mPicView.setImagePath(Uri.parse(this.mPicItemList.get(0).getLocation()).getPath());
    }

    public void initCtrlList() {
        findViewById(R.id.pictureplayer_act_picture).setVisibility(View.GONE);
        this.mPicturePlayerBar.setTitle(this.mPicItemList.get(this.mCurPicItem).getTitle());
        this.mPicturePage = (HackyViewPager) findViewById(R.id.pictureplayer_act_picturepage);
        // This listener is replaced by the second setOnPageChangeListener call below, since the
        // pager keeps only one such listener.
        this.mPicturePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int arg0) {
                PicturePlayerAct.this.mPicturePlayerBar.setTitle(PicturePlayerAct.this.mPicItemList.get(PicturePlayerAct.this.mCurPicItem).getTitle());
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
                PicturePlayerAct.this.mPicturePlayerBar.setTitle(PicturePlayerAct.this.mPicItemList.get(PicturePlayerAct.this.mCurPicItem).getTitle());
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The adapter was filled in initList, so the pager has all pages before the start index is
        // applied.
        this.mPicturePage.setAdapter(this.m_PicPlayListAdapter);
        this.m_PicPlayListAdapter.notifyDataSetChanged();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The start index defaults to 0 when the extra is missing; it indexes the list built
            // in initList.
            this.mCurPicItem = bundle.getInt("PicIndexInList");
        }
        // Index 0 is already the pager's first page, so only a non-zero start needs an explicit
        // move.
        if (this.mCurPicItem != 0) {
            UpdateShowPic();
        }
        this.mPicturePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Each page change shows the bar again and titles it from the selected position,
                // not from mCurPicItem.
                PicturePlayerAct.this.mAutoHideTool.viewToShow();
                PicturePlayerAct.this.mPicturePlayerBar.setTitle(PicturePlayerAct.this.mPicItemList.get(position).getTitle());
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void initList() {
        String strPicLoacation = getIntent().getStringExtra("PictrueLocation");
        int InCollect = getIntent().getIntExtra("IsCollect", 0);
        if (strPicLoacation != null) {
            // The list is the whole library here too; the index extra gives the picture's place.
            this.mPicItemList = MediaLibrary.getInstance().getPictureItems();
            // The first picture whose location equals the passed string is kept in mPicItem; the
            // list itself is left unfiltered.
            Iterator it = this.mPicItemList.iterator();
            while (it.hasNext()) {
                AiproMedia item = (AiproMedia) it.next();
                if (item.getLocation().equals(strPicLoacation)) {
                    this.mPicItem = item;
                    break;
                }
            }
        } else {
            Logd("------strPicLoacation is null");
            this.mPicItemList = MediaLibrary.getInstance().getPictureItems();
            for (int i = 0; i < this.mPicItemList.size(); i++) {
                Log.d("MYZ", "------mPicItemList = " + this.mPicItemList.get(i));
            }
        }
        // With IsCollect set to 1 the library list is replaced by the favourites. The result
        // follows the order of the favourite records, and a record that matches several library
        // titles adds each of them.
        if (InCollect == 1) {
            db = new DaoMaster.DevOpenHelper(this, "db", null).getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            collectDao = daoSession.getCollectDao();
            // Every favourite record is loaded on each open; the library is scanned once per
            // record.
            collectList = collectDao.loadAll();
            ArrayList<AiproMedia> mPicItemListNew = new ArrayList();
            for (Collect collect : collectList) {
                Iterator it2 = this.mPicItemList.iterator();
                while (it2.hasNext()) {
                    AiproMedia item2 = (AiproMedia) it2.next();
                    Logd("------getLocation:" + item2.getLocation() + ",gettitle:" + item2.getTitle());
                    // Titles end in ".JPG" (AiproMedia.getTitle), as collected picture names do
                    if (item2.getTitle().equals(collect.getName())) {
                        // Each match is copied into a new media object with type 0, default
                        // picture 0 and no expand picture; its title is the bare name again.
                        mPicItemListNew.add(new AiproMedia(new Media(UtilAssist.removeFileSuffix(item2.getTitle()), item2.getSize(), item2.getLocation()) {
                            public int getType() {
                                return 0;
                            }

                            public int getDefaultPictureResID() {
                                return 0;
                            }
                        }) {
                            public boolean isHaveExpandPicture() {
                                return false;
                            }
                        });
                    }
                }
            }
            // With no matching favourites this list is empty, and initWidget then closes the
            // activity.
            this.mPicItemList = mPicItemListNew;
        }
        // The adapter is built here because initCtrlList hands it to the pager, so initList must
        // run before initWidget.
        this.m_PicPlayListAdapter = new PicPlayListAdapter(this);
        this.m_PicPlayListAdapter.setLists(this.mPicItemList);
    }

    private void UpdateShowPic() {
        if (this.mPicturePage != null) {
            // An out-of-range index leaves the pager where it is, but the bar is still shown and
            // retitled below.
            if (this.mCurPicItem >= 0 && this.mCurPicItem < this.mPicItemList.size()) {
                // Jumps of more than one page skip the animation: from page 0 to page 5 the pager
                // switches at once, while from 3 to 4 it scrolls smoothly.
                if (Math.abs(this.mPicturePage.getCurrentItem() - this.mCurPicItem) > 1) {
                    this.mPicturePage.setCurrentItem(this.mCurPicItem, false);
                } else {
                    this.mPicturePage.setCurrentItem(this.mCurPicItem);
                }
            }
            this.mAutoHideTool.viewToShow();
            this.mPicturePlayerBar.setTitle(this.mPicItemList.get(this.mCurPicItem).getTitle());
        }
    }

    private void nextPic() {
        if (this.mPicturePage != null) {
            // Starting from the pager's current item keeps navigation correct after the user has
            // swiped by hand.
            this.mCurPicItem = this.mPicturePage.getCurrentItem();
            this.mCurPicItem++;
            // The index wraps around: with 4 pictures, next from index 3 gives 4, which becomes 0.
            if (this.mCurPicItem >= this.mPicItemList.size()) {
                this.mCurPicItem = 0;
            }
            UpdateShowPic();
        }
    }

    private void prePic() {
        if (this.mPicturePage != null) {
            this.mCurPicItem = this.mPicturePage.getCurrentItem();
            this.mCurPicItem--;
            // The index wraps backwards: with 4 pictures, previous from index 0 gives -1, which
            // becomes 3.
            if (this.mCurPicItem < 0) {
                this.mCurPicItem = this.mPicItemList.size() - 1;
            }
            UpdateShowPic();
        }
    }

    public void setPlayPosition(int Pos) {
        if (this.mPicturePage != null) {
            // A position outside 0 to size minus 1 keeps the current index, but the view is still
            // refreshed.
            if (Pos >= 0 && Pos <= this.mPicItemList.size() - 1) {
                this.mCurPicItem = Pos;
            }
            UpdateShowPic();
        }
    }

    public void clickBack() {
        finish();
    }

    public void clickPre() {
        prePic();
    }

    public void clickNext() {
        nextPic();
    }

    public void clickShared() {
        // The SSID of the current Wi-Fi connection decides whether sharing can go ahead without
        // leaving the device network.
        String ssid = ((WifiManager) Application.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        // Only a known SSID that contains none of the three device network markers shares at once.
        // A null SSID or a device network asks first, because sharing needs the Wi-Fi turned off
        // and mobile data on.
        if (ssid != null && !ssid.contains("Renvevel") && !ssid.contains("SV-") && !ssid.contains("SV_")) {
            share();
        } else {
            new AlertDialog.Builder(this).setTitle("分享").setMessage("是否断开当前连接进行分享？断开后需要重新连接DVR.").setIcon(R.drawable.app_icon).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Wi-Fi is switched off and mobile data on before sharing, and the device
                    // connection must then be made again by hand.
                    WifiUtils.getInstance(PicturePlayerAct.this).closeWifi();
                    UtilAssist.setMobileData(PicturePlayerAct.this, true);
                    PicturePlayerAct.this.share();
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    private void share() {
        // The index is reread from the pager so the picture being shared is the one on screen.
        this.mCurPicItem = this.mPicturePage.getCurrentItem();
        ArrayList<File> files = new ArrayList<File>();
        files.add(new File(Uri.parse(this.mPicItemList.get(this.mCurPicItem).getLocation()).getPath()));
        // The share helper takes a list of files; here it always holds exactly one file.
        ShareSdkUtils.doShareImageMul(this, files);
    }

    public void clickMore(boolean show) {
    }

    protected int getContentViewId() {
        return R.layout.act_pictureplayer;
    }

    protected void initMember() {
        // initList has to run first because the widget setup reads mPicItemList and the adapter.
        // The click handler and runnable must exist before any touch reaches dispatchTouchEvent.
        initList();
        this.clickHandler = new ClickHandler();
        this.displayRunnable = new DisplayRunnable();
        super.initMember();
    }

    public Object getClassInstance() {
        return this;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void initPublicCtrl() {
    }
}
