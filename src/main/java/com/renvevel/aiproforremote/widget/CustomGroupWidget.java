package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.OnGetClassObjectInt;

/**
 * Base of the composite bars: the constructor reads the XML attributes, inflates getViewsId() into
 * this view and then runs initMember, findWidget, initWidget and setBtnOnListener in that order.
 * The hooks run from the constructor, before a subclass's own field initialisers.
 */
public abstract class CustomGroupWidget extends RelativeLayout implements OnGetClassObjectInt {

    /** The context the widget was created with (the activity when inflated from a layout). */
    protected Context context;

    public CustomGroupWidget(Context context) {
        super(context);
        // Only the constructor that takes attributes reads them.
        init(context, null);
    }

    public CustomGroupWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Set before the hooks so they can use it.
        this.context = context;
        if (attrs != null) {
            // Attributes are read before inflation so the layout and hooks can depend on them.
            initAttributeSet(context, attrs);
        }
        // attachToRoot is true, so the layout's views become children of this widget and a <merge>
        // root works.
        LayoutInflater.from(context).inflate(getViewsId(), this, true);
        // A subclass field with an initialiser is reset after these hooks return, so values the
        // hooks assign to it are lost.
        initMember();
        findWidget();
        initWidget();
        setBtnOnListener();
    }

    /** Layout inflated into this widget. */
    protected abstract int getViewsId();

    /** Reads the widget's own XML attributes; only called when there are attributes. */
    protected void initAttributeSet(Context context, AttributeSet attrs) {
    }

    protected void initMember() {
    }

    protected void findWidget() {
    }

    protected void initWidget() {
    }

    protected void setBtnOnListener() {
    }

    public void Logd(String msg) {
        // getCanonicalName is null for anonymous and local classes.
        Application.Logd(getClass().getCanonicalName(), msg);
    }

    public void Loge(String msg) {
        Application.Loge(getClass().getCanonicalName(), msg);
    }
}
