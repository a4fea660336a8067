/*
 * Issues the delete-group-catalog-content call by posting DeleteGroupCatalogContentReq JSON to its
 * path under the inherited ISBORequestURLPrefix, then decodes the reply into output. getHttpClient
 * picks the HTTPS OSE client only when the use_https_hicloud_file config entry is present and
 * true, and the plain OSE client otherwise. Input has to be set before the body is requested.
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

public class  DeleteGroupCatalogContent extends IsboRequest
{
	private static final String TAG = "DeleteGroupCatalogContent";
	
	public DeleteGroupCatalogContentReq input ;
	
	public DeleteGroupCatalogContentRsp output ;

	public DeleteGroupCatalogContent(Object contentPath, McsCallback mcsCallback) {
		super(contentPath, mcsCallback);
	}

	protected HttpClient getHttpClient() throws McsException {
		if(McsConfig.getObject("use_https_hicloud_file")!=null&&(boolean)McsConfig.getObject("use_https_hicloud_file")){
			return McsClient.getOseHttpsClient();
		}
		return McsClient.getOseClient();
	}

	@Override
	protected String getRequestBody() throws McsException {
		// Builds the body from input and logs the complete JSON at info level, so every ID in the
		// request appears in the log.
		String packedData = input.pack();
		Logger.i(TAG, "input.pack, packedData = " + packedData);
		return packedData;
	}

	@Override
	protected String getRequestUrl() throws McsException {
		return ISBORequestURLPrefix + "/openApi/deleteGroupCatalogContent";
	}

	@Override
	protected int onSuccess() {
		try {
			GsonParser parser = new GsonParser();
			output = (DeleteGroupCatalogContentRsp)parser.parseJson(mcsResponse,
                    DeleteGroupCatalogContentRsp.class);
			Logger.i(TAG, "parse json output" + mcsResponse);
		} catch (Exception e) {
			// A mapping failure becomes McsError.IllegalOutputParam on the inherited result, and
			// output stays as it was. Callers therefore check result before reading the failed ID
			// lists.
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse json error";
			Logger.e(TAG, "parse(), exception = " + e);
		}
		return 0;
	}

	@Override
	protected int onError() {
		// Nothing is parsed on the error path, so this method never fills in output.
		return 0;
	}
}
