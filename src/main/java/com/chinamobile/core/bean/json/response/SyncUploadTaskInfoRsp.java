/*
 * Response carrying a list of UploadTaskInfo entries on top of BaseRsp; each entry groups file
 * upload details under one task.
 */
package com.chinamobile.core.bean.json.response;

import java.util.List;

/**
 * @ClassName: SyncUploadTaskInfoRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class SyncUploadTaskInfoRsp extends BaseRsp {
    private List<UploadTaskInfo> uploadTaskInfos;

    public List<UploadTaskInfo> getUploadTaskInfos() {
        return uploadTaskInfos;
    }

    public void setUploadTaskInfos(List<UploadTaskInfo> uploadTaskInfos) {
        this.uploadTaskInfos = uploadTaskInfos;
    }
}
