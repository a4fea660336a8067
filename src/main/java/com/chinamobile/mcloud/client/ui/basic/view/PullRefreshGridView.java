/*
 * Pull-to-refresh container that holds one AdapterView or ScrollView between a header it adds
 * first and a footer it adds after inflation, and moves everything by changing the header's top
 * margin. The intercept handler lets touches reach the content until a vertical drag starts at the
 * content's top or bottom edge, and records whether the pull goes down or up. From then on the
 * touch handler moves the header margin by a damped share of each drag step and updates the
 * labels. On release, a pull that fully shows the header or footer enters the refreshing state and
 * calls the matching listener; otherwise the header is hidden again. While either side is
 * refreshing no new pull starts, so the caller must call a refresh-complete method to hide the
 * header and reset the state.
 */
package com.chinamobile.mcloud.client.ui.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.Date;

public class PullRefreshGridView extends LinearLayout {
	

	
	private static final String TAG ="PullRefreshGridView";
	
	private static final int RATIO = 1;
	/**
	 * Direction of the current pull, set by isRefreshViewScroll and read by the move and release
	 * branches of onTouchEvent.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/**
	 * refresh states
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * footerState
	 */
	private int mFooterState;

	/**
	 * pull state,pull up or pull down;
	 */
	private int mPullState;

	/**
	 * When true, onTouchEvent consumes every event without moving the header or starting a
	 * refresh.
	 */
	private boolean mLock;

	/**
	 * footer refresh listener
	 */
	private OnFooterRefreshListener mOnFooterRefreshListener;

	/**
	 * last time touch posY, used for judging pull up or pull down;
	 */
	private int mLastMotionY;

	private LinearLayout headLayout;

	/**
	 * if judging can be pull
	 */
	private boolean enablePullTorefresh = true;

	private boolean enablePullLoadMoreDataStatus = true;

	private LayoutInflater inflater;

	private int headContentHeight;
	private int headContentWidth;

	private ImageView mFooterImageView;
	private AdapterView<?> mAdapterView;
	private RotateAnimation mFlipAnimation;

	private ScrollView mScrollView;
	private TextView mFooterTextView;

	private View mFooterView;

	/**
	 * Measured once in addFooterView; mHeaderViewHeight plus this is how far the margin must go
	 * negative for a pull-up to trigger.
	 */
	private int mFooterViewHeight;
	private LayoutInflater mInflater;

	/**
	 * header view height
	 */
	private int mHeaderViewHeight;

	/**
	 * header state
	 */
	private int mHeaderState;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private View mHeaderView;
	private RotateAnimation mReverseFlipAnimation;

	private ProgressCircle mHeaderProgressBar;
	/**
	 * Fraction of the header height shown, clamped to the range 0 to 1 before it drives the
	 * progress circle.
	 */
	private float mPercentage;

