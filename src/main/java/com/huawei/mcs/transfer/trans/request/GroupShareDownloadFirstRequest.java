/*
 * Fetches download details in the first stage of a group-share download. It posts a packed
 * GetGroupFileDownLoadURLReq to a path under ISBORequestURLPrefix and reads back a JSON
 * GetGroupFileDownLoadURLRsp. The HTTP client is chosen on each call from a config flag. The JSON
 * is parsed in both onSuccess and parseResult, and only parseResult copies the server's result
 * code and description into the inherited result.
 */
package com.huawei.mcs.transfer.trans.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.GetGroupFileDownLoadURLReq;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.GetGroupFileDownLoadURLRsp;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

/*
 * @brief 共享群下载第一阶段，获取下载地址
 */
public class GroupShareDownloadFirstRequest extends IsboRequest
{
    private static final String TAG = "";
    
    public GetGroupFileDownLoadURLReq input;
    
    public GetGroupFileDownLoadURLRsp output;
    
    public GroupShareDownloadFirstRequest(Object userData, McsCallback mcsCallback) {
    	super(userData, mcsCallback);
    }
    
    @Override
    protected HttpClient getHttpClient() throws McsException
    {
    	//https
    	if(McsConfig.getObject("use_https_hicloud_file") != null && (boolean)McsConfig.getObject("use_https_hicloud_file")) {
    		return McsClient.getOseHttpsClient();
    	} else {
    		return McsClient.getOseClient();
    	}
    }
    
    /**
     * 取发送Soap的body体
     */
    @Override
    protected String getRequestBody() throws McsException 
    {
    	// input is packed without a null check; the packed text is logged before it becomes the
    	// body.
    	String packedData = input.pack();
        Logger.i(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }
    
    /**
     * 成功后解析，取bdy体
     */
	@Override
	protected int onSuccess() {
		try
	     {
	         output = new GsonParser().parseJson(this.mcsResponse, GetGroupFileDownLoadURLRsp.class);
	         // Logs the raw response text rather than the parsed object.
	         Logger.i(TAG, "parse json output: "
	                 + this.mcsResponse);
	     }
	     
	     catch (Exception e)
	     {
	         this.result.mcsError = McsError.IllegalOutputParam;
	         this.result.mcsDesc = "parse json error";
	         Logger.e(TAG, "parse(), exception = "
	               +  e);
	     }
	     
	     return 0;
	}
	
	@Override
    public void parseResult()
    {
        try
        {
            // Parses the response again independently of onSuccess, so output is replaced by a
            // fresh object.
            output = new GsonParser().parseJson(this.mcsResponse, GetGroupFileDownLoadURLRsp.class);
            
            Logger.i(TAG, "parse json output: "
                + this.mcsResponse);
            
            // Both output and its nested result must be present; otherwise result keeps its
            // earlier code and description.
            if (output != null && output.result != null)
            {
                result.mcsCode = output.result.resultCode;
                result.mcsDesc = output.result.resultDesc;
            }
        }
        
        catch (Exception e)
        {
            // Parse failures are recorded in result with IllegalOutputParam and logged, never
            // rethrown.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = "
                + e);
        } 
    }

	@Override
	protected String getRequestUrl() throws McsException 
	{
		// The endpoint path is appended to the prefix inherited from IsboRequest.
		return ISBORequestURLPrefix + "/openApi/getGroupFileDownLoadURL";
	}

	@Override
	protected int onError() {
		return 0;
	}
}
