/*
 * Receives events from contact operations; PBFileDelete passes its invoker, itself, the event and
 * a param, and ignores the returned int.
 */
package com.huawei.mcs.contact.operation;

import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

public interface ContactCallback {
    int contactCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param);
}
