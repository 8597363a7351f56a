/*
 * Shows a tip in an untitled, 60%-opaque dialog centered on screen and dismisses it 20 seconds
 * after setDisplay shows it.
 */
package com.renvevel.aiproforremote.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvevel.aiproforremote.f37.R;

import java.util.Timer;
import java.util.TimerTask;

public class LockDialog extends Dialog{
	private TextView tv_tip;
	private Button b1;
	private Window window = null;
	/**
	 * Delay in milliseconds before the timer dismisses the dialog: 20 * 1000 = 20 s.
	 */
	int timeOut = 20 * 1000;
	Timer timer = new Timer();
	/**
	 * Dismisses the dialog on any message delivered to the looper of the thread that built this
	 * dialog.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			dismiss();
			super.handleMessage(msg);
		}
	};
	
	public LockDialog(Context context) {
		super(context);
		// The no-title feature is requested before setContentView, because window features must be
		// set before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(true);
		this.setContentView(R.layout.dialog_lock);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
	}
	public void setDisplay(String tip){		
		this.tv_tip.setText(tip);
		setProperty();
		show();
		// Each call schedules another task on the same Timer without cancelling earlier ones.
		// Calls at 0 s and 15 s therefore dismiss at 20 s and again at 35 s.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				dismiss();	
			}
		}, timeOut);
	}
	public void setProperty(){
		window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		params.alpha = 0.60f;
		params.gravity = Gravity.CENTER;		
		window.setAttributes(params);
	}
}
