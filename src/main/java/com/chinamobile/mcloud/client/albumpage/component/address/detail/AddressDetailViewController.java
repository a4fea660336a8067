/*
 * Drives the location-album detail screen: it binds the title bar, a pull-to-refresh expandable
 * photo list, a status layout for loading, empty and no-network states, and a bottom bar, and
 * passes user actions on to a CallBack. Data comes in through updateDatum, which fills the adapter
 * and expands every group. notifyDataChanged or notifyScrollBarChanged then rebuilds the
 * AlbumDetailHelper layout model that the date scroll bar reads. List scroll events go to the
 * helper to move the bar and its date label, and bar drags go back through the helper to scroll
 * the list. bindUI must run before any other view method, because every view field is null until
 * then.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.adapter.ClusterInfo;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.AbsExpandableListAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.backup.locimg.DragSelectTouchListener;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AddressDetailViewController implements View.OnClickListener, ExpandableListView.OnGroupClickListener, PullRefreshExpandableList.NewScrollerListener, PullRefreshExpandableList.OnNewScrollStateChangedListener {

    private static final String TAG = AddressDetailViewController.class.getSimpleName();

    private Context context;

    private TextView tvTitle;

    private OperationButton leftBtn;

    private OperationButton rightBtn;

    private PullRefreshExpandableList listView;

    private CommonMultiStatusLayout statusLayout;


    //底部栏
    private BottomBar bottomBar;

    private FrameLayout flRoot;

    private CallBack callBack;

    /**
     * Created in initAdapter with its own empty list; rows appear only after updateDatum or
     * notifyDataChanged hand it the infos list through setDatas.
     */
    private AbsExpandableListAdapter<ClusterInfo,CloudFileInfoModel> listAdapter;

    /**
     * Groups currently shown; updateDatum replaces this reference, and getTotalNum, the scroll
     * helper and the bottom-reached check all read whichever list it holds at the time.
     */
    private List<ClusterInfo> infos = new ArrayList<>();
    /**
     * Forwards adapter item events straight to the CallBack; onItemLongClick drops childPosition,
     * and onItemPreviewClick passes the group position as the callback's first argument.
     */
    protected OnExItemClickListener<CloudFileInfoModel> onItemClickListener = new OnExItemClickAdapter<CloudFileInfoModel>() {
        @Override
        public void onItemSelectClick(int groupPosition, int chindPosition, CloudFileInfoModel model) {
            callBack.onItemSelectClick(groupPosition, chindPosition,model);
        }

        @Override
        public void onItemPreviewClick(int groupPosition, CloudFileInfoModel model) {
            callBack.onItemPreviewClick(groupPosition, model);
        }

        @Override
        public void onGroupLeftClick(int groupPosition) {
            callBack.onGroupLeftClick(groupPosition);
        }

        @Override
        public boolean onItemLongClick(int groupPosition, int childPosition, CloudFileInfoModel model) {
            return callBack.onItemLongClick(groupPosition, model);
        }
    };
    private MomentScrollBar scrollBar;



    /**
     * The helper is built from the still-empty infos, so its single ImageBean has no entries until
     * notifyScrollBarChanged rebuilds it.
     */
    public AddressDetailViewController(Context context, CallBack callBack) {
        this.context= context;
        this.callBack = callBack;
        detailHelper = AlbumDetailHelper.create(context,infos);
    }

    private AlbumDetailHelper detailHelper;

    /**
     * flRoot and listView are looked up first because the footer layout listener and initAdapter
     * both use them.
     */
    public void bindUI(View view) {
        flRoot = (FrameLayout) ViewHelper.findView(view, R.id.fl_root);
        listView = (PullRefreshExpandableList) ViewHelper.findView(view, R.id.list_view);

        tvTitle = (TextView) ViewHelper.findView(view, R.id.character_title_bar_title_tv);
        tvTitle.setTextColor(ContextCompat.getColor(context,R.color.black));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);

        scrollBar = (MomentScrollBar) ViewHelper.findView(view, R.id.msb_bar);
        scrollBar.setTopMargin(0);

        leftBtn = (OperationButton) ViewHelper.findView(view, R.id.character_title_bar_left_1st_operation_button);
        leftBtn.setContent(R.drawable.back_nav_bar_icon);
        leftBtn.setOnClickListener(this);

        rightBtn = (OperationButton) ViewHelper.findView(view, R.id.character_title_bar_right_1st_operation_button);
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);

        // Colour 0 is fully transparent ARGB, so pressed rows show no highlight, and the null
        // indicator removes the expand arrow from groups.
        listView.setSelector(new ColorDrawable(0));
        listView.setGroupIndicator(null);
        listView.setDividerHeight(Util.dip2px(context, 2.f));

        listView.setOnGroupClickListener(this);

        // On pull-to-refresh, loading more is enabled again before onRefresh, so a list that
        // earlier reported "no more" can page again after reloading.
        listView.setonRefreshListener(() -> {
            listView.onRefreshing();//刷新时候调用
            listView.setIsLoadable(true);
            callBack.onRefresh();
        });

        listView.setNewSrollerLister(this);
        listView.setOnScrollStateChangedListener(this);


        statusLayout = (CommonMultiStatusLayout) ViewHelper.findView(view, R.id.common_multi_status_layout);
        //初始化底部栏
        initFooter(view);
        //配置适配器
        initAdapter();

        // Drag-selection ranges from the list's touch listener go unchanged to
        // CallBack.selectChange.
        listView.getDragSelectTouchListener().setSelectListener(new DragSelectTouchListener.onSelectListener() {
            @Override
            public void onSelectChange(int start, int end, boolean isSelected) {
                callBack.selectChange(start,end,isSelected);
            }
        });
    }

    public void dismissMultiView() {
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    }

    public BottomBar getBottomBar() {
        return bottomBar;
    }

    public Context getContext() {
        return context;
    }

    public PullRefreshExpandableList getListView() {
        return listView;
    }

    public View getRoot() {
        return flRoot;
    }

    public MomentScrollBar getScrollBar() {
        return scrollBar;
    }

    public void initAdapter() {
        // A new empty list, separate from the infos field, so the adapter starts empty until data
        // is pushed in.
        List<ClusterInfo> infos = new ArrayList<ClusterInfo>();
        listAdapter = new AddressDetailAdapter(infos,context);
        listAdapter.setOnExItemClickListener(onItemClickListener);
        listView.setAdapter(listAdapter);
    }

    /**
     * Rebinds the current infos and then rebuilds the scroll-bar model, so offsets match the rows
     * just shown.
     */
    public void notifyDataChanged() {
        listAdapter.setDatas(infos);
        listAdapter.notifyDataSetChanged();
        notifyScrollBarChanged();
    }

    public void notifyScrollBarChanged(){
        // The helper recomputes row offsets from scratch with a zero top margin, and the bar's
        // scroll listener is re-attached to the new ImageBean.
        detailHelper.reset(context,infos,  0);
        setOnMomentScrollListener();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each branch is wrapped by the instrumentation enter/exit calls; the right button also
        // records its analytics event before the callback runs.
        switch (v.getId()) {
            case R.id.character_title_bar_left_1st_operation_button:
                callBack.onLeftBtnClick();
                break;
            case R.id.character_title_bar_right_1st_operation_button:
                RecordPackageUtils.getInstance().get("Android.Album.Click.LocationAlbums.ChooseBtn").finishSimple(context, true);
                callBack.onRightBtnClick();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        // Returning true consumes the group click, so ExpandableListView never collapses a group.
        return true;
    }



    public void setLeftBtnContent(Object content) {
        leftBtn.setIsChangeTextColor(true);
        leftBtn.setContent(content);
        leftBtn.setVisibility(View.VISIBLE);
    }

    /**
     * With loadable false, the footer shows the total photo count and a "no more" state and stops
     * paging; with true it re-enables paging and hides the count.
     */
    public void setLoadingState(boolean loadable) {
        if (!loadable) {
            listView.setCountVisible(true);
            listView.setCount(getTotalNum());
            listView.onLoadingNoMore();
            listView.setIsLoadable(false);
        } else {
            listView.setIsLoadable(true);
            listView.onLoadingSuccess();
            listView.setCountVisible(false);
        }
    }

    private int getTotalNum() {
        // Counts photos, not groups: groups holding 3 and 5 items give 8.
        int count = 0;
        for (ClusterInfo info : infos) {
            count += info.locList.size();
        }
        return count;
    }

    public void setRightBtnContent(Object content) {
        rightBtn.setIsChangeTextColor(true);
        rightBtn.setContent(content);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void setTitle(String str) {
        tvTitle.setText(str);
    }


    //初始化底部栏
    private void initFooter(View root) {
        bottomBar = (BottomBar) root.findViewById(R.id.bottom_bar);
        // Runs on every layout pass, so the root's bottom padding follows the bar's visibility:
        // minus 14dp when visible, 0 otherwise.
        bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                flRoot.setPadding(0, 0, 0, -DensityUtil.dip2px(context, 14));
            } else {
                flRoot.setPadding(0, 0, 0, 0);
            }
        });
    }

    /**
     * Hides the list and turns off both loading and refreshing, so no pull or page request can
     * start from the empty state; the right button is hidden too.
     */
    public void showEmptyView(String string) {
        //显示空白view
        statusLayout.setEmptyImageResource(R.drawable.empty_intelligent_img);
        statusLayout.setEmptyTextVisible(View.GONE);
        statusLayout.setEmptySecondText(null);
        statusLayout.setEmptyTv1Text(string);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        statusLayout.setEmptyTextSize(context.getResources().getDimension(R.dimen.sp14));
        listView.setVisibility(View.GONE);
        listView.setIsLoadable(false);
        listView.setIsRefreshable(false);

        rightBtn.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }

    public void showNoNetworkView() {
        listView.setIsLoadable(false);
        listView.setIsRefreshable(false);
        listView.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        // The retry handler casts the CallBack to AddressDetailPresenter, so that is required
        // here; a fast repeat click is ignored, but the click is still tracked.
        statusLayout.setRefreshBtnClickListener(view -> {
            if (!ClickUtils.isFastClick()) {
                showLoadingView();
                listView.setIsLoadable(true);
                ((AddressDetailPresenter) callBack).loadDatum();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void setOnMomentScrollListener() {
        if (detailHelper != null) {
            // beans holds exactly one ImageBean after any reset, so index 0 is always present; the
            // extra listener below receives only the drag-release state from the helper.
            detailHelper.setOnScrollListener(listView, scrollBar, detailHelper.beans.get(0), (progress, state) -> {
                // Only a release at the very end of the bar (progress at least 0.998) is handled;
                // the list then jumps to its last row, because offset-based scrolling may stop
                // short of it.
                if (progress < 0.998f) {
                    return;
                }
                int size = (infos != null) ? infos.size() : -1;

                // 滑动到底部
                if (size > 0) {
                    listView.setSelection(listView.getCount() - 1);
                }
            });
        }
    }

    /**
     * The list is shown and the status layout hidden before binding; the scroll-bar model is not
     * rebuilt here, so notifyScrollBarChanged is needed for bar offsets to match the new data.
     */
    public void updateDatum(List<ClusterInfo> infos) {
        LogUtil.i(TAG,"updateDatum");
        listView.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        this.infos = infos;
        // The same list object is also stored under "image_list" for other screens to read.
        PassValueUtil.putValue("image_list",this.infos);
        listAdapter.setDatas(infos);
        listAdapter.notifyDataSetChanged();
        int goupSize = infos.size();
        // Every group is expanded so all photos appear as one continuous grid.
        for (int i = 0; i < goupSize; i++) {
            listView.expandGroup(i);
        }
    }




    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (detailHelper!=null){
            // The first visible list position is passed as curPos; the helper shifts it down by
            // one before using it as an index into adjList.
            detailHelper.newScroll(listView,scrollBar,detailHelper.beans.get(0),firstVisibleItem);
        }
    }

    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        // Fires on every scroll-changed notification whatever scrollState is, so the presenter
        // gets onLoadMore repeatedly and must filter it itself.
        callBack.onLoadMore();
    }

    @Override
    public void onNewScrollStateChanged(AbsListView view, int scrollState) {
        if (detailHelper!=null){
            // Forwarded so the helper can show the bar on touch scrolling and start its hide timer
            // when scrolling becomes idle.
            detailHelper.newScrollChanged(listView,scrollBar,detailHelper.beans.get(0),scrollState);
        }

    }
}
