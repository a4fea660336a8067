/*
 * Lists the requests used when switching between family clouds: cloud list paging, content paths,
 * benefits, members, member limit and relations.
 */
package com.chinamobile.fakit.business.manage.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

/**
 * SwitchFamilyCloudPresenter implements this; its results reach ISwitchFamilyCloudView or toasts,
 * never return values.
 */
public interface ISwitchFamilyCloudPresenter {
    /**
     * 查询家庭云列表
     */
    void queryFamilyCloud(PageInfo pageInfo);

    /**
     * 查询家庭云内容列表
     */
    void queryContentList();

    /**
     * 查询可用权益
     */
    void queryAvailableBenefit(String type, CommonAccountInfo commonAccountInfo);

    /**
     * 查询成员
     *
     * @param cloudId
     */
    void queryCloudMember(String cloudId, CommonAccountInfo accountInfo, int type, PageInfo pageInfo);

    /**
     * 查询可选成员数量
     *
     * @param commonAccountInfo
     */
    void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo);

    /**
     * 查询关系
     * @param familyCloud
     */
    void queryDiffRelation(FamilyCloud familyCloud);
}
