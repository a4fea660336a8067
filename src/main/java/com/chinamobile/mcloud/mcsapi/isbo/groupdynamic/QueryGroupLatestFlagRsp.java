/*
 * Response that holds the new-message flag and the Result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

/**
 * 获取私有圈最新圈信息、获取公开圈最新圈信息
 */
public class QueryGroupLatestFlagRsp {
    /**
     * Compare as a string, for example "1".equals(isNewRemind); the value is null when the key is
     * absent.
     */
    @SerializedName("isNewRemind")
    public String isNewRemind;    // isNewRemind		字符串类型，0：没有新消息提醒，1：含有新消息提醒。
    @SerializedName("result")
    public Result result;        // result			对象。返回码

}
