/*
 * Copy response with content and catalog IdRspInfo lists, plus a toString that prints both.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;

import java.util.List;

public class CopyContentsToMCSRsp extends BaseRsp {
    private List<IdRspInfo> contentList;
    private List<IdRspInfo> catalogList;

    public List<IdRspInfo> getCatalogList() {
        return catalogList;
    }

    public List<IdRspInfo> getContentList() {
        return contentList;
    }

    public void setCatalogList(List<IdRspInfo> catalogList) {
        this.catalogList = catalogList;
    }

    public void setContentList(List<IdRspInfo> contentList) {
        this.contentList = contentList;
    }

    @Override
    public String toString() {
        // String concatenation turns a null list into the text null, so this does not throw on
        // unset fields; the result fields from BaseRsp are not included.
        return "CopyContentsToMCSRsp{" +
                "contentList=" + contentList +
                ", catalogList=" + catalogList +
                '}';
    }
}
