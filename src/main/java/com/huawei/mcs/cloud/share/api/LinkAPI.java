/*
 * Static entry points for share links. Each method builds the matching add, delete or list
 * operation and returns it, passing the callback and arguments straight through.
 */
package com.huawei.mcs.cloud.share.api;

import com.huawei.mcs.cloud.share.ShareCallback;
import com.huawei.mcs.cloud.share.node.LinkNode;
import com.huawei.mcs.cloud.share.operation.AddLink;
import com.huawei.mcs.cloud.share.operation.DelLink;
import com.huawei.mcs.cloud.share.operation.ListLink;
import com.huawei.mcs.transfer.base.operation.McsOperation;

public class LinkAPI {


    /**
     * nodeIDs and shrType go straight to AddLink without any check here.
     */
    public static McsOperation addShare(Object caller, ShareCallback shrCb, String[] nodeIDs, String shrType) {

        return new AddLink(caller, shrCb, nodeIDs, shrType);
    }

    public static McsOperation delShare(Object caller, ShareCallback shrCb, String[] linkIDs) {

        return new DelLink(caller, shrCb, linkIDs);
    }

    /**
     * The range bounds, order and orderField are forwarded as given; PageToken later writes them
     * into the list request body.
     */
    public static McsOperation listShare(Object caller, ShareCallback shrCb, int startRange, int endRange, LinkNode.Order order,
            int orderField) {

        return new ListLink(caller, shrCb, startRange, endRange, order, orderField);
    }
}
