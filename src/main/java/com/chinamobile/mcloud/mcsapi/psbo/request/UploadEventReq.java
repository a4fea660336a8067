/*
 * Request reporting a user's scan event: the account, activity ID, device guid, item ID, a numeric
 * status and a version. The values sit in private fields with plain accessors.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

/**
 * 上传用户扫描行为
 *
 */

public class UploadEventReq extends BaseJsonBean {
    /**
     * 手机号
     */
    private String account;
    /**
     * No format rules are given for these IDs, and values are stored as passed.
     */
    private String activityId;
    private String guid;
    private String itemId;
    /**
     * Primitive int, so a status that was never set reads as 0. The class defines no named status
     * values.
     */
    private int status;
    private String version;

    public String getAccount() {
        return account;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getGuid() {
        return guid;
    }

    public String getItemId() {
        return itemId;
    }

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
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
