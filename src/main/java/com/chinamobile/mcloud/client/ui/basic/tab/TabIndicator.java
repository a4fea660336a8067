/*
 * A horizontal strip of tab views kept in step with a ViewPager. init inflates one child per
 * TabInfo. Clicks and focus go through setCurrentTab, which marks the child selected, enlarges its
 * title and moves the pager. onScrolled feeds in the pager's scroll offset so that onDraw slides a
 * filled bar under the selected tab. mSelectedTab, mCurrentScroll and mTotal are shared by
 * drawing, layout and selection. init must run before any click, since setCurrentTab uses
 * mViewPager.
 */
package com.chinamobile.mcloud.client.ui.basic.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class TabIndicator extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

	private static final String TAG = "TabIndicator";
	private boolean DEBUG = false;
	private static final int FOOTER_COLOR = 0xFF5E29AD;
	private static final float FOOTER_LINE_HEIGHT = 4.0f;
	private static final float FOOTER_TRIANGLE_HEIGHT = 10.0f;

	private List<TabInfo> mTabs;
	/**
	 * Pager scroll offset in pixels, set by onScrolled or estimated in onLayout.
	 */
	private int mCurrentScroll = 0;
	private int mSelectedTab = 0;

	private Paint mPaintFooterLine;
	private Paint mPaintFooterTriangle;

	private ColorStateList mTextColor;
	private float mTextSizeNormal;
	private float mTextSizeSelected;
	private float mFooterLineHeight;
	private float mFooterTriangleHeight;
	private float mFooterLineWidth;

	private LayoutInflater mInflater;
	private ViewPager mViewPager;
	private Context mContext;
	private final int BSSEEID = 0xFFFF00;
	private boolean mChangeOnClick = true;
	private int mCurrID = 0;
	/**
	 * Recomputed on every draw as the width of one tab slot.
	 */
	private int mPerItemWidth = 0;

	/**
	 * Number of tabs; onDraw divides the width and scroll by it.
	 */
	private int mTotal = 0;

	private HashMap<Integer, TextView> mTitleMap = new HashMap<Integer, TextView>();

	public void setmTitleMap(HashMap<Integer, TextView> mTitleMap) {
		this.mTitleMap = mTitleMap;
	}

	public HashMap<Integer, TextView> getmTitleMap() {
		return mTitleMap;
	}

	public TabIndicator(Context context) {
		super(context);

		this.mContext = context;

		mFooterLineHeight = FOOTER_LINE_HEIGHT;
		mFooterTriangleHeight = FOOTER_TRIANGLE_HEIGHT;
		initDraw(FOOTER_LINE_HEIGHT, FOOTER_COLOR);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFocusable(true);
		setOnFocusChangeListener(this);

		this.mContext = context;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomTabIndicator);

		// Attributes are read by index from BottomTabIndicator. A text size of 0 keeps the
		// layout's own size, and the selected size falls back to the normal size.
		int footerColor = a.getColor(1, FOOTER_COLOR);
		mTextColor = a.getColorStateList(5);
		mTextSizeNormal = a.getDimension(6, 0);
		mTextSizeSelected = a.getDimension(7, mTextSizeNormal);
		mFooterLineHeight = a.getDimension(2, FOOTER_LINE_HEIGHT);
		mFooterTriangleHeight = a.getDimension(3, FOOTER_TRIANGLE_HEIGHT);
		// A width of 0 lets onDraw derive the bar as three fifths of a tab slot.
		mFooterLineWidth = a.getDimension(4, 0);

		initDraw(mFooterLineHeight, footerColor);

		a.recycle();
	}

	/**
	 * Returns 0 when there is no list or the position is out of range; add sets no icon in that
	 * case.
	 */
	private int getIcon(int position) {
		if (mTabs != null && mTabs.size() > position) {
			return mTabs.get(position).getIcon();
		}
		return 0;
	}

	private String getTitle(int position) {
		String title = "title " + position;
		if (mTabs != null && mTabs.size() > position) {
			title = mTabs.get(position).getName();
		}
		return title;
	}

	private boolean hasTips(int position) {
		boolean hasTips = false;
		if (mTabs != null && mTabs.size() > position) {
			hasTips = mTabs.get(position).hasTips;
		}
		return hasTips;
	}

	/**
	 * mInflater is fetched here, so both constructors must call this before add can inflate tabs.
	 */
	private void initDraw(float footerLineHeight, int footerColor) {
		mPaintFooterLine = new Paint();
		mPaintFooterLine.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintFooterLine.setStrokeWidth(footerLineHeight);
		mPaintFooterLine.setColor(footerColor);

		mPaintFooterTriangle = new Paint();
		mPaintFooterTriangle.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintFooterTriangle.setColor(footerColor);

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Reused across frames and rewound before each draw, so no path is allocated per frame.
	 */
	private Path mPath = new Path();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float curX = 0;
		if (mTotal != 0) {
			// The ints divide as integers. Example: width 1080, 3 tabs, margin 0, tab 1, scroll
			// 1620 gives curX (1620-1080)/3 = 180, so the bar has moved half a slot toward tab 2.
			mPerItemWidth = getWidth() / mTotal;
			curX = (mCurrentScroll - mSelectedTab * (getWidth() + mViewPager.getPageMargin())) / mTotal;
		} else {
			mPerItemWidth = getWidth();
			curX = mCurrentScroll;
		}

		mPath.rewind();
		float nudge = 0;
		// Example with a slot of 360: no set width gives nudge 72 and a bar from 72 to 288. A
		// width of 200 gives nudge 80 and a bar from 80 to 280.
		if (mFooterLineWidth == 0) {
			nudge = mPerItemWidth / 5;
		} else {
			nudge = (mPerItemWidth - mFooterLineWidth) / 2;
		}

		float startX = nudge + mSelectedTab * mPerItemWidth + curX;
		float endX = (mSelectedTab + 1) * mPerItemWidth - nudge + curX;
		// The path is a rectangle mFooterTriangleHeight tall that ends mFooterLineHeight above the
		// bottom, shifted down by one pixel.
		float startY = this.getHeight() - mFooterLineHeight - mFooterTriangleHeight;
		float endY = this.getHeight() - mFooterLineHeight;

		mPath.moveTo(startX, startY + 1);
		mPath.lineTo(endX, startY + 1);
		mPath.lineTo(endX, endY + 1);
		mPath.lineTo(startX, endY + 1);
		mPath.close();

		canvas.drawPath(mPath, mPaintFooterTriangle);
	}

	/**
	 * A size of 0 leaves the text size as it is. The view must contain R.id.tab_title.
	 */
	private void setTabTextSize(View rootView, boolean maximize) {
		TextView titleView = (TextView) rootView.findViewById(R.id.tab_title);
		float size = maximize ? mTextSizeSelected : mTextSizeNormal;
		if (size > 0) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	/**
	 * The first two indices use one layout and later ones the other. mTitleMap is keyed by index,
	 * so a repeated index replaces the earlier view. The id comes from mCurrID, so it reflects the
	 * order tabs were added, not the index argument.
	 */
	protected void add(int index, String text, int iconid,boolean hasTips) {
		View tabView;
		if (index < 2) {
			tabView = mInflater.inflate(R.layout.tab_title_indicator, this, false);
		} else {
			tabView = mInflater.inflate(R.layout.tab_title_indicator_v2, this, false);
		}
		TextView textView = (TextView) tabView.findViewById(R.id.tab_title);
		mTitleMap.put(index, textView);
		TextView textViewTips = (TextView) tabView.findViewById(R.id.tab_title_sum);
		if (mTextColor != null) {
			textView.setTextColor(mTextColor);
		}
		if (mTextSizeNormal > 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
		}
		textView.setText(text);
		if (iconid > 0) {
			// A positive icon id is drawn above the title.
			textView.setCompoundDrawablesWithIntrinsicBounds(0, iconid, 0, 0);
		}
		if (hasTips) {
			textViewTips.setVisibility(View.VISIBLE);
		} else {
			textViewTips.setVisibility(View.GONE);
		}
		// the view id encodes the tab position, decoded again in onClick
		tabView.setId(BSSEEID + mCurrID++);
		tabView.setOnClickListener(this);

		// Inflating with this as the parent while not attaching still creates LinearLayout params,
		// so this cast and the gravity change hold when addView runs.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
		params.gravity = Gravity.CENTER_VERTICAL;

		addView(tabView);
	}

	/**
	 * Needs mTabs from init. mTotal is read from the list rather than incremented, and tips start
	 * hidden. The view is always appended at the end.
	 */
	public void addTab(int index, TabInfo tab) {
		mTotal = mTabs.size();
		add(index, tab.getName(), tab.getIcon(),false);
	}

	public boolean getChangeOnClick() {
		return mChangeOnClick;
	}

	public void init(int selectedTab, List<TabInfo> tabs, ViewPager viewpager) {
		// Clearing the children and resetting mCurrID makes the ids restart, so onClick decodes
		// positions 0..n-1 again.
		removeAllViews();
		mCurrID = 0;

		this.mViewPager = viewpager;
		this.mTabs = tabs;
		mTotal = tabs.size();

		for (int i = 0; i < mTotal; ++i) {
			add(i, getTitle(i), getIcon(i),hasTips(i));
		}

		setCurrentTab(selectedTab);
		invalidate();
	}

	public int getTabCount() {
		return getChildCount();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// lastClickPosition takes the previous value. setCurrentTab then rewrites
		// currentClickPosition with the same pos, and the listener runs after selection.
		int pos = v.getId() - BSSEEID;
		lastClickPosition = currentClickPosition;
		currentClickPosition = pos;
		LogUtil.i(TAG, "position = " + pos + " lastClickPosition =" + lastClickPosition + " currentClickPosition= "
				+ currentClickPosition);
		setCurrentTab(pos);
		if (onTabClickListener != null) {
			onTabClickListener.onTabClick(v);
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// If layout happens before any scroll report while a later tab is selected, the pager is
		// assumed to rest on that page. Example: width 1080, margin 0, tab 2 gives 2160, which
		// makes curX 0 in onDraw.
		if (mCurrentScroll == 0 && mSelectedTab != 0) {
			mCurrentScroll = (getWidth() + mViewPager.getPageMargin()) * mSelectedTab;
		}
	}

	/**
	 * xOffset must be in the same units as (width + page margin) * page, because onDraw subtracts
	 * exactly that.
	 */
	public void onScrolled(int xOffset) {
		mCurrentScroll = xOffset;
		invalidate();
	}

	public synchronized void onSwitched(int position) {
		// Skips repeat switches so the pager is not set to its current item again.
		if (mSelectedTab == position) {
			return;
		}
		setCurrentTab(position);
		invalidate();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the strip itself gains focus, focus passes to the selected child.
		if (v == this && hasFocus && getTabCount() > 0) {
			getChildAt(mSelectedTab).requestFocus();
			return;
		}

		// Selects the focused view's index among the children; a view that is not a child changes
		// nothing.
		if (hasFocus) {
			int i = 0;
			int numTabs = getTabCount();
			while (i < numTabs) {
				if (getChildAt(i) == v) {
					setCurrentTab(i);
					break;
				}
				i++;
			}
		}
	}

	public void setChangeOnClick(boolean changeOnClick) {
		this.mChangeOnClick = changeOnClick;
	}

	public synchronized void setCurrentTab(int index) {
		// Set before the bounds check, so an out-of-range index is still recorded here.
		currentClickPosition = index;
		if (index < 0 || index >= getTabCount()) {
			return;
		}
		// May be null if mSelectedTab is beyond the current child count.
		View oldSelected = getChildAt(mSelectedTab);
		if (oldSelected != null) {
			oldSelected.setSelected(false);
			setTabTextSize(oldSelected, false);
		}

		View tabSelected = getChildAt(index);
		mSelectedTab = index;
		tabSelected.setSelected(true);
		setTabTextSize(tabSelected, true);

		// When called from onSwitched, the pager is normally already on this item.
		mViewPager.setCurrentItem(mSelectedTab);

		invalidate();
	}

	/**
	 * Only records the index: no child is restyled and the pager does not move. onLayout and
	 * onDraw use it later.
	 */
	public void setDisplayedPage(int position) {
		mSelectedTab = position;
	}

	public interface OnTabClickListener {
		void onTabClick(View v);

	}

	private OnTabClickListener onTabClickListener;

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	public int currentClickPosition;

	public int lastClickPosition;

	/**
	 * The model and the view are updated separately, so a child is retitled even when the list is
	 * shorter.
	 */
	public void updateChidTitle(int position, String newTitle) {
		if (mTabs != null && mTabs.size() > position) {
			mTabs.get(position).setName(newTitle);
		}
		View child = getChildAt(position);
		if (child != null){
			TextView textView = (TextView) child.findViewById(R.id.tab_title);
			textView.setText(newTitle);
		}
	}
	
	/**
	 * Nothing changes unless the position is inside the list, and the tips text is always cleared.
	 */
	public void updateChildTips(int position, boolean hasTips){
		if (mTabs != null && mTabs.size() > position) {
			mTabs.get(position).setHasTips(hasTips);
			View child = getChildAt(position);
			if (child != null){
				TextView textViewTips = (TextView) child.findViewById(R.id.tab_title_sum);
				textViewTips.setVisibility(hasTips?View.VISIBLE:View.GONE);
				textViewTips.setText("");
			}
		}
	}
}
