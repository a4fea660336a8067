/*
 * Builds delete and rename requests for catalogs and files and passes each one, with the caller's
 * callback, to FamilyAlbumApi. Results come back only through that callback. Each request carries
 * the account info from UserInfoHelper at call time. The cloud ID comes from FamilyCloudCache in
 * every catalog delete, and in a catalog rename only when the caller passes none. No state is kept
 * between calls.
 */
package com.chinamobile.fakit.business.file.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteCatalogReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyCloudDocReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.BaseRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;

public class ModifyCatalogModel implements IModifyCatalogModel {
    @Override
    public void deleteCatalog(String catalogId, FamilyCallback<DeleteCatalogRsp> deleteCatalogRspFamilyCallback) {
        DeleteCatalogReq req = new DeleteCatalogReq();
        // The cloud ID always comes from the cached family cloud, so a caller cannot target any
        // other cloud here. FamilyCloudCache must hold a family cloud before this is called.
        req.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // The caller's catalogId is sent as the document library ID.
        req.setDocLibraryID(catalogId);
        TvLogger.d("DeleteCatalogReq: " + req.toString());
        FamilyAlbumApi.deleteCloudDoc(req, deleteCatalogRspFamilyCallback);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void modifyCatalogName(String cloudID, String docLibName, String docLibraryID, String path, FamilyCallback<BaseRsp> modifyCloudDocRspFamilyCallback) {
        ModifyCloudDocReq req = new ModifyCloudDocReq();
        // A null or "" cloudID falls back to the cached family cloud's ID, while a given value
        // such as "abc" is sent as is.
        cloudID = TextUtils.isEmpty(cloudID) ? FamilyCloudCache.getFamilyCloud().getCloudID() : cloudID;
        req.setCloudID(cloudID);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setDocLibName(docLibName);
        req.setDocLibraryID(docLibraryID);
        // The fourth argument fills the request path.
        req.setPath(path);
        TvLogger.d("ModifyCloudDocReq: " + req.toString());
        FamilyAlbumApi.modifyCloudDoc(req, modifyCloudDocRspFamilyCallback);
    }

    @Override
    public void modifyFileName(String contentId, String newName, String path, FamilyCallback<ModifyContentInfoRsp> modifyContentInfoRspFamilyCallback) {
        ModifyContentInfoReq req = new ModifyContentInfoReq();
        // No cloud ID is set on a file rename. Only the content ID, the new name and the path go
        // with the account info.
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setContentID(contentId);
        req.setContentName(newName);
        req.setPath(path);
        TvLogger.d("ModifyContentInfoReq: " + req.toString());
        FamilyAlbumApi.modifyContentInfo(req, modifyContentInfoRspFamilyCallback);
    }
}
