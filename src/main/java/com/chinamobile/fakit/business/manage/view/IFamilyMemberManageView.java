/*
 * Lists the presenter callbacks FamilyMemberManageActivity implements: loading and no-network
 * display, member page results, the member limit that gates invites, deletion results and
 * member-change sync.
 */
package com.chinamobile.fakit.business.manage.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDiffRelationRsp;

import java.util.List;

public interface IFamilyMemberManageView extends IBaseView {

    void showLoadView(String text);

    void hideLoadView();

    void showNoNetView();

    void queryCloudMemberFailed();

    void queryCloudMemberSuccess(QueryCloudMemberRsp result);

    void queryPhotoMemberCntLimit(int memberLimit);

    /**
     * Receives the removed accounts; the activity drops members whose account matches.
     */
    void deletePhotoMember(List<CommonAccountInfo> deleteList);

    void queryDiffRelationFail();

    void queryDiffRelationSuccess(QueryDiffRelationRsp response);

}
