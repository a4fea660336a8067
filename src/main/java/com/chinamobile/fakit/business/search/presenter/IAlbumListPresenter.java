package com.chinamobile.fakit.business.search.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;

/**
 * Presenter contract for the album search result list. It pages in more albums, queries one
 * album's media, and can cancel either request.
 */
public interface IAlbumListPresenter {
    /**
     * 取消加载更多
     */
    void cancelLoadMore();

    /**
     * 取消查询该相册下图片
     */
    void cancelQuery();

    /**
     * 获取目录下媒体文件
     *
     * @param albumInfo 目录信息
     */
    void queryAlbumInfo(AlbumInfo albumInfo);

    /**
     * 获取目录搜索总数total
     */
    int getCatalogSearchTotal();

    /**
     * 加载更多相册
     *
     * @param keyword 搜索关键字
     * @param ownerAccount  搜索账号
     * @param startCount 加载起始序号
     * @param isLoadAlbum 是否正在加载的相册
     */
    void loadMoreAlbum(String keyword, String ownerAccount, int startCount,boolean isLoadAlbum);
}
