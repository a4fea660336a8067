package com.obletec.mgprotocol.service.sub;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgprotocol.service.IModuleProvider;

import java.util.List;

public interface IModuleBookStoreProvider extends IModuleProvider {

    void updateChannel(List<NodeInfo> channelList, String currentCT);
}
