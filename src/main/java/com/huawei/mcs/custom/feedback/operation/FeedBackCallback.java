/*
 * Listener that a feedback upload operation calls with the invoker, the operation itself, the
 * event and a parameter snapshot.
 */
package com.huawei.mcs.custom.feedback.operation;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

/**
 * 反馈文件上传回调
 *
 */

public interface FeedBackCallback {
    public int feedBackCallback(Object invoker, McsOperation task, McsEvent event,
                              McsParam param);
}
