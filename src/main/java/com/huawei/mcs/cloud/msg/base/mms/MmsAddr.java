package com.huawei.mcs.cloud.msg.base.mms;

/** One address row of an MMS (the provider's addr table): type 137 is the sender. */
public class MmsAddr {
    public String address;
    public Integer type;
    public Integer charset;
}
