/*
 * One-method callback that receives the caller's input, the operation, an event with its parameter
 * and transfer nodes, and returns an int.
 */
package com.huawei.mcs.transfer.trans;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.trans.node.TransNode;

public interface TransCallback
{
    
    int transCallback(Object input, McsOperation optr, McsEvent event,
            McsParam param, TransNode[] node);
    
}
