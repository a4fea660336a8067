/*
 * Sends one query for a user's login information from a start time, through a `GetUserLoginInfo`
 * request that answers to this operation. `setData` must run before `doRequest`, because the
 * request object is created there.
 */
package com.chinamobile.mcloud.client.devices.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.setting.data.getUserLoginInfo.GetUserLoginInfo;
import com.huawei.mcs.cloud.setting.data.getUserLoginInfo.GetUserLoginInfoReq;

public class GetUserLoginInfoOperator extends BaseFileOperation {

    private GetUserLoginInfo getUserLoginInfo ;

    private String msisdn;
    private String startTime;

    public GetUserLoginInfoOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack ;
    }

    public void setData(String msisdn, String startTime) {
        // Creating the request here means calling `doRequest` without a prior `setData` fails with
        // a `NullPointerException`.
        this.getUserLoginInfo = new GetUserLoginInfo("", this);
        this.msisdn = msisdn;
        this.startTime = startTime;
    }

    @Override
    public void doRequest() {
        this.getUserLoginInfo.input = new GetUserLoginInfoReq();

        this.getUserLoginInfo.input.msisdn = this.msisdn;
        this.getUserLoginInfo.input.startTime = this.startTime;
        // Only the start time is taken from the caller; the end time is always sent as an empty
        // string.
        this.getUserLoginInfo.input.endTime = "";

        getUserLoginInfo.send();
    }
}
