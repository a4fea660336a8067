/*
 * Copy response with separate IdRspInfo lists for catalogs and for contents. Both lists are kept
 * by reference and are null, not empty, when never set, so callers must check for null before
 * iterating.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;

import java.util.List;

public class CopyContentCatalogRsp extends BaseRsp {
    private List<IdRspInfo> catalogList;
    private List<IdRspInfo> contentList;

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
}
