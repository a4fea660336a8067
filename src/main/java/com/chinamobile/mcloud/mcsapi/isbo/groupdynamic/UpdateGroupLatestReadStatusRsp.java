/*
 * Response to a reminder status update; it carries only the Result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

/**
 * 修改私有圈新消息提醒状态、修改公开圈新消息提醒状态
 */
public class UpdateGroupLatestReadStatusRsp {
    @SerializedName("result")
    public Result result;        // result		对象。返回码
}
