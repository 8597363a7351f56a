/*
 * Plays a cloud stream through the VideoVLCPlayer base by overriding its hooks. initMember reads
 * the live flag, title and URL from the launching Intent. initWidget pins a CloudLivePlayerBar to
 * the top of the root layout and registers it with the base and as its responder. getUrl hands the
 * stored URL back.
 */
package com.renvevel.aiproforremote.activity;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.widget.CloudLivePlayerBar;

public class CloudLivePayerAct extends VideoVLCPlayer
{

	private boolean bIsLive;
	private String title;
	private String playUrl;
	CloudLivePlayerBar mCloudLivePlayerBar;
	@Override
	public void initVideoPlayer()
	{
		super.initVideoPlayer();
	}

	@Override
	protected void initMember()
	{
		super.initMember();
		bIsLive = getIntent().getBooleanExtra("intent-extra_islive", false);
		title = getIntent().getStringExtra("intent-extra_playfilename");
		playUrl = getIntent().getStringExtra("intent-extra_playurl");
		Logd("bIsLive:"+bIsLive);
	}

	@Override
	public void initWidget()
	{
		mCloudLivePlayerBar = new CloudLivePlayerBar(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		rlayout_root.addView(mCloudLivePlayerBar, params);
		
		setVideoPlayerBar();
	}

	@Override
	protected void initOther()
	{
		// Uses the title read in initMember; a missing Intent extra leaves it null.
		setTitle(title);
		super.initOther();
	}

	public void setVideoPlayerBar()
	{
		super.setVideoPlayerBar(mCloudLivePlayerBar);
		mCloudLivePlayerBar.setResponse(this);
	}
	
	@Override
	public String getUrl()
	{
		return playUrl;
	}

	@Override
	public Object getClassInstance()
	{
		return this;
	}

	@Override
	public boolean isPlay()
	{
		// Returns false whatever the live flag from the Intent says.
		return false;
	}
	
}
