/*
 * Keeps a MomentScrollBar in step with a ListView by modelling the list's content as fixed pixel
 * heights instead of measuring its children. reset builds a table of top offsets and the total
 * content height from the header, blank view and item dimensions. List scroll events turn the
 * first visible item's offset into a progress fraction for the bar. Bar drag events turn a
 * progress fraction back into a pixel distance for the list. reset must be called again whenever
 * the view type, the header or the item count changes.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.util;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.monthscrollbar.ListViewHelper;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：文件管理界面的滚动条帮助类（有惯性的列表视图，非RecyclerView）
 * 用于根据监听到的滚动位置调整滚动条，也可用于根据拉动滚动条调整列表滚动
 */
public class FileManagerScrollHelper {
    private static final String TAG = "FileManagerScrollHelper";
    /**
     * Top offset in pixels for each entry, in the order reset adds them; getOffsetTop looks values
     * up here.
     */
    private List<Integer> offsets = new ArrayList<>();
    private int totalHeight; //列表总高度

    private int blankViewHeight;
    private int individualViewHeight; //列表中非列表项视图的高度（即上面的header）
    private int listItemHeight; //列表项高度
    private int thumbnailItemHeight; //缩略图列表项高度

    /**
     * All four heights are read before reset runs, because reset adds them together.
     */
    public FileManagerScrollHelper(Context context, int type, boolean header, int itemCount) {
        individualViewHeight =
                context.getResources().getDimensionPixelOffset(R.dimen.header_home_file_height);
        blankViewHeight = context.getResources()
                .getDimensionPixelOffset(R.dimen.file_manager_blank_header_view_height);
        listItemHeight = context.getResources()
                .getDimensionPixelOffset(R.dimen.file_manager_list_item_height);
        thumbnailItemHeight = context.getResources()
                .getDimensionPixelOffset(R.dimen.file_manager_thumbnail_item_height);
        reset(type, header, itemCount);
    }

    /**
     * 获取指定列表项距离顶部的高度（用于判定列表滚动的距离）
     */
    private int getOffsetTop(ListView listView, int firstVisibleItem) {
        int offset = 0;
        View firstVisibleItemView = listView.getChildAt(0);
        // Returns 0 when the list has no children or the index is outside the table. Otherwise it
        // subtracts the first child's top, which is zero or negative when that child is partly
        // scrolled off. For example, a table offset of 180 with a child top of -25 gives 205. An
        // index of -1 counts only how far the first child has scrolled.
        if (firstVisibleItemView != null) {
            if (firstVisibleItem == -1) {
                offset = -firstVisibleItemView.getTop();
            } else if (firstVisibleItem >= 0 && firstVisibleItem < offsets.size()) {
                offset =
                        offsets.get(firstVisibleItem).intValue() - firstVisibleItemView.getTop();
            }
        }
        LogUtil.d(TAG,
                "getOffsetTop()=>itemIndex="
                        + firstVisibleItem
                        + "&offset="
                        + offset);
        return offset;
    }

    /**
     * 监听列表（的滚动情况），并根据滚动情况调整滚动条的位置与显示
     */
    public void handleListViewScroll(ListView listView, int firstVisibleItem,
            MomentScrollBar scrollBar) {
        //如果滚动条正在被拖动，禁止调整，因为这时两者互相干扰
        if (scrollBar.canDrag()) {
            return;
        }

        //列表高度不足以填满整个列表视图容器高度，隐藏滚动条
        if (totalHeight <= listView.getMeasuredHeight()) {
            scrollBar.dismiss();
            return;
        }

        int offsetTop = getOffsetTop(listView, firstVisibleItem);
        // Maps the scrolled distance onto the scrollable range: with totalHeight 300, a measured
        // height of 200 and offsetTop 50, progress is 0.5. The earlier return keeps the divisor
        // above zero.
        float progress = ((float) offsetTop) / ((float) (totalHeight - listView.getMeasuredHeight()));
        LogUtil.d(TAG,
                "handleListViewScroll()=>firstVisibleItem="
                        + firstVisibleItem
                        + "&offset="
                        + offsetTop
                        + "&progress="
                        + progress);
        //必须用post对滚动条设置进度，否则部分场景会出现不显示的问题
        scrollBar.post(() -> scrollBar.setProgress(progress));
    }

