/*
 * Response bean that adds a string result code and an MCloudGetDiskResult to BaseRsp, and also
 * declares Serializable.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudGetDiskResult;

import java.io.Serializable;

public class MCloudGetDiskRsp extends BaseRsp implements Serializable {

    private String resultCode;

    /**
     * Typed as MCloudGetDiskResult, while GetDiskRsp uses a different GetDiskResult type under the
     * same accessor names, so the two responses cannot be swapped.
     */
    private MCloudGetDiskResult getDiskResult;

    public MCloudGetDiskResult getGetDiskResult() {
        return getDiskResult;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setGetDiskResult(MCloudGetDiskResult getDiskResult) {
        this.getDiskResult = getDiskResult;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
