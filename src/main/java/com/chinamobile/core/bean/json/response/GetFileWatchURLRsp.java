/*
 * Adds one CloudContent over BaseRsp, passed in and out by reference.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CloudContent;

/**
 * 获取多媒体文件播放地址Rsp
 *
 */
public class GetFileWatchURLRsp extends BaseRsp {
    /**
     * 内容详情
     */
    private CloudContent cloudContent;

    /**
     * @return 返回 cloudContent
     */
    public CloudContent getCloudContent() {
        // Null until setCloudContent runs.
        return cloudContent;
    }

    /**
     * @param cloudContent 要设置的 cloudContent
     */
    public void setCloudContent(CloudContent cloudContent) {
        this.cloudContent = cloudContent;
    }

}
