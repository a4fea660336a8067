/*
 * Declares music content operations: paged listing, deletion, download URLs and play URLs. In
 * MusicModel, the overloads without a cloud ID or path read them from the cached family cloud. The
 * methods that return ICommonCall hand back a call instead of taking a callback.
 */
package com.chinamobile.fakit.business.cloud.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;

import java.util.List;

public interface IMusicModel extends IBaseModel {

    void queryContentList(PageInfo pageInfo, FamilyCallback<QueryContentListRsp> callback);

    void queryContentList(String cloudId, PageInfo pageInfo, FamilyCallback<QueryContentListRsp> callback);

    void deleteContents(List<String> contentIDList, FamilyCallback<DeleteContentsRsp> callback);

    void deleteContents(List<String> contentIDList, FamilyCallback<DeleteContentsRsp> callback, String cloudId, String path);

    public void getFileDownLoadURL(String contentId, FamilyCallback<GetFileDownloadRsp> callback, String cloudId, String catalog);

    void getFileWatchURL(String contentId, FamilyCallback<GetFileWatchURLRsp> callback);

    ICommonCall<QueryContentListRsp> getQueryContentListCall(String cloudId, int contentSortType, int sortDirection, PageInfo pageInfo);

    /**
     * In MusicModel the first argument is set as the content ID and the third as the request path;
     * catalogType is the only catalog value callers can choose here.
     */
    ICommonCall<GetFileWatchURLRsp> getFileWatchURL(String path, String cloudId, String file, int catalogType);

}
