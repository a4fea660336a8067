package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * 创建批量操作任务的结果：任务ID，随后用 queryBatchOprTaskDetail 查询进度
 */
public class CreateBatchOprTaskRsp extends BaseRsp {

    private String taskID;

    public String getTaskID() {
        return taskID;
    }
}
