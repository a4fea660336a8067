/*
 * Carries an account record, a list of content strings and a destination catalog ID, each stored
 * and returned as given by plain accessors.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class CopyContToPhotoDirReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * The list reference is kept, not copied; null and an empty list are both stored as is.
     */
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
