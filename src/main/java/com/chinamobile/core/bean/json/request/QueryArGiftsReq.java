/*
 * Holds an account, an activity ID, an event ID and a page index and size, with a plain getter and
 * setter for each. It has no CommonAccountInfo, unlike most requests here.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;

public class QueryArGiftsReq extends BaseJsonBean {

    //account：用户账号；activityId：活动id；eventId ：一级事件ID；pageIndex：获取第几页；pageSize：获取多少条数据。
    private String account;
    private String activityId;
    private String eventId;
    /**
     * Both paging ints start at 0 and are not range-checked, so a negative or zero size passes
     * through as set.
     */
    private int pageIndex;
    private int pageSize;

    public String getAccount() {
        return account;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getEventId() {
        return eventId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
