/*
 * Loads one page of a family cloud's albums through AlbumFragmentModel and reports the outcome to
 * the attached IAlbumListView, using the mContext and mView fields inherited from BasePresenter.
 * create must run before queryCloudPhoto because it builds the model. A successful first page is
 * cached per account and cloud, and an empty first page clears that cache. A failure either goes
 * to the view or, for two specific error codes, shows a toast and finishes the hosting Activity.
 * After a success it also re-points the cached current family cloud at the queried one when the
 * two differ.
 */
package com.chinamobile.fakit.business.oldman.presenter;

import android.app.Activity;
import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.model.AlbumFragmentModel;
import com.chinamobile.fakit.business.oldman.view.IAlbumListView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FakitCacheUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

import java.util.List;

public class FaAlbumListPresenter extends BasePresenter<IAlbumListView> implements IFaAlbumListPresenter {
    private AlbumFragmentModel albumFragmentModel;


    @Override
    public void create() {
        albumFragmentModel = new AlbumFragmentModel();

    }

    @Override
    public void queryCloudPhoto(final String cloudId, final int pageIndex) {
        // With no connection nothing is requested and the view gets no callback at all, so it must
        // not wait for one.
        if (!albumFragmentModel.isNetWorkConnected(mContext)){
            return;
        }
        albumFragmentModel.queryCloudPhoto(cloudId, pageIndex, new FamilyCallback<QueryCloudPhotoRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                // A null error leaves the code empty, which matches none of the listed codes and
                // falls through to the generic getAlbumFailure call.
                String code = "";
                if (error != null) {
                    code = error.errorCode;
                }
                if ("1809010036".equals(code) || "1809010032".equals(code)) {
                    mView.getAlbumFailure(code);
                } else if ("1809012303".equals(code) || "1809011501".equals(code)) {
                    // For these two codes a toast is shown, then the hosting Activity is finished
                    // if the context is an Activity that is not already finishing.
                    if ("1809012303".equals(code)) {
                        // 家庭云已删除
                        ToastUtil.show(mContext, mContext.getString(R.string.fasdk_family_had_delete));
                    } else if ("1809011501".equals(code)) {
                        // 非家庭云成员
                        ToastUtil.show(mContext, mContext.getString(R.string.old_man_not_cloud_member));
                    }
                    if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    mView.getAlbumFailure(code);
                }
            }

            @Override
            public void success(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                if (queryCloudPhotoRsp != null) {
                    TvLogger.d("queryCloudPhotoRsp: " + queryCloudPhotoRsp.toString());
                    List<CloudPhoto> list = queryCloudPhotoRsp.getCloudPhotoList();
                    // A null or empty list on page 1 means the cloud has no albums, so the cached
                    // first page is dropped; on a later page it only marks the end of paging.
                    if (list == null || list.size() == 0) {
                        if (pageIndex == 1) {
                            if (pageIndex == 1) {
                                // The key joins a fixed prefix, the account and the cloud ID, e.g.
                                // account user1 and cloud c1 give family_album_cacheuser1c1, the
                                // same key that is written below.
                                String key = "family_album_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
                                FakitCacheUtil.clearApiFromCache(mContext, key);
                            }
                            mView.noAlbumList();

                        } else {
                            mView.noMoreAlbumList();
                        }
                    } else {
                        mView.hasAlbumsView(list);
                        // Only page 1 is cached, and it overwrites the entry under the same key,
                        // so the cache holds the latest first page rather than an accumulated
                        // list.
                        if (pageIndex == 1) {
                            //第一页写入cache。
                            String key = "family_album_cache" + UserInfoHelper.getCommonAccountInfo().getAccount() + cloudId;
                            FakitCacheUtil.writeApiToCache(mContext, list, key);
                        }
                    }
                    // Runs for empty and non-empty results alike: when a current cloud with a
                    // non-empty ID is cached and that ID differs from cloudId, the matching entry
                    // from the cached cloud list becomes current.
                    if (!StringUtil.isEmpty(cloudId)) {
                        FamilyCloud cloud = FamilyCloudCache.getFamilyCloud();
                        if (cloud != null && !StringUtil.isEmpty(cloud.getCloudID()) && !cloudId.equals(cloud.getCloudID())) {
                            refreshCurrentFamilyCloud(cloudId);
                        }
                    }

                } else {
                    // When the response object itself is null, the view gets a fixed message in
                    // place of an error code.
                    mView.getAlbumFailure("return QueryPhotoDirRsp is null");
                }
            }
        });
    }


    /**
     * 从家庭云列表中移除当前家庭云，返回下一个家庭云id
     *
     * @param currentCloudId 被删除的家庭云id
     * @param list           家庭云列表
     */
    private String getNextFamilyCloud(String currentCloudId, List<FamilyCloud> list) {
        // Removes the first entry whose ID equals currentCloudId from the given list itself, then
        // returns the ID of whatever is now first, or an empty string if nothing is left; e.g.
        // [A,B,C] with A returns B and leaves [B,C]. currentCloudId must be non-null.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FamilyCloud familyCloud = list.get(i);
                if (currentCloudId.equals(familyCloud.getCloudID())) {
                    list.remove(i);
                    break;
                }
            }
            if (list.size() > 0)
                return list.get(0).getCloudID();
            else
                return "";
        } else
            return "";
    }

    /**
     * 用缓存列表中的同id家庭云刷新当前家庭云
     */
    private void refreshCurrentFamilyCloud(String cloudId) {
        List<FamilyCloud> list = FamilyCloudCache.getFamilyCloudList();
        // Each match is assigned in turn, so with duplicate IDs the last one wins; if nothing
        // matches, the current cloud is left unchanged.
        for (FamilyCloud fCloud : list) {
            if (cloudId.equals(fCloud.getCloudID())) {
                FamilyCloudCache.setFamilyCloud(fCloud);
            }
        }
    }


    /**
     * 封面转相册
     */
    public AlbumInfo coverCloudToAlbum(CloudPhoto cloudPhoto) {
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setPhotoID(cloudPhoto.getPhotoID());
        albumInfo.setTheme(cloudPhoto.getTheme());
        albumInfo.setCloudID(cloudPhoto.getCloudID());
        // The theme date is copied only when the theme is exactly 1; the null check comes first so
        // the unboxing comparison cannot throw.
        if (cloudPhoto.getTheme() != null && cloudPhoto.getTheme() == 1) {
            albumInfo.setThemeDate(cloudPhoto.getThemeDate());
        }
        // The content count is stored twice: as text for the photo count and as the node count.
        albumInfo.setPhotoNumberCount(cloudPhoto.getContentNum() + "");
        albumInfo.setPhotoName(cloudPhoto.getPhotoName());
        albumInfo.setCommonAccountInfo(cloudPhoto.getCommonAccountInfo());
        albumInfo.setNodeCount(cloudPhoto.getContentNum());
        return albumInfo;
    }
}
