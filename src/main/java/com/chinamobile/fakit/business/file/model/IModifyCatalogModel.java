/*
 * Declares the delete and rename operations for catalogs and files. Each one answers through a
 * FamilyCallback typed to its response, and the network check comes from IBaseModel.
 */
package com.chinamobile.fakit.business.file.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;

public interface IModifyCatalogModel extends IBaseModel {
    void deleteCatalog(String docLibraryID, FamilyCallback<DeleteCatalogRsp> deleteCatalogRspFamilyCallback);
    void modifyFileName(String contentID,String newName,String path, FamilyCallback<ModifyContentInfoRsp> modifyContentInfoRspFamilyCallback);
    /**
     * ModifyCatalogModel writes the last String into the request path and replaces an empty
     * cloudId with the cached family cloud ID.
     */
    void modifyCatalogName(String cloudId,String catalogName,String catalogID,String catalogType, FamilyCallback<BaseRsp> modifyCloudDocRspFamilyCallback);
}
