/*
 * Request body asking for the details of one batch task, named by the taskID returned at task
 * creation.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class QueryBatchOprTaskDetailReq
{
    @SerializedName("accountInfo")
    public AccountInfo commonAccountInfo;
    
    /** 批量操作任务id **/
    @SerializedName("taskID")
    public String taskID;
    
}
