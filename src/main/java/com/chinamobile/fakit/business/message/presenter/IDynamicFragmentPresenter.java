/*
 * Operations the feed screen calls on its presenter: fetching feed pages, the photo-member limit
 * and the member list, a file's viewing URL, an invite link, and adding members. All results come
 * back through the view rather than as return values.
 */
package com.chinamobile.fakit.business.message.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.List;

public interface IDynamicFragmentPresenter {
    void queryDynamicInfoList(PageInfo pageInfo);

    void queryPhotoMemberCntLimit(CommonAccountInfo commonAccountInfo);

    void queryCloudMember(String cloudID, CommonAccountInfo commonAccountInfo, int pageType, PageInfo pageInfo);

    void getFileWatchURL(String contentId, String midthumbnailUrl, String cloudId);

    void getInviteLink(String cloudId);

    void addCloudMember(List<String> memberAccountInfos, String cloudId);
}
