/*
 * Builds content-list requests for picking photos from cloud storage and sends them through
 * FamilyAlbumApi, which returns results to the given FamilyCallback. Both requests carry the
 * account info from UserInfoHelper.
 */
package com.chinamobile.fakit.support.mcloud;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDiskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.IndividualContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.IndividualContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MCloudGetDiskRsp;

public class SelectPhotoFromMCloudModel implements IBaseModel {

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * Lists one catalog's contents from startNumber to endNumber; catalogFilterType becomes the
     * content type, while the catalog type, filter type and sort settings are fixed values.
     */
    public void getDisk(String msisdn, String catalogId, int catalogFilterType,String contentSuffix,int startNumber, int endNumber, FamilyCallback<MCloudGetDiskRsp> callback) {
        GetDiskReq req = new GetDiskReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setMSISDN(msisdn);
        req.setCatalogID(catalogId);
        req.setCatalogType(-1);
        req.setFilterType(2);
        req.setCatalogSortType(0);

        req.setContentType(catalogFilterType);
        req.setContentSortType(0);
        req.setSortDirection(1);
        req.setStartNumber(startNumber);
        req.setEndNumber(endNumber);

        FamilyAlbumApi.getDisk(req, callback);
    }


    /**
     * Lists the account's content between beginDate and endDate, from startNumber to endNumber,
     * with sort direction 1 and content sort type 0.
     */
    public void getDiskData(int catalogFilterType, int startNumber, int endNumber, String beginDate,String endDate, FamilyCallback<IndividualContentRsp> callback) {
        IndividualContentReq req = new IndividualContentReq();
        req.beginDate = beginDate;
        req.endDate = endDate;
        req.startNumber = startNumber;
        req.endNumber = endNumber;
        req.commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        req.sortDirection = 1;
        req.contentType = catalogFilterType;
        req.contentSortType = 0;
        // Fixed pipe-separated list of image and video extensions, with heic and heif in both
        // cases; a new format has to be added to this string.
        req.contentSuffix = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC|heif|HEIF";
        TvLogger.d(req.toString());
        FamilyAlbumApi.getIndividualContent(req, callback);
    }
}
