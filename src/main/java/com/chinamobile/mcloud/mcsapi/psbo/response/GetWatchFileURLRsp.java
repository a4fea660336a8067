/*
 * Response bean that adds one ContentInfo object to BaseRsp, read and written through a plain
 * getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

public class GetWatchFileURLRsp extends BaseRsp {
    private ContentInfo contentInfo;

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }
}
