/*
 * Keeps a floating group header pinned above the expandable list and slides it up and fades it as
 * the next group arrives. The adapter passed to setAdapter must also implement
 * MyExpandableHeaderAdapter; setAdapter casts it and registers this view as its own scroll and
 * group-click listener. On each scroll and layout pass, the first visible row's packed position is
 * split into group and child, the adapter reports a header state, and configureHeaderView
 * positions, fades and shows or hides the header. dispatchDraw paints the header over the rows,
 * and touches inside the header's area are consumed, with a tap jumping to that group.
 */
package com.chinamobile.mcloud.client.ui.basic.listView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * ExpandableListView的二级列表头可以滑动渐变的悬停
 *
 */
public class MyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * Set only by setAdapter, so collapseAllGroups and expandAllGroups need an adapter set first.
     */
    private MyExpandableHeaderAdapter mAdapter;
    private View mHeaderView;// 悬停在列表顶部的头部控件
    private int mHeaderViewWidth;// 头部控件的宽度
    private int mHeaderViewHeight;// 头部控件的高度
    private boolean mHeaderViewVisible;// 头部控件是否可见
    /**
     * A second listener set through addOnScrollListener; scroll callbacks are passed on to it
     * because this view takes the list's own scroll-listener slot.
     */
    private AbsListView.OnScrollListener onScrollListener;
    private static final int MAX_ALPHA = 255;
    /**
     * Where the last ACTION_DOWN landed, kept so ACTION_UP can tell whether the gesture stayed on
     * the header.
     */
    private float mDownX;
    private float mDownY;

    /**
     * Last header state seen by onLayout; -1 matches none of the adapter states, so the first
     * layout always resets the header's position.
     */
    private int mOldState = -1;
    /**
     * 接口定义
     */
    public interface MyExpandableHeaderAdapter {

        /**
         * 悬停的View隐藏（不悬停）
         */
        int PINNED_HEADER_GONE = 0;
        /**
         * 悬停的View出现并且自然滚动
         */
        int PINNED_HEADER_VISIBLE = 1;
        /**
         * 悬停的View自动向上顶出
         */
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * 返回悬停的View的状态
         * @param group        组
         * @param child        组项
         * @return
         */
        int getQQHeaderState(int group, int child);

        /**
         * 根据当前位置显示悬停的View的子项
         * @param header 悬停的View
         * @param group        组
         * @param child        组项
         * @param alpha        悬停的View的透明度
         */
        void configureQQHeader(View header, int group, int child, int alpha);

        /**
         * 获取组数
         *
         * @return
         */
        int getGroupCount();

        /**
         * 获取悬停的View所在组的折叠状态
         * @param groupPosition 组数
         * @return
         */
        int getGroupClickStatus(int groupPosition);

        /**
         * 记录悬停的View所在组的折叠状态
         * @param groupPosition 组数
         * @param status 要设置的值
         */
        void setGroupClickStatus(int groupPosition, int status);
    }

    public MyExpandableListView(Context context) {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 头部上的控件的点击事件
    private void headerViewClick() {
        // Takes the group of the first visible row, which is the group the pinned header shows,
        // and scrolls that group to the top.
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = getPackedPositionGroup(pos);
        setSelectedGroup(groupPos);
    }

    // 注册滚动监听
    private void registerListener() {
        // Both listeners point at this view; an outside scroll listener has to go through
        // addOnScrollListener or it would replace this one and the header would stop updating.
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    public void addOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 折叠全部组
     *
     * @return
     */
    public boolean collapseAllGroups() {
        // Records status 0 for each group in the adapter before collapsing it, so the adapter's
        // stored state matches the list.
        int groupCount = mAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mAdapter.setGroupClickStatus(i, 0);
            collapseGroup(i);
        }
        return true;
    }

    /**
     * 设置悬停的View（外部接口）
     *
     * @param groupPos 组数
     * @param childPos 组项
     */
    public void configureHeaderView(int groupPos, int childPos) {

        // Quits while no header view is set, no adapter is set, or the list has no groups, so the
        // header stays as it was.
        if (mHeaderView == null || mAdapter == null || mAdapter.getGroupCount() == 0) {
            return;
        }

        int state = mAdapter.getQQHeaderState(groupPos, childPos);

        switch (state) {
            case MyExpandableHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;

            case MyExpandableHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configureQQHeader(mHeaderView, groupPos, childPos, MAX_ALPHA);
                // Moves the header back to the top only when it has been shifted, which avoids a
                // layout call on every scroll event.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;

            case MyExpandableHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // The first visible row is the last row of the outgoing group; its bottom edge
                // sets how far up the header is pushed.
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                // Example: header height 100 and row bottom 40 give y = -60 and alpha = (100 - 60)
                // * 255 / 100 = 102, so the header sits 60 px above the top at about 40% opacity.
                // Once the bottom reaches the header height it is fully opaque again at y = 0.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = ((headerHeight + y) * MAX_ALPHA) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }

                mAdapter.configureQQHeader(mHeaderView, groupPos, childPos, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;

                break;
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // The rows draw first, so the header drawn next covers the top of the list.
            super.dispatchDraw(canvas);
            if (mHeaderViewVisible) {
                drawChild(canvas, mHeaderView, getDrawingTime());
            }
        } catch (RuntimeException e) {
            // Errors while drawing are logged instead of thrown.
            LogUtil.e("MyExpandableListView", "dispatchDraw RuntimeException:");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展开全部组
     *
     * @return
     */
    public boolean expandAllGroups() {
        int groupCount = mAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            // Mirrors collapseAllGroups, recording status 1 for each group before expanding it.
            mAdapter.setGroupClickStatus(i, 1);
            expandGroup(i);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);      //神策数据埋点

        // Returning true consumes the click, so tapping a group row does not expand or collapse
        // it; groups change only through the methods of this class.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mAdapter == null) {
            return;
        }
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = getPackedPositionGroup(pos);
        int childPos = getPackedPositionChild(pos);
        int state = mAdapter.getQQHeaderState(groupPos, childPos);
        // When the header state changes between layouts, the header is reset to 0,0 before
        // configureHeaderView applies any push-up offset for the new state.
        if (mHeaderView != null && state != mOldState) {
            mOldState = state;
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
        }

        configureHeaderView(groupPos, childPos);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a real child, so it is measured here by hand; its size bounds the
            // touch area and the layout calls.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Turns the flat row index into a packed group and child position.
        long flatPos = getExpandableListPosition(firstVisibleItem);
        int groupPos = getPackedPositionGroup(flatPos);
        int childPos = getPackedPositionChild(flatPos);

        configureHeaderView(groupPos, childPos);

        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While no header is shown, touches go straight to the list.
        if (!mHeaderViewVisible) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // A press inside the header's rectangle is consumed so the list does not treat it
                // as a press on the row underneath.
                if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                float offsetX = Math.abs(x - mDownX);
                float offsetY = Math.abs(y - mDownY);
                // A press and a release both inside the header, with finger movement no larger
                // than the header itself, count as a tap.
                if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight
                        && x <= mHeaderViewWidth && y <= mHeaderViewHeight
                        && offsetX <= mHeaderViewWidth && offsetY <= mHeaderViewHeight) {
                    if (mHeaderView != null) {
                        headerViewClick();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Throws ClassCastException if the adapter does not implement MyExpandableHeaderAdapter.
        mAdapter = (MyExpandableHeaderAdapter) adapter;
        registerListener();
    }

    public void setHeaderView(View view) {
        mHeaderView = view;

        if (mHeaderView != null) {
            // List-style layout params let measureChild measure the header at full width and its
            // own height.
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // A zero fading-edge length stops the list's top fade from drawing over the pinned
            // header.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }
}
