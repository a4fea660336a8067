package com.huawei.mcs.cloud.groupshare.data;

/** resultCode / resultDesc of a group API reply. */
public class Result extends com.chinamobile.mcloud.mcsapi.commondata.Result {
}
