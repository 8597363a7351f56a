/*
 * Base for the app's activities. onCreate removes the title, applies SwitchTheme1, sets the
 * subclass layout, runs the init hooks in a fixed order and records the activity in ActivityRecord
 * under the canonical class name of getClassInstance(); onDestroy uses the same name to remove it.
 * The screen stays on from onResume until onDestroy.
 */
package com.renvevel.aiproforremote.app;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.renvevel.aiproforremote.appinterface.OnGetClassObjectInt;
import com.renvevel.aiproforremote.f37.R;

public abstract class BaseActivity extends FragmentActivity implements
		OnGetClassObjectInt {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(R.style.SwitchTheme1);

		setContentView(getContentViewId());

		initMember();
		initImmerse();
		findWidget();
		initWidget();
		initOther();

		// Recorded last, after all hooks. Two live instances of one class share a name, and
		// deleteActivity removes the earlier one first.
		Application.getInstance().addActivity(this,
				getClassInstance().getClass().getCanonicalName());

	}

	public void Logd(String text) {
		Application.Logd(this.getClassInstance().getClass().getCanonicalName(),
				text);
	}

	public void Log(String name, String text) {
		Application.Logd(name, text);
	}

	@Override
	protected void onResume() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Application.getInstance().deleteActivity(
				getClassInstance().getClass().getCanonicalName());
		super.onDestroy();
	}

	protected void initMember() {

	}

	public void initImmerse() {

	}

	protected void findWidget() {

	}

	protected abstract int getContentViewId();

	protected void initWidget() {

	}

	protected void initOther() {

	}
}
