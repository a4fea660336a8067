/*
 * Queries a cloud's photo albums and copies contents into a destination cloud and catalog. Both
 * copy overloads split the given IDs into groups with ArrayUtils.getPackage and send one
 * CopyContentsMCSReq per group. Every group's request shares the caller's callback, so a caller
 * can receive one result per group. The two overloads differ only in whether catalog IDs travel
 * with the contents and in the destination type code.
 */
package com.chinamobile.fakit.business.cloud.model;

import android.content.Context;

import com.chinamobile.core.util.ArrayUtils;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentsMCSReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

import java.util.List;

public class SelectCloudAlbumModel implements ISelectCloudAlbumModel {

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void queryCloudPhoto(String cloudID, FamilyCallback<QueryCloudPhotoRsp>
            callback) {
        QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
        queryCloudPhotoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryCloudPhotoReq.setCloudID(cloudID);
        // PageInfo takes the page size first and the page number second, matching how
        // CheckFamilyCloudPresenter builds its next page. Only page 1 with up to 99 entries is
        // requested, and no further pages are fetched here.
        queryCloudPhotoReq.setPageInfo(new PageInfo(99, 1));
        TvLogger.d("queryCloudPhoto Req: " + queryCloudPhotoReq.toString());
        FamilyAlbumApi.queryCloudPhoto(queryCloudPhotoReq, callback);
    }

    @Override
    public void copyContentsMCS(String cloudID, String catalogID, String[] contentIDs,
                                String[] catalogIDs, FamilyCallback<CopyContentsMCSRsp> callback) {
        //分包，每组单独请求
        List<ArrayUtils.PackageItem> packageItems =
                ArrayUtils.getPackage(contentIDs, catalogIDs);
        // If getPackage yields no groups, no request is made and the callback is never called.
        for (ArrayUtils.PackageItem packageItem : packageItems) {
            CopyContentsMCSReq copyContentsMCSReq = new CopyContentsMCSReq();
            copyContentsMCSReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            copyContentsMCSReq.setContentList(packageItem.contentList);
            copyContentsMCSReq.setDestPath(catalogID);
            copyContentsMCSReq.setDestCloudID(cloudID);
            copyContentsMCSReq.setCatalogList(packageItem.catalogList);
            // The destination type here is 1002, while the content-only overload uses 1000. Keep
            // each value with its overload when editing either one.
            copyContentsMCSReq.setDestType(1002);
            copyContentsMCSReq.setSourceType(3000);
            TvLogger.d("copyContentsMCS Req: " + copyContentsMCSReq.toString());
            FamilyAlbumApi.copyContentsMCS(copyContentsMCSReq, callback);
        }
    }

    @Override
    public void copyContentsMCS(String cloudID, String catalogID, String[] contentIDs,
                                FamilyCallback<CopyContentsMCSRsp> callback) {
        //分包，每组单独请求
        List<ArrayUtils.PackageItem> packageItems =
                ArrayUtils.getPackage(contentIDs, null);
        for (ArrayUtils.PackageItem packageItem : packageItems) {
            CopyContentsMCSReq copyContentsMCSReq = new CopyContentsMCSReq();
            copyContentsMCSReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            copyContentsMCSReq.setContentList(packageItem.contentList);
            copyContentsMCSReq.setDestPath(catalogID);
            copyContentsMCSReq.setDestCloudID(cloudID);
            // The catalog list is set explicitly to null because this overload copies only the
            // listed contents.
            copyContentsMCSReq.setCatalogList(null);
            copyContentsMCSReq.setDestType(1000);
            copyContentsMCSReq.setSourceType(3000);
            TvLogger.d("copyContentsMCS Req: " + copyContentsMCSReq.toString());
            FamilyAlbumApi.copyContentsMCS(copyContentsMCSReq, callback);
        }
    }
}
