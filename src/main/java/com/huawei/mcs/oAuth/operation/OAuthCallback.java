package com.huawei.mcs.oAuth.operation;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

/**
 * Event sink for OAuthLogin and OAuthRefresh. Both of them ignore the returned int.
 */
public interface OAuthCallback {
    /**
     * OAuth的回调接口
     * 
     * @param invoker 回调调用者的实例
     * @param operation 实例对象
     * @param event 消息事件
     * @param param 传递参数
     * @return
     */
    public int oAuthCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param);

}
