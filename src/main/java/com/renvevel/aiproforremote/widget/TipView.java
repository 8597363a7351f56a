package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the tip views shown over the remote screen: a layout that can be shown or hidden as a
 * whole.
 */
public class TipView extends RelativeLayout {

	public TipView(Context context) {
		super(context);
	}

	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showTip() {
		setVisibility(View.VISIBLE);
	}

	public void hideTip() {
		// GONE, not INVISIBLE, so a hidden tip takes no room in its parent's layout.
		setVisibility(View.GONE);
	}
}
