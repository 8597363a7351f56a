/*
 * A WebView that sorts every scroll change into three cases: reaching the bottom, being at the
 * top, or ordinary scrolling. Each case is reported to a single listener.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class NewWebView extends WebView {
    private OnScrollChangeListener mOnScrollChangeListener;

    public NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //网页内容的实际高度与当前可见底部位置之差
        float d = (getContentHeight() * getScale() - (getHeight() + getScrollY()));
        Log.d("LHP  : ", "" + Math.abs(d));
        // The bottom test wins over the top test. On a page that fits entirely, d is near 0 at
        // scrollY 0, so onPageEnd fires rather than onPageTop.
        if (Math.abs(d) < 10) {
            // The listener must be set before the first scroll, because it is called without a
            // null check.
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {//滑到顶部
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(
            OnScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        /**
         * 顶部
         *
         * @param l
         * @param t
         * @param oldl
         * @param oldt
         */
        void onPageTop(int l, int t, int oldl, int oldt);

        /**
         * 底部
         *
         * @param l
         * @param t
         * @param oldl
         * @param oldt
         */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /**
         * 滑动
         *
         * @param l
         * @param t
         * @param oldl
         * @param oldt
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
