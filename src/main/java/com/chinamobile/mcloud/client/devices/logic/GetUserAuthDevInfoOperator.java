/*
 * Sends one query for a user's authorized-device information through the `GetUserAuthDevInfo`
 * request created in the constructor. Callers stage values with the setters and then call
 * `doRequest`, which copies the phone number, device ID and auth record ID into a new request
 * input and sends it. The result goes back through this operation, which the request receives as
 * its listener, to the callback given at construction.
 */
package com.chinamobile.mcloud.client.devices.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.setting.data.getUserAuthDevInfo.GetUserAuthDevInfo;
import com.huawei.mcs.cloud.setting.data.getUserAuthDevInfo.GetUserAuthDevInfoReq;

public class GetUserAuthDevInfoOperator extends BaseFileOperation {

    private GetUserAuthDevInfo getUserLoginInfo ;

    private String msisdn;
    private String deviceID;
    private String authRecordID;
    private String authStatus;
    private Integer queryType;

    public GetUserAuthDevInfoOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack ;
        // The request object is built once here and reused, so each `doRequest` call only swaps
        // its input and sends again.
        this.getUserLoginInfo = new GetUserAuthDevInfo("", this);
    }

    public void setData(String msisdn, String deviceID) {
        this.msisdn = msisdn;
        this.deviceID = deviceID;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setAuthRecordID(String authRecordID) {
        this.authRecordID = authRecordID;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    @Override
    public void doRequest() {

        // A fresh input per call means a repeated `doRequest` sends exactly the currently staged
        // fields, with nothing left over from an earlier send.
        this.getUserLoginInfo.input = new GetUserAuthDevInfoReq();

        this.getUserLoginInfo.input.msisdn = this.msisdn;
        this.getUserLoginInfo.input.deviceID = this.deviceID;
        this.getUserLoginInfo.input.authRecordID = this.authRecordID;

        getUserLoginInfo.send();
    }
}
