/*
 * Holds account, activity, item, GUID and version strings plus an int status, each with a plain
 * getter and setter. Unlike most sibling classes, it carries no CommonAccountInfo.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;

public class UploadEventReq extends BaseJsonBean {
    private String account;
    private String activityId;
    private String guid;
    private String itemId;
    /**
     * Primitive int, so it reads 0 until setStatus is called, and an unset status cannot be told
     * apart from an explicit 0.
     */
    private int status;
    private String version;

    public String getAccount() {
        return this.account;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getItemId() {
        return this.itemId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
