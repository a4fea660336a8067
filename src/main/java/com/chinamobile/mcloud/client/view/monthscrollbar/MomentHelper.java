/*
 * Builds per-layout row tables for a grouped album list and uses them to drive a side date
 * scrollbar. For each of four layouts, getAlbumBean flattens the groups into header and row
 * entries that each carry a pixel offset and height, and it counts them so getTotalHeight can give
 * the full content height. newScroll turns the list's current pixel offset into a 0–1 progress
 * and, on a worker thread, finds the entry level with the bar to set its date label and position,
 * posting view changes back. setOnScrollListener works the other way: dragging the bar scrolls the
 * list by a pixel difference. The constructor runs reset, so beans is filled from creation, with
 * bean index equal to the layout case id.
 */
package com.chinamobile.mcloud.client.view.monthscrollbar;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ULog;
import com.chinamobile.mcloud.client.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MomentHelper {
    private static final String TAG = MomentHelper.class.getSimpleName();

    /**
     * Create-time marker for items with no real date; setMonth shows it as the month label with
     * empty year and day instead of parsing it.
     */
    private static final String SECRIY_TIME = "神秘时间";

    /**
     * Indexes into AlbumBean.itemHeights: ITEM_MATH_IDX is the group header height, HEAD and FOOT
     * are top and bottom padding, LINE is a full row, and LINE4 is the short last row of the
     * 3-column layout.
     */
    private static final int ITEM_MATH_IDX = 0;
    private static final int ITEM_HEAD_IDX = 1;
    private static final int ITEM_FOOT_IDX = 2;
    private static final int ITEM_LINE_IDX = 3;
    private static final int ITEM_LINE4_IDX = 4;

    /**
     * Lists the beans are built from; reset refills them from the caller's lists, with null lists
     * giving empty copies.
     */
    private List<AlbumNewInfo> datasCopy = new ArrayList<>();
    private List<AlbumNewInfo> monthDatasCopy = new ArrayList<>();
    /**
     * One AlbumBean per layout, stored in case id order 0 to 3 and rebuilt by reset.
     */
    public List<AlbumBean> beans = new ArrayList<>();

    public static class AlbumBean {

        /**
         * getTotalHeight multiplies each of these counts by its matching height in itemHeights.
         */
        public final int[] count = {0, 0, 0};                // (0)年月页头数、(1)图片行数、(2)不满一行的末行数
        public final int[] itemHeights = {0, 0, 0, 0, 0};    // (0)年月页头、(1)顶部间隔、(2)底部间隔、(3)图片行、(4)一行3列样式中不满一行的末行
        /**
         * Entries in display order; each entry's offset is the sum of the heights above it. List
         * position minus one indexes into this list.
         */
        public List<AlbumNewInfo> adjList;                   // adjustment 调整后的列表

        public List<AlbumNewInfo> datas;

        /**
         * caseId picks the layout. Case 3 gives headers zero height, cases 1 and 2 leave the
         * short-row height at zero, and any other id leaves every height at zero.
         */
        public AlbumBean(Context context, int caseId) {
            switch (caseId) {
                case 0: // 一行3列
                    itemHeights[ITEM_MATH_IDX] = Util.dip2px(context, 43);
                    itemHeights[ITEM_HEAD_IDX] = 0;
                    itemHeights[ITEM_FOOT_IDX] = 0;
                    itemHeights[ITEM_LINE_IDX] = Util.dip2px(context, 246);
                    itemHeights[ITEM_LINE4_IDX] = Util.dip2px(context, 184);
                    break;
                case 1: // 一行4列
                    itemHeights[ITEM_MATH_IDX] = Util.dip2px(context, 43);
                    itemHeights[ITEM_HEAD_IDX] = 0;
                    itemHeights[ITEM_FOOT_IDX] = 0;
                    itemHeights[ITEM_LINE_IDX] = Util.dip2px(context, 91);
                    break;
                case 2: // 一行10列
                    itemHeights[ITEM_MATH_IDX] = Util.dip2px(context, 43);
                    itemHeights[ITEM_HEAD_IDX] = 0;
                    itemHeights[ITEM_FOOT_IDX] = 0;
                    itemHeights[ITEM_LINE_IDX] = Util.dip2px(context, 37.5f);
                    break;
                case 3: // 每个文件一行
                    itemHeights[ITEM_MATH_IDX] = 0;
                    itemHeights[ITEM_HEAD_IDX] = 0;
                    itemHeights[ITEM_FOOT_IDX] = 0;
                    itemHeights[ITEM_LINE_IDX] = Util.dip2px(context, 61);
                    break;
            }
        }
    }

    public List<AlbumNewInfo> originDatas;
    public List<AlbumNewInfo> originMonthDatas;


    /**
     * Static factory; the private constructor builds all four beans at once through reset.
     */
    public static MomentHelper create(Context context, List<AlbumNewInfo> originDatas, List<AlbumNewInfo> originMonthDatasx) {
        return new MomentHelper(context,originDatas,originMonthDatasx);
    }

    private MomentHelper(Context context, List<AlbumNewInfo> originDatas, List<AlbumNewInfo> originMonthDatas) {
        reset(context,originDatas,originMonthDatas);
    }


    /**
     * Each group becomes one header entry followed by its row entries, and a running offset that
     * starts at the top padding grows by each entry's height. Example, case 1 with a 43dp header
     * and 91dp rows, groups of 5 and 4 children: header at 0, rows at 43 and 134, next header at
     * 225, its row at 268, content ending at 359. Returns null only for a null list.
     */
    private AlbumBean getAlbumBean(Context context, int caseId, List<AlbumNewInfo> datas) {

        if (null == datas) {
            return null;
        }

        AlbumBean albumBean = new AlbumBean(context, caseId);

        List<AlbumNewInfo> adjustmentList = new ArrayList<>();

        // Create times are parsed with this pattern; a string that fails to parse throws inside
        // setMonth, where it is caught and the date fields are left unset.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        int offset = albumBean.itemHeights[ITEM_HEAD_IDX];
        for (int i = 0; i < datas.size(); i++) {
            AlbumNewInfo info = AlbumNewInfo.copyNot(datas.get(i), true);

            List<CloudFileInfoModel> childList = info.getAlbumList();

            // Runs before the rows below are copied from info, so any date fields the copies take
            // from it are already filled.
            setMonth(dateFormat, info);
            info.offset = offset;
            info.height = albumBean.itemHeights[ITEM_MATH_IDX];
            albumBean.count[0]++;
            adjustmentList.add(info);
            offset += albumBean.itemHeights[ITEM_MATH_IDX];

            switch (caseId) {

                case 0:
                    int childCount = childList == null ? 0 : childList.size();
                    // Ceiling division: 7 children give (7+2)/3 = 3 lines, and the last holds one
                    // child, so it gets the short height. 6 children give 2 full lines; 0 children
                    // give only the header.
                    int lines = (childCount + 3 - 1) / 3;
                    for (int j = 0; j < lines; j++) {
                        AlbumNewInfo albumInfo = AlbumNewInfo.copyNot(info, false);
                        albumInfo.offset = offset;
                        // Only the final line can be short, and only when the child count is not a
                        // multiple of 3.
                        if (j == lines - 1 && childCount % 3 != 0) {
                            // 不满一行的末行
                            albumInfo.height = albumBean.itemHeights[ITEM_LINE4_IDX];
                            albumBean.count[2]++;

                            adjustmentList.add(albumInfo);
                            offset += albumBean.itemHeights[ITEM_LINE4_IDX];
                        } else {
                            albumInfo.height = albumBean.itemHeights[ITEM_LINE_IDX];
                            albumBean.count[1]++;

                            adjustmentList.add(albumInfo);
                            offset += albumBean.itemHeights[ITEM_LINE_IDX];
                        }
                    }
                    break;

                case 1:
                case 2:
                    // Case 2 is built from the month data (see reset). Ceiling division as above:
                    // 11 children with 10 per row give (11+9)/10 = 2 rows, all the same height.
                    int maxSize = caseId == 1 ? 4 : 10;
                    int line = (childList == null ? 0 : childList.size()) + maxSize -
                            1;
                    line = line / maxSize;
                    for (int j = 0; j < line; j++) {
                        AlbumNewInfo albumInfo = AlbumNewInfo.copyNot(info, false);
                        albumInfo.offset = offset;
                        albumInfo.height = albumBean.itemHeights[ITEM_LINE_IDX];
                        albumBean.count[1]++;

                        adjustmentList.add(albumInfo);
                        offset += albumBean.itemHeights[ITEM_LINE_IDX];
                    }
                    break;

                case 3:
                    // One row per child, with no rounding.
                    int _size = childList == null ? 0 : childList.size();
                    for (int j = 0; j < _size; j++) {
                        AlbumNewInfo albumInfo = AlbumNewInfo.copyNot(info, false);
                        albumInfo.offset = offset;
                        albumInfo.height = albumBean.itemHeights[ITEM_LINE_IDX];
                        albumBean.count[1]++;

                        adjustmentList.add(albumInfo);
                        offset += albumBean.itemHeights[ITEM_LINE_IDX];
                    }
                    break;
            }
        }

        // datas keeps the list passed in; the flattened entries go into adjList.
        albumBean.datas = datas;
        albumBean.adjList = adjustmentList;
        return albumBean;
    }


    /**
     * Returns how far the content has scrolled in pixels: the entry's offset minus the top of the
     * first visible child, which is zero or negative when it is partly scrolled off. Example:
     * offset 500 and child top −30 give 530. Position −1 stands for list position 0, where only
     * the child's top counts. An out-of-range position or no child gives 0.
     */
    private int getOffsetTop(AbsListView listView, int position, List<AlbumNewInfo> sourceList) {
        int offset = 0;
        View item = listView.getChildAt(0);
        if (position == -1) { // 第一个item
            if (null != item) {
                offset = -item.getTop();
            }
        } else if (0 <= position && position < sourceList.size()) {
            AlbumNewInfo aInfo = sourceList.get(position);
            if (null != item && null != aInfo) {
                offset = aInfo.offset - item.getTop();
            }
        }
        return offset;
    }


    /**
     * Takes the date from the first child's create time only. An empty or null child list leaves
     * year, month and day untouched.
     */
    private void setMonth(SimpleDateFormat dateFormat, AlbumNewInfo albumInfo) {
        if (null == albumInfo.getAlbumList() || albumInfo.getAlbumList().size() <= 0) {
            return;
        }
        try {
            String date = albumInfo.getAlbumList().get(0).getCreateTime();
            if (SECRIY_TIME.equals(date)) {
                albumInfo.year = "";
                albumInfo.month = SECRIY_TIME;
                albumInfo.day = "";
            } else if (StringUtils.isNotEmpty(date)) {
                Date parse = dateFormat.parse(date);
                // Date.getYear counts from 1900 and getMonth is 0-based, hence +1900 and +1;
                // getDate is already 1-based.
                albumInfo.year = "" + (parse.getYear() + 1900);
                albumInfo.month = "" + (parse.getMonth() + 1);
                albumInfo.day = "" + parse.getDate();
            }
            ULog.d("devuser: 9999 ---" + albumInfo.year + "--" + albumInfo.month);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Content height = headers × header height + full rows × row height + short rows × short
     * height + top and bottom padding. Example from the case 1 trace: 2×43 + 3×91 = 359dp plus
     * padding.
     */
    public int getTotalHeight(AlbumBean albumBean) {
        return albumBean.itemHeights[ITEM_MATH_IDX] * albumBean.count[0] + albumBean.itemHeights[ITEM_LINE_IDX] *
                albumBean.count[1] + albumBean.itemHeights[ITEM_LINE4_IDX] * albumBean.count[2] + albumBean.itemHeights[ITEM_HEAD_IDX] +
                albumBean.itemHeights[ITEM_FOOT_IDX];
    }


    /**
     * 新的更新ScrollBar位置的方法
     */
    public void newScroll(PullRefreshExpandableList listView, MomentScrollBar momentScrollBar,
                          AlbumBean albumBean, int firstVisibleItem, int scrollState) {
        // The footer height is read on every call, so the total follows the list's current footer.
        if (null == albumBean) return;
        albumBean.itemHeights[ITEM_FOOT_IDX] = listView.getFootHeight();

        int totalHeight = getTotalHeight(albumBean);

        // When all content fits in the list there is nothing to scroll, so the bar is hidden and
        // nothing else is computed.
        if (totalHeight <= listView.getMeasuredHeight()) {
            momentScrollBar.dismiss();
            return;
        }

        // List positions run one ahead of adjList indexes; position 0 maps to −1, which
        // getOffsetTop treats on its own.
        int position = firstVisibleItem - 1;
        List<AlbumNewInfo> sourceList = albumBean.adjList;
        if (null == sourceList) return;

        // View state is read here on the calling thread. The computation runs on a new thread, and
        // every change to the scrollbar is posted back to it.
        /////////////////////////////////////////////////////////////////
        //////////////////// 对 listview 的 offset
        ////////////////////////////////////////////////////////////////
        final int offset = getOffsetTop(listView, position, sourceList);
        final int listHeight = listView.getMeasuredHeight();
        // Captured now so the worker leaves the bar where the user's finger holds it.
        final boolean dragging = momentScrollBar.canDrag();
        // Worked numbers: total 3000, list height 1000 and offset 500 give progress 500/2000 =
        // 0.25 and offsetScrollBar = 500 + 250 = 750, the content point level with the bar.
        // Progress is not clamped here; setProgress clamps it.
        ThreadRunner.runInNewThread(() -> {

            /////////////////////////////////////////////////////////////////
            //////////////////// 对 ScrollBar 的 offset
            float offsetHeight = offset * 1.0f;
            // 所有的数据高度比屏幕高
            // 滑动条滑动区域 所有的数据高度-屏幕可见区域高度=偏移 得到的偏移除以实际可滑动区域为进度。
            float progress = offsetHeight / (totalHeight - listHeight);

            // offset 加上进度乘以 listView 的可见高度
            float offsetScrollBar = offsetHeight + progress * listHeight;

            LogUtil.d(TAG, "offset: " + offset
                    + ", offsetScrollBar: " + offsetScrollBar
                    + ", diff: " + (offsetScrollBar - offsetHeight));

            /////////////////////////////////////////////////////////////////
            //////////////////// 计算对应 position，并更新ScrollBar
            if (scrollState != MomentScrollBar.OnScrollListener.SCROLL_STATE_CLICK) {
                // Starts at the current entry and labels the bar from the first entry whose offset
                // is at or below the target while the next entry's offset is at or above it.
                // Example: entries at 700 and 790 with target 750 take the label from the 700
                // entry. A click skips this search, and if no pair brackets the target the label
                // stays as it was.
                for (int i = Math.max(position, 0); i < sourceList.size() - 1; ++i) {
                    AlbumNewInfo pre = sourceList.get(i);
                    AlbumNewInfo aft = sourceList.get(i + 1);
                    if (null != pre && null != aft && pre.offset <= offsetScrollBar && aft
                            .offset >= offsetScrollBar) {

                        LogUtil.d(TAG, "pre: " + pre.offset
                                + ", offsetScrollBar: " + offsetScrollBar
                                + ", aft: " + aft.offset);

                        momentScrollBar.post(() -> { // 主线程
                            momentScrollBar.setLabel(pre.year, pre.month, pre.day);
                        });
                        break;
                    }
                }
            }

            /////////////////////////////////////////////////////////////////
            //////////////////// 令ScrollBar跟随滚动
            if (dragging) return;

            momentScrollBar.post(() -> { // 主线程
                momentScrollBar.setProgress(progress);
            });
        });
    }

    public void newScrollChanged(PullRefreshExpandableList listView, MomentScrollBar momentScrollBar,
                                 AlbumBean albumBean, int scrollState) {
        // Acts only when the content is taller than the list: lifting the finger restarts the
        // 2-second hide timer, and touching shows the bar.
        int totalHeight = getTotalHeight(albumBean);
        if (totalHeight > listView.getMeasuredHeight()) {
            if (scrollState == MomentScrollBar.OnScrollListener.SCROLL_STATE_UP) {
                LogUtil.i("MomentScrollBar","newScrollChanged reStartHideTask");
                momentScrollBar.reStartHideTask();
            } else if (scrollState == MomentScrollBar.OnScrollListener.SCROLL_STATE_TOUCH) {

                momentScrollBar.pop();
            }
        }
    }

    /**
     * Keeps the given lists and refills the copies and beans. Because nulls become empty copies,
     * every bean is non-null, with zero counts.
     */
    public void reset(Context context, List<AlbumNewInfo> originDatas, List<AlbumNewInfo> originMonthDatas) {
        this.originDatas = originDatas;
        this.originMonthDatas = originMonthDatas;
        datasCopy.clear();
        monthDatasCopy.clear();
        beans.clear();

        if (null != originDatas) {
            datasCopy.addAll(originDatas);
        }
        if (null != originMonthDatas) {
            monthDatasCopy.addAll(originMonthDatas);
        }

        beans.add(getAlbumBean(context, 0, datasCopy));
        beans.add(getAlbumBean(context, 1, datasCopy));
        // Only layout 2 is built from the month list; the other three use the item list.
        beans.add(getAlbumBean(context, 2, monthDatasCopy));
        beans.add(getAlbumBean(context, 3, datasCopy));


    }

    /**
     * Wires bar gestures back to the list; the listener passed in only hears about the finger
     * being lifted.
     */
    public void setOnScrollListener(PullRefreshExpandableList listview, MomentScrollBar scrollBar,
                                    AlbumBean albumBean, MomentScrollBar.OnScrollListener listener) {

        scrollBar.setOnScrollListener(new MomentScrollBar.OnScrollListener() {
            @Override
            public void onScroll(float progress, int state) {
                if (null == albumBean) {
                    return;
                }

                // Holding the bar cancels its auto-hide, and lifting or tapping restarts it. Only
                // the remaining state, scroll, moves the list.
                if (state == MomentScrollBar.OnScrollListener.SCROLL_STATE_TOUCH) {
                    scrollBar.stopHideTask();
                } else if (state == MomentScrollBar.OnScrollListener.SCROLL_STATE_UP) {
                    LogUtil.i("MomentScrollBar","SCROLL_STATE_UP reStartHideTask");
                    scrollBar.reStartHideTask();
                    if (null != listener) listener.onScroll(progress, state);
                } else if (state == MomentScrollBar.OnScrollListener.SCROLL_STATE_CLICK) {
                    LogUtil.i("MomentScrollBar","SCROLL_STATE_CLICK reStartHideTask");
                    scrollBar.reStartHideTask();
                } else {
                    int totalHeight = getTotalHeight(albumBean);
                    int offset = getOffsetTop(listview, listview.getFirstVisiblePosition() - 1, albumBean
                            .adjList);
                    // The target offset is progress times the scrollable range, and the list moves
                    // by the gap from its current offset. Example: total 3000, list height 1000,
                    // progress 0.4 gives 800; a current offset of 500 scrolls by 300.
                    int offsetScroll = (int) ((totalHeight - listview.getMeasuredHeight()) * progress);
                    int diff = offsetScroll - offset;
                    ListViewHelper.scrollListBy(listview, diff);
                }
            }
        });
    }
}
