/*
 * Holds two separate IdRspInfo lists, one for contents and one for catalogs, each null until its
 * setter runs.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.IdRspInfo;

import java.util.List;

/**
 * 复制内容和目录Rsp
 */
public class CopyContentCatalogRsp extends BaseRsp {

    /**
     * Nothing links entries here to entries in catalogList by position or count.
     */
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
}
