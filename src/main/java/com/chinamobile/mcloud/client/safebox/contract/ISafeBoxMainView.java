/*
 * Declares the screen contract for the safe box file list, typed by the presenter it is bound to
 * through IView. Its methods let a presenter switch between loading, empty, no-file and
 * network-error states, and drive pull-to-refresh and load-more paging. They also push file lists
 * to the adapter, change the view mode and run the progress dialogs of a move.
 */
package com.chinamobile.mcloud.client.safebox.contract;

import android.app.Activity;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.mvp.IView;
import com.chinamobile.mcloud.client.safebox.adapter.SafeBoxAdapter;

import java.util.List;

public interface ISafeBoxMainView<P> extends IView<P> {
    // 初始化状态、空白界面、没有则初始化使用
    void showLoadingView();

    // 刷新时刷新
    void setRefreshing(boolean enable);

    // 是否在刷新
    boolean isRefreshing();

    // 显示无地址，什么都不支持
    void showNoFileView();

    void showNetErrorView();

    /**
     * @param isFront true表示刷新时设置数据
     */
    void setData(List<CloudFileInfoModel> content, boolean isFront);

    // 设置加载更多
    long finishLoadMore(boolean noData, boolean success);

    void setEnableLoadMore(boolean enable);

    // 设置是否可以刷新
    void setEnableRefresh(boolean enable);

    void finishRefresh(boolean success);

    void showEmptyView(boolean isShowEmptyView, int type);

    SafeBoxAdapter getAdapter();

    Activity getContext();

    void showHeaderView();

    void notifyDataSetChanged(boolean isImageType);

    void hideHeaderView();

    void switchViewMode(int viewMode);

    void setShowViewMode(int viewMode, boolean isOnlyThrowCache);

    void setBottomViewVisibility(boolean isShow);

    /**
     * 显示加载的Loading
     **/
    void showProgressDialog();

    /**
     * 隐藏加载的Loading
     **/
    void hideProgressDialog();

    CloudFileInfoModel getCurrentCloudFileInfoModel();

    void showCreateNewFolderDialog();

    void scrollToPosition();

    /**
     * sum is the total passed in when the move dialog opens; updateMoveProgress later receives a
     * succeeded count, and dismissMoveProgressDialog takes an int of its own.
     */
    void showMoveProgressDialog(int sum);

    void dismissMoveProgressDialog(int i);

    void updateMoveProgress(int succeed);

    void showMoveNoFinishDialog();

    void dismissMultiView();
}
