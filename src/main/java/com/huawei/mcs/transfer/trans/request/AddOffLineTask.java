/*
 * Adds an offline task through the upload/download service path. The caller sets input before the
 * request runs, getRequestBody serializes it with pack, and onSuccess parses the XML text in
 * mcsResponse into output. Parse failures are not thrown; they are logged and recorded in the
 * inherited result object instead.
 */
package com.huawei.mcs.transfer.trans.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.TransRequest;
import com.huawei.mcs.transfer.trans.data.addofflinetask.AddOffLineTaskInput;
import com.huawei.mcs.transfer.trans.data.addofflinetask.AddOffLineTaskOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class AddOffLineTask extends TransRequest
{
    private static final String TAG = "AddOffLineTask";
    
    public AddOffLineTaskInput input;
    
    public AddOffLineTaskOutput output;
    
    public AddOffLineTask(Object userData, McsCallback mcsCallback) {
    	super(userData, mcsCallback);
    }
    
    /**
     * 取发送Soap的body体
     */
    @Override
    protected String getRequestBody() throws McsException 
    {
        // Throwing IllegalInputParam here stops the request before any body is built, so input
        // must be assigned after construction.
        if (null == input)
        {
        	throw new McsException(McsError.IllegalInputParam, "AddOffLineTask pack() addOffLineTaskInput is null.", 0);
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
	         // mcsResponse holds the raw response text kept by the base class; if parsing throws,
	         // output stays null.
	         output = new XmlParser().parseXmlString(AddOffLineTaskOutput.class, this.mcsResponse);
	         Logger.d(TAG, "parse(), addOffLineTaskOutput = "
	               + output);
	     }
	     catch (Exception e)
	     {
	         // The failure is reported through result rather than the return value, which is 0 on
	         // both paths.
	         this.result.mcsError = McsError.IllegalOutputParam;
	         this.result.mcsDesc = "parse xml error";
	         Logger.e(TAG, "parse(), exception = "
	               +  e.toString());
	     }
		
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
