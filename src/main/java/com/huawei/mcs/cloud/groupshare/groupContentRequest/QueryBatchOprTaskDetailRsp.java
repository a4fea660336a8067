/*
 * Gson target for the task-detail reply, holding the result, the task record and two lists of
 * IdRspInfo for catalogs and contents.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;

import java.util.List;

/**
 * queryBatchOprTaskDetailV2
 */
public class QueryBatchOprTaskDetailRsp {

    @SerializedName("result")
    public Result result;
    @SerializedName("batchOprTask")
    public BatchOprTask batchOprTask;
    /**
     * Both lists are null, not empty, when the reply omits them.
     */
    @SerializedName("catalogList")
    public List<IdRspInfo> catalogList;
    @SerializedName("contentList")
    public List<IdRspInfo> contentList;

}
