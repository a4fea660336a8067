/*
 * Response for the task detail query; it implements IResult so callers can read the outcome in a
 * uniform way, and wraps the detail in a QryCloudChangTaskDetail.
 */
package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;
import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QryCloudChangDetailTaskRsp implements Serializable, IResult {

	/**
	 * A null result gives an empty string, not null, for both code and description.
	 */
	@Override
	public String getResultCode() {
		return result != null ? result.resultCode : "";
	}

	@Override
	public String getResultDesc() {
		return result != null ? result.resultDesc : "";
	}

	/**
	 * Succeeds only when the result code is exactly "0"; a missing result or null code gives
	 * false.
	 */
	@Override
	public boolean isSuccess() {
		return result != null && TextUtils.equals("0", result.resultCode);
	}

	@SerializedName("result")
    public Result result;

	@SerializedName("qryCloudChangTaskDetail")
	public QryCloudChangTaskDetail qryCloudChangTaskDetail;
}
