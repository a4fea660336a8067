/*
 * Response bean that adds one UploadResult object to BaseRsp, read and written through a plain
 * getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.UploadResult;

public class GetUploadFileURLRsp extends BaseRsp {
    private UploadResult uploadResult;

    public UploadResult getUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(UploadResult uploadResult) {
        this.uploadResult = uploadResult;
    }
}
