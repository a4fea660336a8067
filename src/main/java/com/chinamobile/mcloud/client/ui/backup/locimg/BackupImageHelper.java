/*
 * Builds a flat pixel layout of grouped local images and uses it to keep a month scroll bar in
 * step with a list. getImageBean turns each group into one header row plus one row per three
 * images, giving every row a running offset from the top. newScroll maps the list's scroll
 * position to a thumb progress and a date label taken from the row under the thumb.
 * setOnScrollListener does the reverse, turning a dragged progress into a scroll distance. reset,
 * which the constructor calls, rebuilds beans, and the scroll methods expect the ImageBean it
 * made.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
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

public class BackupImageHelper {

    private static final String TAG = BackupImageHelper.class.getSimpleName();
    /**
     * Private copy of the list passed to reset. The bean's datum points here, so later adds or
     * removes on the caller's list do not change it.
     */
    private List<BackupLocInfo> datumCopy = new ArrayList<>();
    /**
     * Create-time value that is not parsed as a date. setMonth puts it in month and leaves year
     * and day empty.
     */
    private static final String SECRIY_TIME = "神秘时间";

    public static class ImageBean{

        public ImageBean(Context context) {
            datum = null;
            adjList = null;
            // Row heights by index: 0 is the group header, 1 is the top area that getImageBean
            // sets to topHeight, 3 is one image row. getTotalHeight also reads indices 2 and 4,
            // which are not set here.
            itemHeights[0] = Util.dip2px(context, 43);
            itemHeights[1] = 0;
            itemHeights[2] = 0;
            itemHeights[3] = getImageHeight(context);
        }

        public List<BackupLocInfo> datum;
        public List<BackupLocInfo> adjList;
        /**
         * Row counts: count[0] is headers and count[1] is image rows. getTotalHeight multiplies
         * count[2] by itemHeights[4].
         */
        public final int[] count = {0, 0, 0};
        public final int[] itemHeights = {0, 0, 0, 0, 0};
    }
    public List<ImageBean> beans = new ArrayList<>();
    public List<BackupLocInfo> originDatum;

    private BackupImageHelper(Context context, List<BackupLocInfo> datum){
        reset(context, datum, 0);
    }

    public static BackupImageHelper create(Context context, List<BackupLocInfo> datum){
        BackupImageHelper result = new BackupImageHelper(context, datum);
        return result;
    }

    /**
     * Returns null only when datum is null, which reset never passes. Offsets run from the top
     * height downward. With top 0, header 129 and row 300, a group of four images puts its header
     * at 0 and its rows at 129 and 429, and the next header starts at 729.
     */
    private ImageBean getImageBean(Context context, List<BackupLocInfo> datum, int topHeight){
        if (datum == null){
            return null;
        }
        ImageBean albumBean = new ImageBean(context);
        albumBean.itemHeights[1] = topHeight;
        int maxImageCount = 3;
        int offset;
        List<BackupLocInfo> adjList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        offset = albumBean.itemHeights[1];
        int size;
        for (int i=0;i<datum.size();i++) {
            BackupLocInfo dataBean = BackupLocInfo.copyNot(datum.get(i),true);
            List<FileBase> groupList = dataBean.getLocList();
            size = groupList.size();
            // Runs before the image rows are built from dataBean, so they are made from a header
            // whose date fields are already set.
            setMonth(simpleDateFormat, dataBean);
            dataBean.offset = offset;
            dataBean.height = albumBean.itemHeights[0];
            albumBean.count[0]++;
            adjList.add(dataBean);
            offset += albumBean.itemHeights[0];
            // Ceiling division gives the number of three-image rows: 7 images make (7+2)/3 = 3
            // rows, and an empty group makes none.
            size = (size + maxImageCount - 1) / maxImageCount;
            for (int j=0;j<size;j++) {
                BackupLocInfo image = BackupLocInfo.copyNot(dataBean,false);
                image.offset = offset;
                image.height = albumBean.itemHeights[3];
                albumBean.count[1]++;
                adjList.add(image);
                offset += albumBean.itemHeights[3];
            }
        }
        albumBean.datum = datum;
        albumBean.adjList = adjList;
        return albumBean;
    }

    /**
     * Splits the screen width, less 38dp, into three columns. If the screen is 1080px and 38dp is
     * 114px, each image row is 966/3 = 322px high.
     */
    public static int getImageHeight(Context c){
        int width = (int) DensityUtil.getScreenWidth(c);
        int mGridItemHeight = (width - DensityUtil.dip2px(c, 38)) / 3;
        return mGridItemHeight;
    }

    /**
     * Returns how far the list has scrolled: the row's stored offset minus the first child's top,
     * which is negative once that child is partly scrolled off. Offset 729 with top -50 gives 779.
     * Position -1 means the top area and uses only -top. Out-of-range positions give 0.
     */
    private int getOffsetTop(AbsListView view, int position, List<BackupLocInfo> adjList){
        int offset = 0;
        View firstView = view.getChildAt(0);
        if (position == -1) {
            if (firstView != null) {
                offset = -firstView.getTop();
            }
        }else if (position >= 0 && position < adjList.size()) {
            BackupLocInfo dataBean = adjList.get(position);
            if (firstView != null && dataBean != null) {
                offset = dataBean.offset - firstView.getTop();
            }
        }
        LogUtil.d(TAG, "getOffsetTop" + offset);
        return offset;
    }

    private void setMonth(SimpleDateFormat simpleDateFormat, BackupLocInfo dataBean) {

        // Dates come from the first file's create time, parsed as yyyyMMddHHmmss. An empty time
        // leaves the fields unchanged, and a parse error is caught, so those fields are not
        // updated either.
        if(dataBean.getLocList()!=null && dataBean.getLocList().size()>0) {
            try {
                String tempTime = dataBean.getLocList().get(0).getCreateTime();
                if(SECRIY_TIME.equals(tempTime)){
                    dataBean.year = "";
                    dataBean.month = SECRIY_TIME;
                    dataBean.day = "";
                }else if(StringUtils.isNotEmpty(tempTime)) {
                    Date date = simpleDateFormat.parse(tempTime);
                    // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
                    dataBean.year = date.getYear() + 1900 + "";
                    dataBean.month = (date.getMonth() + 1) + "";
                    dataBean.day = date.getDate() + "";
                }
                ULog.d("dsiner: 9999 ---" + dataBean.year + "--" + dataBean.month);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getTotalHeight(ImageBean albumBean){
        int totalHeight;
        totalHeight = albumBean.itemHeights[0] * albumBean.count[0] + albumBean.itemHeights[3] * albumBean.count[1] + albumBean.itemHeights[4] * albumBean.count[2];
        totalHeight += albumBean.itemHeights[1] + albumBean.itemHeights[2];
        LogUtil.d(TAG, "getTotalHeight: " + totalHeight);
        return totalHeight;
    }

    public void newScroll(final PullRefreshExpandableList listview, final MomentScrollBar scrollBar,
                          ImageBean albumBean, int position){
        if (albumBean == null){
            return;
        }
        final int totalHeight = getTotalHeight(albumBean);
        if (totalHeight <= listview.getMeasuredHeight()) {
            scrollBar.setVisibility(View.GONE);
            return;
        }
        // adjList indices sit one behind list positions, so first visible position 0 becomes -1,
        // which getOffsetTop reads as the top area.
        final int labelPosition = position - 1;
        final List<BackupLocInfo> adjList = albumBean.adjList;
        if (adjList == null){
            return;
        }
        // View state is read here on the calling thread; the thread below only computes.
        final int offset = getOffsetTop(listview, labelPosition, adjList);
        final int listHeight = listview.getMeasuredHeight();
        final boolean dragging = scrollBar.canDrag();
        ThreadRunner.runInNewThread(()-> {
            // Progress is the scrolled fraction of the scrollable range. Offset 500, total 5000
            // and list height 2000 give 500/3000 ≈ 0.167, and the label is read at 500 +
            // 2000×0.167 ≈ 833.
            final float progress = 1.0f * offset / (totalHeight - listHeight);
            float offsetScrollBar = offset + listHeight * progress;
            LogUtil.d(TAG, "offset: " + offset + ", offsetScrollBar: " + offsetScrollBar
                    + ", diff: " + (offsetScrollBar - offset));
            // The search starts at the visible row because earlier rows have smaller offsets. It
            // stops at the first pair whose span holds the point, and its label is posted to the
            // bar's thread.
            for (int i=Math.max(labelPosition, 0);i<adjList.size()-1 ;i++) {
                BackupLocInfo pre = adjList.get(i);
                BackupLocInfo aft = adjList.get(i + 1);
                if (pre != null && aft != null
                        && pre.offset <= offsetScrollBar && aft.offset >= offsetScrollBar) {
                    LogUtil.d(TAG, "pre: " + pre.offset + ", offsetScrollBar: " + offsetScrollBar
                            + ", aft: " + aft.offset);
                    scrollBar.post(() -> scrollBar.setLabel(pre.year, pre.month,pre.day));
                    break;
                }
            }
            // While the user drags the bar, its progress is not overwritten, so the thumb stays
            // under the finger.
            if (dragging) {
                return;
            }
            scrollBar.post(() -> scrollBar.setProgress(progress));
        });
    }

    public void newScrollChanged(PullRefreshExpandableList listview, MomentScrollBar scrollBar,
                                 ImageBean albumBean, int scrollState){
        int totalHeight = getTotalHeight(albumBean);
        if (totalHeight <= listview.getMeasuredHeight()) {
            return;
        }
        // Idle restarts the bar's hide timer and a touch scroll shows it. Other states, and
        // content that fits in the list, do nothing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollBar.reStartHideTask();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            scrollBar.pop();
        }
    }

    /**
     * Replaces beans with a single bean built from a fresh copy of datum. A null datum gives an
     * empty layout instead of a null bean.
     */
    public void reset(Context context, List<BackupLocInfo> datum, int topHeight){
        this.originDatum = datum;
        datumCopy.clear();
        beans.clear();
        if (datum !=  null){
            datumCopy.addAll(datum);
        }
        beans.add(getImageBean(context, datumCopy, topHeight));
    }

    public void setOnScrollListener(final PullRefreshExpandableList listview, final MomentScrollBar scrollBar,
                                    final ImageBean albumBean, MomentScrollBar.OnScrollListener rapRunnable) {
        scrollBar.setOnScrollListener(new MomentScrollBar.OnScrollListener() {

            @Override
            public void onScroll(float progress, int what) {
                ImageBean albumBeanTemp = albumBean;
                if (albumBeanTemp == null) {
                    return;
                }
                // Event codes: 1 stops hiding, 0 restarts hiding and passes the event to
                // rapRunnable, 3 restarts hiding, and any other code scrolls the list.
                if (what == 1) {// start
                    scrollBar.stopHideTask();
                } else if (what == 0) {// over
                    scrollBar.reStartHideTask();
                    if (rapRunnable != null) {
                        rapRunnable.onScroll(progress, what);
                    }
                } else if (what == 3) {
                    scrollBar.reStartHideTask();
                }else {
                    int totalHeight = getTotalHeight(albumBeanTemp);
                    int offsetTop = getOffsetTop(listview, listview.getFirstVisiblePosition() - 1, albumBean.adjList);
                    // Moves by the gap between where the progress points and where the list is
                    // now. Progress 0.5 with total 5000 and list height 2000 targets 1500, so from
                    // an offset of 500 the list scrolls by 1000.
                    int willScrollTo = (int) (progress * (totalHeight - listview.getMeasuredHeight()));
                    int scrollBy = willScrollTo - offsetTop;
                    ListViewHelper.scrollListBy(listview, scrollBy);
                }
            }

        });

    }

}
