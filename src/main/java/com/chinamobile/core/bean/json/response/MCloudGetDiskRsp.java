/*
 * Adds its own result object and result code over BaseRsp, and is declared Serializable.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.MCloudGetDiskResult;

import java.io.Serializable;

/**
 * 彩云查询网盘数据Rsp
 *
 */
public class MCloudGetDiskRsp extends BaseRsp implements Serializable {
    private MCloudGetDiskResult getDiskResult;
    /**
     * Separate from the code field inherited from BaseRsp; setting one does not change the other.
     */
    private String resultCode;

    public MCloudGetDiskResult getGetDiskResult() {
        return getDiskResult;
    }

    public void setGetDiskResult(MCloudGetDiskResult getDiskResult) {
        this.getDiskResult = getDiskResult;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
