/*
 * Shows an about screen with a top bar whose back button closes the activity. The text views get
 * the device serial and firmware version from Application statics, the app name joined to
 * UtilAssist's version, and a player version string reshaped from Application.moboplayerVersion.
 */
package com.renvevel.aiproforremote.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.widget.TopFunctionBar;

public class AboutAct extends Activity implements TopFunctionBarInterface
{
	TopFunctionBar topFunctionBar;// 自定义的标题栏
	TextView tv_Sn;
	TextView tv_FwVer;
	TextView tv_version;
	TextView tv_playerVersion;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		
		this.topFunctionBar = (TopFunctionBar) this
				.findViewById(R.id.act_main_topfunctionbar);
		this.topFunctionBar.setResponse(this);
		
		tv_version = (TextView)findViewById(R.id.tv_version);
		tv_Sn = (TextView)findViewById(R.id.tv_Sn);
		tv_FwVer = (TextView)findViewById(R.id.tv_FwVer);
		//设置固件信息
		if(Application.CUR_SN !=null){
			tv_Sn.append(Application.CUR_SN);
		}
		if(Application.FwVer !=null){
			tv_FwVer.append(Application.FwVer);	
		}
		
		String name= getResources().getString(R.string.app_name);
		String text = name+"  "+UtilAssist.getVersion();
		tv_version.setText(text);
		
		tv_playerVersion  = (TextView)findViewById(R.id.tv_playerVersion);
		try {
			// Takes the text from index 2 up to the last space and turns dashes into dots, so "v
			// 1-2-3 x" gives "1.2.3". A null string or no space throws, the catch swallows it, and
			// the label stays as laid out.
			String base = Application.moboplayerVersion.substring(2, Application.moboplayerVersion.lastIndexOf(" "));
			String vel = base.replace("-", ".");
			vel = "V 16.01.15."+vel;
			tv_playerVersion.append(vel);
		} catch (Exception e) {
		}
	
	}
	
	
	@Override
	public void onClickXFCancel()
	{
		
	}

	@Override
	public void onClickMore(boolean bIsShow)
	{
		
	}

	@Override
	public void onClickBack()
	{
		finish();
	}

	@Override
	public void onClickFunctionBtn()
	{
		
	}

	@Override
	public void onClickChooseAll()
	{
		
	}

	@Override
	public void onClickTextBtn()
	{
		
	}

}
