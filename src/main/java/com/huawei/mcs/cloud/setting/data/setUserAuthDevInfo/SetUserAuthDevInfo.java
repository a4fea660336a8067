/*
 * Sends the set-user-auth-device request from the fields held in input. The overrides give the
 * AuthRequest base its XML body from input.pack(), a fixed path and an added Authorization header.
 * onSuccess parses mcsResponse into output, and a parse failure is recorded in result instead of
 * being thrown.
 */
package com.huawei.mcs.cloud.setting.data.setUserAuthDevInfo;

import android.util.Log;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.database.XmlParser;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class SetUserAuthDevInfo extends AuthRequest{
	// 输入对象
	public SetUserAuthDevInfoReq input;

	// 输出结果
	public SetUserAuthDevInfoRes output;
	
	public SetUserAuthDevInfo(Object observer, McsCallback callback) {
		super(observer, callback);
	}
	
	@Override
	protected String getRequestBody() throws McsException {
		// input must be set before the request runs; if it is null, IllegalInputParam is thrown
		// and nothing is packed.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam,
					"SetUserAuthDevInfo is null", 0);
		}
		
		// 返回 xml格式字符串
		return input.pack();
	}
	
	@Override
	protected String getRequestUrl() throws McsException {
		return "/tellin/setUserAuthDevInfo.do";
	}
	
	@Override
	protected void setRequestHead() throws McsException {
		super.setRequestHead();
		// Runs after super.setRequestHead, so this value is put last and replaces any
		// Authorization entry the base already set.
		mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));
	}

	@Override
	protected int onSuccess() {
		// 解析响应的xml字符串
		try {
			XmlParser parser = new XmlParser();
			this.output = parser.parseXmlString(SetUserAuthDevInfoRes.class, this.mcsResponse);
			Log.d("SetUserAuthDevInfo", "SetUserAuthDevInfo parse(), output = " + this.output);
		} catch (Exception e) {
			// If parsing throws, output keeps its earlier value, result gets IllegalOutputParam,
			// and 0 is still returned.
			this.result.mcsError = McsError.IllegalOutputParam;
			this.result.mcsDesc = "parse xml error";
			Log.e("SetUserAuthDevInfo", "SetUserAuthDevInfo parse(), exception = " + e);
		}
		return 0;
	}
	
	@Override
	protected int onError() {
		return 0;
	}
}
