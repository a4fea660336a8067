/*
 * Declares the data contract behind album details: paging an album's content list, resolving a
 * file's download URL, and deleting photos. Results arrive asynchronously, either through
 * FamilyCallback or through the callback types nested in AlbumDetailModel.
 */
package com.chinamobile.fakit.business.album.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;

import java.util.List;

/**
 * @desc : 相册详情数据接口
 */
public interface IAlbumDetailModel extends IBaseModel {

    /**
     * Loads one content page of the album in the given sort order. Results go to two separate
     * callback objects typed on AlbumDetailModel, and the final boolean is passed as
     * mNeedLoadCache.
     */
    void loadContentInfo(AlbumInfo albumInfo, int mContentSortType, int mContentPageNum, AlbumDetailModel.DbCallBack<Iterable<ContentInfo>> cloudNewDbCallBack,
                         AlbumDetailModel.NetCallBack<Iterable<ContentInfo>> cloudNewNetCallBack, boolean mNeedLoadCache);

    /**
     * The file's hash type, size and hash are passed along with its content ID.
     */
    void getDownloadFileUrl(String cloudId, CommonAccountInfo commonAccountInfo, String contentID,
                            int hashType, long fileSize, String hash,FamilyCallback<GetDownloadFileURLRsp> callback);

    /**
     * 删除文件
     *
     * @param PSetIds
     * @param contentIds
     * @param callback
     */
    void deletePhoto(String cloudId, List<String> PSetIds, List<String> contentIds, List<String> ContentCloudIds,
                     FamilyCallback<DeleteContentsRsp> callback);

}
