/*
 * Sends the invite-code request to the marketing endpoint. The MarketRequest base calls
 * getRequestBody, setRequestHead and getRequestUrl. Its result is handled in onSuccess or onError.
 * The caller must set input before the request runs. After a successful reply, output holds the
 * parsed fields.
 */
package com.chinamobile.mcloud.client.logic.mission.net;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.database.XmlParser;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 获取邀请码接口
 */
public class GetViralMarketInviteRequest extends MarketRequest {

	private static final String TAG = "GetViralMarketInviteRequest";
	public GetViralMarketInviteInput input;
	public GetViralMarketInviteOutput output;
	
	public GetViralMarketInviteRequest(Object reqId, McsCallback caller) {
		super(reqId, caller);
	}

	@Override
	protected String getRequestBody() throws McsException {
		// Without an input there is no body to send, so the request fails with IllegalInputParam.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "GetAdvert pack() input is null.", 0);
		}

		return input.pack();
	}

	@Override
	protected int onSuccess() {
		try {
			XmlParser parser = new XmlParser();
			// Parses the raw reply text kept by the base class into a new output object.
			output = parser.parseXmlString(GetViralMarketInviteOutput.class, mcsResponse);
			LogUtil.d(TAG, "GetAdvert parse(), output = " + output);
		} catch (Exception e) {
			// A parse failure is reported through the shared result fields rather than thrown, and
			// output keeps whatever value it had before.
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			LogUtil.e(TAG, "GetAdvert parse(), exception = " + e);
		}

		// Returns 0 in both the success and the parse-failure case.
		return 0;
	}
	
	@Override
	protected void setRequestHead() throws McsException {
		super.setRequestHead();
		// The X-EventID header is added only when the base class has an eventID.
		if (null != eventID) {
			mRequestHeadMap.put("X-EventID", eventID);
		}
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return "/mcmm/api/IMarketing";
	}

	@Override
	protected int onError() {
		return 0;
	}
}
