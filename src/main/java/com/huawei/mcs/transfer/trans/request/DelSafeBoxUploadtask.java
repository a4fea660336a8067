/*
 * Deletes an upload task through the safe-box service path. It sends the same DelUploadtaskInput
 * body as DelUploadtask but to a different endpoint. Only the body and URL are supplied; the
 * success and error hooks return 0 without reading the response.
 */
package com.huawei.mcs.transfer.trans.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.TransRequest;
import com.huawei.mcs.transfer.trans.data.deluploadtask.DelUploadtaskInput;

public class DelSafeBoxUploadtask extends TransRequest
{
    public DelUploadtaskInput input;
    
    public DelSafeBoxUploadtask(Object userData, McsCallback mcsCallback) {
    	super(userData, mcsCallback);
    }
    
    /**
     * 取发送Soap的body体
     */
    @Override
    protected String getRequestBody() throws McsException 
    {
        // input is a public field the caller must set; a null input aborts with IllegalInputParam.
        if (null == input)
        {
        	throw new McsException(McsError.IllegalInputParam, "delUploadtaskInput is null", 0);
        }
        
        return input.pack();    
    }
    

	@Override
	protected String getRequestUrl() throws McsException 
	{
		return "/richlifeApp/devapp/saes_safeBox.ISafeBox";
	}


	@Override
	protected int onSuccess() {
		// No output object exists, so callers learn the outcome only from the inherited result.
		return 0;
	}
	
	@Override
	protected int onError() {
		return 0;
	}
}
