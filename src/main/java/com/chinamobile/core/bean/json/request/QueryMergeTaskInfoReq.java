/*
 * Holds the query for merge tasks in a cloud as a mutable bean with pass-through accessors. taskID
 * and status narrow the result and may stay null, while pageInfo carries the paging position the
 * notes describe.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 1 queryMergeTaskInfoReq 查询合并任务请求
 * 
 */
public class QueryMergeTaskInfoReq extends BaseJsonBean {

    /**
     * 1,cloudID String ,云盘ID
     * 2,commonAccountInfo ,公共账号信息
     * 3,pageInfo ，分页信息(pageInfo.pageSeq 从小到大排序，0代表未读消息，最大为最新一条消息；
     * pageInfo.pageSeq 从大到小排序，0代表最新消息，最小为未读消息)。
     * 客户端通知云端成功阅读消息记录后，下次上报消息列表时带已读消息最大pageSeq，否则查到的还是上次读过的信息。
     * 4,taskID String,任务ID，可选，不填表示查所有的合并任务
     * 5,status Integer，状态，可选
     *
     */
    private String cloudID;
    /**
     * This CommonAccountInfo comes from the mcsapi.psbo.data package, not the bean.json.data type
     * the other request beans use, so callers must build that type.
     */
    private CommonAccountInfo commonAccountInfo;
    private PageInfo pageInfo;
    /**
     * status is an Integer, so it can be left null when no status filter is set.
     */
    private Integer status;
    /**
     * Per the notes, leaving taskID null asks for every merge task.
     */
    private String taskID;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

}
