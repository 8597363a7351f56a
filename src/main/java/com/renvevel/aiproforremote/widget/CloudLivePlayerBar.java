/*
 * Builds the players' top bar in code inside a RelativeLayout. The back button and the clock are
 * pinned to the left and right edges, and the title fills the space between them. A back click
 * goes to the BaseVideoPlayerBarInt given through setResponse. The clock shows the time of the
 * last setTime call and does not update by itself.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvevel.aiproforremote.f37.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The players' top bar, built in code: back button on the left, the file (or live) title, and
 * the clock on the right, over a half-transparent black strip.
 */
public class CloudLivePlayerBar extends BaseVideoPlayerBar {
	ImageButton mImageBtnBack;
	TextView mTitle;
	TextView mTime;

	public CloudLivePlayerBar(Context context) {
		super(context);
		// ARGB value: alpha 0x80, about half opacity, over black.
		setBackgroundColor(0x80000000);

		mImageBtnBack = new ImageButton(context);
		// A generated id is needed because the title's RIGHT_OF and LEFT_OF rules refer to these
		// views by id.
		mImageBtnBack.setId(View.generateViewId());
		mImageBtnBack.setImageResource(R.drawable.ic_back);
		mImageBtnBack.setBackgroundColor(Color.TRANSPARENT);
		mImageBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setResponse must have been called before the first click, since the field starts
				// out null.
				mBaseVideoPlayerBarInt.clickBarExit();
			}
		});
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backParams.addRule(ALIGN_PARENT_LEFT);
		backParams.addRule(CENTER_VERTICAL);
		addView(mImageBtnBack, backParams);

		mTime = new TextView(context);
		mTime.setId(View.generateViewId());
		mTime.setTextColor(Color.WHITE);
		// 10 dp converted to pixels, e.g. 25 px at density 2.5.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		mTime.setPadding(padding, 0, padding, 0);
		LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeParams.addRule(ALIGN_PARENT_RIGHT);
		timeParams.addRule(CENTER_VERTICAL);
		addView(mTime, timeParams);

		// Added last, so both ids it refers to already exist. MATCH_PARENT with the two rules
		// stretches it between the button and the clock, and long titles end in an ellipsis.
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setSingleLine(true);
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RIGHT_OF, mImageBtnBack.getId());
		titleParams.addRule(LEFT_OF, mTime.getId());
		titleParams.addRule(CENTER_VERTICAL);
		addView(mTitle, titleParams);

		setTime();
	}

	@Override
	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * Shows the current clock time, e.g. "14:05".
	 */
	@Override
	public void setTime() {
		mTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
	}
}
