package com.renvevel.aiproforremote.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvevel.aiproforremote.f37.R;

public class PlayVideoActivity extends AppCompatActivity {
    private String title;
    private String playUrl;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_videoplayer);
        // This screen only forwards to CloudLivePayerAct as a recorded (not live) playback
        // of the passed URL; the title is read but never forwarded.
        Intent mIntent = new Intent(PlayVideoActivity.this, CloudLivePayerAct.class);
        title = this.getIntent().getStringExtra("intent-extra_playfilename");
        playUrl = this.getIntent().getStringExtra("intent-extra_playurl");
        // isLive is false since the URL points to a recorded file.
        mIntent.putExtra("intent-extra_islive", false);
        mIntent.putExtra("intent-extra_playurl", playUrl);
        startActivity(mIntent);
    }
}
