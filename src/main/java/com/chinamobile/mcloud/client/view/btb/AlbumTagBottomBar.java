/*
 * Horizontal, paged bar of album tag items. While measuring, the Adapter's items are grouped into
 * pages by weight, and a pair of arrow views is placed between each two neighbouring pages. All
 * children are then laid out side by side, so a new page starts every mWidth pixels. Clicking an
 * arrow animates the scroll to the neighbouring page with a Scroller, advanced frame by frame in
 * computeScroll. Data changes call reset through a DataSetObserver, which returns to the first
 * page and requests a layout, so onMeasure rebuilds every child from the current data.
 */
package com.chinamobile.mcloud.client.view.btb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.module.lv.CommonHolder;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册的标签栏
 *
 */
@NBSInstrumented
public class AlbumTagBottomBar extends ViewGroup implements View.OnClickListener {

    /**
     * Used only in the cache trim check in onMeasure: cached views are trimmed only when the cache
     * holds more than count + ROW_COUNT + 3 entries.
     */
    private static final int ROW_COUNT = 4;

    private Context mContext;

    private Adapter mAdapter;

    private Scroller mScroller;

    /**
     * Item views keyed by adapter position and passed back to getView as the convert view, so each
     * measure pass reuses them.
     */
    private SparseArray<View> mItemViews;

    /**
     * Pages rebuilt on every exact measure pass; each inner list holds one page's item views in
     * adapter order.
     */
    private List<List<View>> mPageViews;

    /**
     * Width from the last exact measure pass; it is both the width of one page and the scroll step
     * between pages.
     */
    private int mWidth;
    /**
     * Width of each arrow view, 36dp in pixels; at density 3 this is 108 px.
     */
    private int mWidthNext;
    private int mHeight;

    public static interface OnClickListener {
        void onClick(int position, BottomBarItem item);
    }

    public AlbumTagBottomBar(Context context) {
        super(context);
        init(context, null);
    }

