/*
 * Drives the discovery detail screen: it checks the network, asks the model for recommended AI
 * albums in a time range and turns the answer into view calls. create must run first, because it
 * builds the model that every other method uses. A successful page is converted to ContentInfo
 * items, stored in the shared AlbumDetailCache and handed to the view. A failure or a null
 * response shows a single retry message.
 */
package com.chinamobile.fakit.business.discover.presenter;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.discover.model.DiscoveryDetailModel;
import com.chinamobile.fakit.business.discover.view.IDiscoveryDetailView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRecommendRsp;

import java.util.List;

public class DiscoveryDetailPresenter extends BasePresenter<IDiscoveryDetailView> implements IDiscoveryDetailPresenter {

    private DiscoveryDetailModel discoveryDetailModel;

    @Override
    public void create() {
        discoveryDetailModel = new DiscoveryDetailModel();
    }

    public TimeSection getRecentMonthTimeSection() {
        return discoveryDetailModel.getRecentMonth();
    }

    public TimeSection getRecentWeekTimeSection() {
        return discoveryDetailModel.getRecentWeek();
    }

    @Override
    public void queryRecentRecommend(String cloudID, TimeSection timeSection, final PageInfo pageInfo) {
        // With no network, the view shows its no-network state and no request is sent.
        if (!discoveryDetailModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView(false);
            return;
        }
        discoveryDetailModel.queryRecommend(cloudID, timeSection, pageInfo, new FamilyCallback<QueryRecommendRsp>() {
            @Override
            public void failure(McloudError error, Throwable e) {
                onErrorOption();
            }

            @Override
            public void success(QueryRecommendRsp queryRecommendRsp) {
                if (queryRecommendRsp != null) {
                    TvLogger.d("queryRecommendRsp" + " " + queryRecommendRsp.toString());

                    onNextOption(pageInfo, queryRecommendRsp.getAiAlbumList());

                } else {
                    onErrorOption();
                }
            }
        });
    }

    /**
     * @Description:成功的操作
     **/
    public void onNextOption(PageInfo mPageInfo, List<AIAlbum> aiAlbumList) {
        // A first page clears the shared cache before new items go in. For example, page 1 always
        // clears it, and page 3 clears it too when its object ID is 0.
        if (mPageInfo.getPageNum() == 1 || mPageInfo.getObjectID() == 0L) {
            AlbumDetailCache.getInstance().clearAlbumDetailList();
        }
        if (aiAlbumList != null && aiAlbumList.size() != 0) {
            List<ContentInfo> contentInfos = DiscoveryPresenter.convertAIAlbumToContentInfo(aiAlbumList);
            AlbumDetailCache.getInstance().setAlbumDetailList(contentInfos);
            // The view gets the raw album count along with the converted items.
            mView.loadSuccess(aiAlbumList.size(), contentInfos);
        } else {
            // A null or empty list on page 1 means there is nothing at all, so the empty view
            // shows; on any later page it means paging has reached the end.
            if(mPageInfo.getPageNum() == 1) {
                mView.showEmptyView();
            } else {
                mView.noMore();
            }
        }

    }

    /**
     * @Description:查询album失败
     **/
    private void onErrorOption() {
        // Used both for a network failure and for a success callback that carries a null response.
        mView.loadFail(mContext.getResources().getString(R.string.fasdk_fail_and_retry));
    }
}
