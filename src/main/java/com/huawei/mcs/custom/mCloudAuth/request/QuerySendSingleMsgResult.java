/*
 * Sends a query for the result of a single sent message to "tellin/querySendSingleMsgResultV3.do"
 * and parses the XML reply into output. setRequestHead is not overridden, so only the base auth
 * headers are sent, with no Authorization value from McsConfig.
 */
package com.huawei.mcs.custom.mCloudAuth.request;

import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.custom.mCloudAuth.data.QuerySendSingleMsgResultInput;
import com.huawei.mcs.custom.mCloudAuth.data.QuerySendSingleMsgResultOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QuerySendSingleMsgResult extends AuthRequest {

	private static final String TAG = "QuerySendSingleMsgResult";
	public QuerySendSingleMsgResultInput input;
	public QuerySendSingleMsgResultOutput output;

	public QuerySendSingleMsgResult(Object invoker, McsCallback callback) {
		super(invoker, callback);
	}

	@Override
	protected String getRequestBody() throws McsException {
		// input must be set before sending; if it is null, building the body throws
		// IllegalInputParam.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam,
					"QuerySpecToken pack() input is null.", 0);
		}
		return input.pack();
	}

	@Override
	protected int onSuccess() {
		try {
			// A parse failure does not throw. It marks the result IllegalOutputParam, output keeps
			// its earlier value, and the method still returns 0.
			XmlParser xmlParser = new XmlParser();
			output = xmlParser.parseXmlString(QuerySendSingleMsgResultOutput.class, mcsResponse);
			Logger.d(TAG, "parse(), output = " + mcsResponse);
		} catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
		}
		return 0;
	}
	
    @Override
    protected String getRequestUrl() throws McsException {
        return "tellin/querySendSingleMsgResultV3.do";
    }
}
