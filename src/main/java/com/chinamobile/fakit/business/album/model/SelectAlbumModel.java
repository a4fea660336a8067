/*
 * Backs album selection with two requests: a paged query of the user's photo directories, and a
 * copy of content into a destination cloud path. Both attach the current account from
 * UserInfoHelper and pass the caller's callback to FamilyAlbumApi. The directory query borrows its
 * page size from SelectCurrentAlbumModel.
 */
package com.chinamobile.fakit.business.album.model;

import android.content.Context;

import com.chinamobile.core.util.ArrayUtils;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentsMCSReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryPhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoDirRsp;

/**
 * @desc : 选择相册数据类
 */
public class SelectAlbumModel implements ISelectAlbumModel {


    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void queryPhotoDir(int pageNum, FamilyCallback<QueryPhotoDirRsp> callback) {

        QueryPhotoDirReq queryPhotoDirReq = new QueryPhotoDirReq();
        queryPhotoDirReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // Page number and size travel as strings; page 2 becomes "2" and the size becomes "1000".
        queryPhotoDirReq.setPageNum(String.valueOf(pageNum));
        queryPhotoDirReq.setPageSize(String.valueOf(SelectCurrentAlbumModel.pageSize));
        TvLogger.d("queryPhotoDir Req: \n" + queryPhotoDirReq.toString());
        FamilyAlbumApi.queryPhotoDir(queryPhotoDirReq, callback);
    }

    @Override
    public void copyContentsMCS(String destCloudID, String destPath, String[] contentArr,
                                FamilyCallback<CopyContentsMCSRsp> callback) {
        // ArrayUtils.getPackage groups the content IDs, and one request is sent per group with the
        // same callback handed to each. If no group is produced, nothing is sent and the callback
        // is never called.
        for (ArrayUtils.PackageItem packageItem : ArrayUtils.getPackage(contentArr, null)) {
            CopyContentsMCSReq copyContentsMCSReq = new CopyContentsMCSReq();
            copyContentsMCSReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
            copyContentsMCSReq.setContentList(packageItem.contentList);
            copyContentsMCSReq.setDestPath(destPath);
            copyContentsMCSReq.setDestCloudID(destCloudID);
            // The destination and source type codes are fixed for every group.
            copyContentsMCSReq.setDestType(1000);
            copyContentsMCSReq.setSourceType(3000);
            TvLogger.d("copyContentsMCS Req: \n" + copyContentsMCSReq.toString());
            FamilyAlbumApi.copyContentsMCS(copyContentsMCSReq, callback);
        }
    }
}
