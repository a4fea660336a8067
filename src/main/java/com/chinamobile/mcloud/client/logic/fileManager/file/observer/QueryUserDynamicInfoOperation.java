/*
 * Queries a user's dynamic info over a time window. It reuses the caller's QueryUserDynamicInfoReq
 * but overwrites the time range, fixing the begin time to a constant and setting the end time from
 * the clock when doRequest runs.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.DateUtil;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryUserDynamicInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryUserDynamicInfoReq;

public class QueryUserDynamicInfoOperation extends BaseFileOperation {

    private static final String TAG = "QueryUserDynamicInfoOpe";

    private QueryUserDynamicInfoReq input;


    public QueryUserDynamicInfoOperation(Context context, QueryUserDynamicInfoReq input, BaseFileCallBack callBack) {
        super(context);
        this.input = input;
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        QueryUserDynamicInfo queryUserDynamicInfo = new QueryUserDynamicInfo("", this);
        // This is the caller's own object, so the time fields set below are written into it too. A
        // null input fails on the next assignment.
        queryUserDynamicInfo.input = this.input;
        String beginTime = "20181101000000";
        queryUserDynamicInfo.input.beginTime = beginTime;
        // The end time is computed at send time rather than at construction, so a delayed
        // doRequest still covers up to the current moment. The pattern matches the 14-digit form
        // of the begin time.
        String endTime = DateUtil.getCurrentTime("yyyyMMddHHmmss");
        queryUserDynamicInfo.input.endTime = endTime;
        queryUserDynamicInfo.send();
    }

}
