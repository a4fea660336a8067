/*
 * Presenter that loads family memory time templates for the currently cached family cloud and
 * reports success or failure to IFamilyMemoryView. create() must run before queryTimeTemplate,
 * which uses the model that create() assigns. On two specific server error codes it shows a toast.
 * On the first of these it also switches the cached current cloud to another one from the cached
 * list.
 */
package com.chinamobile.fakit.business.discover.presenter;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.discover.model.DiscoveryModel;
import com.chinamobile.fakit.business.discover.view.IFamilyMemoryView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTimeTemplateRsp;

import java.util.List;

/**
 * 家庭回忆相册
 */
public class FamilyMemoryAlbumListPresenter extends BasePresenter<IFamilyMemoryView> {
    private DiscoveryModel discoveryModel;

    @Override
    public void create() {
        discoveryModel = new DiscoveryModel();
    }


    /**
     * 查询时间模板
     */
    public void queryTimeTemplate(int offset) {
        //1、判断网络是否可用
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            // Offline: a toast and the no-network view are shown, and no request is sent.
            ToastUtil.showInfo(mContext, R.string.fasdk_tips_network_error, 1);
            mView.showNotNetView();
            return;
        }
        FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        // With no cached family cloud the method returns without any view callback, so the view
        // gets neither success nor failure.
        if (familyCloud != null) {
            String cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();

            discoveryModel.queryTimeTemplate(cloudId, offset, new FamilyCallback<QueryTimeTemplateRsp>() {

                @Override
                public void success(QueryTimeTemplateRsp result) {
                    // A null result is reported as failure with an empty code. Otherwise the total
                    // count and the template list go to the view unchanged.
                    if (result != null) {
                        TvLogger.d("QueryTimeTemplateRsp " + result.toString());
                        mView.queryTimeTemplateSuccess(result.getTotalCount(), result.getTimeTemplateList());
                    } else {
                        mView.queryTimeTemplateFailed("");
                    }
                }

                @Override
                public void failure(McloudError errorInfo, Throwable e) {
                    // For this code, the first cached cloud whose ID differs from the queried one
                    // becomes the current cloud. If every entry matches, the cache stays as it
                    // was. All three branches end by passing the error code to the view.
                    if ("1809011501".equals(errorInfo.errorCode)) {
                        ToastUtil.showInfo(mContext, R.string.fasdk_delete_two);
                        List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
                        for (int i = 0; i < familyCloudList.size(); i++) {
                            if (!familyCloudList.get(i).getCloudID().equals(cloudId)) {
                                FamilyCloudCache.setFamilyCloud(familyCloudList.get(i));
                                break;
                            }
                        }
                        mView.queryTimeTemplateFailed(errorInfo.errorCode);
                    } else if ("1809012303".equals(errorInfo.errorCode)) {
                        ToastUtil.showInfo(mContext, R.string.fasdk_family_had_delete);
                        mView.queryTimeTemplateFailed(errorInfo.errorCode);
                    } else {
                        mView.queryTimeTemplateFailed(errorInfo.errorCode);
                    }
                }
            });
        }
    }


}
