/*
 * Links a MomentScrollBar with the safe box RecyclerView so that each one can drive the other.
 * reset builds a table of row top offsets and a total content height from the view mode, whether
 * the individual header is shown and the item count; the constructor runs it once. Call reset
 * again whenever any of these change. When the list scrolls, handleRecyclerViewScrolled turns the
 * first visible row's offset into a bar progress value. When the bar is dragged,
 * handleScrollBarScroll turns the bar percentage into a scrollBy distance, using the same table.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：保险箱 ListView 右侧拖动滚动条滚动处理帮助类（处理 ScrollBar 与 RecyclerView 的联动）
 */
public class SafeBoxScrollHelper
{
    private static final String TAG = "SafeBoxScrollHelper";

    /**
     * Mode 0 builds one row per item in reset; any other value builds rows of three thumbnails,
     * and only the value 1 turns on the position-to-row remapping in getOffsetTop.
     */
    private int viewMode;
    private boolean isShowIndividual;
    /**
     * Top offset in pixels of each laid-out row, in order: the individual header and the blank
     * view when shown, then one entry per list item or per thumbnail row.
     */
    private List<Integer> offsets = new ArrayList<>();
    /**
     * Sum of all row heights. It is compared with the RecyclerView's measured height to decide
     * whether the bar is needed at all, and it sets the scrollable range.
     */
    private int totalHeight;

    private int individualViewHeight;
    private int blankViewHeight;

    private int listItemHeight;
    private int thumbnailItemHeight;

