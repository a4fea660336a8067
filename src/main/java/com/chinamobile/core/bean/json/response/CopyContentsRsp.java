/*
 * Carries only a content ID list over BaseRsp, without the catalog list that CopyContentCatalogRsp
 * adds.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.IdRspInfo;

import java.util.List;

public class CopyContentsRsp extends BaseRsp {
    private List<IdRspInfo> contentList;

    public List<IdRspInfo> getContentList() {
        return contentList;
    }

    public void setContentList(List<IdRspInfo> contentList) {
        this.contentList = contentList;
    }

}
