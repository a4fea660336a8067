/*
 * Checks an owner account and a task ID against length limits, then packs them into a
 * cancleDecompressionTask request body with no XML declaration. pack calls checkInput first, so a
 * bad field throws McsException and nothing is built.
 */
package com.huawei.mcs.transfer.file.data.cancledecompressiontask;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class CancleDecompressionTaskInput extends McsInput {

    /**
     * This is the upper bound used in checkInput: an ownerMSISDN of 128 characters passes and one
     * of 129 fails.
     */
    private static final int MSISDN_MAX_LENGTH = 128;

    /**
     * taskID may be 1 to 32 characters long, so 33 characters throws.
     */
    private static final int TASKID_MAX_LENGTH = 32;

    public String ownerMSISDN;

    public String taskID;

    /**
     * 合法性校验
     * 
     * @throws McsException
     * 
     */
    protected void checkInput() throws McsException
    {
        if (ownerMSISDN == null || ownerMSISDN.length() == 0 || ownerMSISDN.length() > MSISDN_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
        
        if (taskID == null || taskID.length() == 0 || taskID.length() > TASKID_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "taskID is error", 0);
        }
    }

    @Override
    public String pack() throws McsException
    {
        checkInput();

        StringBuilder sb = new StringBuilder();

        sb.append("<cancleDecompressionTask>");
        // taskID is written before ownerMSISDN inside the request element.
        sb.append("<cancleDecompressionTaskReq><taskID>").append(this.taskID).append("</taskID>");
        sb.append("<ownerMSISDN>").append(this.ownerMSISDN).append("</ownerMSISDN>");
        sb.append("</cancleDecompressionTaskReq>");
        sb.append("</cancleDecompressionTask>");
        return sb.toString();
    }
}
