/*
 * Base for the app's screen fragments. It inflates the layout named by getLayoutViewId, locks the
 * activity to portrait, then calls the subclass hooks initMember, findWidget, initWidget and
 * initOther in that order, so later hooks can use what earlier ones set up. It also tracks
 * visibility in mIsShow, which onResume and onPause drive through toShowFragment and
 * toHideFragment, so showFragment and hideFragment run only when the state changes.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renvevel.aiproforremote.app.Application;

public abstract class MainFragment extends Fragment{
	
	public void Logd(String msg) {Application.Logd(this.getClass().getCanonicalName(), msg);}

	/**
	 * Leaves mFragmentTitle null; the subclasses here pass a title instead.
	 */
	public MainFragment(){super();mIsShow = false;}
	
	/*===Member==============================================================*/	
	public Handler mHandler;
	protected View mView;
	public String mFragmentTitle;
	public boolean mIsShow;
	
	public abstract void initMember();
	public abstract void findWidget();
	public abstract void initWidget();
    public abstract int getLayoutViewId();
    public abstract void initOther();
    
    /*===Action==============================================================*/
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	Logd("Fragment onCreate");
        // Drops that key from a restored bundle before super.onCreate receives it; on first
        // creation the bundle is null and is passed through unchanged.
        if (savedInstanceState != null){
    		savedInstanceState.remove("Android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Logd("Fragment onCreateView");
        // mView must be set before the hooks run, since findWidget implementations look up widgets
        // in it.
        mView = inflater.inflate(getLayoutViewId(), container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initMember();
        findWidget();
        initWidget();
        initOther();
        return mView;
    }

    public MainFragment(String fragmentTitle) {
        mFragmentTitle = fragmentTitle;
        mIsShow = false;
    }
    
    public void toShowFragment() {
    	Logd("150123 - toShowFragment - 1 - mIsShow = " + mIsShow);
    	// Guards against repeat calls; for example, a second toShowFragment call while mIsShow is
    	// already true does nothing.
    	if(!mIsShow){
    		showFragment();
    	}
    	Logd("150123 - toShowFragment - 2 - mIsShow = " + mIsShow);
    }
    
    public void toHideFragment() {
    	Logd("150123 - toHideFragment - 1 - mIsShow = " + mIsShow);
    	if(mIsShow){
    		hideFragment();
    	}
    	Logd("150123 - toHideFragment - 2 - mIsShow = " + mIsShow);
    }

    /**
     * Overrides must call super, or mIsShow stays false and toShowFragment keeps calling
     * showFragment.
     */
    public void showFragment() {
    	mIsShow = true;
    }
    
    public void hideFragment() {
    	mIsShow = false;
    }

    public boolean isShowFragment() {
    	return mIsShow;
    }
    
    public void setFragmentTitle(String title) {
        mFragmentTitle = title;
    }
    
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    
    /**
     * 是否需要重写返回按钮
     * @return true-需要重写 false-不需要重写
     */
    public boolean onBack(){return false;}
    
    @Override
    public void onResume() {
    	Logd("Fragment onResume");
    	toShowFragment();
    	super.onResume();
    }
    
    @Override
    public void onPause() {
    	Logd("Fragment onPause");
    	toHideFragment();
    	super.onPause();
    }

    @Override
    public void onDestroy() {
    	Logd("Fragment onDestroy");
        super.onDestroy();
    }
    
    public String getmFragmentTitle() {
        return mFragmentTitle;
    }

	@Override
	public void onDetach() {
		Logd("onDetach");
		super.onDetach();
	}
    
}
