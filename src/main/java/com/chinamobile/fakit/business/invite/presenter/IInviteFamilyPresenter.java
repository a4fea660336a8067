/*
 * Operations the invite-family screen calls: add members by phone number, fetch an invitation link
 * and invite by channel.
 */
package com.chinamobile.fakit.business.invite.presenter;

import java.util.List;

public interface IInviteFamilyPresenter {
    void addFamilyCloudMember(List<String> phoneNumbers, String cloudID);
    void getInviteLink(String cloudID);
    void inviteFamilyMember(String cloudID,String channelType);
}
