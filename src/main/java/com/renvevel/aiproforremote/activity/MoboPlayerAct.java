/*
 * Plays a URL passed in by the launching intent through VideoVLCPlayer, with a CloudLivePlayerBar
 * as its control bar. initMember reads the live flag, title and URL from the intent extras;
 * initWidget adds the bar to the top of the root layout and hands it to the base class; initOther
 * shows the title. getUrl returns the stored URL to the base player.
 */
package com.renvevel.aiproforremote.activity;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.widget.BaseVideoPlayerBar;
import com.renvevel.aiproforremote.widget.CloudLivePlayerBar;

public class MoboPlayerAct extends VideoVLCPlayer
{

	/**
	 * Read from the intent but only logged here.
	 */
	private boolean bIsLive;
	CloudLivePlayerBar mCloudLivePlayerBar;

	ProgressBar pb;
	private String title;

	private String playUrl;

	@Override
	public boolean isPlay()
	{
		// Always reports that nothing is playing.
		return false;
	}
	@Override
	public void initVideoPlayer()
	{
		super.initVideoPlayer();
	}
	@Override
	public Object getClassInstance()
	{
		return this;
	}

	@Override
	protected void initMember()
	{
		super.initMember();
		bIsLive = getIntent().getBooleanExtra("intent-extra_islive", false);
		title = getIntent().getStringExtra("intent-extra_playfilename");
		playUrl = getIntent().getStringExtra("intent-extra_playurl");
		Logd("bIsLive:" + bIsLive);
	}

	@Override
	public void initWidget()
	{
		mCloudLivePlayerBar = new CloudLivePlayerBar(this);
		// The bar spans the width at the top.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlayout_root.addView(mCloudLivePlayerBar, params);
		setVideoPlayerBar();
	}

	@Override
	protected void initOther()
	{
		setTitle(title);
		super.initOther();

	}

	public void setVideoPlayerBar()
	{
		// Gives the bar to the base class and makes this activity the bar's listener.
		super.setVideoPlayerBar(mCloudLivePlayerBar);
		mCloudLivePlayerBar.setResponse(this);
	}

	@Override
	public String getUrl()
	{
		return playUrl;
	}

	/**
	 * Returns the same bar created in initWidget, or null before initWidget runs.
	 */
	public BaseVideoPlayerBar getBaseVideoPlayerBar()
	{
		return mCloudLivePlayerBar;
	}
}
