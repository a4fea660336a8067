/*
 * Callbacks through which a presenter hands activity-detail content, load failures, a no-network
 * state and loading-indicator changes back to its screen.
 */
package com.chinamobile.fakit.business.message.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;

public interface IFamilyDynamicDetailsView extends IBaseView {
    void loadDataSuccess(QueryDynamicContentListRsp queryDynamicContentListRsp);

    void loadDataFail(String resultCode);

    void showNoNetView();

    void showLoadView(int count);

    void hideLoadingView();
}
