/*
 * Loads the detail page of one feed entry: after a network check, it shows a loading view,
 * requests that entry's content through MessageModel, hides the loading view and hands the
 * response or an error code to the view. create() must be called first, because the model is only
 * built there.
 */
package com.chinamobile.fakit.business.message.presenter;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.message.model.MessageModel;
import com.chinamobile.fakit.business.message.view.IFamilyDynamicDetailsView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;

public class FamilyDynamicDetailPresenter extends BasePresenter<IFamilyDynamicDetailsView> implements IFamilyDynamicDetailsPresenter {
    private MessageModel model;

    @Override
    public void create() {
        model = new MessageModel();
    }

    @Override
    public void getDynamicDetails(String dynamicID, String cloudID) {
        // Offline, the no-network view is shown and the method returns, so no loading view or
        // request follows.
        if (!NetworkUtil.checkNetwork(mContext)) {
            mView.showNoNetView();
            return;
        }
        mView.showLoadView(1);
        // The page is fixed at construction from the values 9 and 1, so this method only ever asks
        // for that one page; more content needs a different PageInfo.
        PageInfo pageInfo = new PageInfo(9, 1);
        model.queryDynamicContentList(cloudID, dynamicID, pageInfo, new FamilyCallback<QueryDynamicContentListRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                // Failure hides the loading view and forwards the server error code.
                mView.hideLoadingView();
                mView.loadDataFail(error.errorCode);
            }

            @Override
            public void success(QueryDynamicContentListRsp rsp) {
                mView.hideLoadingView();
                if (null != rsp) {
                    mView.loadDataSuccess(rsp);
                } else {
                    // A null body is reported with an empty error code, the same way
                    // MessageModel's callers do elsewhere.
                    mView.loadDataFail("");
                }
            }
        });
    }
}
