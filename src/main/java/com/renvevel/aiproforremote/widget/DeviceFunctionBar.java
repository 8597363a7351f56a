/*
 * A bar of image buttons for the device being shown, built on CustomGroupWidget: getViewsId names
 * the layout, findWidget looks the buttons up, and initWidget gives them one shared click
 * listener. setMode maps a device state to which buttons are visible and animates each change
 * through setBtnShowState. setChangeMode separately controls the change button. Clicks are
 * forwarded by view id to a DeviceFunctionBarInterface that the host sets, and until one is set
 * they do nothing. SetImageIsPause and setWifiName update the stop icon and the name label.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.DeviceFunctionBarInterface;
import com.renvevel.aiproforremote.f37.R;

public class DeviceFunctionBar extends CustomGroupWidget {
	
	BtnOnClickListener btnOnClickListener;
	TextView tv_wifiName;
	ImageButton ib_Change, ib_FullScreen, ib_Stop, ib_Setting, ib_Delete, ib_Preview, ib_Photograph;
	ImageView iv_BeforeFullScreen, iv_BeforeStop, iv_BeforeSetting, 
	iv_BeforeDelete, iv_BeforeDownload, iv_AfterChange;
	DeviceFunctionBarInterface deviceFunctionBarInterface;
	/**
	 * Modes passed to setMode; NOT_ONLINE and ONLINE share one button layout, and LINKED and PLAY
	 * share another.
	 */
	public static final int MODE_NO_DEVICE = 0;
	public static final int MODE_ONLINE = 2;
	public static final int MODE_LINKED = 3;
	public static final int MODE_NOT_ONLINE = 1;
	public static final int MODE_PLAY = 4;

	public DeviceFunctionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeviceFunctionBar(Context context) {
		super(context);
	}
	
	@Override
	protected int getViewsId() {
		return R.layout.device_function_bar;
	}

	@Override
	protected void initMember() {
		// Created here, ahead of initWidget, which attaches this one instance to every button.
		btnOnClickListener = new BtnOnClickListener();
		super.initMember();
	}

	@Override
	protected void findWidget() {
		ib_Change = (ImageButton) findViewById(R.id.devicefunctionbar_imagebtn_change);
		ib_FullScreen = (ImageButton) findViewById(R.id.devicefunctionbar_imagebtn_fullscreen);
		ib_Photograph = (ImageButton) findViewById(R.id.devicefunctionbar_imagebtn_photograph);
		ib_Preview = (ImageButton) findViewById(R.id.devicefunctionbar_imagebtn_preview);
		ib_Stop = (ImageButton) findViewById(R.id.devicefunctionbar_imagebtn_stop);
		ib_Setting = (ImageButton) findViewById(R.id.devicefunctionbar_imagebtn_setting);
		ib_Delete = (ImageButton) findViewById(R.id.devicefunctionbar_imagebtn_delete);
		tv_wifiName = (TextView) findViewById(R.id.devicefunctionbar_tv_wifiName);
	}

	@Override
	protected void initWidget() {
		ib_Change.setOnClickListener(btnOnClickListener);
		ib_FullScreen.setOnClickListener(btnOnClickListener);
		ib_Stop.setOnClickListener(btnOnClickListener);
		ib_Setting.setOnClickListener(btnOnClickListener);
		ib_Delete.setOnClickListener(btnOnClickListener);
		ib_Preview.setOnClickListener(btnOnClickListener);
		ib_Photograph.setOnClickListener(btnOnClickListener);
		super.initWidget();
	}
	
	/**
	 * True shows the play icon on the stop button and false shows the stop icon, so one button
	 * serves both pause and resume.
	 */
	public void SetImageIsPause(boolean isPause){
		if (isPause) {
			ib_Stop.setImageResource(R.drawable.selector_devicefunctionbar_imagebtn_play);
		} else {
			ib_Stop.setImageResource(R.drawable.selector_devicefunctionbar_imagebtn_stop);
		}
	}
	
	public void setWifiName(String strWifiName) {
		tv_wifiName.setText(strWifiName);
	}
	
	/**
	 * Only the listed buttons are touched. Every other button keeps its current visibility,
	 * including the change button in every mode, and unknown mode values change nothing.
	 */
	public void setMode(int modeType) {
		switch (modeType) {
		case MODE_NO_DEVICE:
			// Only this mode hides the whole bar; the other modes call show first so the button
			// animations can be seen.
			hide();
			break;
		case MODE_NOT_ONLINE:
		case MODE_ONLINE:
			Logd( "141229 - Mode_Online" );
			show();
			setBtnShowState(true, R.id.devicefunctionbar_imagebtn_fullscreen);
			// The online modes hide preview and setting; LINKED and PLAY hide only setting and
			// leave preview as it was.
			setBtnShowState(false, R.id.devicefunctionbar_imagebtn_preview);
			setBtnShowState(true, R.id.devicefunctionbar_imagebtn_stop);
			setBtnShowState(false, R.id.devicefunctionbar_imagebtn_setting);
			setBtnShowState(true, R.id.devicefunctionbar_imagebtn_delete);
			setBtnShowState(true, R.id.devicefunctionbar_imagebtn_photograph);
			Logd( "141229 - Mode_Online - setBtnShowState" );
			break;
		case MODE_LINKED:
			show();
			setBtnShowState(true, R.id.devicefunctionbar_imagebtn_fullscreen);
			setBtnShowState(true, R.id.devicefunctionbar_imagebtn_stop);
			setBtnShowState(false, R.id.devicefunctionbar_imagebtn_setting);
			setBtnShowState(true, R.id.devicefunctionbar_imagebtn_delete);
			setBtnShowState(true, R.id.devicefunctionbar_imagebtn_photograph);
			break;
        case MODE_PLAY:
            show();
            setBtnShowState(true, R.id.devicefunctionbar_imagebtn_fullscreen);
            setBtnShowState(true, R.id.devicefunctionbar_imagebtn_stop);
            setBtnShowState(false, R.id.devicefunctionbar_imagebtn_setting);
            setBtnShowState(true, R.id.devicefunctionbar_imagebtn_delete);
            setBtnShowState(true, R.id.devicefunctionbar_imagebtn_photograph);
            break;
		default:
			break;
		}
	}
	
	public void setDeviceFunctionBarInterface(DeviceFunctionBarInterface deviceFunctionBarInterface) {
		this.deviceFunctionBarInterface = deviceFunctionBarInterface;
	}

	/**
	 * Shows the bar and hides the change button when canChange is false; passing true does not
	 * make a hidden change button visible again.
	 */
	public void setChangeMode(boolean canChange) {
		show();
		if(!canChange) {
			setBtnShowState(false, R.id.devicefunctionbar_imagebtn_change);
		}
	}
	
	public void show() {
		this.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		this.setVisibility(View.GONE);
	}
	
	/**
	 * Both animations are loaded from the application context on each call, and only the one
	 * matching showState is used.
	 */
	public void setBtnShowState(boolean showState, int imageBtnid) {
		Animation animation;
		final ImageButton imageBtn;
		final int visibility;
		if(showState) {
			animation = AnimationUtils.loadAnimation(Application.getInstance(), R.anim.btn_show);
		} else {
			animation = AnimationUtils.loadAnimation(Application.getInstance(), R.anim.btn_hide);
		}
		if(showState) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		// Maps the layout id to the matching field; an id outside these cases gives null, and the
		// call then does nothing.
		switch (imageBtnid) {
		case R.id.devicefunctionbar_imagebtn_change:
			// visibility is logged as its raw int, which is 0 for VISIBLE and 8 for GONE.
			Logd( "141229 - devicefunctionbar_imagebtn_change - showState = " + visibility);
			imageBtn = ib_Change;
			break;
		case R.id.devicefunctionbar_imagebtn_fullscreen:
			imageBtn = ib_FullScreen;
			break;
		case R.id.devicefunctionbar_imagebtn_stop:
			imageBtn = ib_Stop;
			break;
		case R.id.devicefunctionbar_imagebtn_setting:
			imageBtn = ib_Setting;
			break;
		case R.id.devicefunctionbar_imagebtn_delete:
			imageBtn = ib_Delete;
			break;
		case R.id.devicefunctionbar_imagebtn_preview:
			imageBtn = ib_Preview;
			break;
		case R.id.devicefunctionbar_imagebtn_photograph:
			imageBtn = ib_Photograph;
			break;
		default:
			imageBtn = null;
			break;
		}

		// Skipping a button that is already in the target state keeps repeated setMode calls from
		// replaying the animation.
		if(imageBtn != null && visibility != imageBtn.getVisibility()) {
			if (showState) {
				// Showing makes the button visible first so the show animation has something to
				// draw.
				imageBtn.setVisibility(visibility);
			} else {
				// hide the button only once the hide animation has finished
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						imageBtn.setVisibility(visibility);
					}
				});
			}
			// For a hide, the button stays visible while this animation runs and becomes GONE in
			// the listener above.
			imageBtn.startAnimation(animation);
		}
	}


	/**
	 * An inner class, so it reads the bar's current deviceFunctionBarInterface at click time; an
	 * interface set after initWidget is still used.
	 */
	class BtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicks that arrive before setDeviceFunctionBarInterface is called are dropped.
			if (deviceFunctionBarInterface != null) {
				switch (v.getId()) {
				case R.id.devicefunctionbar_imagebtn_fullscreen:
					deviceFunctionBarInterface.onClickFullScreen();
					break;
				case R.id.devicefunctionbar_imagebtn_preview:
					deviceFunctionBarInterface.onClickPreview();
					break;
				case R.id.devicefunctionbar_imagebtn_stop:
					deviceFunctionBarInterface.onClickPauseOrPlay();
					break;
				case R.id.devicefunctionbar_imagebtn_setting:
					deviceFunctionBarInterface.onClickSetting();
					break;
				case R.id.devicefunctionbar_imagebtn_delete:
					deviceFunctionBarInterface.onClickDelete();
					break;
				case R.id.devicefunctionbar_imagebtn_change:
					deviceFunctionBarInterface.onClickChangeDevice();
					break;
				case R.id.devicefunctionbar_imagebtn_photograph:
					deviceFunctionBarInterface.onClickPhotograph();
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	public Object getClassInstance() {
		return this;
	}

}