    /**
     * 监听列表的滚动状态
     */
    public void handleListViewScrollStateChanged(ListView listView, MomentScrollBar scrollBar,
            int scrollState) {
        //列表高度不足以填满整个列表视图容器高度时不处理
        if (totalHeight <= listView.getMeasuredHeight()) {
            return;
        }
        // Fling state changes fall through both branches and are ignored here.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            //必须调用此方法，否则滚动条无法自动消失（因为在监听到滚动开始时，强制调用stopHideTask()停止了消失）
            scrollBar.reStartHideTask();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            //此处必须调用保持滚动条可见，否则在列表被拖动滚动时，滚动条会产生闪烁的现象（因为状态变化时，可能被消失任务干扰）
            scrollBar.pop();
        }
    }

    /**
     * 监听滚动条的拖动事件
     */
    public void handleScrollBarScroll(ListView listView, MomentScrollBar scrollBar,
            float progress, int status) {
        // Status 3 only restarts hiding, and any status other than 0, 1 or 3 scrolls the list so
        // that it follows the bar.
        if (status == 1) {
            //拖动滚动的时候，不允许出现其他打乱滚动条的任务，最容易出现的相互干扰的便是阴影渐变隐藏
            scrollBar.stopHideTask();
        } else if (status == 0) {
            //拖动结束时，需要重新开始隐藏任务，否则会出现始终不消失的情况
            scrollBar.reStartHideTask();
            if (progress < 0.998f) { //进度小于一定值，不需要去特殊处理
                return;
            }
            //这种方式可能导致绘图异常，目前按照日期拖动滚动条进行滚动的方式，应该不会太影响性能
            int childCount = listView.getAdapter() == null ? 0 : listView.getAdapter().getCount();
            if (childCount > 0) {
                //此种方式在列表项有不同展示的高度时，无法精确到具体位置
                listView.setSelection(listView.getCount() - 1);
            }
        } else if (status == 3) {
            //重新开始隐藏任务，否则滚动条可能始终不消失
            scrollBar.reStartHideTask();
        } else {
            // One is subtracted for the header before the lookup, so list position 0 maps to -1
            // and counts only the first child's scroll.
            int firstVisibleItem = listView.getFirstVisiblePosition() - 1;
            int scrollFrom = getOffsetTop(listView, firstVisibleItem);
            // Scrolls by the difference between the target and the current distance. With a range
            // of 100, progress 0.5 and scrollFrom 20, the list moves 30 pixels; a negative value
            // scrolls back up.
            int scrollTo = (int) ((totalHeight - listView.getMeasuredHeight()) * progress);
            int scrollY = scrollTo - scrollFrom;
            LogUtil.d(TAG,
                    "handleScrollBarScroll()=>firstVisibleItem="
                            + firstVisibleItem
                            + "&scrollFrom="
                            + scrollFrom
                            + "&scrollTo="
                            + scrollTo
                            + "&scrollY="
                            + scrollY);
            ListViewHelper.scrollListBy(listView, scrollY);
        }
    }

    /**
     * 在外部调整列表后需要调用reset重置。目前由于列表滚动方式单一，是根据顶部的第一个展示出来的项判断距离
     * 所以在拖动滚动条（调整列表之后），直接根据第一项显示的项进行比较就行
     */
    public void reset(int viewType, boolean hasHeader, int itemCount) {
        // Rebuilds the table from scratch. With a header, entries 0 and individualViewHeight come
        // first, and items start after both the header and the blank view. For example, a header
        // of 100, a blank view of 20 and three list items of 60 give offsets 0, 100, 120, 180, 240
        // and a totalHeight of 300.
        offsets.clear();
        int offset = 0;
        int height = 0;
        totalHeight = 0;
        if (hasHeader) {
            height = individualViewHeight;
            totalHeight = totalHeight + individualViewHeight;
            offsets.add(0);
            offsets.add(height);

            totalHeight = totalHeight + blankViewHeight;
            offset = offset + individualViewHeight;
            offset = offset + blankViewHeight;
        }

        // A zero or negative itemCount adds no items. Without a header this leaves a total of 0,
        // so the scroll handlers hide or ignore the bar.
        if (itemCount > 0) {
            // 0 为列表模式，其余为缩略图模式
            if (viewType == 0) {
                height = listItemHeight;
                for (int i = 0; i < itemCount; i++) {
                    //必须用新的height值，否则会在不同高度的视图切换时（列表项视图与非列表项视图），出现计算错误的问题
                    offsets.add(offset);
                    totalHeight = totalHeight + height;
                    offset = offset + height;
                }
            } else {
                height = thumbnailItemHeight;
                for (int i = 0; i < itemCount; i++) {
                    offsets.add(offset);
                    totalHeight = totalHeight + height;
                    offset = offset + height;
                }
            }
        }

        LogUtil.d(TAG, "reset()=>totalHeight=" + totalHeight);
    }
}
