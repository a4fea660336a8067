/*
 * Declares two requests: a paged family data list within a time section, and the available-benefit
 * lookup for a user.
 */
package com.chinamobile.fakit.support.mcloud.home;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;

public interface INewCaiYunPresenter {
    void getFamilyDataList(TimeSection timeSection, PageInfo pageInfo);

    void queryAvailableBenefit(String userId, CommonAccountInfo commonAccountInfo);
}
