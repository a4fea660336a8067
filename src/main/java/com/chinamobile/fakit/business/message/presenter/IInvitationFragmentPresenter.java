/*
 * Declares the calls an invitation screen makes to its presenter: loading invitation messages by
 * page, accepting or rejecting one, fetching an invite link, reading the member count limit, and
 * listing or adding cloud members.
 */
package com.chinamobile.fakit.business.message.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.List;

public interface IInvitationFragmentPresenter {

    void  queryInvitationMsg(String accountInfo, PageInfo pageInfo);

    void  dealRequestMsg(int postion, CommonAccountInfo accountInfo, String msgID, String invitationID, boolean isAccept);

    void getInviteLink(String familyID);

    void queryPhotoMemberCntLimit(CommonAccountInfo accountInfo);

    void queryCloudMember(String groupID, CommonAccountInfo account, int pageInfo, PageInfo size);

    void addCloudMember(List<String> list, String groupID);

}
