/*
 * Fetches content by date range and position range, and copies chosen items to a destination cloud
 * path. getDiskMusicData sets IndividualContentReq fields directly and sends one request.
 * copyContentsMCS batches the IDs through ArrayUtils.getPackage, the same way DiskFileModel does.
 * Results reach the caller only through its FamilyCallback.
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
import com.chinamobile.mcloud.mcsapi.psbo.request.IndividualContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.IndividualContentRsp;

public class DiskMusicModel implements IBaseModel {
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * 获取网碟的音频文件
     * @param startNumber
     * @param endNumber
     * @param beginTime
     * @param endTime
     * @param callback
     */
    public void getDiskMusicData(Integer startNumber, Integer endNumber, String beginTime, String endTime, FamilyCallback<IndividualContentRsp> callback) {
        IndividualContentReq req = new IndividualContentReq();
        // Begin and end dates are passed through as strings with no parsing, so they must already
        // be in the server's expected format.
        req.beginDate = beginTime;
        req.endDate = endTime;
        req.startNumber = startNumber;
        req.endNumber = endNumber;
        req.commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        req.sortDirection = 1;
        // Content type 2 is the only filter set besides the date range and position range. Sort
        // direction 1 matches the other listing calls.
        req.contentType = 2;
        TvLogger.d(req.toString());
        FamilyAlbumApi.getIndividualContent(req, callback);

    }
    /**
     * 分批复制选中的内容到指定的相册下
     * @param destCloudId
     * @param destPath
     * @param contentList
     * @param callback
     */
    public void copyContentsMCS(String destCloudId, String destPath, String[] contentList, FamilyCallback<CopyContentsMCSRsp> callback) {
        for (ArrayUtils.PackageItem item : ArrayUtils.getPackage(contentList, null)) {
            CopyContentsMCSReq copyContentsMCSReq = new CopyContentsMCSReq();
            copyContentsMCSReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            copyContentsMCSReq.setContentList(item.contentList);
            copyContentsMCSReq.setDestPath(destPath);
            copyContentsMCSReq.setDestCloudID(destCloudId);
            // Differs from DiskFileModel.copyContentsMCS only in using dest type 1001 instead of
            // 1002. Each package still gets its own request and the shared callback.
            copyContentsMCSReq.setDestType(1001);
            copyContentsMCSReq.setSourceType(3000);
            TvLogger.d("copyContentsMCS Req: \n" + copyContentsMCSReq.toString());
            FamilyAlbumApi.copyContentsMCS(copyContentsMCSReq, callback);
        }
    }

}
