/*
 * Builds the XML request body for querying a decompression task's status. pack validates
 * ownerMSISDN, then taskID, and emits both inside queryDecompressionTaskV2 and
 * queryDecompressionTaskReq.
 */
package com.huawei.mcs.transfer.file.data.querydecompressiontask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * 解压任务查询
 * 
 */
public class QueryDecompressionTaskInput extends McsInput
{
    
    public String taskID ;
    
    public String ownerMSISDN ;
    
    
    private static final int TASKID_MAX_LENGTH = 32;
    private static final int MSISDN_MAX_LENGTH = 128;
    
    /**
     * ownerMSISDN is checked first, so when both fields are bad its error is the one thrown. Each
     * value must be non-null and between 1 and its limit in length; for example, a 33-character
     * taskID fails the 32 limit.
     */
    protected void checkInput() throws McsException
    {   
        
        if (null == ownerMSISDN || ownerMSISDN.length() == 0 || ownerMSISDN.length() > MSISDN_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
        
        if(null == taskID || taskID.length() == 0 || taskID.length() > TASKID_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "taskID is error", 0);
        }
        
        
    }
    
    @Override
    public String pack() throws McsException
    {
        // Runs before any output, so invalid input throws instead of returning a body.
        checkInput();
        StringBuilder body = new StringBuilder();
        body.append("<queryDecompressionTaskV2>")
            .append("<queryDecompressionTaskReq>")
            .append("<taskID>").append(taskID).append("</taskID>")
            .append("<ownerMSISDN>").append(ownerMSISDN).append("</ownerMSISDN>")
            .append("</queryDecompressionTaskReq>")
            .append("</queryDecompressionTaskV2>");
        return body.toString();
    }
    
}
