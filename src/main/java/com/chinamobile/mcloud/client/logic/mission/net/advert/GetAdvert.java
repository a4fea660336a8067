/*
 * Sends an advert query to the IAdvert endpoint using GetAdvertInput as the body. On success it
 * parses the reply into a GetAdvertOutput. The base request drives the calls to getRequestBody,
 * setRequestHead, getRequestUrl and then onSuccess or onError. input must be set before the
 * request runs.
 */
package com.chinamobile.mcloud.client.logic.mission.net.advert;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;

public class GetAdvert extends MarketRequest {
	private static final String TAG = "advert/GetAdvert";

	public GetAdvertInput input;
	public GetAdvertOutput output;
	
	public GetAdvert(Object reqId, McsCallback caller) {
		super(reqId, caller);
	}

	@Override
	protected String getRequestBody() throws McsException {
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "GetAdvert pack() input is null.", 0);
		}
		// pack() runs once for the log and again for the return value, so validation runs twice.
		// The account fallback in GetAdvertInput is stored on the first call.
		LogUtil.i(TAG, "input: "+input.pack());
		return input.pack();
	}

	@Override
	protected int onSuccess() {
		try {
			XmlParser parser = new XmlParser();
			output = parser.parseXmlString(GetAdvertOutput.class, mcsResponse);
			StringBuilder builder = new StringBuilder();
			// Reads input again only to tag the log line with the advert position.
			String advertPos = input.advertPos;
			if (!TextUtils.isEmpty(advertPos)) {
				builder.append("advertPos = ").append(advertPos).append(",");
			}
			// Logs the raw response text, not the parsed object.
			builder.append("GetAdvert parse(), output = ").append(mcsResponse);
			LogUtil.i(TAG, builder.toString());
		} catch (Exception e) {
			// On a parse error the failure goes into result, and the method still returns 0.
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			LogUtil.e(TAG, "GetAdvert parse(), exception = " + e);
		}

		return 0;
	}
	
	@Override
	protected void setRequestHead() throws McsException {
		super.setRequestHead();
		if (null != eventID) {
			mRequestHeadMap.put("X-EventID", eventID);
		}
	}

	@Override
	protected String getRequestUrl() throws McsException {
		// A relative path that the base request presumably joins to its server address.
		return "/mcmm/api/IAdvert";
	}

	@Override
	protected int onError() {

		return 0;
	}
}
