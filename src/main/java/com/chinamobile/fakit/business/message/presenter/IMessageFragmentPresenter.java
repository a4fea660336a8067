/*
 * Declares two paged queries a message screen's presenter provides: dynamic info entries and a
 * family's invitation list.
 */
package com.chinamobile.fakit.business.message.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

public interface IMessageFragmentPresenter {
    void queryDynamicInfoList(PageInfo pageInfo);

    void queryInvitationList(String familyId, PageInfo pageInfo);
}
