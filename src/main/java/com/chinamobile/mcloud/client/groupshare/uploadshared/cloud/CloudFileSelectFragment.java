/*
 * Shows a cloud file list with pull-to-refresh, paged load-more and multi-selection, for picking
 * files to share. The presenter handles loading, paging and folder navigation. The public show,
 * set and add methods keep three things in step: the state layout, the refresh indicators and the
 * adapter. Callers must set the catalog with initCatalogInfo before initData runs, because
 * initData passes it straight to the presenter. Selection and catalog changes go to an optional
 * host callback, and subclasses can add a bottom bar and their own selection handling.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared.cloud;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.widget.GroupSharePathNavigationBar;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.mvp.BaseFragment;
import com.chinamobile.mcloud.client.view.DSLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：选择来自于彩云的文件.
 */
public class CloudFileSelectFragment extends BaseFragment<CloudFileSelectPresenter> implements OnRefreshListener, CloudFileAdapter.AdapterCallback, OnLoadMoreListener {


    public String TAG = getClass().getSimpleName();
    /**
     * Passed to the adapter in bindUI as its starting list.
     */
    private List<CloudFileInfoModel> mDatas = new ArrayList();
    private SmartRefreshLayout mRefreshLayout;
    private CloudFileAdapter mAdapter;
    private RecyclerView mRecyclerView;

    protected ViewGroup mBottomContainer;


    private DSLayout mStateLayout;
    private GroupSharePathNavigationBar mPathNavBar;

    /**
     * Optional, so it is null-checked before every use.
     */
    protected onFragmentCallback mFragmentCallback;

    /**
     * Only read in initData, so it must be set before initData runs.
     */
    protected CatalogInfo mCatalogInfo;


    @Override
    public CloudFileSelectPresenter newP() {
        return new CloudFileSelectPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fregment_cloud_file_select;
    }

    @Override
    public void bindUI(View rootView) {
        mAdapter = new CloudFileAdapter(getContext(), mDatas, R.layout.cloud_file_select);
        // Sends item taps and selection-count changes back to this fragment.
        mAdapter.setAdapterCallback(this);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setHeaderMaxDragRate(5);
        mRefreshLayout.setEnableRefresh(true);//刷新
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Auto load-more fires on scroll, but not when a short first page does not fill the
        // screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRefreshLayout.setOnRefreshListener(this);


        mRecyclerView.setAdapter(mAdapter);

        mStateLayout = (DSLayout) rootView.findViewById(R.id.stateLayout);


        mBottomContainer = (ViewGroup) rootView.findViewById(R.id.bottomContainer);
        int bottomBarResId = getBottomBarResId();
        // Zero means no bottom bar here; a subclass overrides getBottomBarResId to supply a
        // layout. Because the bar is inflated with a null parent, its root layout attributes are
        // not applied.
        if (bottomBarResId != 0) {
            View bottomBar = LayoutInflater.from(getContext()).inflate(bottomBarResId, null);
            mBottomContainer.addView(bottomBar);
        }

        mPathNavBar = (GroupSharePathNavigationBar) rootView.findViewById(R.id.nav_bar);


        // The path bar starts at the root catalog name before any folder is entered.
        mPathNavBar.changePathNavPreOrNext(mContext.getResources().getString(R.string.root_catalog_name), true);


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The catalog has to reach the presenter before the first load.
        getPresenter().initCatalogInfo(mCatalogInfo);
        getPresenter().loadData();
    }

    protected int getBottomBarResId() {
        return 0;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getPresenter().refresh();
    }

    public void showLoading() {
        // loading state
        mStateLayout.setState(16);
        // Each state method stops both the refresh and load-more indicators and empties the
        // adapter, so old rows do not stay under the state view.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        mAdapter.setDatas(new ArrayList<CloudFileInfoModel>());
    }

    public void showError() {
        // error state
        mStateLayout.setState(18);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mAdapter.setDatas(new ArrayList<CloudFileInfoModel>());


    }

    public void showEmpty() {
        // empty state
        mStateLayout.setState(17);

        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mAdapter.setDatas(new ArrayList<CloudFileInfoModel>());
    }


    public List<CloudFileInfoModel> getSelectedDatas() {
        return mAdapter.getSelectedDatas();
    }

    public boolean selectedAll() {
        return mAdapter.isSelectedAll();

    }

    public void dispatchBtnSelectAllClicked() {
        mAdapter.selectAll();
    }

    public void exitSelectionMode() {
        mAdapter.clearSelectedDatas();
        // Reports zero selected through this fragment's own handler, which hides the bottom
        // container and tells the host callback.
        onItemChooseChange(0, false);

    }

