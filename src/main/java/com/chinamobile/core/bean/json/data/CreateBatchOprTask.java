/*
 * Pairs a batch-operation task request with its response in two public fields, both null until
 * assigned.
 */
package com.chinamobile.core.bean.json.data;

import com.chinamobile.core.bean.json.request.CreateBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;

public class CreateBatchOprTask {
    public CreateBatchOprTaskReq createBatchOprTaskReq;
    public CreateBatchOprTaskRsp createBatchOprTaskRsp;

    public CreateBatchOprTask() {}

}
