/*
 * Plays the camera's live RTSP stream in a VideoView, with a non-cancelable buffering dialog shown
 * until the first video frame is drawn.
 */
package com.renvevel.aiproforremote.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;

public class StreamPlayerActivity extends Activity implements
		MediaPlayer.OnPreparedListener {
	VideoView mVideoView;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stream_player);

		mVideoView = (VideoView) findViewById(R.id.videoViewFile);

		// The live RTSP address at the camera-address setting; no path is read from the
		// intent.
		String videoPath = "rtsp://" + Application.getConnectIp() + "/live";
		mVideoView.setVideoURI(Uri.parse(videoPath));

		mVideoView.requestFocus();
		mVideoView.setKeepScreenOn(true);
		mVideoView.setOnPreparedListener(this);
		mVideoView.start();

		// Shown after start() is called; only the info listener set in onPrepared dismisses it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle("Buffering, please wait ...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// MEDIA_INFO_VIDEO_RENDERING_START marks the first rendered frame. Returning true reports
		// every info event as handled, and if rendering never starts, the dialog stays open.
		mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
					mProgressDialog.dismiss();
				}
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.i("QRS", "111111111");
	}

}
