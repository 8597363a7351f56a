/*
 * A GridView that uses a public flag to record whether it is between a measure pass and the next
 * layout pass.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public boolean isOnMeasure;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(final Context context,
					final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// True from each measure until the next layout. A getView call made while it is true
		// therefore belongs to measuring, not to laying out.
		isOnMeasure = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		isOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}
}
