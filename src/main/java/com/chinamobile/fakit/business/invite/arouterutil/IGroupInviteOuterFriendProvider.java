/*
 * Declares an ARouter service that receives an Android context and sends a QQ friend invitation
 * from a message id, invite code, link and message text.
 */
package com.chinamobile.fakit.business.invite.arouterutil;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IGroupInviteOuterFriendProvider extends IProvider {
    void setContext(Context context);

    /**
     * 邀请成员
     *
     */
    void InviteQQFriends(String msgId, String inviteCode, String inviteUrl, String qmsg);
}
