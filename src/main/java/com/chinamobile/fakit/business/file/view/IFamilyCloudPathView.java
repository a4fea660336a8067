/*
 * Declares the callbacks that FamilyCloudPathPresenter calls on the folder picker screen,
 * including title, path bar and back button updates, list results and empty states, and returning
 * the chosen folder.
 */
package com.chinamobile.fakit.business.file.view;

import android.text.SpannableStringBuilder;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

import java.util.List;

/**
 * In the shown implementation, onDirectorySelectResult ends the screen with a result, backActivity
 * finishes without one, and showNoFamilyView and showFailureToast do nothing.
 */
public interface IFamilyCloudPathView extends IBaseView {
    /**
     * 界面返回
     */
    void backActivity();

    /**
     * 刷新界面
     */
    void refreshActivity();

    /**
     * 拉取目录列表
     */
    void requeryContentList(boolean showLoading);

    /**
     * 新建目录反馈
     */
    void showCreateResult(boolean resultOk, String desc);

    /**
     * 显示失败Toast
     */
    void showFailureToast(String errorMsg);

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
     * 返回选中的目录
     */
    void onDirectorySelectResult(String selectCatalogId, String selectCatalogName, String selectCatalogAbsName);

    /**
     * 弹出新建目录
     */
    void showNewCatalogDialog(String currentCatalogName);

    /**
     * 设置后退按钮的可见性
     */
    void updateBackBtnVisibility(boolean isVisible);

    /**
     * 更新标题栏
     */
    void updateTitleBar(boolean selectMode, String title);

    /**
     * 更新工具栏
     */
    void updateToolBar(SpannableStringBuilder pathSpannableString);
}
