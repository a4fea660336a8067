package com.huawei.mcs.transfer.base.constant;

/** Life-cycle status of an MCS request, operation or transfer task. */
public enum McsStatus {
    waitting,
    pendding,
    running,
    sending,
    paused,
    canceled,
    failed,
    succeed
}
