/*
 * Response bean that adds one CloudContent object to BaseRsp, read and written through a plain
 * getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;

public class GetFileWatchURLRsp extends BaseRsp {
    private CloudContent cloudContent ;

    public CloudContent getCloudContent() {
        return cloudContent;
    }

    public void setCloudContent(CloudContent cloudContent) {
        this.cloudContent = cloudContent;
    }
}
