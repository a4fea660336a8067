/*
 * Bean for one row of the t_akey_action table; the constants here are its column names, and
 * AKeyDBHelper builds its schema from them. A new record starts as a BACKUP action with UNSTART
 * status. The items list is not a column: it groups the record's AKeyActionItem objects in memory
 * and is null until setItems is called.
 */
package com.chinamobile.mcloud.client.logic.backup.akey.db;

import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;

import java.util.List;

public class AKeyActionsRecord
{
    public static final String ID = "_id";

    public static final String ACTION = "action";

    public static final String PHONENUMBER = "phoneNumber";

    public static final String STATUS = "status";

    public static final String CREATETIME = "createTime";

    public static final String FINISHTIME = "finishTime";

    /**
     * String because the _id column is a text primary key, which SQLite does not generate, unlike
     * the item table's autoincrement id.
     */
    private String id;

    private String phoneNumber;

    private TaskEnum.TaskAction action = TaskEnum.TaskAction.BACKUP;

    private TaskEnum.TaskStatus status = TaskEnum.TaskStatus.UNSTART;

    private long createTime;

    private long finishTime;

    /**
     * Null rather than empty by default, so readers of getItems must handle null.
     */
    private List<AKeyActionItem> items = null;

    public TaskEnum.TaskAction getAction()
    {
        return action;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public long getFinishTime()
    {
        return finishTime;
    }

    public String getId()
    {
        return id;
    }

    public List<AKeyActionItem> getItems()
    {
        return items;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public TaskEnum.TaskStatus getStatus()
    {
        return status;
    }

    public void setAction(TaskEnum.TaskAction action)
    {
        this.action = action;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setFinishTime(long finishTime)
    {
        this.finishTime = finishTime;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setItems(List<AKeyActionItem> items)
    {
        this.items = items;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public void setStatus(TaskEnum.TaskStatus status)
    {
        this.status = status;
    }
}
