/*
 * Wraps the phone number in a FriendListReq and enqueues the friend-list call on the HjqAPI
 * service, so the result reaches the caller's Retrofit callback asynchronously.
 */
package com.chinamobile.fahjq.business;

import com.chinamobile.fahjq.HjqAPI;
import com.chinamobile.fahjq.bean.FriendListReq;
import com.chinamobile.fahjq.bean.FriendListRsp;

import retrofit2.Callback;

public class GetFriendListModel {
    public void getHjqMemberList(String number, Callback<FriendListRsp> callback) {
        FriendListReq friendListReq = new FriendListReq();
        friendListReq.setPhoneNumber(number);
        HjqAPI.getInstance().getService().getFriendList(friendListReq).enqueue(callback);
    }
}
