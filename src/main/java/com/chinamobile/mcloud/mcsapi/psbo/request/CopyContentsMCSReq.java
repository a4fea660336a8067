/*
 * Describes a copy into a destination cloud: the account, int source and destination type codes,
 * the destination cloud ID and path, and arrays of content and catalog entries. All fields use
 * void setters with no checks; object fields start null and the two int codes start at 0.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class CopyContentsMCSReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;
    /**
     * Primitive int, so an unset type reads 0, the same as an explicit 0.
     */
    private int sourceType;
    private int destType;
    private String destCloudID;
    private String[] contentList;
    private String[] catalogList;
    private String destPath;
    
    public String[] getCatalogList() {
        return this.catalogList;
    }
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public String[] getContentList() {
        return this.contentList;
    }
    
    public String getDestCloudID() {
        return this.destCloudID;
    }
    
    public String getDestPath() {
        return this.destPath;
    }
    
    public int getDestType() {
        return this.destType;
    }
    
    public int getSourceType() {
        return this.sourceType;
    }
    
    /**
     * Stores the array itself, so the caller can still change its elements afterward, and
     * getCatalogList hands out that same array.
     */
    public void setCatalogList(final String[] catalogList) {
        this.catalogList = catalogList;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setContentList(final String[] contentList) {
        this.contentList = contentList;
    }
    
    public void setDestCloudID(final String destCloudID) {
        this.destCloudID = destCloudID;
    }
    
    public void setDestPath(final String destPath) {
        this.destPath = destPath;
    }
    
    public void setDestType(final int destType) {
        this.destType = destType;
    }
    
    public void setSourceType(final int sourceType) {
        this.sourceType = sourceType;
    }
}
