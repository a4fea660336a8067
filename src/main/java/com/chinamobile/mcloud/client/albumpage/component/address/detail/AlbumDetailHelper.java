/*
 * Keeps an estimated pixel layout of the album list so a date scroll bar can be synced with it.
 * reset copies the cluster list and builds one ImageBean whose adjList holds one entry per group
 * header and one per row of four photos, each with a running pixel offset and date fields parsed
 * from the first photo's create time. newScroll turns the list's scroll position into a progress
 * value and a date label for the bar. setOnScrollListener does the reverse, turning bar drags into
 * list scroll distances. newScrollChanged shows the bar or starts its hide timer according to the
 * scroll state.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.detail;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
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

public class AlbumDetailHelper {
    private static final String TAG = AlbumDetailHelper.class.getSimpleName();

    /**
     * Create-time marker for photos with an unknown date; it is shown as the month text with empty
     * year and day.
     */
    private static final String SECRIY_TIME="神秘时间";
    private List<ClusterInfo> datumCopy = new ArrayList<ClusterInfo>();

    public List<ClusterInfo> originDatum;

    public List<ImageBean> beans = new ArrayList<>();

    public static AlbumDetailHelper create(Context context, List<ClusterInfo> datum) {
        return new AlbumDetailHelper(context, datum);
    }

    private AlbumDetailHelper(Context context, List<ClusterInfo> datum) {
        reset(context, datum,  0);
    }

    /**
     * 获取偏移高度
     */
    private int getOffsetTop(AbsListView adapterView, int curPos, List<ClusterInfo> adjList) {
        View view = adapterView.getChildAt(0);
        int top = 0;
        if (curPos == -1) {
            top = (view != null) ? -view.getTop() : 0;
        } else if (curPos >= 0 && curPos < adjList.size()) {
            ClusterInfo pre = adjList.get(curPos);
            if (view!=null && pre!=null){
                top = pre.offset - view.getTop();
            }
        }
        return top;
    }

    public int getTotalHeight(ImageBean bean) {
        // Header height times header count plus row height times row count plus the top margin;
        // for two groups of 5 and 4 photos that is 2×43dp + 3×91dp = 359dp with margin 0. count[2]
        // and itemHeights[4] stay zero here.
        return bean.itemHeights[0] * bean.count[0] + bean.itemHeights[3] * bean.count[1] + bean.itemHeights[4] * bean.count[2]
                + bean.itemHeights[1] + bean.itemHeights[2];
    }

    public void newScroll(PullRefreshExpandableList adapterView, MomentScrollBar scrollBar, ImageBean imageBean, int curPos){
        if (imageBean == null){
            return;
        }
        final int totalHeight = getTotalHeight(imageBean);
        //内容不超过列表高度时，隐藏掉滑动条
        if (totalHeight <= adapterView.getMeasuredHeight()) {
            scrollBar.setVisibility(View.GONE);
            return;
        }
        curPos = curPos-1;

        final List<ClusterInfo> adjList = imageBean.adjList;
        if (adjList==null){
            return;
        }
        final int pos = curPos;
        // Runs on the calling UI thread, and scroll-bar changes are posted back to the view in order.
        Runnable task = () -> {
            int offset = getOffsetTop(adapterView,pos,adjList);
            // Progress is the scrolled offset over the scrollable range: total 2000px, list 1000px
            // and offset 500px give 0.5. offsetScrollBar then moves the sample point down by the
            // same fraction of the viewport, giving 1000px, so the label follows the bar thumb
            // rather than the top of the list.
            float progress = offset * 1.f / (totalHeight-adapterView.getMeasuredHeight());
            float offsetScrollBar = offset + adapterView.getMeasuredHeight() * progress;
            LogUtil.d(TAG, "offset: "+offset+", offsetScrollBar: "+offsetScrollBar+", diff: "+(offsetScrollBar-offset));

            int start = Math.max(pos,0);
            int size = adjList.size()-1;
            // Looks for the adjacent pair whose offsets bracket the sample point and labels the
            // bar with the earlier entry's date; the last entry is never the earlier one, so a
            // point beyond it leaves the label unchanged.
            for (int i = start; i < size; i++) {
                ClusterInfo pre = adjList.get(i);
                ClusterInfo aft = adjList.get(i+1);
                if (pre != null && aft != null && pre.offset <= offsetScrollBar && aft.offset >= offsetScrollBar) {
                    ClusterInfo offsetInfo = pre;
                    LogUtil.d(TAG, "pre: " + pre.offset + ", offsetScrollBar: " + offsetScrollBar + ", aft: " + aft.offset);
                    scrollBar.post(() -> scrollBar.setLabel(offsetInfo.year ,offsetInfo.month, offsetInfo.day));
                    break;
                }
            }
            // Progress is pushed only when canDrag() is false; the label is updated either way.
            if (scrollBar.canDrag())
                return;
            scrollBar.post(() -> scrollBar.setProgress(progress));
        };
        task.run();
    }

    public void newScrollChanged(PullRefreshExpandableList adapterView, MomentScrollBar scrollBar, ImageBean imageBean, int scrollState) {
        int totalHeight = getTotalHeight(imageBean);
        //如果滑动条是可见的，则按滑动条配置处理
        if (totalHeight > adapterView.getMeasuredHeight()) {
            // Acts only when the bar would be visible: idle restarts its hide timer, and a touch
            // scroll pops it into view.
            if (scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE ){
                scrollBar.reStartHideTask();
            } else if (scrollState== AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                scrollBar.pop();
            }
        }
    }

    public void reset(Context context, List<ClusterInfo> datum, int initMargin) {
        // beans is cleared and gets exactly one element, which is null when datum is null;
        // datumCopy is a shallow copy, so later adds and removes on the caller's list do not
        // change the model.
        this.originDatum = datum;
        this.datumCopy.clear();
        this.beans.clear();
        if (datum!=null){
            this.datumCopy.addAll(datum);
        }
        beans.add(getImageBean(context, datumCopy, initMargin));
    }

    public void setOnScrollListener(PullRefreshExpandableList listview,MomentScrollBar scrollBar,ImageBean albumBean,MomentScrollBar.OnScrollListener rawListener){
        scrollBar.setOnScrollListener(new MomentScrollBar.OnScrollListener() {
            @Override
            public void onScroll(float per, int state) {
                if (albumBean == null) {
                    return;
                }
                // States 1, 0 and 3 only manage the hide timer, and state 0 alone reaches
                // rawListener; any other state scrolls the list.
                if (state==1) {
                    scrollBar.stopHideTask();
                    return;
                }else if(state==0){
                    scrollBar.reStartHideTask();
                    if (rawListener !=null){
                        rawListener.onScroll(per,state);
                    }
                    return;
                }else if (state==3){
                    scrollBar.reStartHideTask();
                    return;
                }
                int totalVisibleHeight = getTotalHeight(albumBean);
                ExpandableListView view = listview;
                int pos = view.getFirstVisiblePosition()-1;
                int offset0 = getOffsetTop(view,pos,albumBean.adjList);
                float progress = per;

                // Target offset is the scrollable range times per, and the list scrolls by the
                // difference from its current offset: range 1000px, per 0.3 and current offset
                // 120px scroll by 180px.
                int offset = (int) ((totalVisibleHeight - listview.getMeasuredHeight()) * progress);
                int des = offset - offset0;
                ListViewHelper.scrollListBy(listview, des);
            }
        });
    }



    private ImageBean getImageBean(Context context, List<ClusterInfo> datums, int initMargin) {
        if (datums == null){
            return null;
        }
        ImageBean imageBean = new ImageBean(context);
        // 默认显示列数为4
        imageBean.itemHeights[1] = initMargin;
        List<ClusterInfo> adjList = new ArrayList<>();

        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // Offsets start at the top margin and grow by one header height per group and one row
        // height per row of photos.
        int position = imageBean.itemHeights[1];
        for (int i = 0; i < datums.size(); i++) {
            ClusterInfo info = datums.get(i);
            ClusterInfo parent = ClusterInfo.copyNot(info, true);
            List<CloudFileInfoModel> childs = parent.getLocList();
            int childLen = childs.size();
            setMonth(fmt,parent);

            parent.offset = position;
            parent.height = imageBean.itemHeights[0];
            imageBean.count[0] += 1;
            adjList.add(parent);
            position += imageBean.itemHeights[0];

            // Ceiling division by four: 5 photos give 2 rows, 4 give 1, and 0 give none.
            int rows = (childLen + 4 - 1) / 4;

            for (int j = 0; j < rows; j++) {
                ClusterInfo child = ClusterInfo.copyNot(parent, false);
                child.offset = position;
                child.height = imageBean.itemHeights[3];
                imageBean.count[1] += 1;

                adjList.add(child);
                position += imageBean.itemHeights[3];
            }
        }
        imageBean.datum = datums;
        imageBean.adjList = adjList;
        return imageBean;
    }

    public static class ImageBean {
        public final int[] count = new int[]{0, 0, 0};
        public final int[] itemHeights = new int[]{0, 0, 0, 0, 0};
        public List<ClusterInfo> datum;
        public List<ClusterInfo> adjList;

        public ImageBean(Context context) {
            super();
            itemHeights[0] = Util.dip2px(context, 43);
            itemHeights[1] = 0;
            itemHeights[2] = 0;
            itemHeights[3] = Util.dip2px(context, 91);
        }
    }

    /**
     * Dates come from the first photo's create time parsed as yyyyMMddHHmmss, so "20190305120000"
     * gives year "2019", month "3" and day "5"; an empty time or a parse failure leaves the fields
     * unchanged.
     */
    private void setMonth(SimpleDateFormat fmt,ClusterInfo parent){
        List<CloudFileInfoModel> childs = parent.getLocList();
        if (childs!=null &&childs.size() > 0 ) {
            try {
                String fileName = childs.get(0).getCreateTime();
                if(SECRIY_TIME.equals(fileName)){
                    parent.year = "";
                    parent.month = SECRIY_TIME;
                    parent.day = "";
                }else if (StringUtils.isNotEmpty(fileName)){
                    Date date = fmt.parse(fileName);
                    int yearReal = date.getYear() + 1900;
                    parent.year = "" + yearReal;
                    parent.month = "" + (date.getMonth() + 1);
                    parent.day = "" +date.getDate();
                }
                ULog.d("dsiner: 9999 ---"+parent.year+"--"+parent.month);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
