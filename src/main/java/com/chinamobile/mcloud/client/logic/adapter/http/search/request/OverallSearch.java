/*
 * Request that sends the overall search input and parses the reply. The caller sets input before
 * sending. The body comes from input.pack. On success, the raw response bytes are parsed into a
 * new OverallOutput stored in output.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.search.request;

import com.chinamobile.mcloud.client.logic.adapter.http.search.SearchRequest;
import com.chinamobile.mcloud.client.logic.adapter.http.search.data.overall.OverallOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.search.data.overall.OverallReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

import java.io.ByteArrayInputStream;

public class OverallSearch extends SearchRequest {

	private static final String TAG = "OverallSearch";
	public OverallReq input;
	public OverallOutput output;

	public OverallSearch(Object token, McsCallback callback) {
		super(token, callback);
	}

	@Override
	protected String getRequestBody() throws McsException {
		// A missing input throws IllegalInputParam, so no request body is produced.
		if (input == null) {
			throw new McsException(McsError.IllegalInputParam, "BuyProductReq is null", 0);
		}
		return input.pack();
	}

	@Override
	protected int onError() {
		return super.onError();
	}

	@Override
	protected int onSuccess() {
	   // A parse failure does not stop the success path. It records IllegalOutputParam and a
	   // description in result, and super.onSuccess still runs, so callers must check
	   // result.mcsError.
	   try{
		   output = new OverallOutput();
		// getBytes with no argument encodes the response text using the platform default charset.
		output.parse(new ByteArrayInputStream(mcsResponse.getBytes()));
	   }catch (Exception e){
		result.mcsError = McsError.IllegalOutputParam;
		result.mcsDesc = "parse response xml error";
		}
		return super.onSuccess();
	}
}
