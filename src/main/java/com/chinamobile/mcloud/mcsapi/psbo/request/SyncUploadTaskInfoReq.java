/*
 * Request reporting the platform's sync upload task list, together with the current upload speed
 * and account info.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.LiteTaskInfo;

import java.util.List;

/**
 * （平台）上传同步任务列表
 *
 */
public class SyncUploadTaskInfoReq extends BaseJsonBean {
    /**
     * 用户认证信息	长度取决于token实际长度，默认最大长度512，可调整
     * 必填
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 当前上传速度字节/秒，最大长度取决于实际上传界面限制，默认最大长度64，可调整
     */
    private int presentSpeed;

    /**
     * 同步上传任务列表
     */
    private List<LiteTaskInfo> taskList;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Primitive int, so a speed that was never set reads as 0 bytes per second.
     */
    public int getPresentSpeed() {
        return presentSpeed;
    }

    public List<LiteTaskInfo> getTaskList() {
        return taskList;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPresentSpeed(int presentSpeed) {
        this.presentSpeed = presentSpeed;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setTaskList(List<LiteTaskInfo> taskList) {
        this.taskList = taskList;
    }

    /**
     * Public field with no accessors, unlike the other members of this class.
     */
    public String localFilePath;

}
