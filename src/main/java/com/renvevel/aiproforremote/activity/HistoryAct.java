/*
 * Activity built on BaseActivity that returns itself as its class instance and uses the preview
 * layout as its content view.
 */
package com.renvevel.aiproforremote.activity;

import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.f37.R;

public class HistoryAct extends BaseActivity {

    @Override
    public Object getClassInstance() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.preview;
    }
}