    public void changeData(int type) {
        // Reloads the current list with the given type; the presenter receives false as its second
        // argument.
        getPresenter().loadData(type, false);
    }

    public void setNewDatas(List<CloudFileInfoModel> datas) {
        // hide the state layout
        mStateLayout.setState(8);
        mRefreshLayout.finishRefresh();
        mAdapter.setDatas(datas);
        // A fresh first page clears any earlier no-more-data mark, so load-more works again.
        mRefreshLayout.setNoMoreData(false);
    }

    public void addDatas(List<CloudFileInfoModel> datas) {
        mStateLayout.setState(8);
        // Finishes right away, marked as successful, with more data still expected.
        mRefreshLayout.finishLoadMore(0, true, false);
        mAdapter.addData(datas);
    }


    public void noLoadMoreData() {
        // After a 300 ms delay, marks that no data remains, so the footer stops asking for pages
        // until setNewDatas clears the mark.
        mRefreshLayout.finishLoadMore(300, true, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getPresenter().loadNextPage();
    }

    @Override
    public void onItemClicked(CloudFileInfoModel fileInfo, int position) {
        // While at least one item is selected, a tap adds to the selection instead of opening the
        // item. Items that Utils.isCloudFileCanSelect rejects are ignored.
        if (mAdapter.getSelectedCount() > 0) {
            if (!Utils.isCloudFileCanSelect(fileInfo)) {
                return;
            }
            mAdapter.addSelectedData(fileInfo);
            return;
        }
        if (fileInfo.isFolder()) {
            handleFolderClicked(fileInfo);
        } else {
            handleFileClicked(fileInfo);
        }
    }

    @Override
    public void onItemChooseChange(int selectedCount, boolean selectedAll) {
        if (mFragmentCallback != null) {
            mFragmentCallback.onItemChooseChange(selectedCount, selectedAll);
        }

        // For example, a count of 3 shows the bottom bar and a count of 0 hides it.
        mBottomContainer.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
        handleItemChooseChange(selectedCount, selectedAll);
    }

    /**
     * An empty hook that subclasses override; it runs after the callback and the bottom bar have
     * been updated.
     */
    protected void handleItemChooseChange(int selectedCount, boolean selectedAll) {

    }

    public void handleFolderClicked(CloudFileInfoModel folderInfo) {
        getPresenter().enterFolder(folderInfo);
    }

    public void handleFileClicked(CloudFileInfoModel fileInfo) {
        // Passes the whole current list together with the tapped file.
        Utils.openFile(fileInfo, mAdapter.getDatas(), getActivity());
    }

    public void handleBackClicked() {
        getPresenter().goBack();
    }

    /**
     * Updates the path bar first, then tells the host callback.
     */
    public void dispatchCatalogChange(CatalogInfo catalogInfo, boolean isPreCatalog) {
        mPathNavBar.changePathNavPreOrNext(catalogInfo.getCatalogName(), isPreCatalog);
        if (mFragmentCallback != null) {
            mFragmentCallback.onCatalogChange(catalogInfo, isPreCatalog);
        }
    }

    public RecyclerView getListView() {
        return mRecyclerView;
    }

    /**
     * Stops any running load-more before the presenter goes back a level.
     */
    public void beforeGoBack() {
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Stops any running refresh before the presenter enters a folder.
     */
    public void beforeEnterFolder() {
        mRefreshLayout.finishRefresh();
    }

    public CatalogInfo getCurrCatalogInfo() {
        return getPresenter().getCurrCatalog();
    }

    public void initCatalogInfo(CatalogInfo catalogInfo) {

        mCatalogInfo = catalogInfo;
    }

    public int getOrderType() {
        return getPresenter().getOrderType();
    }

    /**
     * Lets the host hear about selection counts and catalog moves.
     */
    public interface onFragmentCallback {

        void onItemChooseChange(int selectedCount, boolean selectedAll);

        void onCatalogChange(CatalogInfo catalogInfo, boolean isPreCatalog);
    }

    public void setFragmentCallback(onFragmentCallback fragmentCallback) {
        mFragmentCallback = fragmentCallback;
    }

    public void finish() {
        getActivity().finish();
    }


    public void scrollToPosition(ScrollPosition position) {
        int firstVisiblePosition = position.getFirstVisiblePosition();
        int topDistance = position.getTopDistance();
        // First brings the row into range, then restores its pixel offset. For example, position
        // 12 with topDistance 30 places row 12 thirty pixels below the list's top. The cast works
        // because bindUI installs a LinearLayoutManager.
        mRecyclerView.scrollToPosition(firstVisiblePosition);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(firstVisiblePosition, topDistance);
    }
}
