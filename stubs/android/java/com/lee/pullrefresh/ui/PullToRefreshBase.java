// Stand-in for an outside pull-to-refresh library, written from the app's calls only:
// a drag down at the top refreshes; with scroll loading on, reaching the end loads more.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeaderTvw, mFooterTvw;
	private final int mSlop, mPullDistance;
	private OnRefreshListener<T> mListener;
	private boolean mScrollLoadEnabled, mHasMoreData = true;
	private boolean mPullingDown, mRefreshing, mLoading;
	private float mDownY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderTvw = newTipView(context);
		mRefreshableView = createRefreshableView(context);
		mFooterTvw = newTipView(context);
		addView(mHeaderTvw);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooterTvw);
	}

	private static TextView newTipView(Context context) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setPadding(0, 20, 0, 20);
		tip.setVisibility(GONE);
		return tip;
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	/** Loading by a drag up is not offered: every caller turns it off. */
	public void setPullLoadEnabled(boolean enabled) {
	}

	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
	}

	public void onPullDownRefreshComplete() {
		mRefreshing = false;
		mHeaderTvw.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		mLoading = false;
		mFooterTvw.setVisibility(GONE);
	}

	/** Called by subclasses when the content's end has been reached. */
	protected void loadMore() {
		if (mScrollLoadEnabled && mHasMoreData && !mLoading && !mRefreshing && mListener != null) {
			mLoading = true;
			showTip(mFooterTvw, "加载中...");
			mListener.onPullUpToRefresh(this);
		}
	}

	private static void showTip(TextView tip, String text) {
		tip.setText(text);
		tip.setVisibility(VISIBLE);
	}

	private boolean checkPull(float dy) {
		if (!mPullingDown && !mRefreshing && !mLoading) {
			mPullingDown = dy > mSlop && isReadyForPullDown();
		}
		return mPullingDown;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPullingDown = false;
			return false;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && checkPull(ev.getY() - mDownY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullingDown = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (checkPull(dy)) {
				showTip(mHeaderTvw, dy >= mPullDistance ? "松开刷新" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullingDown && ev.getAction() == MotionEvent.ACTION_UP && dy >= mPullDistance
					&& mListener != null) {
				mRefreshing = true;
				showTip(mHeaderTvw, "加载中...");
				mListener.onPullDownToRefresh(this);
			} else if (mPullingDown) {
				onPullDownRefreshComplete();
			}
			mPullingDown = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
