/*
 * Declares the calls a home-screen presenter takes: paging a cloud's member list, reading a
 * transfer count, creating a family cloud by name and querying available benefits.
 */
package com.chinamobile.fakit.support.mcloud.home;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

public interface IFaCaiYunPresenter {

    void queryCloudMember(String cloudId, CommonAccountInfo commonAccountInfo, int startNum, PageInfo pageInfo);

    int getTransferCount();

    void createFamilyCloud(String familyCloudName);

    void queryAvailableBenefit(String userId, CommonAccountInfo commonAccountInfo);
}
