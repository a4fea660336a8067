/*
 * Holds account info, a speed value, a file path and a list of LiteTaskInfo entries taken from the
 * response package.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.response.LiteTaskInfo;

import java.util.List;

public class SyncUploadTaskInfoReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * Public with no getter or setter, so callers read and write it directly; it is null until
     * assigned.
     */
    public String localFilePath;
    /**
     * Primitive int, so it reads 0 until setPresentSpeed is called.
     */
    private int presentSpeed;
    /**
     * Stored by reference; later edits to the caller's list show through getTaskList.
     */
    private List<LiteTaskInfo> taskList;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public int getPresentSpeed() {
        return this.presentSpeed;
    }

    public List<LiteTaskInfo> getTaskList() {
        return this.taskList;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPresentSpeed(int presentSpeed) {
        this.presentSpeed = presentSpeed;
    }

    public void setTaskList(List<LiteTaskInfo> taskList) {
        this.taskList = taskList;
    }
}
