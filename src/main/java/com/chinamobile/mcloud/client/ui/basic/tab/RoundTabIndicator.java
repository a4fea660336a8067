/*
 * Draws a row of tabs with a rounded, filled highlight behind the selected tab and keeps that tab
 * in step with a ViewPager. init builds one inflated view per TabInfo, gives each view an id
 * offset from BSSEEID, and selects the starting tab; a click turns the id back into a position and
 * calls setCurrentTab, which updates selection, text size and the pager page. onScrolled stores a
 * scroll offset, and onDraw uses it to slide the highlight between tabs. init must run before
 * drawing, layout or addTab, since those read the tab list and the pager it sets.
 */
package com.chinamobile.mcloud.client.ui.basic.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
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

/**
 * 选中项带圆角背景的Tab指示器
 *
 */
@NBSInstrumented
public class RoundTabIndicator extends LinearLayout implements
        View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "TabIndicator";
    /**
     * Default color of the highlight when no color attribute is given.
     */
    private static final int FOOTER_COLOR = 0xff5e29ad;         //带颜色背景
    private static final float FOOTER_LINE_HEIGHT = 4.0f;
    private static final float FOOTER_TRIANGLE_HEIGHT = 10.0f;
    private boolean DEBUG = false;
    private LayoutInflater mInflater;
    private OnTabClickListener onTabClickListener;
    private List<TabInfo> mTabs;
    private int mCurrentScroll = 0;
    /**
     * lastClickPosition and currentClickPosition hold the previous and current tab positions;
     * setCurrentTab also writes currentClickPosition, including for positions it rejects.
     */
    public int lastClickPosition;
    public int currentClickPosition;
    private Paint mPaintFooterLine;
    private Paint mPaintFooterTriangle;
    private Path mPath = new Path();
    private int mSelectedTab = 0;
    /**
     * Base for tab view ids; a tab's position is its view id minus this value.
     */
    private final int BSSEEID = 0x00FFFF00;

    private boolean mChangeOnClick = true;
    private int mCurrID = 0;
    private int mPerItemWidth = 0;
    private float tabMargin = 5;
    private int mTotal = 0;
    private ViewPager mViewPager;
    private Context mContext;
    private ColorStateList mTextColor;
    private float mTextSizeNormal;
    private float mTextSizeSelected;
    private float mFooterLineHeight;
    private float mFooterTriangleHeight;
    private float mFooterLineWidth;

    /**
     * Title text views keyed by the index passed to add.
     */
    private HashMap<Integer, TextView> mTitleMap = new HashMap<Integer, TextView>();

    public RoundTabIndicator(Context context) {
        super(context);

        mContext = context;

        initDraw(FOOTER_LINE_HEIGHT, FOOTER_COLOR);
    }

    public RoundTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setOnFocusChangeListener(this);

        mContext = context;

        // Reads the footer color, text color, normal and selected text sizes and footer sizes;
        // selected text size falls back to the normal size, and a size of 0 means the text size is
        // left as the layout gives it.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BottomTabIndicator);
        int footerColor = a.getColor(1, FOOTER_COLOR);
        mTextColor = a.getColorStateList(5);
        mTextSizeNormal = a.getDimension(6, 0);
        mTextSizeSelected = a.getDimension(7, mTextSizeNormal);
        mFooterLineHeight = a.getDimension(2, FOOTER_LINE_HEIGHT);
        mFooterTriangleHeight = a.getDimension(3, FOOTER_TRIANGLE_HEIGHT);
        mFooterLineWidth = a.getDimension(4, 0);

        initDraw(mFooterLineHeight, footerColor);

        a.recycle();
    }

    private int getIcon(int pos) {
        // Returns 0 when the position is past the end of the tab list, and add then sets no icon.
        if (mTabs != null && mTabs.size() > pos) {
            return mTabs.get(pos).getIcon();
        } else {
            return 0;
        }
    }

    private String getTitle(int pos) {
        // Falls back to "title " plus the position when the tab list has no entry for it.
        String title = "title " + pos;
        if (mTabs != null && mTabs.size() > pos) {
            title = mTabs.get(pos).getName();
        }
        return title;
    }

    private boolean hasTips(int pos) {
        boolean has = false;
        if (mTabs != null && mTabs.size() > pos) {
            has = mTabs.get(pos).hasTips;
        }
        return has;
    }

    private void initDraw(float footerLineHeight, int footerColor) {
        mPaintFooterLine = new Paint();
        mPaintFooterLine.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterLine.setStrokeWidth(footerLineHeight);
        mPaintFooterLine.setColor(footerColor);

        // This paint is the one onDraw uses to fill the highlight; the line paint is set up but
        // not used in this class.
        mPaintFooterTriangle = new Paint();
        mPaintFooterTriangle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterTriangle.setColor(footerColor);

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void setTabTextSize(View tabView, boolean isSelected) {
        TextView title = (TextView) tabView.findViewById(R.id.tab_title);
        float size = isSelected ? mTextSizeSelected : mTextSizeNormal;
        // A size of 0 or less leaves the text size as it is.
        if (size > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    protected void add(int index, String text1, int drawableTop, boolean hasTips) {
        View tabView=null;
        // Positions 0 and 1 use one tab layout and every later position uses the other.
        if(index<2) {
            tabView = mInflater.inflate(R.layout.tab_title_indicator, this, false);
        }else{
            tabView = mInflater.inflate(R.layout.tab_title_indicator_v2, this, false);
        }

        TextView title = (TextView) tabView.findViewById(R.id.tab_title);
        mTitleMap.put(index, title);
        TextView title_sum = (TextView) tabView.findViewById(R.id.tab_title_sum);
        if (mTextColor != null) {
            title.setTextColor(mTextColor);
        }
        if (mTextSizeNormal > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        }
        title.setText(text1);

        if (drawableTop > 0) {
            title.setCompoundDrawablesWithIntrinsicBounds(0, drawableTop, 0, 0);
        }
        if (hasTips) {
            title_sum.setVisibility(VISIBLE);
        } else {
            title_sum.setVisibility(GONE);
        }

        // Ids run on from mCurrID in the order tabs are added; init resets it to 0, so after init
        // the ids match list positions.
        tabView.setId(BSSEEID + mCurrID++);
        tabView.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;

        addView(tabView);
    }

    /**
     * 添加
     *
     * @param tabInfo
     */
    public void addTab(int position, TabInfo tabInfo) {
        // Needs init to have set the tab list; mTotal takes its size, not the number of tab views.
        mTotal = mTabs.size();
        add(position, tabInfo.getName(), tabInfo.getIcon(), false);
    }

    public boolean getChangeOnClick() {
        return mChangeOnClick;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public HashMap<Integer, TextView> getmTitleMap() {
        return mTitleMap;
    }

    public void init(int position, List<TabInfo> tabs, ViewPager viewPager) {
        removeAllViews();
        // Restarting the id counter keeps id minus BSSEEID equal to each tab's position.
        mCurrID = 0;

        mViewPager = viewPager;
        mTabs = tabs;
        mTotal = tabs.size();
        int total = mTabs.size();
        for (int i = 0; i < total; i++) {
            int icon = getIcon(i);
            String title = getTitle(i);
            boolean hasTips = hasTips(i);
            add(i, title, icon, hasTips);
        }
        setCurrentTab(position);

        invalidate();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Assumes v is a tab view made by add, so the id offset gives its position.
        int position = v.getId() - BSSEEID;

		lastClickPosition = currentClickPosition;
		currentClickPosition = position;
		LogUtil.i("TabIndicator", "position = "+position+" lastClickPosition =" +lastClickPosition
		+" currentClickPosition= "+currentClickPosition);

        setCurrentTab(position);

        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(v);
        }

        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, the whole width is treated as one slot.
        if(mTotal ==0) {
            mPerItemWidth = getWidth();
        }else{
            mPerItemWidth = getWidth() / mTotal;
        }
        final int left = 0;
        final int height = getHeight();
        // Offset is the scroll distance past the selected page's start, divided by the tab count.
        // Example: width 900, page margin 0, 3 tabs, tab 1 selected and scroll 1050 give (1050 -
        // 900) / 3 = 50, so the highlight moves 50 px toward tab 2.
        float offset = mTotal == 0 ?
                mCurrentScroll : (mCurrentScroll - mSelectedTab * (getWidth() + mViewPager.getPageMargin())) / mTotal;
        // Example: width 900 with 3 tabs gives 300 per tab, less 2 * 5 margin = 290. With tab 1
        // selected and no offset, the rounded rectangle spans 305 to 595.
        mPerItemWidth -= 2 * tabMargin;
        float l = left + (mPerItemWidth + 2 * tabMargin) * mSelectedTab + offset + tabMargin;
        float r = l + mPerItemWidth;
        // Keeps the highlight's right edge at least 5 px inside the view.
        if(r>getWidth()-5){
            r = getWidth()-5;
        }
        float t = tabMargin;
        float b = height-tabMargin;

        RectF rect = new RectF(l,t,r,b);
        canvas.drawRoundRect(rect, 8f, 8f, mPaintFooterTriangle);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the indicator itself gains focus, focus passes to the selected tab view.
        if (v == this && hasFocus && getTabCount() > 0) {
            getChildAt(mSelectedTab).requestFocus();
            return;
        }
        // When a tab view gains focus, it becomes the selected tab.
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

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Seeds the scroll with the selected page's start while none has been reported yet, so
        // onDraw's offset is 0 and the highlight sits on that tab. Example: width 900, margin 0,
        // tab 2 gives 1800.
        if (mCurrentScroll == 0 && mSelectedTab != 0) {
            mCurrentScroll = (getWidth() + mViewPager.getPageMargin())
                    * mSelectedTab;
        }
    }

    public void onScrolled(int offset) {
        mCurrentScroll = offset;
        this.invalidate();
    }

    public synchronized void onSwitched(int position) {
        // Calling it for the tab already selected does nothing.
        if (mSelectedTab == position) {
            return;
        }
        setCurrentTab(position);
        this.invalidate();
    }

    public void setChangeOnClick(boolean mChangeOnClick) {
        this.mChangeOnClick = mChangeOnClick;
    }

    public synchronized void setCurrentTab(int position) {
		currentClickPosition = position;

        // An out-of-range position returns before any change to selection or the pager.
        if (position < 0 || position >= getTabCount()) {
            return;
        }

        // The old tab is cleared before mSelectedTab changes, so only one tab ever has selected
        // state and the selected text size.
        View v = getChildAt(mSelectedTab);
        v.setSelected(false);
        setTabTextSize(v, false);
        mSelectedTab = position;

        View nv = getChildAt(mSelectedTab);
        nv.setSelected(true);
        setTabTextSize(nv, true);
        // Moves the pager to the chosen page, so one call syncs both the tabs and the pager.
        mViewPager.setCurrentItem(mSelectedTab);
        this.invalidate();
    }

    public void setDisplayedPage(int mSelectedTab) {
        // Sets only the index; tab selected states, text sizes and the pager stay unchanged and no
        // redraw is requested.
        this.mSelectedTab = mSelectedTab;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setmTitleMap(HashMap<Integer, TextView> mTitleMap) {
        this.mTitleMap = mTitleMap;
    }

    public void updateChidTitle(int pos, String title) {
        // The stored tab name changes only when the list has that position, but the view's text is
        // set whenever a child exists there.
        if (mTabs != null && mTabs.size() > pos) {
            mTabs.get(pos).setName(title);
        }
        View v = getChildAt(pos);
        if (v != null) {
            TextView tabTitle = (TextView) v.findViewById(R.id.tab_title);
            tabTitle.setText(title);
        }
    }

    public void updateChildTips(int pos, boolean hasTips) {
        if (mTabs != null && mTabs.size() > pos) {
            mTabs.get(pos).setHasTips(hasTips);
            View v = getChildAt(pos);
            if (v != null) {
                TextView tabTips = (TextView) v.findViewById(R.id.tab_title_sum);
                tabTips.setVisibility(hasTips ? VISIBLE : GONE);
                // Shows or hides the tip marker with empty text.
                tabTips.setText("");
            }
        }
    }

    /**
     * tab点击事件接口
     */
    public interface OnTabClickListener {
        void onTabClick(View v);
    }
}
