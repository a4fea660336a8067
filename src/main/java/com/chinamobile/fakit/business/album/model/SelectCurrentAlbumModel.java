/*
 * Queries the file list of one cloud album and holds the page size shared with SelectAlbumModel's
 * directory query.
 */
package com.chinamobile.fakit.business.album.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

/**
 * @desc : 选择相册数据接口
 */
public class SelectCurrentAlbumModel implements IBaseModel {

    /**
     * SelectAlbumModel.queryPhotoDir sends this as its page size; queryAlbumCloud here does not
     * use it.
     */
    public static final int pageSize = 1000;;

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }



    /**
     * 获取云相册文件列表
     *
     * @param cloudId
     * @param pageNum
     */
    public void queryAlbumCloud(String cloudId, int pageNum,
                           FamilyCallback<QueryCloudPhotoRsp> callback) {
        // A null or empty cloudId returns without sending a request or calling the callback, so
        // the caller receives no reply.
        if (TextUtils.isEmpty(cloudId)) {
            return;
        }
        QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
        queryCloudPhotoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryCloudPhotoReq.setCloudID(cloudId);
        // The photo type and the first PageInfo argument are both fixed; only the page number
        // varies with the caller.
        queryCloudPhotoReq.setPhotoType(99);
        queryCloudPhotoReq.setPageInfo(new PageInfo(99, pageNum));
        FamilyAlbumApi.queryCloudPhoto(queryCloudPhotoReq, callback);

    }
}
