/*
 * Declares the callbacks for a screen that lists albums and switches the current one. Both results
 * are reported as separate success and failure calls, and the failures carry no data.
 */
package com.chinamobile.fakit.business.cloud.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

public interface ISwitchFamilyView extends IBaseView {

    void showLoadView(String message);

    void hideLoadView();

    void showNotNetView();

    void queryFamilyCloudListSuccess(QueryFamilyCloudRsp data);

    void queryFamilyCloudListFail();

    void switchFamilyCloudSuccess();

    void switchFamilyCloudFail();
}
