/*
 * Builds the XML body that cancels a safe-box batch task, from a user number and task ID set on
 * the public fields. pack validates with checkInput and only then calls covertToString.
 * covertToString writes both values as given into a fixed element tree.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 取消保险箱批量操作任务接口
 * 
 *
 */
public class SafeBoxCancelBatchOprTaskInput extends McsInput {

    public String msisdn;       //用户号码
    public String taskID;       //任务ID

 

    public SafeBoxCancelBatchOprTaskInput() {
        
    }

    /**
     * The number must be non-empty and at most 128 characters, and the task ID only has to be
     * non-empty. Either failure throws IllegalInputParam, and the number is checked first.
     */
    private void checkInput() throws McsException {

        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);

        }

   
        if (StringUtil.isNullOrEmpty(taskID)) {
            throw new McsException(McsError.IllegalInputParam, "newCatalogID is error", 0);
        }
    }
    
    private String covertToString() {
        StringBuffer bufferXml = new StringBuffer();
        bufferXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        bufferXml.append("<safeBoxCancelBatchOprTask>");
        bufferXml.append("<safeBoxCancelBatchOprTaskReq>");
        bufferXml.append("<msisdn>");
        bufferXml.append(this.msisdn);  
        bufferXml.append("</msisdn>");
        bufferXml.append("<taskID>");
        bufferXml.append(this.taskID);  
        bufferXml.append("</taskID>");

        bufferXml.append("</safeBoxCancelBatchOprTaskReq>");
        bufferXml.append("</safeBoxCancelBatchOprTask>");
        return bufferXml.toString();
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        return covertToString();
    }

    @Override
    public String toString() {
        // Lists both fields; pack does not use this text.
        return "SafeBoxCancelBatchOprTaskInput [msisdn=" + msisdn + ", taskID=" + taskID + "]";
    }

    

}
