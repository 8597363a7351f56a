/*
 * Forwards each size change of this FrameLayout to one RelativeMeasureUpdateInt as
 * viewInvalidate(width, height), after the framework's own handling.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renvevel.aiproforremote.appinterface.RelativeMeasureUpdateInt;

/**
 * FrameLayout that tells its listener (the video player inside it) its new size whenever the
 * size changes.
 */
public class FrameLayoutListenerMeasure extends FrameLayout {
	RelativeMeasureUpdateInt mRelativeMeasureUpdateInt;

	public FrameLayoutListenerMeasure(Context context) {
		super(context);
	}

	public FrameLayoutListenerMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRelativeMeasureUpdateInt(RelativeMeasureUpdateInt relativeMeasureUpdateInt) {
		mRelativeMeasureUpdateInt = relativeMeasureUpdateInt;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, a size change is only handled by the framework. Setting a listener
		// later does not replay the current size.
		if (mRelativeMeasureUpdateInt != null) {
			mRelativeMeasureUpdateInt.viewInvalidate(w, h);
		}
	}
}
