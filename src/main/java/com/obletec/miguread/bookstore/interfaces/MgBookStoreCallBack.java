package com.obletec.miguread.bookstore.interfaces;

import com.obletec.mgprotocol.model.NodeInfo;

import java.util.List;

/**
 * Called from MiguReadBookStoreProvider: reload the store after login, and new channel tabs.
 */
public interface MgBookStoreCallBack {

    void doFreshAfterLogin();

    void updateChannels(List<NodeInfo> channelInfoList, String defaultTabId);
}
