/*
 * Keeps one checkbox bound to the "download_by_takePhoto" preference. initWidget loads the stored
 * value into the box, then writes every later change straight back through SharedPreferencesDeal,
 * so there is no separate save step. Only the top bar's back button does anything on this page.
 */
package com.renvevel.aiproforremote.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.widget.TopFunctionBar;

/**
 * General (phone-side) settings, opened from the settings tab: whether a photo taken with the
 * camera is then saved to the phone (preference "download_by_takePhoto", on by default as on the
 * camera settings page).
 */
public class CommonSetAct extends BaseActivity implements TopFunctionBarInterface {
	TopFunctionBar topFunctionBar;
	CheckBox cb_download;

	@Override
	protected int getContentViewId() {
		return R.layout.act_common_set;
	}

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected void findWidget() {
		topFunctionBar = (TopFunctionBar) findViewById(R.id.act_main_topfunctionbar);
		cb_download = (CheckBox) findViewById(R.id.cb_download);
	}

	@Override
	protected void initWidget() {
		topFunctionBar.setResponse(this);
		// A missing preference counts as true, so on a fresh install photos are saved to the
		// phone.
		cb_download.setChecked(SharedPreferencesDeal.getInstance().getKeyValue("download_by_takePhoto", true));
		// The listener is attached after setChecked, so loading the stored value does not write it
		// back.
		cb_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesDeal.getInstance().setKeyValue("download_by_takePhoto", isChecked);
			}
		});
	}

	@Override
	public void onClickBack() {
		finish();
	}

	/**
	 * The other top-bar callbacks are left empty, and this page reacts only to back.
	 */
	@Override
	public void onClickMore(boolean headerIsShowPopuwindow) {
	}

	@Override
	public void onClickTextBtn() {
	}

	@Override
	public void onClickFunctionBtn() {
	}

	@Override
	public void onClickChooseAll() {
	}

	@Override
	public void onClickXFCancel() {
	}
}
