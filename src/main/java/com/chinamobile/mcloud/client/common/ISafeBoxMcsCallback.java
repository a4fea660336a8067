/*
 * Callback pair for an McsRequest, reporting success, or failure with cancellation and
 * continuation flags.
 */
package com.chinamobile.mcloud.client.common;

import com.huawei.mcs.transfer.base.request.McsRequest;

public interface ISafeBoxMcsCallback {
    /**
     * 正常返回
     */
    void onSuccess(McsRequest request);

    /**
     * 失败返回
     */
    void onError(McsRequest request, boolean cancelled, boolean canContinue);
}
