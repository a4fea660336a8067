package com.huawei.mcs.transfer.api.patch;

/** Marker shared by the HTTP request types of this package. */
public interface HttpConstant {
}
