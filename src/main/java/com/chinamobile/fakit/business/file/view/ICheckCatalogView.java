/*
 * Declares the callbacks a presenter uses to drive a catalog browsing screen. They cover list
 * results and the empty, no-network and no-family states, and the life cycle of a batch operation
 * task: create, query detail and cancel. They also cover copy, delete, download and rename
 * feedback, moving to catalog selection screens, and selection count and view mode updates.
 */
package com.chinamobile.fakit.business.file.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch task creation reports failure with an int code, while cancel and detail failures carry
 * description strings. The detail failure also passes the task status. showSelectCatalogActivity
 * takes a request code, so the selected catalog is meant to come back as an activity result.
 */
public interface ICheckCatalogView extends IBaseView {

    /**
     * 界面返回
     */
    void backActivity();

    /**
     * 取消批量任务操作,，取消成功
     */
    void cancelBatchOprTaskSuccess(String taskID);

    /**
     * 取消批量任务操作,，取消失败
     */
    void cancelBatchOprTaskFailure(String desc);

    /**
     * 创建批量任务成功
     */
    void createBatchOprTaskSuccess(String taskId);

    /**
     * 创建批量任务，失败
     */
    void createBatchOprTaskFailure(int code);

    /**
     * 查询详情任务返回，,查询成功
     */
    void  queryBatchOprTaskDetailSuccess(BatchOprTask task);

    /**
     * 查询任务详情，已经停止
     */
    void queryBatchOprTaskDetailFailure(String taskStatus, String desc);
    /**
     * 隐藏loading
     */
    void hideLoadingView();

    /**
     * 刷新界面
     */
    void refreshActivity();

    /**
     * 拉取目录列表
     */
    void requeryContentList(boolean showLoading);

    /**
     * 拷贝结果回来
     */
    void showCopyResult(boolean resultOk, String desc);
    /**
     * 新建目录反馈
     */
    void showCreateResult(boolean resultOk, String desc);

    /**
     * 弹出确认删除文件界面
     */
    void showDeleteConfirm(boolean isBatchDelete, String currentCatalogName);

    /**
     * 显示删除结果反馈
     */
    void showDeleteResult(boolean resultOk, int failedNum);
    /**
     * 文件下载结果回调
     */
    void showDownloadSuccess(String fileName);

    /**
     * 弹到彩云动态相册
     */
    void showDynamicListActivity();

    /**
     * 显示失败Toast
     */
    void showFailureToast(String errorMsg);

    /**
     * 显示LoadView
     */
    void showLoadingView(String loadingMsg);

    /**
     * 无目录回调
     */
    void showNoCatalogView(String promptMsg);

    /**
     * 无网络回调
     */
    void showNoNetView(boolean isRefresh, String promptMsg);

    /**
     * 无家庭云回调
     */
    void showNoFamilyView(String promptMsg);

    /**
     * 跳转到普通目录选择界面
     */
    void showNormalCatalogActivity(String cloudId, ArrayList<String> contentIDList, ArrayList<String> fileNameList, String posterContentList, String currentCatalogName);

    /**
     * 提供查询结果
     */
    void showQueryResult(boolean resultOk, List<CloudContent> datas, boolean isRefresh, boolean hasMore, String desc);

    /**
     * 跳转到目录选择界面
     */
    void showSelectCatalogActivity(String isMove, String selectCatalogID, String selectCatalogName, ArrayList<String> selectedContentIds, int selectCatalogRequestCode);


    /**
     * 更新选中的计数，及按钮的启动状态
     */
    void updateSelectCount();
    /**
     * 根据current Position 及 SelctctMode 核对是否展现checkbox
     */
    void updateSelectModeAndPosition(boolean selectMode, int mCurrentPosition);
    /**
     * 更新ViewModel到界面展示
     */
    void updateViewMode(int mViewMode);

    /**
     * 滑动到指定位置
     */
    void scrollToShowItem(int position);

    /**
     * 修改目录名称成功
     */
    void modifyCatalogNameSuccess();

    /**
     * 修改目录名称失败
     */
    void modifyCatalogNameFail(String msg);
    /**
     * 修改文件名称成功
     */
    void modifyFileNameSuccess(String newName);

    /**
     * 修改文件名称失败
     */
    void modifyFileNameFail(String msg);


}
