/*
 * Builds content-listing requests for one album. Each request asks for media files only, covering
 * positions 1 to 3 of the album's contents. Every request gets the same fixed sum flag, sort
 * direction, content type and suffix filter, plus account info and MSISDN from UserInfoHelper. The
 * variants differ only in where the sort type comes from, and in whether they pass a callback to
 * FamilyAlbumApi or return a call object.
 */
package com.chinamobile.fakit.business.cloud.model;

import android.content.Context;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.OrderByTypeDao;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.OrderByType;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentInfoRsp;

import java.util.List;

public class AlbumCoverModel implements IAlbumConvertModel {

    //去除所有非图片视频文件
    private static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm" +
            "|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf|heic|HEIC|heif|HEIF";

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * 捕获异常  防止OrderByTypeDao空对象
     * @param userid
     * @param cloudid
     * @param catalogId
     * @return
     */
    private int queryOrderBy(String userid, String cloudid, String catalogId) {
        // Finds the stored sort type for this user, cloud and album in the local order-by table.
        // When several rows match, the first row returned wins. When none match, or the query
        // throws, 5 is returned, so callers always get a sort type back.
        try {
            List<OrderByType> ots = DbManager.getInstance().getOrderByTypeDao().queryBuilder()
                    .where(OrderByTypeDao.Properties.UserId.eq(userid))
                    .where(OrderByTypeDao.Properties.CloudId.eq(cloudid))
                    .where(OrderByTypeDao.Properties.AlbumId.eq(catalogId))
                    .list();
            if (ots != null && ots.size() > 0) {
                return ots.get(0).getOrderByType();
            }
            return 5;
        } catch (Exception e) {
            e.printStackTrace();
            return 5;
        }
    }


    /** 当前家庭里这个相册的内容 */
    @Override
    public void queryContentInfo(String catalogId, FamilyCallback<QueryContentInfoRsp> callback) {
        // Reads the cloud ID from the cached family cloud with no null check, so a family cloud
        // must already be cached before this overload is called.
        queryContentInfo(com.chinamobile.fakit.common.cache.FamilyCloudCache.getFamilyCloud().getCloudID(), catalogId, callback);
    }

    @Override
    public void queryContentInfo(String cloudid, String catalogId, FamilyCallback<QueryContentInfoRsp> callback) {
        QueryContentInfoReq qureyContentInfoReq = new QueryContentInfoReq();
        qureyContentInfoReq.setChannelList("");
        qureyContentInfoReq.setCatalogID(catalogId);
        qureyContentInfoReq.setIsSumnum(1);
        CommonAccountInfo accountInfo = UserInfoHelper.getCommonAccountInfo();
        // With no account info the local lookup is skipped and 5 is used, the same value
        // queryOrderBy falls back to. In this overload, cloudid only feeds that lookup and is
        // never placed on the request.
        qureyContentInfoReq.setContentSortType(accountInfo != null
                ? queryOrderBy(accountInfo.getAccount(), cloudid, catalogId) : 5);

        qureyContentInfoReq.setSortDirection(1);
        qureyContentInfoReq.setContentType(0);

        // The suffix filter is a pipe-separated extension list. Several extensions appear in both
        // lower and upper case, such as heic and HEIC.
        qureyContentInfoReq.setContentSuffix(FILTER_SUFFIX);

        // Asks only for positions 1 to 3 of the sorted album contents, not the whole album.
        qureyContentInfoReq.setStartNumber(1);
        qureyContentInfoReq.setEndNumber(3);

        UserInfo userinfo = UserInfoHelper.getUserInfo();
        if (userinfo != null) {
            CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
            // The attached account info comes from the UserInfo object. The MSISDN comes from
            // UserInfoHelper's separate account info and stays unset when that is null.
            qureyContentInfoReq.setCommonAccountInfo(userinfo.getCommonAccountInfo());
            if (commonAccountInfo != null) {
                qureyContentInfoReq.setMSISDN(commonAccountInfo.account);
            }
        }
        FamilyAlbumApi.queryContentInfo(qureyContentInfoReq, callback);

    }

    /**
     * Builds the same request with the caller's sort type. It returns the ICommonCall from
     * FamilyAlbumApi instead of taking a callback.
     */
    @Override
    public ICommonCall<QueryContentInfoRsp> queryContentInfoCall(String catalogId,int orderby) {
        QueryContentInfoReq qureyContentInfoReq = new QueryContentInfoReq();
        qureyContentInfoReq.setChannelList("");
        qureyContentInfoReq.setCatalogID(catalogId);
        qureyContentInfoReq.setIsSumnum(1);
        qureyContentInfoReq.setContentSortType(orderby);
        qureyContentInfoReq.setSortDirection(1);
        qureyContentInfoReq.setContentType(0);
        qureyContentInfoReq.setContentSuffix(FILTER_SUFFIX);
        qureyContentInfoReq.setStartNumber(1);
        qureyContentInfoReq.setEndNumber(3);
        UserInfo userinfo = UserInfoHelper.getUserInfo();
        if (userinfo != null) {
            CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
            qureyContentInfoReq.setCommonAccountInfo(userinfo.getCommonAccountInfo());
            if (commonAccountInfo != null) {
                qureyContentInfoReq.setMSISDN(commonAccountInfo.account);
            }
        }
        return FamilyAlbumApi.queryContentInfoCall(qureyContentInfoReq);
    }



   /**
    * Same request as the three-argument overload, except that the caller's orderby replaces the
    * local sort lookup.
    */
   @Override
   public void queryContentInfo(String cloudid, String catalogId, int orderby, FamilyCallback<QueryContentInfoRsp> callback) {
       QueryContentInfoReq qureyContentInfoReq = new QueryContentInfoReq();
       qureyContentInfoReq.setChannelList("");
       qureyContentInfoReq.setCatalogID(catalogId);
       qureyContentInfoReq.setIsSumnum(1);
       qureyContentInfoReq.setContentSortType(orderby);
       qureyContentInfoReq.setSortDirection(1);
       qureyContentInfoReq.setContentType(0);
       qureyContentInfoReq.setContentSuffix(FILTER_SUFFIX);
       qureyContentInfoReq.setStartNumber(1);
       qureyContentInfoReq.setEndNumber(3);
       UserInfo userinfo = UserInfoHelper.getUserInfo();
       if (userinfo != null) {
           CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
           qureyContentInfoReq.setCommonAccountInfo(userinfo.getCommonAccountInfo());
           if (commonAccountInfo != null) {
               qureyContentInfoReq.setMSISDN(commonAccountInfo.account);
           }
       }
       FamilyAlbumApi.queryContentInfo(qureyContentInfoReq, callback);

   }
}
