/*
 * Copy response holding catalog and content results as ArrayList rather than List. The setters
 * accept only ArrayList instances, and the getters hand back the stored list itself.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;

import java.util.ArrayList;

public class CopyContentsMCSRsp extends BaseRsp {
    //  目录信息
    private ArrayList<IdRspInfo> catalogList;

    //  文件信息
    private ArrayList<IdRspInfo> contentList;

    public ArrayList<IdRspInfo> getCatalogList() {
        return catalogList;
    }

    public ArrayList<IdRspInfo> getContentList() {
        return contentList;
    }

    public void setCatalogList(ArrayList<IdRspInfo> catalogList) {
        this.catalogList = catalogList;
    }

    public void setContentList(ArrayList<IdRspInfo> contentList) {
        this.contentList = contentList;
    }
}
