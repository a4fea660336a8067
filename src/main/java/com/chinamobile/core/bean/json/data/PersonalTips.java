/*
 * Holds per-user tip flags for the personal center: a user string and three booleans for the task
 * center, a prize and an upgrade reminder, set through constructors or setters.
 */
package com.chinamobile.core.bean.json.data;

/**
 * 个人中心使用的提示状态
 */
public class PersonalTips
{
    private String user;

    private boolean taskCenter;

    private boolean prize;

    private boolean update;// 是否提醒升级

    /**
     * Leaves user null and all three flags false.
     */
    public PersonalTips()
    {
        super();
    }

    /**
     * Leaves update at false; use the four-argument form to set the upgrade reminder as well.
     */
    public PersonalTips(String user, boolean taskCenter, boolean prize)
    {
        super();
        this.user = user;
        this.taskCenter = taskCenter;
        this.prize = prize;
    }
    
    public PersonalTips(String user, boolean taskCenter, boolean prize, boolean update)
    {
        super();
        this.user = user;
        this.taskCenter = taskCenter;
        this.prize = prize;
        this.update = update;
    }

    public String getUser()
    {
        return user;
    }

    public boolean isPrize()
    {
        return prize;
    }

    public boolean isTaskCenter()
    {
        return taskCenter;
    }

    public boolean isUpdate()
    {
        return update;
    }

    public void setPrize(boolean prize)
    {
        this.prize = prize;
    }

    public void setTaskCenter(boolean taskCenter)
    {
        this.taskCenter = taskCenter;
    }

    public void setUpdate(boolean update)
    {
        this.update = update;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

}
