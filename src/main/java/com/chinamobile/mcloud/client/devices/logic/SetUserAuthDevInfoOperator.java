/*
 * Sends one update of a user's authorized-device record through `SetUserAuthDevInfo`, with this
 * operation as the request's listener and the constructor's callback receiving the outcome.
 * `setData` copies the needed fields from a caller's request object and creates the request.
 * `doRequest` then builds a fresh input from those copies and sends it, so `setData` must come
 * first.
 */
package com.chinamobile.mcloud.client.devices.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.setting.data.setUserAuthDevInfo.SetUserAuthDevInfo;
import com.huawei.mcs.cloud.setting.data.setUserAuthDevInfo.SetUserAuthDevInfoReq;

public class SetUserAuthDevInfoOperator extends BaseFileOperation {

    private SetUserAuthDevInfo setUserLoginInfo;

    private String msisdn;
    private String authRecordID;
    private String deviceID;
    private Integer oprType;
    private Integer authResult;

    public SetUserAuthDevInfoOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

    /**
     * The caller's `reqParam` is only read here; it is never sent itself, so changes made to it
     * afterwards do not reach the request. A null `reqParam` throws a `NullPointerException`.
     */
    public void setData(SetUserAuthDevInfoReq reqParam) {
        this.setUserLoginInfo = new SetUserAuthDevInfo("", this);
        this.msisdn = reqParam.msisdn;
        this.deviceID = reqParam.deviceID;
        this.authRecordID = reqParam.authRecordID;
        this.oprType = reqParam.oprType;
        this.authResult = reqParam.authResult;
    }

    @Override
    public void doRequest() {

        // Only the five copied fields are carried into the new input; any other fields set on the
        // caller's `reqParam` are not sent.
        this.setUserLoginInfo.input = new SetUserAuthDevInfoReq();

        this.setUserLoginInfo.input.msisdn = this.msisdn;
        this.setUserLoginInfo.input.authRecordID = this.authRecordID;
        this.setUserLoginInfo.input.deviceID = this.deviceID;
        this.setUserLoginInfo.input.oprType = this.oprType;
        this.setUserLoginInfo.input.authResult = this.authResult;

        this.setUserLoginInfo.send();

    }
}
