package com.huawei.mcs.cloud.device.data;

/**
 * Has no fields; SetUserTrustDevInfo never parses a reply into it.
 */
public class SetUserTrustDevInfoOutput {
    //no output
}
