/*
 * Sends a prize-claim request to the marketing server. The body is the packed input, and the
 * headers carry a Nonce hash built from the same input fields. A successful reply is parsed from
 * XML into output for the caller's callback. The input must be assigned before send, since
 * building either the body or the headers throws IllegalInputParam without it.
 */
package com.chinamobile.mcloud.client.logic.prize.net;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.prize.net.getprize.GetPrizeInput;
import com.chinamobile.mcloud.client.logic.prize.net.getprize.GetPrizeOutput;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.database.XmlParser;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 奖品抽奖接口，用来领取奖品
 * 
 * 
 */
public class MarketGetPrize extends MarketRequest {

	// log标签
	private static final String TAG = "MarketTaskNotify";

	// 输入参数
	public GetPrizeInput input;
	// 输出参数
	public GetPrizeOutput output;

	public MarketGetPrize(Object invoker, McsCallback callback) {
		super(invoker, callback);
	}

	@Override
	protected HttpClient getHttpClient() {
		// Overrides the client to use the market-activity base URL; getRequestUrl supplies only
		// the action path.
		String baseUrl = GlobalConstants.Common.MARKET_ACTIVE_URL;
		HttpClient client = new HttpClient(baseUrl);
		return client;
	}

	@Override
	protected String getRequestBody() throws McsException {
		if (null == input) {
			throw new McsException(McsError.IllegalInputParam, "MarketGetPrize pack() input is null.", 0);
		}
		return input.pack();
	}

	@Override
	protected int onSuccess() {
		try {
			XmlParser xmlParser = new XmlParser();
			// A parse error leaves output null and records IllegalOutputParam in result, yet still
			// returns 0, so callers must null-check output.
			output = xmlParser.parseXmlString(GetPrizeOutput.class, mcsResponse);
			LogUtil.d(TAG, "MarketGetPrize parse(), output = " + output);
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			LogUtil.e(TAG, "MarketGetPrize parse(), exception = " + e);
		}
		return 0;
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return "/marketPlat/api/marketGetPrize.action";

	}

	@Override
	protected int onError() {
		// Nothing is parsed on error, so output stays null.
		return 0;
	}

	@Override
	protected void setRequestHead() throws McsException {
		super.setRequestHead();
		if (null == input) {
			throw new McsException(McsError.IllegalInputParam, "MarketTaskNotifyInput pack() input is null.", 0);
		}

		StringBuffer minSb = new StringBuffer();
		// Nonce = md5（UUID+MD5（业务区分号码+时间戳+oid+源）），以16进制大写字母表示
		minSb.append(input.uuid).append(MD5.getMD5String(new StringBuffer().append(input.servnumber).append(input.time)
				.append(input.oid).append(input.source).toString()));
		// The Nonce comes from the same uuid, number, time, oid and source that pack() sends, and
		// is uppercased before use.
		String nonce = MD5.getMD5String(minSb.toString());
		mRequestHeadMap.put("Nonce", nonce.toUpperCase());
		// The reply is parsed as XML, so XML is requested and the body is declared as UTF-8 XML
		// text.
		mRequestHeadMap.put("Accept", "application/xml");
		mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
		mRequestHeadMap.put("Connection", "keep-alive");
		mRequestHeadMap.put("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
	}
}
