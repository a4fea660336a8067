/*
 * Fetches a family cloud's template content pages from the network, mirrors them into a local
 * database under a per-account tag, and reports results to the attached view. queryTemplateContent
 * fetches and caches, queryTemplateContentCheck fetches without caching, and
 * queryTemplateContentDB reads back whatever the cached pages hold. Both the caching fetch and the
 * database read build the same tag from the login account, the current family cloud ID and the
 * template ID. Cache writes and reads therefore line up only while those three values stay the
 * same. create must run first, because both network methods use the model it builds.
 */
package com.chinamobile.fakit.business.discover.presenter;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.db.AIContentInfoDao;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.discover.model.DiscoveryModel;
import com.chinamobile.fakit.business.discover.view.IFamilyMemoryDetailView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTemplateContentRsp;

import java.util.List;

public class FamilyMemoryDetailPresenter extends BasePresenter<IFamilyMemoryDetailView> {

    /**
     * Model that checks connectivity and sends the template query; it is null until create runs,
     * so a network query made before that throws a NullPointerException.
     */
    private DiscoveryModel phoneRememberAlbumDetailModel;

    public void create() {
        phoneRememberAlbumDetailModel = new DiscoveryModel();

    }

    /**
     * 查询模板内容，并缓存到数据库
     */
    public void queryTemplateContent(String templateID, int pageOffset) {
        // When offline, the view is told through showNotNetView and nothing is fetched or cached.
        if (phoneRememberAlbumDetailModel.isNetWorkConnected(mContext)) {
            // With no current family cloud, the call returns without any view callback, so the
            // view's loading state stays as it was.
            if (FamilyCloudCache.getFamilyCloud() == null) {
                return;
            }
            // Captured as final so the callback builds its tag from the cloud in effect when the
            // request was sent, even if the cached cloud changes before the reply.
            final String cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
            phoneRememberAlbumDetailModel.queryTemplateContent(cloudId,
                    pageOffset, templateID, -1,
                    new FamilyCallback<QueryTemplateContentRsp>() {
                        @Override
                        public void success(QueryTemplateContentRsp result) {
                            if (result != null) {
                                TvLogger.d("QueryTemplateContentRsp " + result.toString());
                                // An empty login account reports failure without caching, since
                                // the tag could not tell users apart.
                                String account = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();
                                if (!StringUtil.isEmpty(account)) {
                                    // Plain concatenation with no separator: account "u1", cloud
                                    // "c9" and template "t3" give the tag "u1c9t3".
                                    String photoTag = account + cloudId + templateID;
                                    List<AIContentInfo> aiContentInfoList = result.getTimeContentList();
                                    if (aiContentInfoList != null) {
                                        // Page 1 starts a fresh cache: the old rows for this tag
                                        // are deleted, and a marker holding the server total is
                                        // stored in shared preferences under
                                        // "fasdk_has_photo_cache_data|" plus the tag. Later pages
                                        // only append rows.
                                        if (pageOffset == 1) {
                                            //先删除该标签下的缓存数据
                                            DbManager.getInstance()
                                                    .getAIContentInfoDao()
                                                    .queryBuilder()
                                                    .where(AIContentInfoDao.Properties.PhotoTag.eq(photoTag))
                                                    .buildDelete()
                                                    .forCurrentThread()
                                                    .executeDeleteWithoutDetachingEntities();
                                            UsertPhotoSetItem item = new UsertPhotoSetItem(photoTag, result.getTotalCount(), 0);
                                            SharedPreferenceFamilyUtil.putObject(String.format("%s|%s", "fasdk_has_photo_cache_data", photoTag), item);
                                        }
                                        // Each item is stamped with the tag so
                                        // queryTemplateContentDB can find it through that column.
                                        for (int i = 0; i < aiContentInfoList.size(); i++) {
                                            AIContentInfo photoItem = aiContentInfoList.get(i);
                                            photoItem.setPhotoTag(photoTag);
                                        }
                                        // An empty page skips the write; saveInTx stores the whole
                                        // page in one database transaction.
                                        if (aiContentInfoList.size() > 0) {
                                            DbManager.getInstance().getAIContentInfoDao().saveInTx(aiContentInfoList);
                                        }
                                    }
                                    // The view receives the response's list even when it is null,
                                    // together with the page number and server total, so it can
                                    // tell a first load from paging.
                                    mView.getAIContentInfoListSuccess(pageOffset, result.getTotalCount(), result.getTimeContentList());
                                } else {
                                    mView.getAIContentInfoListFailure();
                                }
                            } else {
                                mView.getAIContentInfoListFailure();
                            }
                        }

                        @Override
                        public void failure(McloudError error, Throwable e) {
                            mView.getAIContentInfoListFailure();
                        }
                    });
        } else {
            mView.showNotNetView();
        }
    }

    /**
     * 查询模板内容（不写入缓存）
     */
    public void queryTemplateContentCheck(String templateID, int pageOffset, boolean isLoadMore) {
        if (phoneRememberAlbumDetailModel.isNetWorkConnected(mContext)) {
            if (FamilyCloudCache.getFamilyCloud() == null) {
                return;
            }
            final String cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
            // Sends the same request as queryTemplateContent but stores nothing and answers
            // through the Check callbacks; when offline, this method calls no view method at all.
            phoneRememberAlbumDetailModel.queryTemplateContent(cloudId,
                    pageOffset, templateID, -1,
                    new FamilyCallback<QueryTemplateContentRsp>() {
                        @Override
                        public void success(QueryTemplateContentRsp result) {
                            if (result != null) {
                                TvLogger.d("QueryTemplateContentRsp " + result.toString());

                                mView.getAIContentInfoListSuccessCheck(pageOffset, result.getTotalCount(), result.getTimeContentList());
                            } else {
                                mView.getAIContentInfoListFailureCheck();
                            }
                        }

                        @Override
                        public void failure(McloudError error, Throwable e) {
                            mView.getAIContentInfoListFailureCheck();
                        }
                    });
        }
    }


    /**
     * 从数据库查询模板内容缓存
     */
    public void queryTemplateContentDB(String templateID, int pageOffset) {
        // Runs synchronously on the calling thread and reads every cached row for the tag built
        // from the current account, cloud ID and template ID.
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        String account = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();
        // A missing account, cloud or cloud ID reports failure instead of querying with an
        // incomplete tag.
        if (StringUtil.isEmpty(account) || familyCloud == null || StringUtil.isEmpty(familyCloud.getCloudID())) {
            mView.getAIContentInfoListFailureDB();
            return;
        }
        String photoTag = account + familyCloud.getCloudID() + templateID;
        List<AIContentInfo> aiContentInfoList = DbManager.getInstance()
                .getAIContentInfoDao()
                .queryBuilder()
                .where(AIContentInfoDao.Properties.PhotoTag.eq(photoTag))
                .list();
        // An empty result counts as a cache miss and is reported through
        // getAIContentInfoListFailureDB.
        if (aiContentInfoList != null && aiContentInfoList.size() > 0) {
            mView.getAIContentInfoListSuccessDB(aiContentInfoList);
        } else {
            mView.getAIContentInfoListFailureDB();
        }
    }



}
