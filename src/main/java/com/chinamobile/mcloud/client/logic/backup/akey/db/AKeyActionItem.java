/*
 * Bean for one row of the t_akey_action_item table. AKeyDBHelper builds that table from the
 * column-name constants here, and AKeyActionsRecord holds a list of these items. A fresh item
 * defaults to the CALENDER action type and UNSTART status, so its enums are non-null even before
 * any setter runs. The action and progress fields have no matching column in that table and exist
 * only in memory.
 */
package com.chinamobile.mcloud.client.logic.backup.akey.db;

import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;

public class AKeyActionItem
{
    public static final String ID = "_id";
    public static final String ACTIONID = "actionId";
    public static final String ACTIONTYPE = "actionType";
    public static final String STATUS = "status";
    public static final String NOS = "nos";
    public static final String CREATETIME = "createTime";
    public static final String FINISHTIME = "finishTime";

    /**
     * Maps to the INTEGER autoincrement _id column, which SQLite fills in on insert when no value
     * is given.
     */
    private int id;
    private String actionid;
    private TaskEnum.TaskActionType actionType = TaskEnum.TaskActionType.CALENDER;
    private TaskEnum.TaskStatus status = TaskEnum.TaskStatus.UNSTART;
    private int nos;
    private long createTime;
    private long finishTime;
    private TaskEnum.TaskAction action;
    /**
     * Kept only in memory and stays 0 until setProgress is called.
     */
    private int progress;

    public TaskEnum.TaskAction getAction()
    {
        return action;
    }

    public TaskEnum.TaskActionType getActionType()
    {
        return actionType;
    }

    public String getActionid()
    {
        return actionid;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public long getFinishTime()
    {
        return finishTime;
    }

    public int getId()
    {
        return id;
    }

    public int getNos()
    {
        return nos;
    }

    public int getProgress()
    {
        return progress;
    }

    public TaskEnum.TaskStatus getStatus()
    {
        return status;
    }

    public void setAction(TaskEnum.TaskAction action)
    {
        this.action = action;
    }

    public void setActionType(TaskEnum.TaskActionType actionType)
    {
        this.actionType = actionType;
    }

    public void setActionid(String actionid)
    {
        this.actionid = actionid;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setFinishTime(long finishTime)
    {
        this.finishTime = finishTime;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setNos(int nos)
    {
        this.nos = nos;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    public void setStatus(TaskEnum.TaskStatus status)
    {
        this.status = status;
    }
}
