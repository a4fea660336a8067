/*
 * Lists the catalogs and contents under a given catalog, and copies chosen contents to a
 * destination cloud path. getDisk sends a single GetDiskReq. copyContentsMCS splits the content
 * IDs with ArrayUtils.getPackage and sends one copy request per package. Both methods pass results
 * only through the caller's FamilyCallback.
 */
package com.chinamobile.fakit.business.cloud.model;

import android.content.Context;

import com.chinamobile.core.util.ArrayUtils;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentsMCSReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDiskReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MCloudGetDiskRsp;

public class DiskFileModel implements IBaseModel {
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * 直接调用接口获取全分类目录
     * @param msisdn
     * @param parentCatalogID
     * @param contentType
     * @param catalogSortType
     * @param startNumber
     * @param endNumber
     * @param callback
     */
    public void getDisk(String msisdn, String parentCatalogID, int contentType, String catalogSortType, int startNumber, int endNumber, FamilyCallback<MCloudGetDiskRsp> callback) {

        GetDiskReq getDiskReq = new GetDiskReq();
        getDiskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        getDiskReq.setMSISDN(msisdn);
        getDiskReq.setCatalogID(parentCatalogID);

        //获取全置目录
        getDiskReq.setCatalogType(-1);
        getDiskReq.setFilterType(0);
        getDiskReq.setCatalogSortType(0);

        getDiskReq.setContentType(contentType);
        getDiskReq.setContentSortType(0);

        getDiskReq.setSortDirection(1);

        // startNumber and endNumber are sent unchanged, so paging through a large catalog means
        // calling again with the next range.
        getDiskReq.setStartNumber(startNumber);
        getDiskReq.setEndNumber(endNumber);
        FamilyAlbumApi.getDisk(getDiskReq, callback);

    }
    /**
     * 分批复制选中的内容到指定的相册下
     * @param destCloudId
     * @param destPath
     * @param contentList
     * @param callback
     */
    public void copyContentsMCS(String destCloudId, String destPath, String[] contentList, FamilyCallback<CopyContentsMCSRsp> callback) {
        // ArrayUtils.getPackage decides how many IDs go into each package. Each package becomes
        // its own request, and the same callback object is handed to every one of them.
        for (ArrayUtils.PackageItem item : ArrayUtils.getPackage(contentList, null)) {
            CopyContentsMCSReq copyContentsMCSReq = new CopyContentsMCSReq();
            copyContentsMCSReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            copyContentsMCSReq.setContentList(item.contentList);
            copyContentsMCSReq.setDestPath(destPath);
            copyContentsMCSReq.setDestCloudID(destCloudId);
            // This class uses dest type 1002 and source type 3000 for every package.
            // DiskMusicModel sends the same request but with dest type 1001.
            copyContentsMCSReq.setDestType(1002);
            copyContentsMCSReq.setSourceType(3000);
            TvLogger.d("copyContentsMCS Req: \n" + copyContentsMCSReq.toString());
            FamilyAlbumApi.copyContentsMCS(copyContentsMCSReq, callback);
        }
    }

}
