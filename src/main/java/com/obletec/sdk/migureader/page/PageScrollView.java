/*
 * Wraps a ScrollView around one very tall container that starts scrolled to its middle, so the
 * content can be scrolled either way. A listener receives each scroll delta, a scroll start on
 * touch down, and a stop once the position settles after the finger lifts. setScrollY mutes the
 * listener, so jumps made in code, such as the initial centring, produce no onScrolledBy call.
 */
package com.obletec.sdk.migureader.page;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PageScrollView extends ScrollView {

	public interface PageScrollListener {
		void onScrolledBy(int dy);

		void onScrollStarted();

		void onScrollStopped();
	}

	/**
	 * Milliseconds between the position checks that decide whether a fling has ended.
	 */
	private static final int SCROLL_JUDGE_DELAY_TIME = 50;

	private PageScrollListener mPageScrollListener;

	private int mLastScrollY = 0;
	private int mInitialScrollY = 0;

	public PageScrollView(Context context) {
		super(context);
		initView(context);
	}

	public PageScrollView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PageScrollView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		setVerticalScrollBarEnabled(false);
		addView(new PageContainer(context),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Compares against the last sample, which is only taken on ACTION_UP and while polling.
	 */
	public boolean isScrollStopped() {
		return mLastScrollY == getScrollY();
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// The delta is old minus new: moving from y=500 to y=530 reports -30.
		if (mPageScrollListener != null)
			mPageScrollListener.onScrolledBy(oldy - y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mInitialScrollY = getScrollY();
			if (mPageScrollListener != null)
				mPageScrollListener.onScrollStarted();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel or release with no net movement returns false without a stop callback and
			// without passing the event to ScrollView, even though onScrollStarted was already
			// sent.
			if (mInitialScrollY == getScrollY())
				return false;
			else if (mPageScrollListener != null)
				mPageScrollListener.onScrollStopped();
			break;
		case MotionEvent.ACTION_UP:
			if (mInitialScrollY == getScrollY())
				return false;
			mLastScrollY = getScrollY();
			// Poll until the scroll position stays unchanged between two checks
			postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mLastScrollY == getScrollY()) {
						if (mPageScrollListener != null)
							mPageScrollListener.onScrollStopped();
					} else {
						postDelayed(this, SCROLL_JUDGE_DELAY_TIME);
						mLastScrollY = getScrollY();
					}
				}
			}, SCROLL_JUDGE_DELAY_TIME);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private class PageContainer extends LinearLayout {
		public PageContainer(Context context) {
			super(context);
		}

		public PageContainer(Context context, @Nullable AttributeSet attrs) {
			super(context, attrs);
		}

		public PageContainer(Context context, @Nullable AttributeSet attrs,
				int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}

		/**
		 * The height is always Integer.MAX_VALUE; the width follows the parent for EXACTLY and
		 * AT_MOST and is 0 when UNSPECIFIED. Children are not measured here.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int wMode = MeasureSpec.getMode(widthMeasureSpec);
			int wSize = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(wMode == MeasureSpec.EXACTLY
					|| wMode == MeasureSpec.AT_MOST ? wSize : 0,
					Integer.MAX_VALUE);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			if (h > 0) {
				// Centres the scroll position: a height of 2000 gives scrollY 1000.
				PageScrollView.this.setScrollY(h / 2);
			}
		}
	}

	public void setPageScrollListener(PageScrollListener listener) {
		mPageScrollListener = listener;
	}

	@Override
	public void setScrollY(int value) {
		// Because super.setScrollY calls onScrollChanged synchronously, nulling the listener
		// around it suppresses that callback before the listener is restored.
		PageScrollListener listener = mPageScrollListener;
		mPageScrollListener = null;
		super.setScrollY(value);
		mPageScrollListener = listener;
	}
}
