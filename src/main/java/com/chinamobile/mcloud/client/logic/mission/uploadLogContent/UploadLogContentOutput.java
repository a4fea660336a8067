package com.chinamobile.mcloud.client.logic.mission.uploadLogContent;

import com.huawei.mcs.cloud.groupshare.data.Result;

/**
 * 上传自定义用户行为类型output
 */
public class UploadLogContentOutput {
    /**
     * 返回结果
     */
    private Result result;
}
