/*
 * Single-method callback type taken by every MsgAPI entry point; it receives the operation, an
 * event, parameters and an array of message nodes, and returns an int.
 */
package com.huawei.mcs.cloud.msg;

import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

public interface MsgCallback {
    int msgCallback(Object obj, McsOperation mcsOperation, McsEvent mcsEvent, McsParam mcsParam, MsgNode[] msgNodeArr);
}
