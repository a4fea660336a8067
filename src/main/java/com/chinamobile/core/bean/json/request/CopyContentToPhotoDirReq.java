/*
 * Has the same field set as CopyContToPhotoDirReq: an account record, a list of content strings
 * and a destination catalog ID, with plain getters and setters.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class CopyContentToPhotoDirReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * Held by reference, so the getter returns the caller's own list, and null or empty lists are
     * stored as is.
     */
    private List<String> contentInfoList;
    /**
     * Set independently of contentInfoList; nothing here ties the two together or checks either.
     */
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

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentInfoList(List<String> contentInfoList) {
        this.contentInfoList = contentInfoList;
    }

    public void setDestCatalogID(String destCatalogID) {
        this.destCatalogID = destCatalogID;
    }
}
