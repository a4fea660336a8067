/*
 * Names the batch task to cancel by its task ID, alongside the caller's account record; both
 * fields use plain accessors and default to null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class CancelBatchOprTaskReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;
    private String taskID;
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public String getTaskID() {
        return this.taskID;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    /**
     * Any string is accepted, including null.
     */
    public void setTaskID(final String taskID) {
        this.taskID = taskID;
    }
}
