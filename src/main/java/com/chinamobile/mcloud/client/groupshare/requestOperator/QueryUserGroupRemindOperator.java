/*
 * Sends a query for a user's group reminders, filtered by read state. setQueryParam stores the
 * account and filter and creates a fresh request object. doRequest then builds the request input
 * from the stored fields and sends it. setQueryParam must therefore run first, and the two calls
 * chain as setQueryParam(...).doRequest().
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryUserGroupRemind;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryUserGroupRemindReq;

/**
 * Title:查询未读信息
 */

public class QueryUserGroupRemindOperator extends BaseFileOperation {
    private AccountInfo accountInfo;
    private Integer isRead;
    private String beginTime;
    private String endTime;
    private QueryUserGroupRemind queryUserGroupRemind;

    public QueryUserGroupRemindOperator(Context context, BaseFileCallBack baseFileCallBack) {
        super(context);
        this.callback = baseFileCallBack;
    }

    @Override
    public void doRequest() {
        // A new input is built on every call, so a repeated doRequest resends the current field
        // values rather than reusing an earlier input.
        queryUserGroupRemind.input = new QueryUserGroupRemindReq();
        queryUserGroupRemind.input.accountInfo = accountInfo;
        // isRead may be null and is copied into the input unchanged.
        queryUserGroupRemind.input.isRead = isRead;
        queryUserGroupRemind.send();
    }

    public QueryUserGroupRemindOperator setQueryParam(@NonNull AccountInfo accountInfo,
                                                      @Nullable Integer isRead,
                                                      @Nullable String beginTime,
                                                      @Nullable String endTime) {
        // Each call replaces the request object and hands this operator to it; doRequest
        // dereferences this object, so it throws a NullPointerException if this method was never
        // called.
        this.queryUserGroupRemind = new QueryUserGroupRemind("", this);
        this.accountInfo = accountInfo;
        this.isRead = isRead;
        this.beginTime = beginTime;
        this.endTime = endTime;
        return this;
    }

}
