/*
 * Base for Gson-mapped responses that exposes the nested Result through IResult. When result is
 * absent, the code and description read as "" and isSuccess reports false.
 */
package com.chinamobile.mcloud.mcsapi.isbo;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;
import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class BaseIsboOutput implements IResult {
	
	@SerializedName("result")
	public Result result;

	public Result getResult() {
        return result;
    }

    @Override
    public String getResultCode() {
        return result != null ? result.resultCode : "";
    }

    @Override
    public String getResultDesc(){
        return result != null ? result.resultDesc : "";
    }

	@Override
    public boolean isSuccess() {
        // Success means a result code of exactly "0". For example, "00" or " 0" counts as failure.
        return result != null&&TextUtils.equals("0",result.resultCode);
    }
	
	public void setResult(Result result) {
        this.result = result;
    }
}
