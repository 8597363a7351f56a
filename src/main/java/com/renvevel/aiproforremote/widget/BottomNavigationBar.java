package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevel.aiproforremote.appinterface.BottomNavigationBarInterface;
import com.renvevel.aiproforremote.f37.R;

/**
 * Bottom navigation of the main screen: file, remote, browser and setting tabs, built in code.
 * Each tab's view id is its R.id.fragment_item_* id; a click selects the tab and passes that id
 * to the BottomNavigationBarInterface.
 */
public class BottomNavigationBar extends LinearLayout {
    /**
     * TAB_IDS and TAB_NAMES are parallel arrays of the same length. Their order is the
     * left-to-right order of the tabs.
     */
    private static final int[] TAB_IDS = {R.id.fragment_item_file, R.id.fragment_item_remote,
            R.id.fragment_item_brower, R.id.fragment_item_setting};
    private static final String[] TAB_NAMES = {"Files", "Remote", "Browser", "Settings"};
    private static final int COLOR_NORMAL = Color.rgb(0x88, 0x88, 0x88);
    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int BG_NORMAL = Color.rgb(0xf4, 0xf4, 0xf4);
    private static final int BG_SELECTED = Color.rgb(0x33, 0x99, 0xff);

    private BottomNavigationBarInterface mInterface;

    public BottomNavigationBar(Context context) {
        super(context);
        init(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // 12 dp above and below each label, e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected first, so a callback that clicks another tab leaves that one selected
                setInitBtn(v.getId());
                // With no interface set, a click only changes the selection.
                if (mInterface != null) {
                    mInterface.onClickNavigationBtn(v.getId());
                }
            }
        };
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = new TextView(context);
            // Using the fragment ids as view ids lets setInitBtn find each tab with findViewById
            // and the callback receive that id.
            tab.setId(TAB_IDS[i]);
            tab.setText(TAB_NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(listener);
            // Width 0 with weight 1 shares the bar evenly, a quarter per tab.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // NO_ID matches no tab, so every tab starts unselected.
        setInitBtn(View.NO_ID);
    }

    public void setResponse(BottomNavigationBarInterface bottomNavigationBarInterface) {
        mInterface = bottomNavigationBarInterface;
    }

    /**
     * Marks the tab with view id resID as selected, without calling the interface.
     */
    public void setInitBtn(int resID) {
        // Every TAB_IDS child is a TextView, so the cast holds. An id not in TAB_IDS leaves every
        // tab unselected.
        for (int id : TAB_IDS) {
            TextView tab = (TextView) findViewById(id);
            boolean selected = id == resID;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setBackgroundColor(selected ? BG_SELECTED : BG_NORMAL);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
