/*
 * Names a copy between two locations, each given as a cloud ID, a catalog ID and an int type code,
 * plus an array of content entries and the account. The setters are void and unchecked, so source
 * and destination may be filled in any order, and nothing requires them to differ.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class CopyContentsReq extends BaseJsonBean
{
    /**
     * The destination and source IDs are plain strings with no format check.
     */
    private String destCloudID;
    private String destCatalogID;
    private String sourceCloudID;
    private String sourceCatalogID;
    /**
     * Both type codes are primitive ints and default to 0 when their setter is never called.
     */
    private int destType;
    private int sourceType;
    private String[] contentList;
    private CommonAccountInfo commonAccountInfo;
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public String[] getContentList() {
        return this.contentList;
    }
    
    public String getDestCatalogID() {
        return this.destCatalogID;
    }
    
    public String getDestCloudID() {
        return this.destCloudID;
    }
    
    public int getDestType() {
        return this.destType;
    }
    
    public String getSourceCatalogID() {
        return this.sourceCatalogID;
    }
    
    public String getSourceCloudID() {
        return this.sourceCloudID;
    }
    
    public int getSourceType() {
        return this.sourceType;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    /**
     * Keeps the passed array rather than a copy; getContentList returns that same array, so edits
     * made through either side are shared.
     */
    public void setContentList(final String[] contentList) {
        this.contentList = contentList;
    }
    
    public void setDestCatalogID(final String destCatalogID) {
        this.destCatalogID = destCatalogID;
    }
    
    public void setDestCloudID(final String destCloudID) {
        this.destCloudID = destCloudID;
    }
    
    public void setDestType(final int destType) {
        this.destType = destType;
    }
    
    public void setSourceCatalogID(final String sourceCatalogID) {
        this.sourceCatalogID = sourceCatalogID;
    }
    
    public void setSourceCloudID(final String sourceCloudID) {
        this.sourceCloudID = sourceCloudID;
    }
    
    public void setSourceType(final int sourceType) {
        this.sourceType = sourceType;
    }
}
