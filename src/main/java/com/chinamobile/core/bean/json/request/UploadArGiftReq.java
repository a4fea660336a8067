/*
 * Five public String fields with no accessors, which callers read and write directly.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;

public class UploadArGiftReq extends BaseJsonBean {
    public String account;
    public String activityId;
    public String eventId;
    public String giftId;
    public String itemId;
}
