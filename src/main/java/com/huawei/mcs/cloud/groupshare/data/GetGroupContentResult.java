/*
 * Holds the catalogs and contents listed under parentCatalogID; nodeCount is a plain int and reads
 * 0 when the data does not set it.
 */
package com.huawei.mcs.cloud.groupshare.data;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.util.List;

public class GetGroupContentResult {
    public String parentCatalogID;
    public int nodeCount;
    public List<CatalogInfo> catalogList;
    public List<ContentInfo> contentList;
}
