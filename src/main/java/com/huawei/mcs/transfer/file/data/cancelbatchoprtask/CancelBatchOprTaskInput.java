/*
 * Builds the XML request body that cancels a running batch task. pack validates the two public
 * fields, then writes them into a fixed cancelBatchOprTask and cancelBatchOprTaskReq envelope that
 * starts with an XML declaration.
 */
package com.huawei.mcs.transfer.file.data.cancelbatchoprtask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 用户取消正在进行中的批量操作接口
 * 
 */
public class CancelBatchOprTaskInput extends McsInput
{
    @Override
    public String pack() throws McsException
    {
        // Validation runs first, so an invalid msisdn or taskID throws McsException before any XML
        // is built.
        checkInput();
        return covertToString();
    }
    
    /**
     * 合法性校验
     * @throws McsException 
     * 
     * */
    private void checkInput() throws McsException{
        // msisdn must be non-empty and at most 128 characters long, so 129 characters is rejected.
        if(StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128)
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        if(StringUtil.isNullOrEmpty(taskID))
            throw new McsException(McsError.IllegalInputParam,"newCatalogID is error", 0);
    }
    
    private String covertToString(){
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<cancelBatchOprTask>");
        sb.append("<cancelBatchOprTaskReq>");
        
        // The order of these appends puts msisdn before taskID inside the request element.
        sb.append("<msisdn>").append(msisdn).append("</msisdn>");
        sb.append("<taskID>").append(taskID).append("</taskID>");
        
        sb.append("</cancelBatchOprTaskReq>");
        sb.append("</cancelBatchOprTask>");
        return sb.toString();
    }
    
    @Override
    public String toString()
    {
        return "CancelBatchOprTaskInput [msisdn=" + msisdn + ", taskID="
                + taskID + "]";
    }
    
    public String msisdn;
    public String taskID;
}
