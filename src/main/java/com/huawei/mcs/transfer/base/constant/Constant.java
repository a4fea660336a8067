package com.huawei.mcs.transfer.base.constant;

/** Constants of the request layer. */
public class Constant {
    /** Operations whose allowed states McsStateManager checks. */
    public enum McsOperation {
        init,
        start,
        pause,
        hungup,
        cancel
    }
}
