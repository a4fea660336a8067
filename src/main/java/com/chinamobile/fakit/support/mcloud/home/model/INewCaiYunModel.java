/*
 * Declares three cloud queries, for recommendations, cloud members and family clouds, on top of
 * IBaseModel; each hands back an untyped Observable for the caller to subscribe to.
 */
package com.chinamobile.fakit.support.mcloud.home.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;

import io.reactivex.Observable;

public interface INewCaiYunModel extends IBaseModel {
    Observable queryRecommend(String cloudId, TimeSection timeSection, PageInfo pageInfo);
    Observable queryCloudMember(String cloudId, int filter, PageInfo pageInfo);
    Observable queryFamilyCloud(PageInfo pageInfo);
}