    public AlbumTagBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AlbumTagBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * addView rejects a view that already has a parent, so the view is first detached from its old
     * parent; a null group or view is ignored.
     */
    private void addChild(ViewGroup vg, View v) {
        if (vg != null && v != null) {
            if (v.getParent() != null) {
                ((ViewGroup)v.getParent()).removeView(v);
            }
            vg.addView(v);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mScroller = new Scroller(mContext);
        mItemViews = new SparseArray<>();
        mPageViews = new ArrayList<>();
        mWidthNext = Util.dip2px(mContext, 36);

        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        ta.getBoolean(0, false);
        ta.recycle();

        // The default adapter starts empty and in text-only mode; setAdapter registers the change
        // observer and resets the bar.
        mAdapter = new Adapter(mContext, new ArrayList<BottomBarItem>(), R.layout.album_tag_adapter_btb, true);
        setAdapter(mAdapter);
    }

    /**
     * Stops any running page animation, jumps back to the first page and requests a layout, which
     * makes onMeasure rebuild the pages.
     */
    private void reset() {
        if (!mScroller.isFinished()) mScroller.forceFinished(true);
        scrollTo(0, 0);
        requestLayout();
    }

    private final float mLoadFactor = 1.75f;
    /**
     * Page scroll duration in milliseconds.
     */
    private final int mDuration = 1000;

    // 非负值表示翻到下一页，负值表示翻回上一页
    private void smoothScrollTo(int delta) {
        // Turns an arrow tag into a target offset: tag d >= 0 targets page d+1, and tag -m targets
        // page m-1. With mWidth 1080, tag 0 gives 1080, and tag -2 also gives 1080 (back from the
        // third page to the second).
        int x = mWidth * (delta >= 0 ? delta + 1 : -delta - 1);
        int scrollX = getScrollX();
        // The scroll starts from the current offset, so a click during an animation continues from
        // wherever the bar is.
        mScroller.startScroll(getScrollX(), 0, x - scrollX, 0, mDuration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's position and invalidates again until the Scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the arrow views get Integer tags, set in onMeasure; clicks on other views do
        // nothing here.
        if (v.getTag() != null && v.getTag() instanceof Integer)
            smoothScrollTo((int) v.getTag());
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 底部栏Item的适配器
     */
    public static class Adapter extends BottomBarAdapter<BottomBarItem> {

        private boolean isBlackTheme;
        private AlbumTagBottomBar.OnClickListener listener;

        public Adapter(Context context, List<BottomBarItem> datum, int layoutId, boolean isOnlyText) {
            super(context, datum, layoutId, isOnlyText);
        }

        public void setBlackTheme(boolean blackTheme) {
            this.isBlackTheme = blackTheme;
        }

        public void setOnClickListener(AlbumTagBottomBar.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void convert(final int position, CommonHolder holder, final BottomBarItem item) {

            // The label falls back to content when text is null.
            if (item.text != null) {
                holder.setText(R.id.tv_btb_tips, item.text);
            } else {
                holder.setText(R.id.tv_btb_tips, item.content);
            }
            holder.setImageResource(R.id.iv_btb_icon, item.res);
            // Text-only mode hides the icon and uses 24dip text; otherwise the icon is shown with
            // 13dip text.
            if (mIsOnlyText) {
                holder.setViewVisibility(R.id.iv_btb_icon, View.GONE);
                holder.setTextSize(R.id.tv_btb_tips, TypedValue.COMPLEX_UNIT_DIP, 24f);
            } else {
                holder.setViewVisibility(R.id.iv_btb_icon, View.VISIBLE);
                holder.setTextSize(R.id.tv_btb_tips, TypedValue.COMPLEX_UNIT_DIP, 13f);
            }
            // The non-black theme sets only the text colour and leaves the item background as
            // inflated.
            if (isBlackTheme) {
                holder.setTextColor(R.id.tv_btb_tips, ContextCompat.getColor(mContext, R.color.white));
                holder.setBackgroundColor(R.id.bottom_bar_itembackground, ContextCompat.getColor(mContext, R.color.black));
            } else {
                holder.setTextColor(R.id.tv_btb_tips, ContextCompat.getColor(mContext, R.color.regular_blue));
            }
            holder.getConvertView().setEnabled(item.enable);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // position and item are captured at bind time, but listener is read at click
                    // time; clicks for which ClickUtils.isFastClick() returns true are not
                    // forwarded.
                    if (listener != null && !ClickUtils.isFastClick())
                        listener.onClick(position, item);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every pass drops all children and pages and adds them again below, so the children
        // always follow the current data.
        removeAllViews();
        mPageViews.clear();

        int oldChildCount = mItemViews.size();
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        if (count <= 0) {
            mItemViews.clear();
        } else {
            if (count + (ROW_COUNT + 3) < oldChildCount) {
                for (int i = count + (ROW_COUNT + 3); i < oldChildCount; i++) {
                    mItemViews.removeAt(i);
                }
            }
        }

        // Pages are built only when both measure modes are EXACTLY; otherwise the bar measures as
        // a plain view and has no children.
        boolean changed = MeasureSpec.getMode(widthMeasureSpec)
                != MeasureSpec.EXACTLY
                || MeasureSpec.getMode(heightMeasureSpec)
                != MeasureSpec.EXACTLY;

        if (count > 0 && !changed) {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            mHeight = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(mWidth, mHeight);

            if (mAdapter != null) {
                // 按权重分页：当前页权重满1或放不下下一项时另起一页
                float maxWeight = 0;
                List<View> viewList = null;
                for (int i = 0; i < count; i++) {
                    // Example with weight 0.25 each: items 0 to 3 fill the first page to 1.0, so
                    // item 4 opens a second page. A 0.6 item after 0.5 also opens a new page,
                    // because 1.1 exceeds 1.
                    if (viewList == null
                            || maxWeight >= 1
                            || mAdapter.getItem(i).weight + maxWeight > 1) {
                        viewList = new ArrayList<>();
                        mPageViews.add(viewList);
                        maxWeight = 0;
                    }
                    View v = mAdapter.getView(i, mItemViews.get(i), this);
                    mItemViews.put(i, v);
                    viewList.add(v);
                    maxWeight += mAdapter.getItem(i).weight;
                }
            }

            int childHeight = Math.max(0, getMeasuredHeight());
            int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < mPageViews.size(); i++) {
                // Ahead of the items of page i (i > 0), two views are added: a right-layout view
                // tagged i-1 that scrolls forward to page i, and a left-layout view tagged -i that
                // scrolls back to page i-1.
                if (i > 0) {
                    int delta = i - 1;
                    int leftWidthSpec = MeasureSpec.makeMeasureSpec(mWidthNext, MeasureSpec.EXACTLY);
                    View header = LayoutInflater.from(mContext).inflate(getRightLayout(), null);
                    header.setTag(delta);
                    header.setOnClickListener(this);
                    addChild(this, header);
                    header.measure(leftWidthSpec, childHeightSpec);

                    int margin = delta + 1;
                    View footer = LayoutInflater.from(mContext).inflate(getLeftLayout(), null);
                    footer.setTag(-margin);
                    footer.setOnClickListener(this);
                    addChild(this, footer);
                    footer.measure(leftWidthSpec, childHeightSpec);
                }
                List<View> viewList = mPageViews.get(i);
                for (int j = 0; j < viewList.size(); j++) {
                    addChild(this, viewList.get(j));
                }
            }
            // A single page has no arrows, so widths are divided by the weight sum to fill mWidth;
            // three items of weight 0.25 each get 1080 * 0.25 / 0.75 = 360 px. A sum of zero
            // becomes 1 to avoid dividing by zero.
            if (mPageViews.size() <= 1) {
                int childCount = mPageViews.get(0).size();
                float maxWeight = 0;
                for (int i = 0; i < childCount; i++)
                    maxWeight += mAdapter.getItem(i).weight;
                if (maxWeight == 0) maxWeight = 1;
                for (int i = 0; i < childCount; i++) {
                    int width = (int) (1F * mWidth * mAdapter.getItem(i).weight / maxWeight);
                    int xSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    mPageViews.get(0).get(i).measure(xSpec, childHeightSpec);
                }
            } else {
                // o counts adapter positions across all pages, because weights are looked up by
                // position in the whole data set.
                int o = 0;
                for (int j = 0; j < mPageViews.size(); j++) {
                    List<View> viewList = mPageViews.get(j);
                    for (int i = 0; i < viewList.size(); i++) {
                        // Middle pages lose room for two arrows, the first and last pages for one.
                        // Widths are the weight times this body and are not normalised. With
                        // mWidth 1080 and 108 px arrows, weight 0.25 gives 243 px on an end page
                        // (body 972) and 216 px on a middle page (body 864).
                        float bodyWidth = j != 0 && j != mPageViews.size() - 1
                                ? 1F * (mWidth - mWidthNext * 2)
                                : 1F * (mWidth - mWidthNext);
                        int width = (int) (bodyWidth * mAdapter.getItem(o).weight);
                        int xSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                        viewList.get(i).measure(xSpec, childHeightSpec);
                        o++;
                    }
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount <= 0) return;
        int W = 0;
        // Children are placed left to right in child order with no gaps. A page and its arrows
        // therefore span mWidth when its weights sum to 1, so scrolling by mWidth moves exactly
        // one page.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(W, 0, w + W, h);
            W += w;
        }
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // Each call registers another observer; every data change resets the bar to the first
        // page.
        mAdapter.registerDataSetObserver(new BottomBarAdapter.DataSetObserver() {
            @Override
            public void notifyChanged() {
                AlbumTagBottomBar.this.reset();
            }
        });
        reset();
    }

    public void setOnItemClickListener(OnClickListener listener) {
        if (mAdapter != null)
            mAdapter.setOnClickListener(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        // Returning on an unchanged visibility keeps the slide animation from replaying.
        if (getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            this.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_up));
        } else {
            this.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_down));
        }
    }

    public void update(List<BottomBarItem> datum, OnClickListener listener) {
        mAdapter.setDatum(datum);
        mAdapter.notifyDataSetChanged();
        // Setting the listener after notifying still works, because the bound click handlers read
        // the listener field only when clicked.
        mAdapter.setOnClickListener(listener);
    }

    public void updateItem(BottomBarItem item) {
        // The item is found by equals and replaces the equal entry at the same index; the notify
        // then resets the bar to the first page.
        if (mAdapter != null && mAdapter.mDatum.contains(item)) {
            int index = mAdapter.mDatum.indexOf(item);
            mAdapter.mDatum.remove(index);
            mAdapter.mDatum.add(index, item);
            mAdapter.notifyDataSetChanged();
        }
    }

    private int getLeftLayout() {
        return R.layout.adapter_btb_left;
    }

    private int getRightLayout() {
        return R.layout.adapter_btb_right;
    }

    public void update(List<BottomBarItem> datum) {
        // Same as the two-argument update, but keeps the current listener.
        mAdapter.setDatum(datum);
        mAdapter.notifyDataSetChanged();
    }
}
