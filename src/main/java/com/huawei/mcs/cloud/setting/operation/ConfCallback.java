/*
 * Single-method callback through which an operation such as GetServerConfig reports its event,
 * itself and an optional ConfNode.
 */
package com.huawei.mcs.cloud.setting.operation;

import com.huawei.mcs.cloud.setting.node.ConfNode;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.operation.McsOperation;

public interface ConfCallback
{
    int confCallback(Object invoker, McsOperation operation, McsEvent event, ConfNode param);
}
