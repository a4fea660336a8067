/*
 * Loads a region's photo content for a location album detail screen through LocationAlbumModel and
 * passes the results to an ILocationAlbumDetailView. The full query also writes each returned page
 * into the AIContentInfo table under a tag. The check query only forwards results to the view. The
 * database query reads the cached rows back. create must run before either network query, because
 * it builds the model they call.
 */
package com.chinamobile.fakit.business.time.presenter;

import com.chinamobile.core.db.AIContentInfoDao;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.business.time.model.LocationAlbumModel;
import com.chinamobile.fakit.business.time.view.ILocationAlbumDetailView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRegionContentRsp;

import java.util.List;

public class LocationAlbumDetailPresenter extends BasePresenter<ILocationAlbumDetailView> {

    private LocationAlbumModel locationAlbumModel;

    @Override
    public void create() {
        // Both network queries dereference this model, so calling them before create throws a
        // NullPointerException.
        locationAlbumModel = new LocationAlbumModel();
    }

    /**
     * @param localaddress    查询的区域
     * @param pageNum         页码，为1时先清空本地缓存
     */
    public void queryRegionContent(final int pageNum, String account, String catalogID, String locationCode, String country, String localaddress) {
        // When offline, the view gets the no-network screen and no request is sent, so neither
        // callback fires.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        locationAlbumModel.queryRegionContent(pageNum, account, catalogID, locationCode, country, localaddress, new FamilyCallback<QueryRegionContentRsp>() {
            @Override
            public void success(QueryRegionContentRsp result) {
                if (result != null) {
                    // This cache key is shared with queryRegionContentDB; for account "a", catalog
                    // "c" and address "x" it is "acx". locationCode and country are not part of
                    // it, so queries that differ only in those share rows.
                    String tag = account + catalogID + localaddress;
                    TvLogger.i("TimeFragmentPresenter", result.toString());
                    List<AIContentInfo> list = result.regionContList;
                    if (list != null) {
                        // The first page replaces the cache: rows with this tag are deleted, and
                        // the server total is stored under "fasdk_has_photo_cache_data|" plus the
                        // tag, while later pages only append. An empty first page still clears the
                        // cache.
                        if (pageNum == 1) {
                            DbManager.getInstance().getAIContentInfoDao().queryBuilder().where(AIContentInfoDao.Properties.PhotoTag.eq(tag)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
                            UsertPhotoSetItem photoSetItem = new UsertPhotoSetItem(tag, result.totalCount, 0);
                            SharedPreferenceFamilyUtil.putObject(String.format("%s|%s", "fasdk_has_photo_cache_data", tag), photoSetItem);
                        }
                        // Each item is stamped with the tag so that queryRegionContentDB can find
                        // it later.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setPhotoTag(tag);
                        }
                        if (list.size() > 0) {
                            DbManager.getInstance().getAIContentInfoDao().saveInTx(list);
                        }
                    }
                    // Also reached when the list is null, in which case the cache is left
                    // untouched.
                    mView.getRegionContentSuccess(result);
                } else {
                    mView.getRegionContentFailure("on next error");
                }

            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                TvLogger.i("TimeFragmentPresenter", throwable.toString());
                mView.getRegionContentFailure(mcloudError.errorCode);
            }
        });
    }

    /**
     * Sends the same request as queryRegionContent, but the results go straight to the Check
     * callbacks with no cache writes. When offline it returns without telling the view.
     */
    public void queryRegionContentCheck(final int pageNum, String account, String catalogID, String locationCode, String country, String localaddress, boolean repeat) {
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            return;
        }
        locationAlbumModel.queryRegionContent(pageNum, account, catalogID, locationCode, country, localaddress, new FamilyCallback<QueryRegionContentRsp>() {
            @Override
            public void success(QueryRegionContentRsp result) {
                if (result != null) {
                    mView.getRegionContentSuccessCheck(result);
                } else {
                    mView.getRegionContentFailureCheck("on next error");
                }

            }

            @Override
            public void failure(McloudError mcloudError, Throwable throwable) {
                mView.getRegionContentFailureCheck(mcloudError.errorCode);
            }
        });
    }

    /**
     * Reads the cached rows for the same tag that queryRegionContent writes, with no server
     * request; it still requires a connection and shows the no-network view otherwise. An empty
     * account, or no matching rows, reports failure with "on next error".
     */
    public void queryRegionContentDB(final int pageNum,String account,String catalogID,String locationCode,String country,String localaddress){
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }

        if(!StringUtil.isEmpty(account)){
            String tag  = account + catalogID + localaddress;
            List<AIContentInfo> ailist = DbManager.getInstance().getAIContentInfoDao()
                    .queryBuilder()
                    .where(AIContentInfoDao.Properties.PhotoTag.eq(tag))
                    .list();
            if (ailist != null && ailist.size() > 0) {
                mView.getRegionContentSuccessDB(ailist);
            } else {
                mView.getRegionContentFailureDB("on next error");
            }
        }else{
            mView.getRegionContentFailureDB("on next error");
        }
    }
}
