/*
 * Declares the callback that share operations use to report an event together with its resulting
 * link nodes.
 */
package com.huawei.mcs.cloud.share;

import com.huawei.mcs.cloud.share.node.LinkNode;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

public interface ShareCallback {
    /**
     * linkNodes carries the links tied to the event and may be null.
     */
    int shareCallback(Object caller, McsOperation operation, McsEvent event, McsParam param, LinkNode[] linkNodes);
}
