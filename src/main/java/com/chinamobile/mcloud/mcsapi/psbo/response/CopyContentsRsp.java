/*
 * Copy response with a single IdRspInfo list for contents, null until set and shared by reference
 * with whoever set it.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;

import java.util.List;

public class CopyContentsRsp extends BaseRsp {

    //  目录下的文件信息
    private List<IdRspInfo> contentList;

    public List<IdRspInfo> getContentList() {
        return contentList;
    }

    public void setContentList(List<IdRspInfo> contentList) {
        this.contentList = contentList;
    }
}
