/*
 * Routed provider that forwards invitation calls (album ID, message ID, share URL, album name) to
 * a GroupInviteOuterFriendHelper built from the context given to setContext; init does nothing, so
 * setContext must run first.
 */
package com.chinamobile.mcloud.client.groupshare.logic;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.fakit.business.invite.arouterutil.IGroupInviteOuterFriendProvider;

/**
 * <p>Title : GroupInviteOuterFriendProviderImpl </p>
 */
@Route(path = "/familyalbum/invitemember")
public class GroupInviteOuterFriendProviderImpl implements IGroupInviteOuterFriendProvider {

    private GroupInviteOuterFriendHelper mHelper;

    @Override
    public void init(Context context) {

    }

    @Override
    public void InviteQQFriends(String albumId, String messageId, String QQShareUrl, String albumName) {
        // Until setContext has been called, the invitation is dropped without any notice.
        if (mHelper != null) {
            mHelper.InviteQQFriends(albumId, messageId, QQShareUrl, albumName);
        }
    }

    @Override
    public void setContext(Context context) {
        mHelper = new GroupInviteOuterFriendHelper(context);
    }
}
