/*
 * Builds a flat pixel layout from dated sections and uses it to keep a MomentScrollBar in step
 * with a PullRefreshExpandableList, in both directions. reset copies the sections and builds one
 * ImageBean. In it, each section adds a 35dp title row plus one image row per four items, each
 * with a running pixel offset. newScroll turns the list's scroll position into bar progress and a
 * date label, and the listener from setOnScrollListener turns bar drags back into list scrolling.
 * Both directions read list child 1 and use the visible position minus one, so the list's first
 * row is left out of the mapping.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.detail;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ULog;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.monthscrollbar.ListViewHelper;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CharacterDetailHelper {

    private static final String TAG = CharacterDetailHelper.class.getSimpleName();

    /**
     * A create time equal to this text is not parsed: the label shows it as the month, with an
     * empty year and day.
     */
    private static final String SECRIY_TIME = "神秘时间";
    /**
     * Holds the caller's list as given; datumCopy is a separate list of the same sections, so
     * later changes to the caller's list do not alter the layout input.
     */
    public List<ClusterInfo> originDatum;

    public List<ImageBean> beans = new ArrayList<>();
    private List<ClusterInfo> datumCopy = new ArrayList<>();

    private CharacterDetailHelper(Context context, List<ClusterInfo> datum) {
        reset(context, datum, 0);
    }

    public static CharacterDetailHelper create(Context context, List<ClusterInfo> datum) {
        return new CharacterDetailHelper(context, datum);
    }

    /**
     * Lays out the rows: offsets start at the given header height and grow by the height of each
     * row added. For example, with header 0, title 105px and image row 250px, a section of 9 items
     * gets a title at 0 and three image rows at 105, 355 and 605, and the next section starts at
     * 855.
     */
    private ImageBean getImageBean(Context context, List<ClusterInfo> datum, int headght) {
        if (datum == null) {
            return null;
        }
        ImageBean bean = new ImageBean(context);
        bean.itemHeights[1] = headght;
        List<ClusterInfo> adjList = new ArrayList<ClusterInfo>();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.US);

        ClusterInfo infos;
        List<CloudFileInfoModel> locInfoList;
        int offset = bean.itemHeights[1];
        int pu = 4;
        int row;
        for (int i = 0; i < datum.size(); i++) {
            infos = ClusterInfo.copyNot(datum.get(i), true);
            locInfoList = infos.getLocList();

            //标题头部年月处理
            setMonth(sdf, infos);

            infos.offset = offset;
            infos.height = bean.itemHeights[0];
            bean.count[0]++;
            adjList.add(infos);
            offset += bean.itemHeights[0];
            // This is the ceiling of size/4: 9 items give (9+3)/4 = 3 rows, and 0 items give none.
            row = (locInfoList.size() + pu - 1) / pu;
            for (int k = 0; k < row; k++) {
                ClusterInfo temp = ClusterInfo.copyNot(infos, false);
                temp.offset = offset;
                temp.height = bean.itemHeights[3];
                bean.count[1]++;
                adjList.add(temp);
                offset += bean.itemHeights[3];
            }
        }
        // Keeps the unexpanded section list; adjList holds the flat rows that the scroll math
        // indexes.
        bean.datum = datum;
        bean.adjList = adjList;
        return bean;
    }


    public static int getImageHeight(Context c) {
        // A quarter of the screen width minus 42dp. For example, 1080px wide at density 3 gives
        // (1080 - 126) / 4 = 238.
        int height = (int) ((DensityUtil.getScreenWidth(c) - DensityUtil.dip2px(c, 42)) / 4) ;
        return height;
    }

    /**
     * Returns how far the content has scrolled: the offset of row pos minus the top of child view
     * 1. When pos is -1 only the negated top is used, and it returns 0 when child 1 is missing or
     * pos is outside adjList.
     */
    private int getOffsetTop(AbsListView list, int pos, List<ClusterInfo> adjList) {
        View firstView = list.getChildAt(1);
        if (pos == -1) {
            if (firstView != null) {
                return -firstView.getTop();
            }
        } else if (pos >= 0 && pos < adjList.size()) {
            ClusterInfo dating = adjList.get(pos);
            if (null != firstView && null != dating) {
                int ioffset = dating.offset - firstView.getTop();
                 return ioffset;
            }
        }
        return 0;
    }

    /**
     * Takes the date from the section's first item. Date counts years from 1900 and months from 0,
     * so "20200315..." gives year "2020", month "3" and day "15". A parse failure is caught and
     * leaves the fields as they were.
     */
    private void setMonth(SimpleDateFormat sdf, ClusterInfo infos) {
        if (null != infos.getLocList() && infos.getLocList().size() > 0) {
            try {
                String createTime = infos.getLocList().get(0).getCreateTime();
                if (SECRIY_TIME.equals(createTime)) {
                    infos.year = "";
                    infos.month = SECRIY_TIME;
                    infos.day = "";
                } else if (StringUtils.isNotEmpty(createTime)) {
                    Date date = sdf.parse(createTime);
                    infos.year = date.getYear() + 1900 + "";
                    infos.month = date.getMonth() + 1 + "";
                    infos.day = date.getDate() + "";
                }
                ULog.d("dsiner: 9999 ---" + infos.year + "--" + infos.month);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The full content height is the title rows times their height, plus the image rows times
     * their height, plus the header and footer heights.
     */
    public int getTotalHeight(ImageBean bean) {
        return bean.itemHeights[0] * bean.count[0]
                + bean.itemHeights[3] * bean.count[1]
                + bean.itemHeights[4] * bean.count[2]
                + bean.itemHeights[1] + bean.itemHeights[2];
    }

    public void newScroll(PullRefreshExpandableList listview, MomentScrollBar scrollBar, ImageBean albumBean, int first) {

        if (null == albumBean) {
            return;
        }
        int totalHeight = getTotalHeight(albumBean);
        // When everything fits on screen the bar is hidden and nothing else is done.
        if (totalHeight <= listview.getMeasuredHeight()) {
            scrollBar.setVisibility(View.GONE);
            return;
        }
        final int pos = first - 1;// 忽略第一个
        final List<ClusterInfo> adjList = albumBean.adjList;

        if (null == adjList) {
            return;
        }
        final int offset = getOffsetTop(listview, pos, adjList);
        final int listHeight = listview.getMeasuredHeight();
        final boolean dragging = scrollBar.canDrag();
        // View state is read above on the calling thread. The rest runs off the main thread and
        // every view change is posted back to scrollBar.
        ThreadRunner.runInNewThread(() -> {
            // For example, with total 5000, list height 1000 and offset 2000, progress is 0.5 and
            // the probe point is 2000 + 500 = 2500. Adding listHeight * progress moves the probe
            // from the top edge of the screen at the start to the bottom edge at the end.
            float progress = offset * 1f / (totalHeight - listHeight);
            float offsetScrollBar = offset + listHeight * progress;
            LogUtil.d(TAG, "offset: " + offset + ", offsetScrollBar: " + offsetScrollBar + ", diff: " + (offsetScrollBar - offset));
            // Scans from the first visible row for the pair of rows whose offsets enclose the
            // probe point and labels the bar with the earlier row's date.
            for (int i = Math.max(pos, 0); i < adjList.size() - 1; i++) {
                ClusterInfo pre = adjList.get(i);
                ClusterInfo aft = adjList.get(i + 1);
                if (pre != null && aft != null
                        && pre.offset <= offsetScrollBar
                        && aft.offset >= offsetScrollBar) {
                    LogUtil.d(TAG, "pre: " + pre.offset + ", offsetScrollBar: " + offsetScrollBar + ", aft: " + aft.offset);
                    scrollBar.post(() -> scrollBar.setLabel(pre.year, pre.month, pre.day));
                    break;
                }
            }
            // 拖动中不用设置进度条
            if (dragging) {
                return;
            }
            scrollBar.post(() -> scrollBar.setProgress(progress));
        });

    }

    public void newScrollChanged(PullRefreshExpandableList listview, MomentScrollBar scrollBar, ImageBean albumBean, int scrollState) {

        int totalHeight = getTotalHeight(albumBean);
        if (totalHeight <= listview.getMeasuredHeight()) {
            return;
        }
        // Idle restarts the bar's hide timer and touch scrolling pops the bar; any other state,
        // such as flinging, changes nothing.
        switch (scrollState) {
            // 停止滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                scrollBar.reStartHideTask();
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                scrollBar.pop();
                break;
            }
        }

    }

    /**
     * The old rows and beans are cleared before rebuilding, so beans always holds exactly one
     * bean, built from the fresh copy.
     */
    public void reset(Context context, List<ClusterInfo> datum, int imageHeghit) {
        originDatum = datum;
        datumCopy.clear();
        beans.clear();
        if (null != datum) {
            datumCopy.addAll(datum);
        }
        beans.add(getImageBean(context, datumCopy, imageHeghit));
    }

    public void setOnScrollListener(PullRefreshExpandableList listview, MomentScrollBar scrollBar, ImageBean albumBean, MomentScrollBar.OnScrollListener rapRunnable) {
        scrollBar.setOnScrollListener(new MomentScrollBar.OnScrollListener() {
            @Override
            public void onScroll(float fraction, int state) {

                if (null == albumBean) {
                    return;
                }

                // States 1, 0 and 3 only manage the hide timer, and only state 0 is forwarded to
                // rapRunnable. Any other state scrolls the list.
                if (state == 1) {
                    scrollBar.stopHideTask();
                    return;
                } else if (state == 0) {
                    scrollBar.reStartHideTask();
                    if (rapRunnable != null) {
                        rapRunnable.onScroll(fraction, state);
                    }
                    return;
                } else if (state == 3) {
                    scrollBar.reStartHideTask();
                    return;
                }

                int totalHeight = getTotalHeight(albumBean);
                int offset = getOffsetTop(listview, listview.getFirstVisiblePosition() - 1, albumBean.adjList);
                // The target scroll is the fraction of the scrollable range, and the list moves by
                // the difference from where it is now. For example, total 5000, list height 1000
                // and fraction 0.25 give a target of 1000; from 600 the list scrolls by 400.
                int toOffset = (int) ((totalHeight - listview.getMeasuredHeight()) * fraction);
                ListViewHelper.scrollListBy(listview, toOffset - offset);
            }
        });
    }

    public static class ImageBean {
        /**
         * count[0] counts section title rows and count[1] counts image rows; itemHeights[3] is the
         * height of one image row.
         */
        public final int[] count = new int[]{0, 0, 0};
        public final int[] itemHeights = new int[]{0, 0, 0, 0, 0};
        public List<ClusterInfo> datum;
        public List<ClusterInfo> adjList;

        public ImageBean(Context context) {
            itemHeights[0] = Util.dip2px(context, 35); // cell
            itemHeights[1] = 0;// header
            itemHeights[2] = 0;// footer
            itemHeights[3] = getImageHeight(context);
        }
    }
}
