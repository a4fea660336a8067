/*
 * Response to setting a cloud change task, exposing only the outcome through IResult; it also
 * carries a Simple XML root annotation.
 */
package com.chinamobile.mcloud.mcsapi.isbo.icloudchange;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;
import com.chinamobile.mcloud.mcsapi.commondata.Result;

import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple XML skip elements the class does not declare instead of failing.
 */
@Root(name = "result", strict = false)
public class SetCloudChangTaskRsp implements IResult{
	@Override
	public String getResultCode() {
		return result != null ? result.resultCode : "";
	}

	@Override
	public String getResultDesc() {
		return result != null ? result.resultDesc : "";
	}

	@Override
	public boolean isSuccess() {
		// Missing result or any code other than "0" counts as failure.
		return result != null && TextUtils.equals("0", result.resultCode);
	}

	public Result result;
}
