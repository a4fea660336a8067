/*
 * Lists the member-management requests that FamilyMemberManagePresenter implements; each one
 * returns nothing and delivers its results through the view.
 */
package com.chinamobile.fakit.business.manage.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.List;

public interface IFamilyMemberManagePresenter {

    void deleteCloudMember(List<CommonAccountInfo> accountInfos, String cloudID);

    void queryCloudMember(String cloudID, CommonAccountInfo accountInfo, int type, PageInfo pageInfo);

    void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo);

    void queryDiffRelation(FamilyCloud familyCloud);
}
