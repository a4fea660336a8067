/*
 * Queries offline tasks on the upload/download path. The packed input is the request body, and on
 * success the XML in mcsResponse is parsed into GetOffLineOutput. A parse failure is logged and
 * stored in result as IllegalOutputParam rather than thrown, which leaves output null.
 */
package com.huawei.mcs.transfer.trans.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.TransRequest;
import com.huawei.mcs.transfer.trans.data.getoffline.GetOffLineInput;
import com.huawei.mcs.transfer.trans.data.getoffline.GetOffLineOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetOffLine extends TransRequest
{
    private static final String TAG = "DelUploadtask";
    
    public GetOffLineInput input;
    
    public GetOffLineOutput output;
    
    public GetOffLine(Object userData, McsCallback mcsCallback) {
    	super(userData, mcsCallback);
    }
    
    /**
     * 取发送Soap的body体
     */
    @Override
    protected String getRequestBody() throws McsException 
    {
        // input must be set before sending; otherwise IllegalInputParam is thrown and no body is
        // produced.
        if (null == input)
        {
        	throw new McsException(McsError.IllegalInputParam, "getOffLineInput is null", 0);
        }
        
        return input.pack();    
    }
    
    /**
     * 成功后解析，取bdy体
     */
	@Override
	protected int onSuccess() {
		try
	     {
	         output = new XmlParser().parseXmlString(GetOffLineOutput.class, this.mcsResponse);
	         // Logs the parsed object, not the raw response text.
	         Logger.d(TAG, "parse(), getOffLineOutput = "
	               + output);
	     }
	     catch (Exception e)
	     {
	         this.result.mcsError = McsError.IllegalOutputParam;
	         this.result.mcsDesc = "Parsing xml to MoveContentCatalogRes failed";
	         Logger.e(TAG, "parse(), exception = "
	               +  e);
	     }
		
		// Always 0, so callers must inspect result to detect a parse error.
		return 0;
	}
	
	@Override
	protected String getRequestUrl() throws McsException 
	{
		return "/richlifeApp/devapp/IUploadAndDownload";
	}

	@Override
	protected int onError() {
		return 0;
	}
}
