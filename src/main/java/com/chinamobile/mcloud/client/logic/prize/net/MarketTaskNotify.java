/*
 * Sends the task-prize query whose callback PrizeLogic uses to decide whether a first operation
 * won a prize. It uses the base request's HTTP client and headers, adding only a Nonce, and parses
 * an XML reply into output. Input must be set before send, because both body and header building
 * throw without it.
 */
package com.chinamobile.mcloud.client.logic.prize.net;

import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyInput;
import com.chinamobile.mcloud.client.logic.prize.net.prizemarket.MarketTaskNotifyOutput;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.database.XmlParser;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 任务奖品查询接口
 * 
 */
public class MarketTaskNotify extends MarketRequest {

	// log标签
	private static final String TAG = "MarketTaskNotify";

	// 输入参数
	public MarketTaskNotifyInput input;
	// 输出参数
	public MarketTaskNotifyOutput output;
	
	public MarketTaskNotify(Object invoker, McsCallback callback) {
		super(invoker, callback);
	}

	@Override
	protected String getRequestBody() throws McsException {
		if (null == input) {
			throw new McsException(McsError.IllegalInputParam, "MarketTaskNotifyInput pack() input is null.", 0);
		}
		return input.pack();
	}

	@Override
	protected int onSuccess() {
		try {
			XmlParser xmlParser = new XmlParser();
			// On a parse error output stays null and result carries IllegalOutputParam, but 0 is
			// still returned; PrizeLogic then treats the reply as no prize.
			output = xmlParser.parseXmlString(MarketTaskNotifyOutput.class, mcsResponse);
			LogUtil.d(TAG, "MarketTaskNotify parse(), output = " + output);
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			LogUtil.e(TAG, "MarketTaskNotify parse(), exception = " + e);
		}
		return 0;
	}

	@Override
	protected String getRequestUrl() throws McsException  {
		return "/marketPlat/api/marketTaskQuery.action";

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
		// Nonce = md5（UUID+MD5（业务区分号码+类型+时间戳+源）），以16进制大写字母表示
		minSb.append(input.uuid).append(MD5.getMD5String(new StringBuffer().append(input.servnumber).append(input.type)
				.append(input.time).append(input.source).toString()));
		String nonce = MD5.getMD5String(minSb.toString());
		mRequestHeadMap.put("Nonce", nonce.toUpperCase());
	}
}
