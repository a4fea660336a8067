/*
 * Performs the modify-group-catalog call. Its JSON body comes from ModifyGroupCatalogReq.pack, it
 * is posted to the modifyGroupCatalog path under the inherited ISBORequestURLPrefix, and the reply
 * is decoded into output by onSuccess. getHttpClient returns the HTTPS OSE client when the
 * use_https_hicloud_file flag is set to true. Otherwise it falls back to the plain client.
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

public class  ModifyGroupCatalog extends IsboRequest
{
	private static final String TAG = "";
	
	public ModifyGroupCatalogReq input ;
	
	public ModifyGroupCatalogRsp output ;

	public ModifyGroupCatalog(Object contentPath, McsCallback mcsCallback) {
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
		// Input must already hold the catalog fields, and the packed JSON is logged in full before
		// it is returned.
		String packedData = input.pack();
		Logger.i(TAG, "input.pack, packedData = " + packedData);
		return packedData;
	}

	@Override
	protected String getRequestUrl() throws McsException {
		// Only the endpoint name differs from the sibling requests, because all of them share the
		// inherited prefix.
		return ISBORequestURLPrefix + "/openApi/modifyGroupCatalog";
	}

	@Override
	protected int onSuccess() {
		try {
			GsonParser parser = new GsonParser();
			output = (ModifyGroupCatalogRsp)parser.parseJson(mcsResponse,
                    ModifyGroupCatalogRsp.class);
			Logger.i(TAG, "parse json output" + mcsResponse);
		} catch (Exception e) {
			// If decoding the mcsResponse text fails, the call reports IllegalOutputParam through
			// result while output keeps its prior value.
			result.mcsError = McsError.IllegalOutputParam;
			result.mcsDesc = "parse json error";
			Logger.e(TAG, "parse(), exception = " + e);
		}
		return 0;
	}

	@Override
	protected int onError() {
		return 0;
	}
}
