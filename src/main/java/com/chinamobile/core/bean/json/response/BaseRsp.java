/*
 * Base holder for result, code, description and moreInfo, which most response classes in this
 * package extend and then add their own payload fields to. Every accessor stores or returns the
 * reference unchanged, with no validation.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.Result;

/**
 * the basic rsp
 */
public class BaseRsp extends BaseJsonBean {

    private Result result;
    private String moreInfo;
    private String description;
    /**
     * Kept separately from result; nothing in this class ties the two together, so a caller
     * checking status decides which field to read.
     */
    private String code;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

}
