/*
 * Response for syncing upload task states: a list of UploadTaskInfo entries, null until set,
 * beyond the BaseRsp fields.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.List;

/**
 * 同步上传任务状态的响应
 */
public class SyncUploadTaskInfoRsp extends BaseRsp{
    private List<UploadTaskInfo> uploadTaskInfos;

    public List<UploadTaskInfo> getUploadTaskInfos() {
        return uploadTaskInfos;
    }

    public void setUploadTaskInfos(List<UploadTaskInfo> uploadTaskInfos) {
        this.uploadTaskInfos = uploadTaskInfos;
    }
}
