/*
 * Details of one batch task: the task itself in batchOprTask, the outcome in result, and IdRspInfo
 * lists for its catalogs and contents.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.IdRspInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryBatchOprTaskDetailRsp
{
    @SerializedName("result")
    public Result result;
    
    @SerializedName("catalogList")
    public List<IdRspInfo> catalogList;
    
    @SerializedName("contentList")
    public List<IdRspInfo> contentList;
    
    @SerializedName("batchOprTask")
    public BatchOprTask batchOprTask;
    
}
