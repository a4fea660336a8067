/*
 * Plain record of one group content item. contentSize is a long, so sizes beyond the int range
 * fit.
 */
package com.huawei.mcs.cloud.groupshare.data;

public class GroupContent {
    public String contentID;
    public String contentName;
    public String parentCatalogID;
    public String createTime;
    public String lastUpdateTime;
    public int contentType;
    public String bigthumbnailURL;
    public String presentURL;
    public String presentLURL;
    public String presentHURL;
    public String contentSuffix;
    public long contentSize;

}
