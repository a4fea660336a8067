/*
 * Contract for the home screen presenter: paged family cloud loading with a recommendation time
 * window, and a benefit query for a member type and account.
 */
package com.chinamobile.fakit.business.oldman.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;

public interface IFaOldManHomePresenter {

    // 查询家庭云信息列表
    void getFamilyDataList(TimeSection time, PageInfo pageInfo);

    /**
     * 查询可领取权益
     */
    void queryAvailableBenefit(String memberType, CommonAccountInfo commonAccountInfo);

}
