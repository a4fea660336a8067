package com.chinamobile.fakit.business.search.presenter;

import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;

import java.util.List;
import java.util.Map;

/**
 * Presenter contract for the family search screen. It covers search history, keyword search, album
 * and image result lists, operation results, long clicks and the back button.
 */
public interface ISearchFamilyPresenter {
    /**
     * 查询检索历史记录
     *
     * @param isRefresh 是否刷新
     */
    void querySearchHistory(boolean isRefresh);

    /**
     * 执行查询或搜索
     *
     * @param isHistory 是否点击检索历史记录
     * @param key 查询关键字
     * @param spaceType 目录标识
     * @param ownerAccountType 账号类型
     * @param ownerAccount 搜索账号
     */
    void searchKeyword(boolean isHistory, String key, String spaceType, String ownerAccountType, String ownerAccount);

    boolean isNewline();

    /**
     * 处理图片列表点击
     */
    void handleImageListClick();

    /**
     * 处理相册列表点击
     */
    void handleAlbumListClick();

    /**
     * 查询目录信息
     *
     * @param isAlbum 是否是相册
     * @param albumInfo 目录信息
     */
    void queryAlbumInfo(boolean isAlbum, AlbumInfo albumInfo);

    /**
     * 刷新相册列表
     *
     * @param data 检索结果列表
     * @param isLoadAlbum 是否加载相册
     */
    void updateAlbumList(List<AlbumInfo> data, boolean isLoadAlbum, int resultCode);

    /**
     * The image-list counterpart of updateAlbumList. Rows, file ids and a rename map are delivered
     * together with the same isLoadAlbum flag and result code.
     */
    void updateImageList(List<FamilySpecifiedCriteriaContent> data,List<String> fileIds,Map<String,String> reNameMap, boolean isLoadAlbum, int resultCode);

    /**
     * 取消搜索
     */
    void cancelSearch();

    /**
     * 操作成功后，更新主界面显示数据
     */
    void handleOperationSuccess(int operationType, int catalogType, List<String> nIds, List<String> fileIds, Object... args);

    /**
     * 清除相册和图片检索结果
     */
    void clearAlbumAndImage();

    /**
     * 长按文件
     *
     * @param isAll 是否全部
     * @param position 位置
     */
    boolean handleFileLongClick(boolean isAll, int position);

    /**
     * 长按目录
     *
     * @param isAll 是否全部
     * @param position 位置
     */
    boolean handleCatalogLongClick(boolean isAll, int position);

    /**
     * 获取首页显示的关键字
     *
     * @param show 关键字
     */
    String getShowKeyword(String show);

    /**
     * 处理返回按钮点击
     *
     * @param isRight
     */
    void handleBackButtonClick(boolean isRight);

    /**
     * 删除检索历史记录
     *
     * @param show 搜索关键字
     */
    void deleteSearchHistory(String show);


}
