/*
 * Stand-in for the pull-to-refresh library's PullToRefreshBase (the library can't be had here): a
 * vertical layout with a refresh header above a refreshable view. Pulling down while the view is at
 * its top grows the header; releasing it far enough starts a refresh, which calls the
 * OnRefreshListener and shows a spinner until onRefreshComplete(). setRefreshing() starts one from
 * code. No animations.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a view of type T (see createRefreshableView) and adds pull-to-refresh to it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The header grows by half the finger's travel. */
    private static final float FRICTION = 2f;

    private final LinearLayout mHeader;
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderText, mHeaderSubText;
    private final FrameLayout mRefreshableViewWrapper;
    private final T mRefreshableView;
    private final int mTouchSlop;
    /** Header height (px) at which releasing starts a refresh. */
    private final int mRefreshDistance;

    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing, mBeingDragged;
    private float mDownY;
    private int mPull;

    private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mHeaderSubText.setText(label);
            mHeaderSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release threshold here is a fixed 64 dp; in the library it is the header's own
        // content size.
        mRefreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeader.addView(mHeaderProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = mRefreshDistance / 8;
        texts.setPadding(pad, pad, pad, pad);
        mHeaderText = new TextView(context);
        mHeaderSubText = new TextView(context);
        mHeaderSubText.setVisibility(View.GONE);
        texts.addView(mHeaderText);
        texts.addView(mHeaderSubText);
        mHeader.addView(texts);
        mHeader.setVisibility(View.GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Makes the wrapped view; called once from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view is scrolled to its top, so a pull down means refresh. */
    protected abstract boolean isReadyForPull();

    /** The frame the wrapped view sits in (subclasses put an empty view there too). */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Starts a refresh from code, showing the header. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh from code unless one is running: the listener is called. doScroll says
     * whether the refreshing header is brought into view.
     */
    public void setRefreshing(boolean doScroll) {
        if (mRefreshing)
            return;
        mRefreshing = true;
        if (doScroll)
            showHeader(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listener is called at once here; the library, when it scrolls the header into view,
        // calls it only after the scroll ends.
        if (mOnRefreshListener != null)
            mOnRefreshListener.onRefresh(this);
    }

    /** Ends the running refresh and hides the header. */
    public void onRefreshComplete() {
        if (!mRefreshing)
            return;
        mRefreshing = false;
        hideHeader();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing)
            return false;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getY();
            mBeingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop && isReadyForPull())
                mBeingDragged = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mBeingDragged = false;
            break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing)
            return false;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // reaches here when no child took the touch, e.g. only the empty view shows
            mDownY = ev.getY();
            return isReadyForPull();
        case MotionEvent.ACTION_MOVE:
            if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop && isReadyForPull())
                mBeingDragged = true;
            if (mBeingDragged) {
                showPull((int) (Math.max(0, ev.getY() - mDownY) / FRICTION));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mBeingDragged) {
                mBeingDragged = false;
                // Here a release past the distance starts a refresh even with no listener, and the
                // spinner stays until onRefreshComplete(); the library starts one on release only
                // when a listener is set.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPull >= mRefreshDistance)
                    setRefreshing(true);
                else
                    hideHeader();
                return true;
            }
            break;
        }
        return false;
    }

    private void showPull(int pull) {
        mPull = pull;
        mHeaderText.setText(pull >= mRefreshDistance ? "松开刷新" : "下拉刷新");
        mHeaderProgress.setVisibility(View.GONE);
        setHeaderHeight(pull);
    }

    private void showHeader(int height) {
        mHeaderText.setText("正在刷新...");
        mHeaderProgress.setVisibility(View.VISIBLE);
        setHeaderHeight(height);
    }

    private void hideHeader() {
        mPull = 0;
        mHeader.setVisibility(View.GONE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
        mHeader.setVisibility(View.VISIBLE);
    }
}
