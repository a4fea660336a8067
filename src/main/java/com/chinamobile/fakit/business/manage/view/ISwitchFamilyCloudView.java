/*
 * Declares the callbacks of a screen for switching between family clouds. They cover list loading
 * and failure, switching by list position, member queries whose failure carries a message, member
 * limit results, and available benefits delivered as a string map. Member-change sync also reports
 * success or failure.
 */
package com.chinamobile.fakit.business.manage.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

import java.util.Map;

public interface ISwitchFamilyCloudView extends IBaseView {

    void showLoadView(String msg);

    void hideLoadView();

    void showNotNet();

    void queryFamilyCloudListSuccess(QueryFamilyCloudRsp familyCloudRsp);

    void queryFamilyCloudListFail();

    /**
     * Receives the list position of the family cloud that was switched to.
     */
    void switchFamilyCloudSuccess(int potision);

    void switchFamilyCloudFail();

    void queryCloudMemberSuccess(QueryCloudMemberRsp result);

    void queryCloudMemberFailed(String msg);

    /**
     * Unlike the member manage view, the limit query here has separate success and failure
     * callbacks.
     */
    void queryPhotoMemberCntLimitrSuccess(int memberLimit);

    void queryPhotoMemberCntLimitFailure();

    void queryAvailableBenefitSuccess(Map<String, String> benefitsEntitlement);

    void queryAvailableBenefitFailure();

    void queryDiffRelationSuccess(QueryDiffRelationRsp response);

    void queryDiffRelationFail();

}
