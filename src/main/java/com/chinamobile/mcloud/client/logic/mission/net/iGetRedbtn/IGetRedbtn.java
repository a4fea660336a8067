/*
 * Sends the body produced by IGetRedbtnInput.pack() to the IGetRedbtn market endpoint and parses
 * the XML reply into IGetRedbtnOutput. input must be set before the request is sent, because
 * getRequestBody throws an illegal-input McsException when it is null. A reply that XmlParser
 * cannot read leaves output unset and marks the inherited result with an illegal-output error.
 */
package com.chinamobile.mcloud.client.logic.mission.net.iGetRedbtn;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;

public class IGetRedbtn extends MarketRequest {
	/**
	 * Request parameters, serialised by pack() only when the base class asks for the body.
	 */
	public IGetRedbtnInput input;
	public IGetRedbtnOutput output;

	public IGetRedbtn(McsCallback callback) {
		super(null, callback);
	}

	@Override
	protected String getRequestUrl() throws McsException {
        return "/mcmm/api/IGetRedbtn";
	}

    @Override
    protected int onError() {
        return 0;
    }

	@Override
	protected int onSuccess() {

		try {
			output = new XmlParser().parseXmlString(IGetRedbtnOutput.class, mcsResponse);

			LogUtil.i("IGetRedbtn", "IGetRedbtn parse(), output = " + mcsResponse);
		} catch (Exception e) {
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse xml error";
			LogUtil.e("IGetRedbtn", "IGetRedbtn parse(), exception = " + e);
		}

		// Returns 0 on both paths; only result.mcsError shows a parse failure.
		return 0;
	}
	@Override
	protected String getRequestBody() throws McsException {
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "GetAdvert pack() input is null.", 0);
		}
		return input.pack();
	}

}
