/*
 * Response bean that adds a string result code and a disk query result, typed from the icatalog
 * package, to BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskResult;

public class GetDiskRsp extends BaseRsp {

    /**
     * Stored as a plain string with no parsing or checks, and null until setResultCode runs.
     */
    private String resultCode;

    private GetDiskResult getDiskResult;

    public GetDiskResult getGetDiskResult() {
        return getDiskResult;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setGetDiskResult(GetDiskResult getDiskResult) {
        this.getDiskResult = getDiskResult;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
