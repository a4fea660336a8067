/*
 * Pairs a batch-task request object with its response in two public fields, both null until
 * assigned.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import com.chinamobile.mcloud.mcsapi.psbo.request.CreateBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;

public class CreateBatchOprTask {
    public CreateBatchOprTaskReq createBatchOprTaskReq;
    public CreateBatchOprTaskRsp createBatchOprTaskRsp;
}
