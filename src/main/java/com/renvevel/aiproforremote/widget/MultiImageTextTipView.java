/*
 * Shows one image and one line of text, picked from up to six tip entries declared as layout
 * attributes. Tapping the image can start an endless rotation, swap in the entry's "execute" text,
 * and report the current entry index to a registered callback. The attribute constructor builds
 * the entries, inflates and binds the child views, then installs the click handler and text
 * colour. setTipType changes the current entry. changeTextExecuteState and stopTextExecuteState
 * rewrite the text only while the rotation flag is set and their index matches the current entry.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;

/**
 * 
 * @memo:可以显示TipImage和TipText，响应执行操作(带TipImage的动态效果和TipText状态的改变)
 */
public class MultiImageTextTipView extends TipView{
	static final String TAG = "Aipro-MultiImageTextTipView";
	
	public void Logd(String msg) {
		Application.Logd(TAG, msg);
	}
	/**
	 * Default for a missing tipTypeNum attribute. It leaves tipContentArray null and makes
	 * initCtrl skip the default display.
	 */
	static final int INT_INVALID = -1;
	ImageView mImageView;
	TextView mTextView;
	//维护的提示类型
	int mTipTypeNum;
	//当前图片类型
	int mTipCurrentNo;
	//正文字体颜色
	int textColor;
	//辅助数据结构：维护不同类型的图片和文本
	TipContent[] tipContentArray;
	/**
	 * True from startAnimal until stopAnimal; the two execute-state text methods do nothing while
	 * it is false.
	 */
	boolean bExecuteState;
	/**
	 * May stay null; the click handler checks it before calling.
	 */
	MultiImageTextResponse multiImageTextResponse;
	
	/**
	 * 回调接口
	 */
	public interface MultiImageTextResponse{
		/**
		 * 执行图片点击后的操作
		 * tipTypeNum为响应的图片类型，可以外部接口进行控制，例如进行图片的放大显示
		 */
		public void clickImage(int tipTypeNum);
	}
	/**
	 * 图片提示数据结构
	 */
	public class TipContent{
		Bitmap imageTip;//图片提示
		String textTip;//正文提示
		/**
		 * Stays null when the two-argument constructor is used, and then a click on the image
		 * neither rotates it nor changes the text.
		 */
		String textExecute;//判断执行状态下的正文提示
		//提示种类数据结构 该构造函数定义用户定义状态下的提示
		public TipContent(String textTip,Bitmap imageTip){
			this.textTip=textTip;
			this.imageTip=imageTip;
		}
		//该构造函数定义用户点击执行状态下的提示
		public TipContent(String textTip,Bitmap imageTip,String textExecute){
			this.textTip=textTip;
			this.imageTip=imageTip;
			this.textExecute=textExecute;
		}
	}
	/**
	 * @param ctx
	 * @param attrs
	 */
	public MultiImageTextTipView(Context ctx, AttributeSet attrs) {
		// Order matters: entries are read before inflating, findWidget needs the inflated layout,
		// and initCtrl comes last because it uses both the views and tipContentArray.
		super(ctx, attrs);
		initAttribution(attrs);
		setViews();
		findWidget();
		initCtrl();
	}
	/**
	 * @param ctx
	 */
	public MultiImageTextTipView(Context ctx) {
		// Reads no attributes and skips initCtrl, so mTipTypeNum stays 0, no click listener is
		// set, and every range check in the setters rejects all indices.
		super(ctx);
		setViews();
		findWidget();
	}
	
