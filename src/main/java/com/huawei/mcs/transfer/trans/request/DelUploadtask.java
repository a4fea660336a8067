/*
 * Deletes an upload task by posting the packed DelUploadtaskInput to the upload/download path. The
 * caller assigns input, getRequestBody packs it, and both hooks return 0 without parsing anything
 * back.
 */
package com.huawei.mcs.transfer.trans.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.TransRequest;
import com.huawei.mcs.transfer.trans.data.deluploadtask.DelUploadtaskInput;

/*
 * @brief 删除上传任务接口 
 */

public class DelUploadtask extends TransRequest
{
    public DelUploadtaskInput input;
    
    public DelUploadtask(Object userData, McsCallback mcsCallback) {
    	super(userData, mcsCallback);
    }
    
    /**
     * 取发送Soap的body体
     */
    @Override
    protected String getRequestBody() throws McsException 
    {
        // A missing input is reported as IllegalInputParam before any request body exists.
        if (null == input)
        {
        	throw new McsException(McsError.IllegalInputParam, "delUploadtaskInput is null", 0);
        }
        
        return input.pack();    
    }
    
	@Override
	protected int onSuccess() {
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
