package com.chinamobile.fakit.support.mcloud.home.file;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

import java.util.ArrayList;
import java.util.List;

/**
 * View driven by FilePresenter. Callbacks arrive from network responses and EventBus events posted
 * on the main thread.
 */
public interface IFileView
{
    /**
     * 显示无网络界面
     * 
     * @param isRefresh 是否请求显示首段无网络界面
     * @param tipsStr 显示提示字符串
     */
    public void showNoNetView(boolean isRefresh, String tipsStr);

    /**
     * 显示无网盘界面
     * 
     * @param tipsStr 显示提示字符串
     */
    public void showNoFamilyView(String tipsStr);

    /**
     * 普通目录界面
     * 
     * @param isSelect 是否请求选择状态
     * @param selectedList 用于选择状态查询到的数据源
     * @param pageNum 用于选择状态的页码
     * @param position 用于选择状态的位置
     * @param catalogPath 目录路径id
     * @param catalogID 目录id
     * @param catalogName 目录名称
     */
    public void showNormalCatalogActivity(boolean isSelect, ArrayList<CloudContent> selectedList,
            int pageNum,  int position, String catalogPath, String catalogID, String catalogName);

    /**
     * Opens the music catalog screen by the music entry's name.
     */
    public void showMusicCatalogActivity(String catalogName);

    /**
     * 更新查看模式
     * 
     * @param viewMode 查看模式
     */
    public void updateViewMode(int viewMode);

    /**
     * 更新文件列表显示是否显示全名
     * 
     * @param showNewline 是否显示全名
     */
    public void updateNewline(boolean showNewline);

    /**
     * 重新查询文件列表
     * 
     * @param isRefresh 是否刷新
     */
    public void requeryContentList(boolean isRefresh, boolean isCache);

    /**
     * Reports the outcome of folder creation, including the no-network case, with a message for
     * the user.
     */
    public void showCreateResult(boolean success, String tips);

    /**
     * 更新目录信息
     * 
     * @param updatetime 更新时间
     */
    public void updateCatalogInfo(String updatetime);

    /**
     * 显示目录查询列表结果
     * 
     * @param success 是否成功
     * @param resultList 结果列表
     * @param isRefresh 是否刷新，到文件列表第一段
     * @param hasnext 是否有下一段
     * @param failMsg 失败提示字符串
     */
    public void showQueryResult(boolean success, List<CloudContent> resultList, boolean isRefresh, boolean hasnext,
            String failMsg);
}
