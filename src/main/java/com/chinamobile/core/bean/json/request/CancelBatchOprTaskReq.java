/*
 * Pairs an account record with a task ID string; both are stored and returned as given, so an
 * unset field reads null.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class CancelBatchOprTaskReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String taskID;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getTaskID() {
        return this.taskID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }
}
