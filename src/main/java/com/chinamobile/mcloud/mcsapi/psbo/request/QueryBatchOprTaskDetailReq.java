/*
 * Holds the two inputs of a task lookup, the acting account and a task ID, each stored and
 * returned unchanged; both are null until their setters run.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

//- 执行人信息
//- 任务ID
public class QueryBatchOprTaskDetailReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String taskID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }
}
