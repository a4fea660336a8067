/*
 * Lets a slow adapter skip costly binding while a list is moving and catch up once it stops. A
 * fling, or in strict mode any non-idle state, marks the adapter busy. Half a second after the
 * list goes idle, a runnable clears the flag and rebinds each visible row that carries data under
 * BIND_DATA_TAG. The runnable checks the shared mScrollState when it runs, so scrolling that
 * resumes within the delay cancels the rebind. Apart from this, onScroll tells an optional panel
 * layout whether to take over scrolling.
 */
package cn.evledex.calendar.listener;

import android.view.View;
import android.widget.AbsListView;

import cn.evledex.calendar.adapter.ISlowAdapter;
import cn.evledex.calendar.ui.widget.ScrollSlidingUpPanelLayout;

public class SlowAdapterOnScrollListener implements AbsListView.OnScrollListener {

	static final String TAG = SlowAdapterOnScrollListener.class
			.getSimpleName();

	/**
	 * Adapters must store each row's data under this view-tag key, or the idle rebind skips that
	 * row.
	 */
	public static int BIND_DATA_TAG = 1024;

	private ISlowAdapter mAdapter;

	private boolean mStrictMode = false;

	/**
	 * Last state passed to onScrollStateChanged; read later on the UI thread by BindRunnable.
	 */
	private int mScrollState;

	private ScrollSlidingUpPanelLayout mPanelLayout;//标记panel的状态

	public SlowAdapterOnScrollListener(ISlowAdapter adapter) {
		this.mAdapter = adapter;
	}

	public SlowAdapterOnScrollListener(ISlowAdapter adapter, boolean strictMode) {
		this(adapter);
		this.mStrictMode = strictMode;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Panel handling stays off until setScrollSlidingUpPanelLayout supplies a layout.
		if (mPanelLayout == null) {
			return;
		}

		View firstVisibleItemView = view.getChildAt(0);
		if (firstVisibleItemView == null) {
			return;
		}
		// 列表滚动到顶部时，不再请求panel滚动
		if (firstVisibleItem == 0 && firstVisibleItemView.getTop() == 0) {
			mPanelLayout.setRequestScroll(false);
		} else {
			mPanelLayout.setRequestScroll(true);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		switch (scrollState) {

		case SCROLL_STATE_FLING:
			mAdapter.setListBusy(true);
			break;

		case SCROLL_STATE_IDLE:
			view.postDelayed(new BindRunnable(view), 500);
			break;

		// Reached for touch-scroll: by default only a fling counts as busy, and strict mode also
		// treats a finger drag as busy.
		default:
			if (mStrictMode) {
				mAdapter.setListBusy(true);
			}
			break;

		}
	}

	private class BindRunnable implements Runnable {
		private AbsListView mListView;

		public BindRunnable(AbsListView listView) {
			this.mListView = listView;
		}

		@Override
		public void run() {
			int childCount = 0;
			// If the state changed during the 500 ms delay, childCount stays 0, so neither the
			// busy flag nor any row is touched.
			if (mScrollState == SCROLL_STATE_IDLE) {
				mAdapter.setListBusy(false);
				childCount = mListView.getChildCount();
			}
			for (int i = 0; i < childCount; i++) {
				View view = mListView.getChildAt(i);
				Object data = view.getTag(BIND_DATA_TAG);
				if (data != null) {
					mAdapter.bindScrollIdleView(view, data);
				}
			}
		}
	}

	public void setScrollSlidingUpPanelLayout(ScrollSlidingUpPanelLayout mPanelLayout) {
		this.mPanelLayout = mPanelLayout;
	}

}
