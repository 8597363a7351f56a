package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * Toggle button used by the top function bar for its "more" switch; it reports its checked state
 * through CompoundButton.OnCheckedChangeListener.
 */
public class ToggleButtonEx extends ToggleButton {

    public ToggleButtonEx(Context context) {
        super(context);
    }

    public ToggleButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets code or subclasses pass a default style attribute; nothing here adds to ToggleButton's
     * behaviour.
     */
    public ToggleButtonEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
