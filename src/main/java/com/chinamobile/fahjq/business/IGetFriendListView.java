package com.chinamobile.fahjq.business;

import com.chinamobile.fahjq.bean.Friend;

import java.util.List;

/**
 * 好友列表页
 */
public interface IGetFriendListView {

    void getHjqFriendListSuccess(List<Friend> friends);

    void getHjqFriendListFail();

    void showNotNetView();
}
