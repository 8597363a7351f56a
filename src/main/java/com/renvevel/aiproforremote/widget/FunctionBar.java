/*
 * Builds a vertical, centered bar of action buttons and passes their clicks to a
 * FunctionBarBtnInterface. When the bar is inflated from XML, the fbBtnNum attribute decides how
 * many ImageButtons are created. Each one gets its index as view id, an indexed background and an
 * optional "single" flag. An all-select button with id BTN_ALLSELECT and a thin gray divider
 * follow; addBtn adds text buttons at runtime instead. All clicks go through one shared
 * BtnOnClickListener, which forwards the view id and hides the bar for every button except
 * all-select. setSelectNum enables the ids collected in mSingleBtn only when exactly one item is
 * selected.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.FunctionBarBtnInterface;
import com.renvevel.aiproforremote.f37.R;

import java.util.ArrayList;

public class FunctionBar extends LinearLayout{
	static final String TAG = "Aipro-FunctionBar";
	
	/**
	 * Indices 0–7 match the per-button attribute slots read in initAttribution and are also the
	 * view ids, so findViewById with these values finds the buttons.
	 */
	public static final int BTNNUM0 = 0;
	public static final int BTNNUM1 = 1;
	public static final int BTNNUM2 = 2;
	public static final int BTNNUM3 = 3;
	public static final int BTNNUM4 = 4;
	public static final int BTNNUM5 = 5;
	public static final int BTNNUM6 = 6;
	public static final int BTNNUM7 = 7;
	/**
	 * Id of the all-select button; the click listener treats it as the one button that leaves the
	 * bar open.
	 */
	public static final int BTN_ALLSELECT = 8;
	
	/**
	 * View ids of buttons meant for a single selected item; setSelectNum switches their enabled
	 * state.
	 */
	ArrayList<Integer> mSingleBtn;
	Context mContext;
	
	BtnOnClickListener mBtnOnClickListener;
	FunctionBarBtnInterface mFunctionBarBtnInterface;	
	
	Button mBtnAllSelect;
	/**
	 * Count of buttons added through addBtn and the id the next one will receive; show overwrites
	 * it with the caller's item count.
	 */
	int mTotalItemNum = 0;
	
	
	void Logd(String msg){
		Application.Logd(TAG, msg);
	}
	
	/**
	 * With no interface set, clicks do nothing and the bar stays visible. For any id but
	 * BTN_ALLSELECT the bar hides itself first and then calls barHide so the owner can react.
	 */
	class BtnOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			if (mFunctionBarBtnInterface != null){
				mFunctionBarBtnInterface.onClickBtn(view.getId());
				if (view.getId() != BTN_ALLSELECT){
					hide();
					mFunctionBarBtnInterface.barHide();
				}
			}
		}
	}
	
	/**
	 * Programmatic constructor: it creates no indexed buttons, no all-select button and no
	 * divider, so mBtnAllSelect stays null and buttons come only from addBtn.
	 */
	public FunctionBar(Context context) {
		super(context);
		initMember();
		mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);
		
	}

	/**
	 * initMember must run before initAttribution, which fills mSingleBtn. mContext must also be
	 * set first, because addAllSelectBtn builds its button from mContext.
	 */
	public FunctionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);
		initMember();
		initAttribution(context,attrs);
		initView();
	}
	
	public void addBtn(int btnresID, boolean btnIsSingle){
		
		// Only calls made while the counter is below 7 (ids 0–6) create a view. Later calls still
		// record the single flag and advance the counter, but get no button from this method.
		if (mTotalItemNum < 7){
			Button btnItem  = new Button(mContext);
			btnItem.setId(mTotalItemNum);
			btnItem.setOnClickListener(mBtnOnClickListener);
			btnItem.setText("删    除");
			btnItem.setBackgroundResource(R.drawable.selector_btn_background);
			btnItem.setTextColor(Color.BLACK);
			// The text turns white while pressed and back to black on release; returning false
			// lets the normal press state and click handling continue.
			btnItem.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN){
						((Button)v).setTextColor(Color.WHITE);
					}else if (event.getAction() == MotionEvent.ACTION_UP){
						((Button)v).setTextColor(Color.BLACK);
					}
					return false;
				}
			});
			addView(btnItem);
		}
		if (btnIsSingle){
			mSingleBtn.add(mTotalItemNum);
		}
		mTotalItemNum++;
	}
	
	
	/**
	 * Runs after the XML children are inflated, so every child present then receives the shared
	 * click listener. That includes the generated ImageButtons, the all-select button and the
	 * divider view; initAttribution sets no listener itself.
	 */
	protected void onFinishInflate() {
		for (int counter = 0; counter < this.getChildCount();counter++){
			this.getChildAt(counter).setOnClickListener(mBtnOnClickListener);
		}
		super.onFinishInflate();
	}

	/**
	 * Claiming ACTION_DOWN makes the bar receive the rest of the gesture, so touches on its empty
	 * areas are not passed to views behind it; other actions use the default handling.
	 */
	public boolean onTouchEvent(MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN){
		}else{
			return super.onTouchEvent(event);
		}
		
		return true;
	}
	
	public void setBtnResponse(FunctionBarBtnInterface functionbarinterface){
		mFunctionBarBtnInterface = functionbarinterface;
	}
	
	void initMember(){
		mSingleBtn = new ArrayList<Integer>();
		mBtnOnClickListener  = new BtnOnClickListener();
	}

	/**
	 * A missing fbBtnNum gives -1, so no indexed buttons are made, but the all-select button and
	 * the divider are still added.
	 */
	void initAttribution(Context context, AttributeSet attrs){
		TypedArray functionbarTypeArray = getContext().obtainStyledAttributes(attrs, R.styleable.FunctionBar);
		int btnNum = functionbarTypeArray.getInt(R.styleable.FunctionBar_fbBtnNum, -1);
		for (int counter = 0; counter < btnNum; counter ++){
			ImageButton imageButton = new ImageButton(context);
			switch (counter) {
			case BTNNUM0:
				imageButton.setBackgroundDrawable(functionbarTypeArray.getDrawable(R.styleable.FunctionBar_fbBtn0Background));
				if (functionbarTypeArray.getBoolean(R.styleable.FunctionBar_fbBtn0Single, false) == true){
					mSingleBtn.add(counter);
				}
				break;
			case BTNNUM1:
				imageButton.setBackgroundDrawable(functionbarTypeArray.getDrawable(R.styleable.FunctionBar_fbBtn1Background));
				if (functionbarTypeArray.getBoolean(R.styleable.FunctionBar_fbBtn1Single, false) == true){
					mSingleBtn.add(counter);
				}
				break;
			case BTNNUM2:
				imageButton.setBackgroundDrawable(functionbarTypeArray.getDrawable(R.styleable.FunctionBar_fbBtn2Background));
				if (functionbarTypeArray.getBoolean(R.styleable.FunctionBar_fbBtn2Single, false) == true){
					mSingleBtn.add(counter);
				}
				break;
			case BTNNUM3:
				imageButton.setBackgroundDrawable(functionbarTypeArray.getDrawable(R.styleable.FunctionBar_fbBtn3Background));
				if (functionbarTypeArray.getBoolean(R.styleable.FunctionBar_fbBtn3Single, false) == true){
					mSingleBtn.add(counter);
				}
				break;
			case BTNNUM4:
				imageButton.setBackgroundDrawable(functionbarTypeArray.getDrawable(R.styleable.FunctionBar_fbBtn4Background));
				if (functionbarTypeArray.getBoolean(R.styleable.FunctionBar_fbBtn4Single, false) == true){
					mSingleBtn.add(counter);
				}
				break;
			case BTNNUM5:
				imageButton.setBackgroundDrawable(functionbarTypeArray.getDrawable(R.styleable.FunctionBar_fbBtn5Background));
				if (functionbarTypeArray.getBoolean(R.styleable.FunctionBar_fbBtn5Single, false) == true){
					mSingleBtn.add(counter);
				}
				break;
			case BTNNUM6:
				imageButton.setBackgroundDrawable(functionbarTypeArray.getDrawable(R.styleable.FunctionBar_fbBtn6Background));
				if (functionbarTypeArray.getBoolean(R.styleable.FunctionBar_fbBtn6Single, false) == true){
					mSingleBtn.add(counter);
				}
				break;
			case BTNNUM7:
				imageButton.setBackgroundDrawable(functionbarTypeArray.getDrawable(R.styleable.FunctionBar_fbBtn7Background));
				if (functionbarTypeArray.getBoolean(R.styleable.FunctionBar_fbBtn7Single, false) == true){
					mSingleBtn.add(counter);
				}
				break;
			// Indices above 7 land here: the button is still added with its index as id, but with
			// no background and no single flag.
			default:
				break;
			}
			imageButton.setId(counter);
			addView(imageButton);
		}
		
		addAllSelectBtn(functionbarTypeArray.getDrawable(R.styleable.FunctionBar_fbAllSelectBackground));
		View view = new View(context);
		view.setBackgroundResource(R.color.gray_line);
		
		// The divider height is 2 dp rounded to pixels: density 1.5 gives (int)(3.0 + 0.5) = 3 px,
		// and density 2 gives 4 px.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = metrics.density;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(2 * density + 0.5f));
		view.setLayoutParams(params);
		addView(view);
		 
	}
	
	/**
	 * This variant uses the built-in selector background; the Drawable overload below takes the
	 * XML fbAllSelectBackground drawable instead.
	 */
	void addAllSelectBtn(){
		mBtnAllSelect = new Button(mContext);
		mBtnAllSelect.setText("全    选");
		mBtnAllSelect.setBackgroundResource(R.drawable.selector_functionitembar_imagetextbtn_allselect);
		mBtnAllSelect.setId(BTN_ALLSELECT);
		mBtnAllSelect.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					((Button)v).setTextColor(Color.WHITE);
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					((Button)v).setTextColor(Color.BLACK);
				}
				return false;
			}
		});
		mBtnAllSelect.setTextColor(Color.BLACK);
		addView(mBtnAllSelect);
		
		
	}
	
	void addAllSelectBtn(Drawable drawable){
		mBtnAllSelect = new Button(mContext);
		mBtnAllSelect.setText("全    选");
		mBtnAllSelect.setBackgroundDrawable(drawable);
		mBtnAllSelect.setId(BTN_ALLSELECT);
		mBtnAllSelect.setTextColor(Color.BLACK);
		mBtnAllSelect.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					((Button)v).setTextColor(Color.WHITE);
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					((Button)v).setTextColor(Color.BLACK);
				}
				return false;
			}
		});
		mBtnAllSelect.setVisibility(View.VISIBLE);
		addView(mBtnAllSelect);
	}
	
	void initView(){
		this.setGravity(Gravity.CENTER);
		Logd("1492 - initView - getChildCount() = " + getChildCount());
	}
	
	/**
	 * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
	 */
	public boolean isShow(){
		return this.getVisibility() == View.VISIBLE;
	}
	
	public void hide(){
		this.setVisibility(View.GONE);
	}
	
	/**
	 * Besides showing the bar, stores the caller's item count in mTotalItemNum, which is also the
	 * next id addBtn would assign.
	 */
	public void show(int totalItemNum){
		mTotalItemNum = totalItemNum;
		this.setVisibility(View.VISIBLE);
	}
	/**
	 * Exactly one selected item enables the single-item buttons; zero or several, such as 3,
	 * disable them. Buttons not in mSingleBtn are left unchanged.
	 */
	public void setSelectNum(int selectNum){
		if (selectNum == 1){
			for (Integer counter : mSingleBtn){
				View viewTemp = this.findViewById(counter);
				viewTemp.setEnabled(true);
			}
		}else{
			for (Integer counter : mSingleBtn){
				View viewTemp = this.findViewById(counter);
				viewTemp.setEnabled(false);
			}
		}
		
	}

	/**
	 * Pairs a resource id with a single-item flag, matching the two arguments of addBtn.
	 */
	public static class FunctionBtnProperty{
		int btnresID;
		boolean btnIsSingle;
		public FunctionBtnProperty(int res, boolean single){
			btnresID = res;
			btnIsSingle = single;
		}
	}

	
}
