package com.obletec.miguread.bookstore.response;

import com.obletec.mgprotocol.model.NodeInfo;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * 首页栏目配置响应 (getHomePageGuideConfig, task 189): the channel tabs of the store.
 */
@Root(name = "GetHomePageGuideConfigRsp", strict = false)
public class GetHomePageGuideConfigRsp {

    @ElementList(name = "nodeInfoList", entry = "nodeInfo", required = false)
    private List<NodeInfo> nodeInfoList;

    public List<NodeInfo> getNodeInfoList() {
        return nodeInfoList;
    }
}
