/*
 * Request body asking to cancel one batch operation task, identified by taskID, for the given
 * account.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class CancelBatchOprTaskReq
{
    @SerializedName("accountInfo")
    public AccountInfo commonAccountInfo;
    
    @SerializedName("taskID")
    public String taskID;
    
}