	/**
	 * This container never consumes touches itself; the image still receives its clicks through
	 * normal dispatch to the child.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * 获取布局文件中定义属性
	 */
	void initAttribution(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiImageTextTipView);
		mTipTypeNum = a.getInt(R.styleable.MultiImageTextTipView_tipTypeNum, INT_INVALID);
		//不合适的类型
		if(mTipTypeNum==INT_INVALID){
			return;
		}
		//如果类型范围合适的话，初始化数据结构
		tipContentArray=new TipContent[mTipTypeNum];
		// With no colour attribute this is 0, and initCtrl still applies it.
		textColor=a.getColor(R.styleable.MultiImageTextTipView_tipTextColor, 0);
		//判断类型数目，进行辅助数据结构的初始化
		switch (mTipTypeNum) {
		case 6:
			tipContentArray[5]=new TipContent(a.getString(R.styleable.MultiImageTextTipView_tipText5),
					((BitmapDrawable)a.getDrawable(R.styleable.MultiImageTextTipView_tipImage5)).getBitmap(),
					a.getString(R.styleable.MultiImageTextTipView_tipExecText5));
		case 5:
			tipContentArray[4]=new TipContent(a.getString(R.styleable.MultiImageTextTipView_tipText4),
					((BitmapDrawable)a.getDrawable(R.styleable.MultiImageTextTipView_tipImage4)).getBitmap(),
					a.getString(R.styleable.MultiImageTextTipView_tipExecText4));
		case 4:
			tipContentArray[3]=new TipContent(a.getString(R.styleable.MultiImageTextTipView_tipText3),
					((BitmapDrawable)a.getDrawable(R.styleable.MultiImageTextTipView_tipImage3)).getBitmap(),
					a.getString(R.styleable.MultiImageTextTipView_tipExecText3));
		case 3:
			tipContentArray[2]=new TipContent(a.getString(R.styleable.MultiImageTextTipView_tipText2),
					((BitmapDrawable)a.getDrawable(R.styleable.MultiImageTextTipView_tipImage2)).getBitmap(),
					a.getString(R.styleable.MultiImageTextTipView_tipExecText2));
		case 2:
			tipContentArray[1]=new TipContent(a.getString(R.styleable.MultiImageTextTipView_tipText1),
					((BitmapDrawable)a.getDrawable(R.styleable.MultiImageTextTipView_tipImage1)).getBitmap(),
					a.getString(R.styleable.MultiImageTextTipView_tipExecText1));
		case 1:
			tipContentArray[0]=new TipContent(a.getString(R.styleable.MultiImageTextTipView_tipText0),
					((BitmapDrawable)a.getDrawable(R.styleable.MultiImageTextTipView_tipImage0)).getBitmap(),
					a.getString(R.styleable.MultiImageTextTipView_tipExecText0));
		default:
			break;
		}
		a.recycle();
	}
	//动态加载布局文件
	void setViews() {
		// The layout is inflated without a parent and then added as this view's child.
		addView(LayoutInflater.from(getContext())
				.inflate(R.layout.view_imagetext_tipview_layout,null));
	}
	//初始化控件
	void findWidget() {
		// Works only after setViews, because both ids live in the inflated layout.
		mImageView=(ImageView)findViewById(R.id.view_imagetext_tipview_iv_image);
		mTextView=(TextView)findViewById(R.id.view_imagetext_tipview_tv_texttip);
	}
	//初始化控制变量
	void initCtrl() {
		//初始化默认显示
		if(mTipTypeNum!=INT_INVALID){
			// Entry 0 is shown by default, which matches mTipCurrentNo's initial value of 0.
			mImageView.setImageBitmap(tipContentArray[0].imageTip);
			mTextView.setText(tipContentArray[0].textTip);
		}
		//1.响应图片点击操作
		mImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//可以由外部接口实现各个图片类型的点击执行操作
				//动画、文本的改变在view中实现
				// Without the type-count attribute there are no tips, and only the callback runs.
				if(tipContentArray!=null&&tipContentArray[mTipCurrentNo].textExecute!=null){
					// Sets bExecuteState, so later changeTextExecuteState calls for this index
					// take effect.
					startAnimal();
					mTextView.setText(tipContentArray[mTipCurrentNo].textExecute);
				}
				
				if(multiImageTextResponse!=null){
					// Reports the current index even when no entries exist.
					multiImageTextResponse.clickImage(mTipCurrentNo);
				}
			}
		});
		//2.字体颜色
		mTextView.setTextColor(textColor);
	}
	/**
	 * 设置控件的响应接口
	 * @param multiImageTextResponse
	 */
	public void setMultiImageTextResponse(
			MultiImageTextResponse multiImageTextResponse) {
		this.multiImageTextResponse = multiImageTextResponse;
	}
	/**
	 * 设置控件指定类型下的图片
	 * @param imageTip
	 * @param tipTypeNum
	 */
	public void setImageResource(Bitmap imageTip,int tipTypeNum){
		// Updates the displayed image immediately, even when the index is not the current entry.
		// For example, with entry 0 current, setImageResource(bmp, 2) shows bmp while the text
		// stays that of entry 0.
		if(tipTypeNum>-1&&tipTypeNum<mTipTypeNum){
			tipContentArray[tipTypeNum].imageTip=imageTip;
			mImageView.setImageBitmap(imageTip);
		}
	}
	/**
	 * 设置控件指定类型下的文字
	 * @param text
	 * @param tipTypeNum
	 */
	public void setText(String text,int tipTypeNum){
		// Like setImageResource, this shows the text at once whatever the current entry is.
		if(tipTypeNum>-1&&tipTypeNum<mTipTypeNum){
			tipContentArray[tipTypeNum].textTip=text;
			mTextView.setText(text);
		}
	}
	/**
	 * 根据指定类型更新状态
	 * @param tipTypeNum 指定类型的标示
	 * @param textState 状态提示的文本
	 */
	public void changeTextExecuteState(int tipTypeNum,String textState){
		// Ignored unless the rotation is running and the index is current, so calls made after
		// setTipType or stopAnimal change nothing.
		if(mTipCurrentNo==tipTypeNum && bExecuteState){
			mTextView.setText(textState);
		}
	}
	/**
	 * 停止状态的显示
	 */
	public void stopTextExecuteState(int tipTypeNum,String textState){
		if(mTipCurrentNo==tipTypeNum && bExecuteState){
			mTextView.setText(textState);
		}
		// Runs whether or not the index matched, so any stop call ends the rotation.
		stopAnimal();
	}
	/**
	 * 类型选择，换图片换文本
	 * @param type
	 */
	public void setTipType(int type){
		// An out-of-range type is still stored as current, but the image and text stay as they
		// were.
		mTipCurrentNo=type;
		showTip();
		// Clears bExecuteState, so execute-state text updates from the previous selection no
		// longer apply.
		stopAnimal();
		if(type>-1&&type<mTipTypeNum){
			mImageView.setImageBitmap(tipContentArray[type].imageTip);
			mTextView.setText(tipContentArray[type].textTip);
		}
	}
	/**
	 * @funtion:执行状态下的动画效果
	 */
	public void startAnimal(){
		bExecuteState=true;
		//创建一个RotateAnimation对象
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
		//这里指定动画执行时间
        rotateAnimation.setDuration(1000);
        //设置重复执行
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // One full turn around the view's centre every 1000 ms, repeating until clearAnimation in
        // stopAnimal.
        mImageView.startAnimation(rotateAnimation);
	}
	/**
	 * 停止动画
	 */
	public void stopAnimal(){
		bExecuteState=false;
		mImageView.clearAnimation();
	}
	
	@Override
	public void hideTip() {
		// The rotation is stopped and the flag cleared before the view is hidden.
		stopAnimal();
		super.hideTip();
	}
	
}
