/*
 * Holds a paged lookup keyed by an account string, an activity ID and an event ID, with page index
 * and page size as ints. It uses a plain account String rather than CommonAccountInfo.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

//- 活动ID
//- 任务事件
public class QueryArGiftsReq extends BaseJsonBean {
    private String account;
    private String activityId;
    private String eventId;
    /**
     * pageIndex and pageSize start at 0 when never set, and neither setter rejects negative or
     * zero values.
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
