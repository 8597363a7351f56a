/*
 * A picture player toolbar with a title, back, previous, next and share buttons, and a toggle. It
 * supplies CustomGroupWidget's hooks for the layout id, widget lookup, member setup and click
 * wiring. One listener instance, shared by the four buttons, routes clicks by view id to the
 * PicturePlayerBarInterface given to setResponseInterface. autoHide and autoShow switch the whole
 * bar between GONE and VISIBLE.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvevel.aiproforremote.appinterface.AutoHideToolInterface;
import com.renvevel.aiproforremote.appinterface.PicturePlayerBarInterface;
import com.renvevel.aiproforremote.f37.R;

public class PicturePlayerBar extends CustomGroupWidget implements AutoHideToolInterface {
	@Override
	public void autoHide() {
		// GONE also frees the bar's layout space, unlike INVISIBLE.
		setVisibility(View.GONE);
	}
	
	@Override
	public void autoShow() {
		setVisibility(View.VISIBLE);
	}
	TextView mTitle;
	ImageButton mImageBtnBack;
	/**
	 * Gets no listener in setBtnOnListener, so clicks on it are not routed.
	 */
	ToggleButton mToggleBtnMore;
	ImageButton mImageBtnPre;
	ImageButton mImageBtnNext;
	ImageButton mImageBtnShared;
	//下面是接口变量声明区
	private PicturePlayerBarBtnListener mPicturePlayerBarBtnListener;
	//接口定义以及实例化时，成员函数的声明：
	PicturePlayerBarInterface picturePlayerBarInterface;
	/**
	 * 构造函数
	 */
	public PicturePlayerBar(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		// Requires findWidget to have run, so that mTitle is bound.
		mTitle.setText(title);
	}
	/**
	 * 为各个按钮设置点击监听
	 */
	@Override
	public void setBtnOnListener() {
		//1.返回键
		mImageBtnBack.setOnClickListener(mPicturePlayerBarBtnListener);
		//2.上一个
		mImageBtnPre.setOnClickListener(mPicturePlayerBarBtnListener);
		//3.下一个
		mImageBtnNext.setOnClickListener(mPicturePlayerBarBtnListener);
		//4.分享
		mImageBtnShared.setOnClickListener(mPicturePlayerBarBtnListener);
	}
	/**
	 * @memo:设置为较简单的状态
	 * @funtion:setSimpleState 
	 * @return void
	 */
	public void setSimpleState(){
		// Hides the previous and next buttons and frees their space; nothing in this class shows
		// them again.
		mImageBtnPre.setVisibility(View.GONE);
		mImageBtnNext.setVisibility(View.GONE);
	}

	@Override
	protected void initMember() {
		mPicturePlayerBarBtnListener=new PicturePlayerBarBtnListener();
	}
	/**
	 * @memo:获取控件
	 */
	@Override
	protected void findWidget() {
		mTitle=(TextView)findViewById(R.id.pictureplayerbar_title);
		mImageBtnBack=(ImageButton)findViewById(R.id.pictureplayerbar_back);
		mToggleBtnMore=(ToggleButton)findViewById(R.id.pictureplayerbar_more);
		mImageBtnPre=(ImageButton)findViewById(R.id.pictureplayerbar_pre);
		mImageBtnNext=(ImageButton)findViewById(R.id.pictureplayerbar_next);
		mImageBtnShared=(ImageButton)findViewById(R.id.pictureplayerbar_shared);
	}
	
	/**
	 * 正常处理流程（即反馈具体触发接口的类）
	 * @param picturePlayerBarInterface
	 */
	public void setResponseInterface(PicturePlayerBarInterface picturePlayerBarInterface) {
		this.picturePlayerBarInterface=picturePlayerBarInterface;
	}
	@Override
	public Object getClassInstance() {
		return this;
	}
	/**
	 * 布局文件id
	 */
	@Override
	protected int getViewsId() {
		return R.layout.picture_player_bar;
	}
	
	//各个控件对应的操作类 start 
	class PicturePlayerBarBtnListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Any id not matched here, such as the toggle's, does nothing. The interface must be
			// set before the first click, because every branch calls it without a null check.
			if(v.getId()==R.id.pictureplayerbar_back){
				picturePlayerBarInterface.clickBack();
			}else if(v.getId()==R.id.pictureplayerbar_next){
				picturePlayerBarInterface.clickNext();
			}else if(v.getId()==R.id.pictureplayerbar_pre){
				picturePlayerBarInterface.clickPre();
			}else if(v.getId()==R.id.pictureplayerbar_shared){
				picturePlayerBarInterface.clickShared();
			}
		}
		
	}
	//各个控件对应的操作类 end
}
