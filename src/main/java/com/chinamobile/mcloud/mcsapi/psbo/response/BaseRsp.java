/*
 * Common base for responses, holding the raw code, description and extra info plus a Result. It
 * answers the IResult queries from that Result alone.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;
import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

/**
 * 每个请求的Response都会有code、description、moreInfo、result字段
 */

public class BaseRsp extends BaseJsonBean implements IResult{
    private String code;        //处理结果编码
    private String description;        //处理结果描述
    private String moreInfo;
    /**
     * All three IResult methods read only this field; code and description play no part in
     * success.
     */
    private Result result;        //resultCode为"0"时成功

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String getResultCode() {
        // Returns "" when result is null, but passes through a null resultCode from a Result that
        // is present.
        return result != null ? result.resultCode : "";
    }

    @Override
    public String getResultDesc() {
        return result != null ? result.resultDesc : "";
    }

    @Override
    public boolean isSuccess() {
        // TextUtils.equals is null-safe, so a null resultCode gives false; for example resultCode
        // "0" gives true and "00" gives false.
        return result != null && TextUtils.equals("0",result.resultCode);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
