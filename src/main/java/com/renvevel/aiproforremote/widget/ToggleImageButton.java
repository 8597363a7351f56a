/*
 * An ImageButton whose background switches between two drawables read from layout attributes,
 * chosen by setState.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.renvevel.aiproforremote.f37.R;

/**
 * @memo:可按状态切换背景图片的ImageButton
 */
public class ToggleImageButton extends ImageButton{
	//提示1，正常状态下的图片显示
	Drawable mDrawableToggleOn;
	//提示2，状态改变时图片显示
	Drawable mDrawableToggleOff;
	public ToggleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor reads the drawables. With the one-argument constructor both stay
		// null, and setState then sets a null background.
		initAttribution(attrs);
	}

	public ToggleImageButton(Context context) {
		super(context);
	}
	/**
	 * 获取布局文件中定义属性
	 */
	void initAttribution(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleImageButton);
		// TypedArray returns null for an attribute missing from the layout.
		mDrawableToggleOn=a.getDrawable(R.styleable.ToggleImageButton_toggleDrawableOn);
		mDrawableToggleOff=a.getDrawable(R.styleable.ToggleImageButton_toggleDrawableOff);
		a.recycle();
	}
	/**
	 * 控件图片状态
	 * @param toggleOn
	 */
	void setState(boolean toggleOn){
		// true selects the "on" drawable and false the "off" drawable; the image set on the button
		// itself is left unchanged.
		if(toggleOn){
			setBackgroundDrawable(mDrawableToggleOn);
		}else{
			setBackgroundDrawable(mDrawableToggleOff);
		}
	}

	
}
