/*
 * One page of a group listing; with no @SerializedName, Gson maps JSON keys to these field names
 * as written.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import java.util.List;

public class GetGroupContentResult
{
    public List<CatalogInfo> catalogList;
    public List<ContentInfo> contentList;
    public String parentCatalogID;
    public int nodeCount;
}
