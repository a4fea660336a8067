package com.huawei.mcs.cloud.groupshare;

/** Paging of a group API list query (pageSize, pageNum, isReturnTotal). */
public class PageParameter extends com.chinamobile.mcloud.mcsapi.commondata.PageParameter {
}
