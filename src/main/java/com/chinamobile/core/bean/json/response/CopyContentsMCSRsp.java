/*
 * Holds content and catalog ID lists typed as ArrayList, so the setters accept only ArrayList
 * instances or null.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.IdRspInfo;

import java.util.ArrayList;

/**
 * 复制内容和目录进入彩云Rsp
 */
public class CopyContentsMCSRsp extends BaseRsp {

    /**
     * 内容ID
     */
    private ArrayList<IdRspInfo> contentList;

    /**
     * 目录ID
     */
    private ArrayList<IdRspInfo> catalogList;

    /**
     * @return 返回 contentList
     */
    public ArrayList<IdRspInfo> getContentList() {
        // Returns the stored list, not a copy.
        return contentList;
    }

    /**
     * @param contentList 要设置的 contentList
     */
    public void setContentList(ArrayList<IdRspInfo> contentList) {
        // Stores the given reference; later changes by the caller show through.
        this.contentList = contentList;
    }

    /**
     * @return 返回 catalogList
     */
    public ArrayList<IdRspInfo> getCatalogList() {
        // Null until setCatalogList runs.
        return catalogList;
    }

    /**
     * @param catalogList 要设置的 catalogList
     */
    public void setCatalogList(ArrayList<IdRspInfo> catalogList) {
        this.catalogList = catalogList;
    }

}
