/*
 * Shows the user's favorites list and hands data work to CollectListPresenter, which fills the
 * adapter and reports back through the view callbacks here. bindUI wires the title bar,
 * pull-to-refresh and load-more to presenter calls, and initData starts the first load. A shared
 * show-mode value drives selection: 100 is normal browsing, 101 is edit mode with a partial
 * selection, and 102 is edit mode with everything selected. The click handler, setShowMode and
 * handleItemSelected keep the title text, select-all label, adapter view mode and bottom bar in
 * step with that mode. Lifecycle overrides wrap the base calls with performance-tracing hooks.
 */
package com.chinamobile.mcloud.client.ui.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.search.SearchActivity;
import com.chinamobile.mcloud.client.ui.store.dateAndCategory.DateAndCategoryBaseAct;
import com.chinamobile.mcloud.client.utils.CategoryEnterUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的收藏 列表页面
 */
@NBSInstrumented
public class CollectListActivity extends DateAndCategoryBaseAct<CollectListPresenter>
{
    private static final String TAG = CollectListActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;

    /**
     * Opens this screen through an explicit intent built on the given context.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, CollectListActivity.class));
    }

    /**
     * After the base binding, hides the search container, search view and sort button, and routes
     * the back, sort, select-all and cancel title buttons to backAndClickListener.
     */
    @Override
    public void bindUI(View rootView)
    {
        super.bindUI(rootView);
        // mDateTime holds the default title that setShowMode, handleItemSelected and the cancel
        // button restore when leaving edit mode.
        mDateTime = getResources().getString(R.string.my_collect);
        mTitle.setTitle(getResources().getString(R.string.my_collect), Gravity.CENTER);
        mTitle.setTitleRightMargin(48);
        mSearchBarDelegate.setSearchContainerVisible(false);
        mSearchBarDelegate.setSearchViewVisible(false);
        mTitle.setSortFlyViewVisible(false);
        mTitle.setBackFlyClickListener(backAndClickListener);
        mTitle.setSortFlyClickListener(backAndClickListener);
        mTitle.setAllSelectedFlyClickListener(backAndClickListener);
        mTitle.setCancelClickListener(backAndClickListener);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                // Pull-to-refresh disables item operations while the presenter reloads from item
                // 1.
                setCanOperate(false);
                getPresent().refreshData(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // The presenter ignores both arguments and works out the next 200-item page from
                // its own indices.
                getPresent().loadMoreData("",-1);
            }
        });
        mAdapter.setShouldClear(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            NBSActionInstrumentation.onKeyDownAction(keyCode,CollectListActivity.class.getName());
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Every exit path, including the early returns, ends with the same two tracking calls, so each
     * onClickEventEnter is matched by an exit.
     */
    View.OnClickListener backAndClickListener = new View.OnClickListener()
    {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view)
        {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId())
            {
                case R.id.common_back_fly:
                    // Logs the return-button event before finishing the activity.
                    RecordPackageUtils.getInstance().get("Android.Personal.CollectList.ReturnBtn").finishSimple(mContext, true);
                    finish();
                    break;
                case R.id.common_sort_fly://排序
                    mTitle.showNewMenuPopuWindow(sorts, mSortPositionToClick,
                            sortClickListener);
                    break;
                case R.id.common_select_fly://选择
                    if (mSearchBarDelegate == null)
                    {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    mSearchBarDelegate.showMenuPopuWindow(selects, mSelectedPositionToClick,
                            selectedClickListener);
                    break;
                case R.id.common_search_fly://搜索
                    // When Util.isFastClick reports a repeated tap, the search is not launched.
                    if (Util.isFastClick())
                    {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    RecordPackageUtils.getInstance().get("Andriod.Classify.Click.SearchBtn").finishSimple(getApplicationContext(), true);
                    // The search bean carries the dashed date string, a fixed file ID and the
                    // current search type. Type code 4 is sent as -1, and other codes are passed
                    // unchanged.
                    CloudFileInfoModel fileInfoModel = new CloudFileInfoModel();
                    fileInfoModel.setSearchDate(CategoryEnterUtil.getStringWithLine(mDateTimeToSearch));
                    fileInfoModel.setFileID("00019700101000000001");
                    fileInfoModel.setContentType(getSearchTypeCode() == 4 ? -1 : getSearchTypeCode());
                    Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                    intent.putExtra("hint_text", mSearchBarDelegate.getSearchText());
                    intent.putExtra("intent_bean", fileInfoModel);
                    startActivity(intent);
                    break;
                case R.id.common_cancel_fly:
                    // Cancel does nothing on an empty list.
                    if (mAdapter.getDatas().size() == 0)
                    {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // Only in modes 101 or 102 is the adapter switched back to mode 100, item view
                    // 201 and nothing selected. The title, label and bottom bar are reset either
                    // way.
                    if (101 == showModeType || 102 == showModeType)
                    {
                        setShowModeToEnableRefresh(100);
                        mAdapter.setItemViewMode(201);
                        mAdapter.setAllSelected(false);
                    }
                    mTitle.setAllSelectedTvText("全选");
                    mTitle.turnToEditMode(false);
                    mTitle.setTitle(mDateTime);
                    setBottomBarShow();
                    break;
                case R.id.common_all_selected_lly://选择全选 全不选
                    // Select-all does nothing on an empty list.
                    if (mAdapter.getDatas().size() == 0)
                    {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The label text itself holds the toggle state. While it reads 全不选, a tap
                    // clears every selection but stays in edit mode (101). While it reads 全选, a
                    // tap selects all and titles with the adapter's item count, e.g. 12 items
                    // gives 已选中12项.
                    if (null != mTitle.getAllSelectedTvText())
                    {
                        if (mTitle.getAllSelectedTvText().equals("全不选"))
                        {
                            setShowModeToEnableRefresh(101);
                            mAdapter.setItemViewMode(202);
                            mAdapter.setAllSelected(false);
                            mTitle.setTitle("选择文件");
                            mTitle.setAllSelectedTvText("全选");
                        } else if (mTitle.getAllSelectedTvText().equals("全选"))
                        {
                            setShowModeToEnableRefresh(102);
                            mAdapter.setItemViewMode(202);
                            mAdapter.setAllSelected(true);
                            mTitle.setTitle("已选中" + mAdapter.getItemCount() + "项");
                            mTitle.setAllSelectedTvText("全不选");
                        }
                        setBottomBarShow();
                    }
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * The first load goes through refreshData, so the loading view shows before the presenter
     * requests page one.
     */
    @Override
    public void initData(Bundle bundle)
    {
        refreshData();
    }

    @Override
    public void closeLoadingView()
    {
        // Closing the loader simply switches to the data view.
        showDataView();
    }

    @Override
    public void setEmptyView(int emptyViewResId, String emptyDesc)
    {
        // Makes the refresh layout visible, then switches the state layout dsl to state 17. It
        // uses the given icon sized 153 by 223 dp, converted to pixels for the screen density, and
        // the given text.
        mRefreshLayout.setVisibility(View.VISIBLE);
        dsl.setState(17)
                .icon(emptyViewResId,
                        DensityUtil.dip2px(mContext, 153.0F),
                        DensityUtil.dip2px(mContext, 223.0F))
                .desc(emptyDesc);
    }

    @Override
    public void showNetErrorView()
    {
        // Same as the empty view but with state 18 and no custom icon or text.
        mRefreshLayout.setVisibility(View.VISIBLE);
        dsl.setState(18);
    }

    @Override
    public void refreshData()
    {
        showLoadingView();
        getPresent().refreshData(true);
    }

    @Override
    public void showEmptyView(int viewResourceId)
    {
        // The resource argument is ignored; the favorites empty image and its tip text are always
        // used.
        setEmptyView(R.drawable.empty_file_img,
                getResources().getString(R.string.my_collect_no_file_tip));
    }

    @Override
    public void setShowMode(int showMode) {
        // Values outside 100 to 102 are logged and ignored, leaving the current mode untouched.
        if (showMode < 100 || showMode > 102) {
            Log.e(TAG, "setShowMode: wrong show mode type");
            return;
        }
        setShowModeToEnableRefresh(showMode);
        switch (showModeType) {
            case 100:
                mTitle.turnToEditMode(false);
                mTitle.setAllSelectedTvText("全选");
                mTitle.setTitle(mDateTime);
                mAdapter.setItemViewMode(201);
                mAdapter.setAllSelected(false);
                break;
            case 101:
                mTitle.turnToEditMode(true);
                // Partial-select mode keeps any existing selection and shows its count, e.g. 3
                // selected gives 已选中3项. With nothing selected it shows the default title.
                if (mAdapter.getSelectedList().size() > 0)
                    mTitle.setTitle("已选中" + mAdapter.getSelectedList().size() + "项");
                else
                    mTitle.setTitle(mDateTime);
                mTitle.setAllSelectedTvText("全选");
                mAdapter.setItemViewMode(202);
                break;
            case 102:
                mTitle.turnToEditMode(true);
                mTitle.setTitle("已选中" + mAdapter.getSelectedList().size() + "项");
                mTitle.setAllSelectedTvText("全不选");
                // Marks every adapter item selected and offers 全不选 to undo it.
                mAdapter.setAllSelected(true);
                break;
            default:
                break;
        }
        // The bottom bar is refreshed after every accepted mode change, so it matches the new
        // selection.
        setBottomBarShow();
    }

    @Override
    public void cancelResetState() {
        // Resetting after a cancel means returning to browsing mode 100.
        setShowMode(100);
    }

    /**
     * isSelectedMode true moves to mode 102. Otherwise a zero count moves to mode 100 with the
     * default title, and any other count moves to mode 101, e.g. 3 selected gives 已选中3项 with 全选
     * offered.
     */
    @Override
    public void handleItemSelected(int selectedItemCount, boolean isSelectedMode) {
        //全部选中时显示全不选，选中数为0时退出编辑模式，否则显示全选
        if (isSelectedMode) {
            mTitle.turnToEditMode(true);
            mTitle.setTitle("已选中" + selectedItemCount + "项");
            mTitle.setAllSelectedTvText("全不选");
            setShowModeToEnableRefresh(102);
        } else if (selectedItemCount == 0) {
            mTitle.turnToEditMode(false);
            mTitle.setTitle(mDateTime);
            mTitle.setAllSelectedTvText("全选");
            setShowModeToEnableRefresh(100);
        } else {
            mTitle.turnToEditMode(true);
            mTitle.setTitle("已选中" + selectedItemCount + "项");
            mTitle.setAllSelectedTvText("全选");
            setShowModeToEnableRefresh(101);
        }
        setBottomBarShow();
    }

    public void cacelCollect()
    {
        // Forwards the cancel-favorite action to the presenter.
        getPresent().clickCancelCollect();
    }

    @Override
    public void updateDatas() {
        // Any data update reloads from item 1 rather than patching the list.
        getPresent().refreshData(true);
    }

    @Override
    public void setBottomBarShow()
    {
        // Hides the sort button on every bottom-bar update, then defers to the base layout.
        mTitle.setSortFlyViewVisible(false);
        super.setBottomBarShow();
    }

    @Override
    public void selectedGroupPathSuccess(Intent data)
    {
        // The picked group-path result is handed to the presenter, which drops it if the view is
        // detached.
        getPresent().selectedGroupPathSuccess(data);

    }


    @Override
    public CollectListPresenter newP()
    {
        // Supplies the presenter instance that the base activity binds to this view.
        return new CollectListPresenter();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_collect_lists;
    }

    @Override
    protected void onResume() {
        // Each lifecycle override brackets the base call with tracing hooks keyed by this class
        // name.
        NBSAppInstrumentation.activityResumeBeginIns(CollectListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CollectListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CollectListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CollectListActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and is marked ended right after it returns.
        NBSTraceEngine.startTracing(CollectListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
}
