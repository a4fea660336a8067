/*
 * Fills one album row with up to three cover thumbnails and an item count. The sort order is read
 * from the local order-by table, defaulting to 4, and used in a content query whose result is
 * bound into the given view holder. Each callback path ends in one bindData call, with empty URLs
 * and a count of 0 when the response, its disk result or its content list is missing, or when the
 * request fails.
 */
package com.chinamobile.fakit.business.album.presenter;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.OrderByTypeDao;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.business.album.adapter.AddToOtherAlbumInfoAdapter;
import com.chinamobile.fakit.business.cloud.model.AlbumCoverModel;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.OrderByType;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentInfoRsp;

import java.util.List;

/**
 * 相册封面加载
 */

public class AlbumCoverLoader {
    /**
     *  加载封面
     */
    public static void loadAlbumListViewHolderCover(
        final AddToOtherAlbumInfoAdapter.SyncBaseViewHolder holder, String nebulaId,
        String catalogId, final int position) {
        TvLogger.d("loadAlbumListViewHolderCover-position->" + position);
        // The account, cloud ID and catalog ID together key the stored sort-order lookup.
        String account =  UserInfoHelper.getCommonAccountInfo().getAccount();
        int orderBy = 4;

        // If the lookup throws, orderBy keeps its default of 4.
        try {
            orderBy = queryOrderBy(account, nebulaId, catalogId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlbumCoverModel model = new AlbumCoverModel();
        model.queryContentInfo(nebulaId, catalogId, orderBy, new FamilyCallback<QueryContentInfoRsp>() {
            @Override
            public void success(QueryContentInfoRsp queryContentInfoRsp) {
                if (queryContentInfoRsp != null) {
                    TvLogger.d("loadAlbumListViewHolderCover-_onNext");

                    if(queryContentInfoRsp == null || queryContentInfoRsp.getGetDiskResult() == null) {
                        holder.bindData(position, "", "", "", 0);
                        return;
                    }
                    List<ContentInfo> applyList = queryContentInfoRsp.getGetDiskResult().getContentList();
                    if(applyList != null) {
                        String urlA = "";
                        String urlB = "";
                        String urlC = "";
                        // Only indexes 0 to 2 are read, so a five-item list yields three URLs and
                        // a one-item list leaves urlB and urlC empty. The count bound to the row
                        // is the disk result's node count, not the list size.
                        for (int i = 0 ; i < applyList.size(); i++){
                            if (i == 0){
                                urlA = applyList.get(0).getBigthumbnailURL();
                            }else if (i == 1){
                                urlB = applyList.get(1).getBigthumbnailURL();
                            }else if (i == 2){
                                urlC = applyList.get(2).getBigthumbnailURL();
                            }
                        }
                        holder.bindData(position, urlA, urlB, urlC, queryContentInfoRsp.getGetDiskResult().getNodeCount());
                    } else {
                        holder.bindData(position, "", "", "", 0);
                    }

                } else {
                    holder.bindData(position, "", "", "", 0);
                }
            }

            @Override
            public void failure(McloudError e, Throwable throwable) {
                holder.bindData(position, "", "", "", 0);
            }
        });
    }





    /**
     * Returns the stored sort type for this user, cloud and album. It falls back to 4 when any key
     * is empty, no row matches or the database query throws. When several rows match, the first
     * one returned wins.
     */
    public static int queryOrderBy(String accountId, String nebulaId, String catalogId){
        int orderBy= 4;
        try {
            if(StringUtil.isEmpty(accountId)
                    || StringUtil.isEmpty(nebulaId)
                    || StringUtil.isEmpty(catalogId)){
                return orderBy;
            }

            List<OrderByType> beans= DbManager.getInstance().getOrderByTypeDao().queryBuilder().where(OrderByTypeDao.Properties.UserId.eq(accountId)).where(OrderByTypeDao.Properties.CloudId.eq(nebulaId)).where(OrderByTypeDao.Properties.AlbumId.eq(catalogId)).list();
            if(beans!=null&&beans.size()>0){
                orderBy = beans.get(0).getOrderByType();
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return orderBy;
    }

}