	/**
	 * add foot layout
	 */
	private void addFooterView() {
		// Inflating with attachToRoot false, then calling addView, places the footer last among
		// the children, after the content from XML.
		mFooterView = mInflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) this.mFooterView
				.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) this.mFooterView
				.findViewById(R.id.pull_to_load_text);

		// The footer is not laid out yet, so it is measured by hand to get a height for its fixed
		// layout params.
		measureView(this.mFooterView);
		this.mFooterViewHeight = this.mFooterView.getMeasuredHeight();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, this.mFooterViewHeight);
		addView(this.mFooterView, lp);
	}

	/**
	 * add header layout
	 */
	private void addHeaderView() {
		mHeaderView = mInflater.inflate(R.layout.refresh_header, this, false);

		mHeaderTextView = (TextView) this.mHeaderView
				.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) this.mHeaderView
				.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressCircle) mHeaderView
				.findViewById(R.id.pull_to_refresh_progress);
		mHeaderProgressBar.init(ProgressCircle.DEFAULT_STROKE_WIDTH,
				getResources().getColor(R.color.pull_refresh_circle));

		mPercentage = 0;

		headContentHeight = mHeaderView.getMeasuredHeight();
		headContentWidth = mHeaderView.getMeasuredWidth();
		mHeaderView.setPadding(0, -1 * headContentHeight, 0, 0);
		mHeaderView.invalidate();

		// The measured height becomes both the hidden offset and the reference that
		// updateProgressCircle divides by.
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		headContentHeight = mHeaderViewHeight;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, mHeaderViewHeight);

		// A negative top margin equal to the header height pushes the header fully above the top
		// edge; every other state is an offset from this value.
		lp.topMargin = -mHeaderViewHeight;

		addView(mHeaderView, lp);
	}

	/**
	 * Moves the header by a damped share of the drag distance.
	 *
	 * @param delta drag distance since the last move event
	 * @return the header's resulting top margin
	 */
	private int changingHeaderViewTopMargin(int delta) {
		LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) this.mHeaderView
				.getLayoutParams();
		// Only 30 percent of the finger movement is applied; with a header of 100 px at margin
		// -100, a 50 px drag down gives -100 + 15 = -85.
		float absDistance = headerLayoutParams.topMargin + (delta * 0.3f);

		// During a pull-up, a downward drag is ignored while the header is within one header
		// height of the top, so the content cannot be dragged below its resting place.
		if ((delta > 0) && (this.mPullState == PULL_UP_STATE)
				&& (Math.abs(headerLayoutParams.topMargin) <= mHeaderViewHeight)) {
			return headerLayoutParams.topMargin;
		}
		// During a pull-down, an upward drag is ignored once the header is back at or past its
		// hidden position.
		if ((delta < 0) && (this.mPullState == PULL_DOWN_STATE)
				&& (Math.abs(headerLayoutParams.topMargin) >= mHeaderViewHeight)) {
			return headerLayoutParams.topMargin;
		}
		headerLayoutParams.topMargin = (int) absDistance;
		this.mHeaderView.setLayoutParams(headerLayoutParams);
		invalidate();
		return headerLayoutParams.topMargin;
	}

	private void footerPrepareToRefresh(int delta) {
		int topMargin = changingHeaderViewTopMargin(delta);
		// The footer is fully shown only when the header is hidden and the content has moved up by
		// the whole footer height, such as -160 for a 100 px header and a 60 px footer.
		if ((Math.abs(topMargin) >= (this.mHeaderViewHeight + this.mFooterViewHeight))
				&& (this.mFooterState != RELEASE_TO_REFRESH)) {
			this.mFooterTextView
					.setText(R.string.pull_to_refresh_footer_release_label);
			this.mFooterImageView.clearAnimation();
			this.mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(topMargin) < (this.mHeaderViewHeight + this.mFooterViewHeight)) {
			this.mFooterImageView.clearAnimation();
			this.mFooterTextView
					.setText(R.string.pull_to_refresh_footer_pull_label);
			this.mFooterState = PULL_TO_REFRESH;
		}
	}

	private void footerRefreshing() {
		this.mFooterState = REFRESHING;
		// Holds the content shifted up so the footer stays visible while the listener loads more
		// data.
		int top = this.mHeaderViewHeight + mFooterViewHeight;
		setHeaderTopMargin(-top);
		this.mFooterImageView.setVisibility(View.GONE);
		this.mFooterImageView.clearAnimation();
		this.mFooterImageView.setImageDrawable(null);
		this.mFooterTextView
				.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (this.mOnFooterRefreshListener != null) {
			this.mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private int getHeaderTopMargin() {
		return ((LinearLayout.LayoutParams) this.mHeaderView.getLayoutParams()).topMargin;
	}

	private void headerPrepareToRefresh(int delta) {
		int newTopMargin = changingHeaderViewTopMargin(delta);
		// A margin of 0 or more means the whole header is visible, which arms the refresh; the
		// state check sets the label once and not on every move.
		if ((newTopMargin >= 0) && (this.mHeaderState != RELEASE_TO_REFRESH)) {
			this.mHeaderTextView
					.setText(R.string.pull_to_refresh_release_label);
			this.mHeaderUpdateTextView.setVisibility(View.VISIBLE);
			this.mHeaderState = RELEASE_TO_REFRESH;
		} else if ((newTopMargin < 0) && (newTopMargin > -mHeaderViewHeight)) {
			this.mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			this.mHeaderState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Both rotation animations turn about the image centre over 250 ms and keep their end angle
	 * afterwards.
	 */
	private void init() {
		this.mFlipAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		this.mFlipAnimation.setInterpolator(new LinearInterpolator());
		this.mFlipAnimation.setDuration(250);
		this.mFlipAnimation.setFillAfter(true);

		this.mReverseFlipAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		this.mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		this.mReverseFlipAnimation.setDuration(250);
		this.mReverseFlipAnimation.setFillAfter(true);

		this.mInflater = LayoutInflater.from(getContext());
		// The header must be added here, before inflation adds the XML children, so that it is
		// child 0.
		addHeaderView();
	}

	private void initContentAdapterView() {
		int count = getChildCount();
		// Expects header, content and footer, so any count below 3 means the layout has no content
		// child.
		if (count < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		// The last child is the footer and is skipped; if several children qualify, the last
		// AdapterView or ScrollView found wins.
		for (int i = 0; i < count - 1; ++i) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				this.mAdapterView = ((AdapterView<?>) view);
			}
			if (view instanceof ScrollView) {
				this.mScrollView = ((ScrollView) view);
			}
		}
		if ((this.mAdapterView == null) && (this.mScrollView == null)) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	private boolean isRefreshViewScroll(int deltaY) {
			
		// No pull can start while a refresh is in progress, so touches go to the content until a
		// complete method resets the state.
		if ((this.mHeaderState == REFRESHING) || (this.mFooterState == REFRESHING)) {
			return false;
		}
		if (this.mAdapterView != null) {
			if (deltaY > 0) {
				/**
				 * if enable pull down to refresh
				 */
				if (!this.enablePullTorefresh) {
					return false;
				}

				View appPartChildAt = this.mAdapterView.getChildAt(0);
				if (appPartChildAt == null) {
					return false;
				}
				// The list counts as at its top when the first item is visible and its top edge
				// touches the list's top.
				if ((this.mAdapterView.getFirstVisiblePosition() == 0)
						&& (appPartChildAt.getTop() == 0)) {
					this.mPullState = PULL_DOWN_STATE;
					return true;
				}
				int top = appPartChildAt.getTop();
				int padding = this.mAdapterView.getPaddingTop();
				// Also accepts a first child within 11 px of the list's top padding, which covers
				// lists with padding where the top is never exactly 0.
				if (((this.mAdapterView.getFirstVisiblePosition() == 0) && (Math.abs(top
						- padding) <= 11))) {
					this.mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < 0) {
				if (!this.enablePullLoadMoreDataStatus) {
					return false;
				}
				View lastChild = this.mAdapterView.getChildAt(this.mAdapterView
						.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				
				// At the bottom when the last adapter item is visible and its bottom edge is
				// inside this view's height.
				if ((lastChild.getBottom() <= getHeight())
						&& (this.mAdapterView.getLastVisiblePosition() == this.mAdapterView
								.getCount() - 1)) {
					this.mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		// Reached when no AdapterView is set or its checks did not start a pull.
		if (this.mScrollView != null) {
			View child = this.mScrollView.getChildAt(0);
			// A ScrollView is at its top when it has not scrolled at all.
			if ((deltaY > 0) && (this.mScrollView.getScrollY() == 0)) {
				this.mPullState = PULL_DOWN_STATE;
				return true;
			}
			// At the bottom when the scrolled offset plus this view's height reaches the child's
			// full measured height.
			if ((deltaY < 0)
					&& (child.getMeasuredHeight() <= getHeight()
							+ this.mScrollView.getScrollY())) {
				this.mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	/**
	 * Measures a view before layout; a positive fixed height is used exactly, while wrap or match
	 * height is measured unbounded so the view reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0,
				p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mHeaderView
				.getLayoutParams();
		params.topMargin = topMargin;
		this.mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private void updateProgressCircle() {
		if (mHeaderView != null && mHeaderProgressBar != null) {
			// Divides the header's current height by its measured height, then clamps the result
			// to 0 to 1.
			mPercentage = ((float) mHeaderView.getHeight())
					/ ((float) headContentHeight) / 1f;
			if (mPercentage < 0)
				mPercentage = 0;
			if (mPercentage > 1)
				mPercentage = 1;
			// Passes 270 and the clamped fraction times 360 to the progress circle; for a fraction
			// of 0.5 the second value is 180.
			mHeaderProgressBar.Draw(270.0f, mPercentage * 360);
			mHeaderProgressBar.invalidate();
		}
	}

	/**
	 * Also reached from the release branch of onTouchEvent; a margin of 0 keeps the whole header
	 * on screen while the listener runs.
	 */
	public void headerRefreshing() {
		this.mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		this.mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (this.mOnHeaderRefreshListener != null) {
			this.mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	public boolean isEnablePullLoadMoreDataStatus() {
		return this.enablePullLoadMoreDataStatus;
	}

	public boolean isEnablePullTorefresh() {
		return this.enablePullTorefresh;
	}

	/**
	 * The footer is appended only after the XML children exist, then the children are checked for
	 * a usable content view.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooterView();
		initContentAdapterView();
	}

	/**
	 * Hides the header and footer again and returns the footer to its pull state so a new pull-up
	 * can start.
	 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-this.mHeaderViewHeight);
		this.mFooterImageView.setVisibility(View.VISIBLE);
		this.mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		this.mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * Besides hiding the header and progress circle, stamps the update label with the current
	 * local time.
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		this.mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
		setLastUpdated("最近更新:" + new Date().toLocaleString());
	}

	/**
	 * Only ACTION_MOVE can intercept; once true, later events of the gesture go to onTouchEvent,
	 * which then moves the header.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		int rawY = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = rawY;
			intercepted = false;
			break;

		case MotionEvent.ACTION_MOVE:
			// Positive deltas mean the finger moved down the screen; raw coordinates keep the
			// value stable while the header shifts this view's content.
			int deltaY = rawY - mLastMotionY;
			intercepted = isRefreshViewScroll(deltaY);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		   break;
		default:
			break;
		}

		return intercepted;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// A locked view swallows the gesture so the content does not scroll either.
		if (this.mLock) {
			return true;
		}
		 
		int rawY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPercentage = 0;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the header margin alone decides the outcome, using the same thresholds
			// the move step uses for its labels.
			int topMargin = getHeaderTopMargin();
			if (this.mPullState == PULL_DOWN_STATE) {
				if (topMargin >= 0) {
					// 开始刷新
					headerRefreshing();
				} else {
					// 还没有执行刷新，重新隐藏
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (this.mPullState == PULL_UP_STATE) {
				// Compares the header's distance above the top with header height plus footer
				// height, the same test footerPrepareToRefresh uses.
				if (Math.abs(topMargin) >= (this.mHeaderViewHeight + this.mFooterViewHeight)) {
					// 开始执行footer 刷新
					footerRefreshing();
				} else {
					// 还没有执行刷新，重新隐藏
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
		     // The circle is refreshed before the margin changes, so it shows the header's size
		     // from the previous move.
		     updateProgressCircle();
			int deltaY = rawY - mLastMotionY;
			if (this.mPullState == PULL_DOWN_STATE) {
				LogUtil.i(TAG, " pull down!parent view move!");
				headerPrepareToRefresh(deltaY);
			} else if (this.mPullState == PULL_UP_STATE) {
				LogUtil.i(TAG, "pull up!parent view move!");
				footerPrepareToRefresh(deltaY);
			}
			// Storing the position after each move makes every delta incremental, which the
			// damping in changingHeaderViewTopMargin relies on.
			mLastMotionY = rawY;
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setEnablePullLoadMoreDataStatus(boolean pullLoadEnabled) {
		this.enablePullLoadMoreDataStatus = pullLoadEnabled;
	}

	public void setEnablePullTorefresh(boolean enable) {
		this.enablePullTorefresh = enable;
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			this.mHeaderUpdateTextView.setVisibility(View.VISIBLE);
			this.mHeaderUpdateTextView.setText(lastUpdated);
		} else {
			this.mHeaderUpdateTextView.setVisibility(View.GONE);
		}
	}

	public void setOnFooterRefreshListener(
			PullRefreshGridView.OnFooterRefreshListener refreshListener) {
		this.mOnFooterRefreshListener = refreshListener;
	}

	public void setOnHeaderRefreshListener(
			PullRefreshGridView.OnHeaderRefreshListener refreshListener) {
		this.mOnHeaderRefreshListener = refreshListener;
	}

	public PullRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullRefreshGridView(Context context) {
		super(context);
		init();
	}

	public static abstract interface OnFooterRefreshListener {
		public abstract void onFooterRefresh(
				PullRefreshGridView gridView);
	}

	public static abstract interface OnHeaderRefreshListener {
		public abstract void onHeaderRefresh(
				PullRefreshGridView gridView);
	}

	/**
	 * A count of zero hides the whole footer view; any positive count shows it, before the same
	 * reset as the no-argument version.
	 */
	public void onFooterRefreshComplete(int footerCnt) {
		if (footerCnt > 0) {
			mFooterView.setVisibility(View.VISIBLE);
		} else {
			mFooterView.setVisibility(View.GONE);
		}
		setHeaderTopMargin(-this.mHeaderViewHeight);
		this.mFooterImageView.setVisibility(View.VISIBLE);
		this.mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		this.mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * The label is set first, and the no-argument method then replaces it with the current time
	 * stamp.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}
}
