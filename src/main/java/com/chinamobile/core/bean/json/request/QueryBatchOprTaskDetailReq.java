/*
 * Pairs account info with one task ID, each stored and returned through plain accessors with no
 * validation.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * <p>
 * Title: 查询批量操作任务详情
 * </p>
 * <p>
 * Description: 查询批量操作任务详情
 * </p>
 * 
 */
public class QueryBatchOprTaskDetailReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    /**
     * Only one task is named per request; this class has no list form.
     */
    private String taskID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setCommonAccountInfo(
            CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

}
