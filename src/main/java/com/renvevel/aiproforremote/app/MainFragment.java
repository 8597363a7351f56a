/*
 * Base fragment that inflates the layout id its subclass returns and then calls four setup hooks
 * in a fixed order. It tracks whether it is shown in mIsShow: onResume and onPause call
 * toShowFragment and toHideFragment, which call showFragment or hideFragment only when the flag
 * would change. Subclasses that override those two should call super, because the flag is set
 * there.
 */
package com.renvevel.aiproforremote.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 与Activity交互的fragement基类
 * 所有fragment基类
 */
public abstract class MainFragment extends Fragment {
    /**
     * Null until onCreateView inflates the layout; the setup hooks run after it is set and can use
     * it.
     */
    protected View mView;

    /** Fragment 标题  */
    public String mFragmentTitle;

    /** 标记是否显示了的  */
    public boolean mIsShow = false;

    /**
     * Null until setHandler is called.
     */
    public Handler mHandler ;

    public void Logd(String msg) {
        // The tag is the canonical class name, which is null for anonymous or local subclasses.
        Application.Logd(getClass().getCanonicalName(), msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logd("Fragment onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logd("Fragment onCreateView");
        // attachToRoot is false: container only supplies layout params, and the fragment manager
        // attaches the returned view.
        mView = inflater.inflate(getLayoutViewId(), container, false);
        // initMember runs before the view lookup, and findWidget before initWidget, so widgets
        // exist when they are set up.
        initMember();
        findWidget();
        initWidget();
        initOther();
        return mView;
    }
    // 初始化成员变量
    public abstract void initMember();
    // 获得主操作页面的布局ID
    public abstract int getLayoutViewId();
    // 查找出所有需要操作的View
    public abstract void findWidget();
    // 初始化所有View控件
    public abstract void initWidget();
    // 初始化次要的操作或参数
    public abstract void initOther();
    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBack() {
        return false;
    }

    /**
     * The framework recreates fragments through the public no-argument constructor, so it has to
     * stay.
     */
    public MainFragment(){
        mIsShow = false;
    }

    public MainFragment(String title){
        mFragmentTitle = title;
        mIsShow = false;
    }

    /**
     * Does nothing while mIsShow is already true.
     */
    public void toShowFragment() {
        Logd("150123 - toShowFragment - 1 - mIsShow = " + mIsShow);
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

    @Override
    public void onResume() {
        Logd("Fragment onResume");
        // Marks the fragment shown before super.onResume runs.
        toShowFragment();
        super.onResume();
    }

    @Override
    public void onPause() {
        Logd("Fragment onPause");
        // Marks the fragment hidden before super.onPause runs.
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
