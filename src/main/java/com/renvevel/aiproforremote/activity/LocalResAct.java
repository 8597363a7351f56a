/*
 * Shows one local media list, pictures or videos, picked by the intent's "type" extra, and turns
 * top-bar clicks into changes to that list's selection state. initWidget wires the top bar to this
 * activity and adds the fragment to the container. Each click handler then reads "type" again and
 * casts mainFragmentManager.mCurrentFragment to LocalPictureFragment for 1, or to
 * LocalVedioFragment for any other value. Selection state lives in the fragments' adapters:
 * mIsOptionState for pictures, and showCheckBox plus the SelectItem list for videos. The back key
 * reuses the cancel button whenever selection mode is on.
 */
package com.renvevel.aiproforremote.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.MainFragmentManagerInterface;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.factory.MainFragmentFactory;
import com.renvevel.aiproforremote.fragment.LocalPictureFragment;
import com.renvevel.aiproforremote.fragment.LocalVedioFragment;
import com.renvevel.aiproforremote.manager.MainFragmentManager;
import com.renvevel.aiproforremote.widget.FileListView;
import com.renvevel.aiproforremote.widget.MediaDisplayAdapter;
import com.renvevel.aiproforremote.widget.TopFunctionBar;

public class LocalResAct extends BaseActivity implements
        TopFunctionBarInterface, MainFragmentManagerInterface{
    MainFragmentManager mainFragmentManager;
    public TopFunctionBar topFunctionBar;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = getResources().getConfiguration();
        int ori = configuration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_localres;
    }

    @Override
    protected void initMember() {
        // Created here because initWidget and every click handler use it without a null check.
        mainFragmentManager = new MainFragmentManager(this);
        super.initMember();
    }

    @Override
    protected void findWidget() {
        topFunctionBar = (TopFunctionBar) findViewById(R.id.act_res_topfunctionbar);
    }

    @Override
    protected void initWidget() {
        // Registers this activity as the receiver of the TopFunctionBarInterface callbacks
        // implemented below.
        topFunctionBar.setResponse(this);
        // Fragments added through the manager go into the act_res_fragment_container view.
        mainFragmentManager.SetFragmentManager(getSupportFragmentManager(),
                R.id.act_res_fragment_container);
        // "type": 1 = pictures, 2 = videos
        int type = getIntent().getIntExtra("type", 1);
        // A missing extra defaults to 1 and shows pictures; any value other than 1 or 2 adds no
        // fragment.
        switch (type) {
            case 1:
                Logd("TKW LocalResAct进入Picture");
                mainFragmentManager.addFragment(MainFragmentFactory.PIC_FRAGEMENT);
                break;
            case 2:
                Logd("TKW LocalResAct进入Video");
                mainFragmentManager.addFragment(MainFragmentFactory.RES_Video_Fragment);
                break;
        }
    }

    @Override
    protected void initOther() {
        super.initOther();
    }

    @Override
    public void setTitle(String title) {
        // The security flag is checked first, so an intent with both security=1 and isUrgent=1
        // gets the security-video title. The caller's title is used only when neither flag equals
        // 1.
        if (getIntent().getIntExtra("security", 0) == 1 ) {
            topFunctionBar.SetTitle(Application.getAppString(R.string.xf_security_video));
        } else if (getIntent().getIntExtra("isUrgent", 0) == 1) {
            topFunctionBar.SetTitle(Application.getAppString(R.string.xf_event_video));
        } else {
            topFunctionBar.SetTitle(title);
        }
    }

    @Override
    public void onClickBack() {
        // Back in the top bar just closes the activity, with no check of selection mode, unlike
        // the hardware back key.
        finish();
    }

    @Override
    public void onClickMore(boolean shown) {
        
    }

    @Override
    public void onClickTextBtn() {
        // Toggles selection mode for whichever fragment is current.
        int type = getIntent().getIntExtra("type", 1);

        switch (type) {
            case 1:
                FileListView picture = ((LocalPictureFragment) mainFragmentManager.mCurrentFragment).fileListView;
                MediaDisplayAdapter  pictureAdapter= picture.mPictureAdapter;

                // On entering, the function bar is shown with a count of 0. On leaving, the
                // selection is cleared before the bar is hidden, so a later entry starts empty.
                if (pictureAdapter.mIsOptionState == false) {
                    //进入勾选状态
                    picture.mFunctionBar.show(0);
                    picture.mFunctionBar.setSelectNum(0);
                    pictureAdapter.mIsOptionState = true;
                    pictureAdapter.notifyDataSetChanged();
                } else {
                    //取消勾选,并清空所有选中条目
                    pictureAdapter.clearSelect();
                    picture.mFunctionBar.hide();
                    pictureAdapter.mIsOptionState = false;
                    pictureAdapter.notifyDataSetChanged();
                }
                break;
            default:
                LocalVedioFragment.ChildAdapter videoAdapter = ((LocalVedioFragment) mainFragmentManager.mCurrentFragment).adapter;
                RelativeLayout rl_functionBar = ((LocalVedioFragment) mainFragmentManager.mCurrentFragment).rl_functionBar;

                // The video branch only flips checkbox visibility and keeps SelectItem, so items
                // chosen earlier are still selected when the mode is turned on again.
                videoAdapter.showCheckBox = !videoAdapter.showCheckBox;
                videoAdapter.notifyDataSetChanged();

                if (videoAdapter.showCheckBox) {
                    rl_functionBar.setVisibility(View.VISIBLE);
                } else {
                    rl_functionBar.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public void onClickFunctionBtn() {
        // Opens LinkAct with no extras, whatever the current selection.
        startActivity(new Intent(this, LinkAct.class));
    }

    @Override
    public void onClickChooseAll() {
        int type = getIntent().getIntExtra("type", 1);
        switch (type) {
            case 1:
                FileListView picture = ((LocalPictureFragment) mainFragmentManager.mCurrentFragment).fileListView;
                // Selecting all pictures is handed to FileListView.onClickBtn; checkBtnStatus then
                // updates the buttons to match the new selection.
                picture.onClickBtn(8);
                ((LocalPictureFragment) mainFragmentManager.mCurrentFragment).fileListView.checkBtnStatus();

                break;
            default:
                LocalVedioFragment.ChildAdapter videoAdapter = ((LocalVedioFragment) mainFragmentManager.mCurrentFragment).adapter;
                int renderTotal = videoAdapter.getCount();
                // selectAllBoolean toggles, so a second tap deselects everything.
                videoAdapter.selectAllBoolean = !videoAdapter.selectAllBoolean;

                if (videoAdapter.selectAllBoolean) {
                    // The contains check skips items that are already selected, so no item is
                    // listed twice. With 3 items and item 0 already chosen, only items 1 and 2 are
                    // added, leaving 3 entries.
                    for (int i = 0; i < renderTotal; i++) {
                        String SelectItem = videoAdapter.getItem(i);
                        if (!videoAdapter.SelectItem.contains(SelectItem)) {
                            videoAdapter.SelectItem.add(SelectItem);
                        }
                    }
                    videoAdapter.notifyDataSetChanged();
                } else {
                    // Clearing removes every item, including ones picked one by one before
                    // select-all.
                    videoAdapter.SelectItem.clear();
                    videoAdapter.notifyDataSetChanged();
                }

                ((LocalVedioFragment) mainFragmentManager.mCurrentFragment).checkBtnStatus();
                break;
        }
    }

    @Override
    public void onClickXFCancel() {
        int type = getIntent().getIntExtra("type", 1);
        switch (type) {
            case 1:
                FileListView picture = ((LocalPictureFragment) mainFragmentManager.mCurrentFragment).fileListView;
                MediaDisplayAdapter pictureAdapter= picture.mPictureAdapter;
                // The picture function bar is hidden even when selection mode is already off.
                picture.rl_functionbar.setVisibility(View.GONE);

                // The selection list is cleared only while in selection mode. The adapter is
                // refreshed so the checkboxes disappear.
                if(pictureAdapter.mIsOptionState){
                    pictureAdapter.mIsOptionState = false;
                    pictureAdapter.getSelectItemList().clear();
                    pictureAdapter.notifyDataSetChanged();
                }
                // Both branches reset the top bar's status display and then refresh the fragment's
                // buttons, whatever the prior state.
                topFunctionBar.isStatusVisibility(false);

                ((LocalPictureFragment) mainFragmentManager.mCurrentFragment).fileListView.checkBtnStatus();
                break;
            default:
                LocalVedioFragment.ChildAdapter videoAdapter = ((LocalVedioFragment) mainFragmentManager.mCurrentFragment).adapter;
                // Cancel leaves selection mode and drops every selected item. The adapter is
                // refreshed only if checkboxes were showing; the function bar is hidden here as
                // well, since with no rows left no row hides it.
                if(videoAdapter.showCheckBox){
                    videoAdapter.showCheckBox = false;
                    videoAdapter.SelectItem.clear();
                    videoAdapter.notifyDataSetChanged();
                    ((LocalVedioFragment) mainFragmentManager.mCurrentFragment).rl_functionBar.setVisibility(View.GONE);
                }
                topFunctionBar.isStatusVisibility(false);

                ((LocalVedioFragment) mainFragmentManager.mCurrentFragment).checkBtnStatus();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While in selection mode, back simulates a tap on the top bar's cancel button and returns
        // true, so the activity stays open. Otherwise the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int type = getIntent().getIntExtra("type", 1);
            switch (type) {
                case 1:
                    // The picture case reads the adapter's mIsOptionState; the video case reads
                    // showCheckBox.
                    if (((LocalPictureFragment) mainFragmentManager.mCurrentFragment).fileListView.mPictureAdapter.mIsOptionState) {
                        topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
                        return true;
                    }
                    break;
                default:
                    if (((LocalVedioFragment) mainFragmentManager.mCurrentFragment).adapter.showCheckBox) {
                        topFunctionBar.findViewById(R.id.topfunctionbar_btn_xf_cancel).performClick();
                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object getClassInstance() {
        // Returns the activity itself for MainFragmentManagerInterface.
        return this;
    }
}
