package com.chinamobile.fakit.business.file.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudDocRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;

import java.util.List;

/**
 * Declares the cloud content operations a caller can ask for. Each one reports through a
 * FamilyCallback typed to its own response. The network check comes from IBaseModel.
 */
public interface IFileModel extends IBaseModel {
    void copyContents(String srcCloudID, String srcCatalogID,String destCloudID, String destCatalogID, String[] contentIDList, FamilyCallback<CopyContentsRsp> fileCallback);
    /**
     * FileModel sends pathName as the document name and path as the request's cloud ID.
     */
    void createCloudDoc(String pathName, String path, FamilyCallback<CreateCloudDocRsq> fileCallback);
    /**
     * FileModel writes the second String into the request's path field.
     */
    void deleteContents(List<String> contentIDList, String catalogType, String cloudID, FamilyCallback<DeleteContentsRsp> fileCallback);
    /**
     * FileModel replaces a null or empty cloudID with the cached family cloud ID.
     */
    void getFileDownLoadURL(String cloudID, String contentID, String path, FamilyCallback<GetFileDownloadRsp> fileCallback);
    void queryContentList(String cloudId, String catalogId, PageInfo pageInfo, FamilyCallback<QueryContentListRsp> queryContentListRspFamilyCallback);
}
