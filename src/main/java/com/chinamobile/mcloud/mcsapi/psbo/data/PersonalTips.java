package com.chinamobile.mcloud.mcsapi.psbo.data;

/**
 * Keeps per-user tip flags as a plain bean: whether the task center and the prize notice were
 * clicked, plus an update flag.
 */
public class PersonalTips {

    private String user;

    private boolean taskCenter;     //  是否点击过任务中心

    private boolean prize;      //  点击 "您有新的奖品可以领取" 之后, 一直存储上true, 便不再显示

    private boolean update;

    public PersonalTips() {

    }

    /**
     * Leaves update at its default of false. Use the four-argument constructor to set it at
     * creation.
     */
    public PersonalTips(String user, boolean taskCenter, boolean prize) {
        this.user = user;
        this.taskCenter = taskCenter;
        this.prize = prize;
    }

    public PersonalTips(String user, boolean taskCenter, boolean prize, boolean update) {
        this.user = user;
        this.taskCenter = taskCenter;
        this.prize = prize;
        this.update = update;
    }

    public String getUser() {
        return user;
    }

    public boolean isPrize() {
        return prize;
    }

    public boolean isTaskCenter() {
        return taskCenter;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setPrize(boolean prize) {
        this.prize = prize;
    }

    public void setTaskCenter(boolean taskCenter) {
        this.taskCenter = taskCenter;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
