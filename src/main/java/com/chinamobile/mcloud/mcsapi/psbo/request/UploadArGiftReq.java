/*
 * Request carrying an account number and activity, item, gift and event IDs as public fields with
 * no accessors.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

/**
 * 上传手机号
 *
 */

public class UploadArGiftReq extends BaseJsonBean {

    /**
     * 手机号
     */
    public String account;
    /**
     * activityId等上个请求由服务器传下来
     */
    public String activityId;
    /**
     * 唯一iD
     */
    public String itemId;

    /**
     * No constraints are defined here for giftId or eventId.
     */
    public String giftId;

    public String eventId;
}
