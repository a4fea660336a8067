/*
 * Holds a copy request into a photo directory: the account, a list of content entries as strings,
 * and the destination catalog ID. The fields have plain void setters with no checks and start
 * null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class CopyContToPhotoDirReq extends BaseJsonBean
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
     * Stores the caller's list reference; an empty or null list is kept as is.
     */
    public void setContentInfoList(final List<String> contentInfoList) {
        this.contentInfoList = contentInfoList;
    }
    
    public void setDestCatalogID(final String destCatalogID) {
        this.destCatalogID = destCatalogID;
    }
}
