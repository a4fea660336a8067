package com.huawei.mcs.auth.operation;

import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

/**
 * 鉴权回调接口
 * 
 */
public interface AuthCallback
{
    /**
     * 操作回调
     */
    int authCallback(Object invoker, McsOperation operation, McsEvent event,
            McsParam param, AuthNode node);

}
