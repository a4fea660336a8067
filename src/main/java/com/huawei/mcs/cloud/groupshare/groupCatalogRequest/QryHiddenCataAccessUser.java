/*
 * Runs the query-hidden-catalog-access-user call. It posts the JSON that
 * QryHiddenCataAccessUserReq.pack produces to the qryHiddenCataAccessUser path under the inherited
 * ISBORequestURLPrefix. onSuccess then decodes the returned account list into output. The caller
 * must set input before sending and should read output only when result shows no parse error.
 */
package com.huawei.mcs.cloud.groupshare.groupCatalogRequest;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

public class  QryHiddenCataAccessUser extends IsboRequest
{
	private static final String TAG = "QryHiddenCataAccessUser";
	
	/**
	 * Must be set before sending, because getRequestBody calls input.pack() without a null check.
	 */
	public QryHiddenCataAccessUserReq input ;
	
	public QryHiddenCataAccessUserRsp output ;

	public QryHiddenCataAccessUser(Object contentPath, McsCallback mcsCallback) {
		super(contentPath, mcsCallback);
	}

	protected HttpClient getHttpClient() throws McsException {
		// Reads use_https_hicloud_file and chooses the HTTPS OSE client only when the value is
		// non-null and true.
		if(McsConfig.getObject("use_https_hicloud_file")!=null&&(boolean)McsConfig.getObject("use_https_hicloud_file")){
			return McsClient.getOseHttpsClient();
		}
		return McsClient.getOseClient();
	}

	@Override
	protected String getRequestBody() throws McsException {
		String packedData = input.pack();
		Logger.i(TAG, "input.pack, packedData = " + packedData);
		return packedData;
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return ISBORequestURLPrefix + "/openApi/qryHiddenCataAccessUser";
	}

	@Override
	protected int onSuccess() {
		try {
			GsonParser parser = new GsonParser();
			output = (QryHiddenCataAccessUserRsp)parser.parseJson(mcsResponse,
                    QryHiddenCataAccessUserRsp.class);
			Logger.i(TAG, "parse json output" + mcsResponse);
		} catch (Exception e) {
			// A reply that cannot be mapped is turned into IllegalOutputParam on the inherited
			// result, and output is not overwritten.
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse json error";
			Logger.e(TAG, "parse(), exception = " + e);
		}
		return 0;
	}

	@Override
	protected int onError() {
		// Returns 0 without touching output or result, so any error detail comes from the
		// inherited handling alone.
		return 0;
	}
}
