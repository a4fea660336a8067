/*
 * Declares the callbacks for a target catalog picker used when copying content. They cover list
 * results and empty states, new folder creation, batch task life cycle callbacks, and copy
 * outcomes, including size and count limit failures. They also cover a copy progress dialog.
 */
package com.chinamobile.fakit.business.file.view;

import android.text.SpannableStringBuilder;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

import java.util.List;

/**
 * Copy success passes the target parent ID, the size limit failure passes the allowed maximum, and
 * updateToolBar receives the number of selected items together with the path.
 */
public interface ISelectCatalogView extends IBaseView {

    /**
     * 界面返回
     */
    void backActivity();

    /**
     * 取消批量任务成功
     */
    void cancelBatchOprTaskSuccess(String taskID);

    /**
     * 取消批量任务，失败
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
    void queryBatchOprTaskDetailSuccess(BatchOprTask task);

    /**
     * 查询任务详情，已经停止
     */
    void queryBatchOprTaskDetailFailure(String taskStatus, String desc);

    /**
     * 文件限制超标
     */
    void copyContentsMCSOverSize(int maxSize);

    /**
     * 3.0账号，文件拷贝超标
     */
    void copyContentsMCSOverLimit();

    /**
     * 拷贝文件成功回调
     */
    void copyContentsMCSSuccess(String targetParentID);

    /**
     * 拷贝文件失败回调
     */
    void copyContentsMCSFailed(String errorMsg);

    /**
     * 刷新界面
     */
    void refreshActivity();

    /**
     * 查询文件列表
     */
    void requeryContentList();

    /**
     * 新建目录反馈
     */
    void showCreateResult(boolean resultOk, String desc);

    /**
     * 显示失败Toast
     */
    void showFailureToast(String errorMsg);

    /**
     * 弹出新建目录
     */
    void showNewCatalogDialog(String currentCatalogName);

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
     * 提供查询结果
     */
    void showQueryResult(boolean resultOk, List<CloudContent> datas, boolean isRefresh, boolean hasMore, String desc);

    /**
     * 更新标题栏
     */
    void updateTitleBar(boolean selectMode, String title);

    /**
     * 更新工具栏
     */
    void updateToolBar(SpannableStringBuilder pathSpannableString, int selectItemNum);

    /**
     * The progress dialog calls take no arguments, so the view must keep whatever progress state
     * it displays.
     */
    void showCopyProgressDialog();

    void dismissCopyProgressDialog();

    void updateCopyProgressDialog();
}
