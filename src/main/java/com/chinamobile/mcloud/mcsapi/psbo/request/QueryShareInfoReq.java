/*
 * Holds a share ID and account info as public fields, with no accessors and no BaseJsonBean
 * parent.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 查询分享信息
 *
 */

public class QueryShareInfoReq {
    /**
     * 分享ID 不可为空
     */
    public String shareID;
    public CommonAccountInfo commonAccountInfo;
}
