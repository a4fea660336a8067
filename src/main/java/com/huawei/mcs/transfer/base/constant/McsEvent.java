package com.huawei.mcs.transfer.base.constant;

/** Events passed to McsCallback / operation callbacks. */
public enum McsEvent {
    started,
    sub_started,
    pendding,
    progress,
    paused,
    resumed,
    canceled,
    retry,
    success,
    error
}
