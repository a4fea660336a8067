/*
 * Sends a paged query for the user's address list. query builds the request from the phone number
 * and the start and end indexes, then creates the request object with this operation passed in and
 * sends it at once. The constructor stores the caller's callback in the inherited field.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.address.query.QryUserAddress;
import com.huawei.mcs.cloud.album.address.query.QryUserAddressReq;

public class QryUserAddressOpr extends BaseFileOperation {

    private QryUserAddress qryUserAddress;

    public QryUserAddressOpr(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        // query must run first, because it is the only place the request field is set.
        this.qryUserAddress.send();
    }

    public void query(String msisdn,int startNumber,int endNumber){

        QryUserAddressReq req =new QryUserAddressReq();
        req.msisdn = msisdn;
        req.startNumber = startNumber;
        req.endNumber = endNumber;

        qryUserAddress = new QryUserAddress("", this);
        qryUserAddress.input = req;
        doRequest();
    }
}