    public SafeBoxScrollHelper(Context context, int viewMode, boolean isShowIndividual, int dataCount) {
        // All four dimensions are read here only, as pixel offsets; reset reuses them and does not
        // read them again.
        individualViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.header_home_file_height);
        blankViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.safe_box_blank_header_view_height);
        listItemHeight = context.getResources().getDimensionPixelOffset(R.dimen.safe_box_list_item_height);
        thumbnailItemHeight = context.getResources().getDimensionPixelOffset(R.dimen.safe_box_thumbnail_item_height);

        reset(viewMode, isShowIndividual, dataCount);
    }

    // 获取指定列表项所在位置的偏移量（具体实现是指定列表项位置距列表顶部的距离减去列表首个位置距列表顶部的距离）
    private int getOffsetTop(RecyclerView recyclerView, int firstVisibleItem) {
        int offsetTop = 0;
        // In list mode the adapter position is used directly as the offsets index.
        int realIndex = firstVisibleItem;

        View firstView = recyclerView.getChildAt(0);
        if (firstView != null) {
            if (viewMode == 1) {
                if (isShowIndividual) {
                    //  存在【个人资料】分组的缩略图布局
                    realIndex = (firstVisibleItem > 1) ? (firstVisibleItem / 3 + 2) : firstVisibleItem;
                } else {
                    //  不存在【个人资料】分组的缩略图布局
                    realIndex = firstVisibleItem / 3;
                }
            }

            // A value of -1 means no first visible position was found; the offset is then only how
            // far the first child has moved above the top edge.
            if (realIndex == -1) {
                offsetTop = -firstView.getTop();
            } else if (realIndex >= 0 && realIndex < offsets.size()) {
                // The row start minus the child's top, which is negative once the row is partly
                // scrolled off. Example: a row at 480 with child top -30 gives 510. An index out
                // of range leaves 0.
                offsetTop = offsets.get(realIndex) - firstView.getTop();
            }
        }

        LogUtil.d(TAG, "getOffsetTop()=>itemIndex=" + firstVisibleItem + "&realIndex=" + realIndex
                + "&offset=" + offsetTop);

        return offsetTop;
    }

    public void handleRecyclerViewScrollStateChanged(RecyclerView recyclerView, MomentScrollBar scrollBar, int newState) {
        // The bar reacts only when the content is taller than the viewport: going idle restarts
        // its auto-hide, and a finger drag pops it into view.
        if (totalHeight > recyclerView.getMeasuredHeight()) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    scrollBar.reStartHideTask();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    scrollBar.pop();
                    break;
                default:
                    break;
            }
        }
    }

    public void handleRecyclerViewScrolled(RecyclerView recyclerView, MomentScrollBar scrollBar) {
        // 拖动或手动滚动 ScrollBar 拖动条时不对齐 RecyclerView 列表滚动
        if (scrollBar.canDrag()) {
            return;
        }

        // 列表所有项高度小于列表容器总高度时不对齐 RecyclerView 列表滚动
        if (totalHeight <= recyclerView.getMeasuredHeight()) {
            scrollBar.dismiss();
            return;
        }

        // Stays -1 when the layout manager is neither type; getOffsetTop accepts -1.
        int firstVisibleItem = -1;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }

        int offsetTop = getOffsetTop(recyclerView, firstVisibleItem);
        // The fraction of the scrollable range. Example: totalHeight 2000, viewport 800 and offset
        // 600 give 600/1200 = 0.5.
        final float progress = offsetTop * 1.0f / (totalHeight - recyclerView.getMeasuredHeight());
        LogUtil.d(TAG, "handleRecyclerViewScrolled()=>firstVisibleItem=" + firstVisibleItem
                + "&offset=" + offsetTop + "&progress=" + progress);

        // setProgress is posted to the bar's message queue, so it runs after this scroll callback
        // returns.
        scrollBar.post(new Runnable() {
            @Override
            public void run() {
                scrollBar.setProgress(progress);
            }
        });
    }

    public void handleScrollBarScroll(RecyclerView recyclerView, MomentScrollBar scrollBar, float percent, int state) {
        // DragStart
        if (state == 1) {
            scrollBar.stopHideTask();
            return;
        }

        // DragEnd
        if (state == 0) {
            scrollBar.reStartHideTask();
            // Below 0.998 a drag end only restarts the hide timer. At or above it, the list jumps
            // straight to its last adapter position.
            if (percent < 0.998f) {
                return;
            }
            // 拖动到底部时滚动到列表末尾项
            int itemCountTemp = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
            if (itemCountTemp > 0) {
                recyclerView.scrollToPosition(itemCountTemp - 1);
            }
            return;
        }

        // State 3 also only restarts the hide timer. Any state other than 0, 1 and 3 falls through
        // to scrolling the list.
        if (state == 3) {
            scrollBar.reStartHideTask();
            return;
        }

        // 获取顶部可视项索引及其偏移量
        int firstVisibleItem = -1;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        int offsetTop = getOffsetTop(recyclerView, firstVisibleItem);

        /*
         滚动目标位置 scrollTo = (列表项总高度 - 列表容器高度) * percent（百分比）
         需滚动距离 scrollY = 目标位置 scrollTo - 当前偏移量 offsetTop
         */
        int scrollTo = (int) ((totalHeight - recyclerView.getMeasuredHeight()) * percent);
        // Example: totalHeight 2000, viewport 800 and percent 0.25 give scrollTo 300; with
        // offsetTop 100, scrollBy moves 200, and a negative result scrolls up.
        int scrollY = scrollTo - offsetTop;
        LogUtil.d(TAG, "handleScrollBarScroll()=>firstVisibleItem=" + firstVisibleItem
                + "&scrollFrom=" + offsetTop + "&scrollTo=" + scrollTo + "&scrollY=" + scrollY);

        recyclerView.scrollBy(0, scrollY);
    }

    /**
     * Rebuilds offsets and totalHeight from scratch. Every scroll calculation reads these cached
     * values, so this must run after any change to mode, header or item count. A dataCount of zero
     * or less leaves only the header rows.
     */
    public void reset(int viewMode, boolean isShowIndividual, int dataCount) {
        this.viewMode = viewMode;
        this.isShowIndividual = isShowIndividual;

        offsets.clear();
        totalHeight = 0;

        int currentOffset = 0;

        if (isShowIndividual) {
            // 个人资料分组全部为 1 个项，计算该分组对应计算偏移量
            offsets.add(0);
            totalHeight += individualViewHeight;
            currentOffset += individualViewHeight;

            // 计算占位空白视图高度
            offsets.add(currentOffset);
            totalHeight += blankViewHeight;
            currentOffset += blankViewHeight;
        }

        if (dataCount > 0) {
            if (viewMode == 0) {
                // 列表模式偏移量计算
                for (int index = 0; index < dataCount; ++index) {
                    offsets.add(currentOffset);
                    totalHeight += listItemHeight;
                    currentOffset += listItemHeight;
                }
            } else {
                // 缩略图布局模式偏移量计算
                int rowCount = dataCount / 3;
                rowCount = dataCount % 3 > 0 ? rowCount + 1 : rowCount;
                for (int row = 0; row < rowCount; ++row) {
                    offsets.add(currentOffset);
                    totalHeight += thumbnailItemHeight;
                    currentOffset += thumbnailItemHeight;
                }
            }
        }

        LogUtil.d(TAG, "reset()=>totalHeight=" + totalHeight);
    }
}
