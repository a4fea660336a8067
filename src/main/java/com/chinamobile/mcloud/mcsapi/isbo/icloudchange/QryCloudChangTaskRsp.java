/*
 * Response to the task query: the outcome and the Task it returns, read through IResult.
 */
package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;
import com.chinamobile.mcloud.mcsapi.commondata.Result;

public class QryCloudChangTaskRsp implements IResult{

	@Override
	public String getResultCode() {
		return result != null ? result.resultCode : "";
	}

	@Override
	public String getResultDesc() {
		return result != null ? result.resultDesc : "";
	}

	/**
	 * True only when result is present and its code equals "0".
	 */
	@Override
	public boolean isSuccess() {
		return result != null && TextUtils.equals("0", result.resultCode);
	}

	public Result result;
	public Task qryCloudChangTask;
}
