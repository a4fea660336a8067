/*
 * Carries the account, a string list of content entries and a destination catalog ID for copying
 * into a photo directory. Each field is set by a void setter with no validation and is null until
 * set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class CopyContentToPhotoDirReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;
    private List<String> contentInfoList;
    private String destCatalogID;
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public List<String> getContentInfoList() {
        return this.contentInfoList;
    }
    
    public String getDestCatalogID() {
        return this.destCatalogID;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    /**
     * Keeps the caller's list reference without making a copy; null is accepted.
     */
    public void setContentInfoList(final List<String> contentInfoList) {
        this.contentInfoList = contentInfoList;
    }
    
    public void setDestCatalogID(final String destCatalogID) {
        this.destCatalogID = destCatalogID;
    }
}
