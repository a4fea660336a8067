/*
 * Response to task creation; its taskID is what the cancel and detail-query requests pass back as
 * taskID.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

public class CreateBatchOprTaskRsp
{

    @SerializedName("result")
    public Result result;
    
    @SerializedName("taskID")
    public String taskID;

}
