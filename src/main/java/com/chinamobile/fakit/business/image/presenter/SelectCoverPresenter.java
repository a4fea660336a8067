/*
 * Fetches one page of AI-classified album content from the server through SelectCoverModel and
 * reports the outcome to ISelectCoverView through showQueryResult. create() must run first,
 * because it builds the model that every query uses. A successful reply goes on to onNextOption.
 * On page 1 that method resets the shared AlbumDetailCache and replaces the local AIContentInfo
 * rows stored under the photo tag. It then publishes the items to the cache as ContentInfo for the
 * screens that read it.
 */
package com.chinamobile.fakit.business.image.presenter;

import android.support.annotation.NonNull;

import com.chinamobile.core.bean.json.response.QueryAIClassContentRsp;
import com.chinamobile.core.db.AIContentInfoDao;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.discover.presenter.DiscoveryPresenter;
import com.chinamobile.fakit.business.image.model.SelectCoverModel;
import com.chinamobile.fakit.business.image.view.ISelectCoverView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UsertPhotoSetItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCoverPresenter extends BasePresenter<ISelectCoverView> implements ISelectCoverPresenter {

    /**
     * Null until create() runs; queryAIClassContent uses it without a null check.
     */
    private SelectCoverModel mSelectCoverModel;

    @Override
    public void create() {
        this.mSelectCoverModel = new SelectCoverModel();
    }

    @Override
    public void queryAIClassContent(boolean refresh, String albumId, String photoTag, String accountName, PageInfo pageInfo) {
        // With no network the request is never sent; this is the only path that passes true as the
        // third argument, marking a network problem for the view.
        if (!mSelectCoverModel.isNetWorkConnected(mContext)) {
            mView.showQueryResult(refresh, false, true, -1);
            return;
        }
        mSelectCoverModel.queryAIClassContent(albumId, accountName, pageInfo, new Callback<QueryAIClassContentRsp>() {
            @Override
            public void onResponse(@NonNull Call<QueryAIClassContentRsp> call, @NonNull Response<QueryAIClassContentRsp> response) {
                QueryAIClassContentRsp rsp = response.body();
                if(rsp != null){
                    TvLogger.d("QueryAIClassContentRsp: " + rsp.toString());
                }
                // Only result code "0" counts as success; a missing body, a missing result or any
                // other code reports failure with a total of -1.
                if (rsp != null && rsp.getResult() != null) {
                    if ("0".equals(rsp.getResult().getResultCode())) {
                        onNextOption(refresh, photoTag, pageInfo, rsp.getTotalCount(), rsp.getAiAlbumList());
                        return;
                    } else {
                        mView.showQueryResult(refresh, false, false, -1);
                        return;
                    }
                }
                mView.showQueryResult(refresh, false, false, -1);
            }

            @Override
            public void onFailure(@NonNull Call<QueryAIClassContentRsp> call, @NonNull Throwable t) {
                mView.showQueryResult(refresh, false, false, -1);
            }
        });
    }

    /**
     * photoTag is never sent to the server; it only labels the stored rows. With a null or empty
     * tag nothing is written to the database, but the items still reach the cache and the view.
     */
    private void onNextOption(boolean refresh, String photoTag, PageInfo pageInfo, int totalCount, List<AIContentInfo> aiContentInfoList) {
        if(pageInfo.getPageNum() == 1) {
            AlbumDetailCache.getInstance().clearAlbumDetailList();
        }

        if(null != aiContentInfoList && !StringUtil.isEmpty(photoTag)) {
            if (pageInfo.getPageNum() == 1) {
                // Page 1 replaces rather than appends: earlier rows for this tag are deleted, and
                // a summary holding the new total is saved under a key such as
                // "fasdk_has_photo_cache_data|T" for tag T.
                DbManager.getInstance().getAIContentInfoDao().queryBuilder().
                        where(AIContentInfoDao.Properties.PhotoTag.eq(photoTag)).
                        buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

                UsertPhotoSetItem data = new UsertPhotoSetItem(photoTag, totalCount, 0);
                SharedPreferenceFamilyUtil.putObject(String.
                        format("%s|%s", "fasdk_has_photo_cache_data", photoTag), data);
            }

            // Each item is stamped with the tag before the batch save, so the tag-based delete
            // above finds it on the next first-page load.
            for (int position = 0; position < aiContentInfoList.size(); position++) {
                aiContentInfoList.get(position).setPhotoTag(photoTag);
            }

            if (aiContentInfoList.size() > 0) {
                DbManager.getInstance().getAIContentInfoDao().saveInTx(aiContentInfoList);
            }
        }

        if (aiContentInfoList != null && aiContentInfoList.size() > 0) {
            List<ContentInfo> contentInfo =  DiscoveryPresenter.convertAIContentInfoToContentInfo(aiContentInfoList);
            AlbumDetailCache.getInstance().setAlbumDetailList(contentInfo);
         }

        mView.showQueryResult(refresh, true, false, totalCount);
    }
}
