package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.GetDiskResult;

/**
 * 查询网盘数据Rsp
 *
 */
public class GetDiskRsp extends BaseRsp {
    private GetDiskResult getDiskResult;
    /**
     * A second status code besides the inherited code field. Both are strings, and this class does
     * not link them.
     */
    private String resultCode;

    /**
     * @return 返回 GetDiskResult
     */
    public GetDiskResult getGetDiskResult() {
        return getDiskResult;
    }

    /**
     * @param getDiskResult 要设置的 GetDiskResult
     */
    public void setGetDiskResult(GetDiskResult getDiskResult) {
        this.getDiskResult = getDiskResult;
    }

    /**
     * @return 返回 ResultCode
     */
    public String getResultCode() {
        return resultCode;
    }

    /**
     * @param resultCode 要设置的 ResultCode
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

}
