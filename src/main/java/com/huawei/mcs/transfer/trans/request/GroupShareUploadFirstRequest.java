/*
 * Requests upload details in the first stage of a group-share upload. It posts a packed
 * GroupShareUploadFristRsqInput and receives a JSON GroupShareUploadFristRsqOutput. getRequestUrl
 * picks the sliced or whole-file path from input.isSlice, setRequestHead adds an upload-source
 * header, and a config flag selects the HTTPS or plain client. onSuccess and parseResult both
 * parse the JSON, and parseResult also copies the server result code and description into result.
 */
package com.huawei.mcs.transfer.trans.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.data.groupshare.GroupShareUploadFristRsqInput;
import com.huawei.mcs.transfer.trans.data.groupshare.GroupShareUploadFristRsqOutput;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

/*
 * @brief 群共享第一阶段 
 */

public class GroupShareUploadFirstRequest extends IsboRequest
{
    private static final String TAG = "GroupShareUploadFirstRequest";
    
    /**
     * Chosen when input.isSlice is false.
     */
    private static final String URL = "/openApi/getGroupFileUploadURLV3";//非分片上传
    
    /**
     * Chosen when input.isSlice is true.
     */
    private static final String NEW_URL = "/openApi/getMultipartUploadURL";//分片上传
    
    public GroupShareUploadFristRsqInput input;
    
    public GroupShareUploadFristRsqOutput output;
    
    public GroupShareUploadFirstRequest(Object userData, McsCallback mcsCallback) {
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
    	// input is packed without a null check, and the packed text is logged before it is sent.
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
	         // On a parse exception, output keeps whatever value it had and the error is recorded
	         // in result.
	         output = new GsonParser().parseJson(this.mcsResponse, GroupShareUploadFristRsqOutput.class);
	        Logger.i(TAG, "parse json output"+ this.mcsResponse);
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
	protected void setRequestHead() throws McsException {
		super.setRequestHead();
		
		// Added after the base headers, so this fixed value "1" goes into the same map.
		mRequestHeadMap.put("x-huawei-uploadSrc", "1");
	}
	
	@Override
    public void parseResult()
    {
        try
        {
            output = new GsonParser().parseJson(this.mcsResponse, GroupShareUploadFristRsqOutput.class);
            
            Logger.i(TAG, "parse json output: "
                + this.mcsResponse);
            
            // Requires both output and its nested result; otherwise result keeps its previous code
            // and description.
            if (output != null && output.result != null)
            {
                result.mcsCode = output.result.resultCode;
                result.mcsDesc = output.result.resultDesc;
            }
        }
        
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse json error";
            Logger.e(TAG, "parse(), exception = "
                + e);
        } 
    }

	
	@Override
	protected String getRequestUrl() throws McsException 
	{
		String mUrl = "";
		// With a null input neither path is chosen, and only the prefix is returned.
		if (null != input)
		{
    		if (input.isSlice)
    		{
    			mUrl = NEW_URL;
    		}
    		else
    		{
    			mUrl = URL;
    		}
		}
		// Logs the chosen path before the prefix is added.
		Logger.i(TAG, "\u5171\u4eab\u7fa4\u7b2c\u4e00\u9636\u6bb5requestUrl = " + mUrl);
		return ISBORequestURLPrefix + mUrl;
		
	}
}
