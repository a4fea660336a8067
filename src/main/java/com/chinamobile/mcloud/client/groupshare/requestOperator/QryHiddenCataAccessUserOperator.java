/*
 * Asks the group-share service which users can access one catalog in a group, using a
 * QryHiddenCataAccessUser request. The constructor keeps the caller's callback in the inherited
 * callback field. qryHiddenCataAccessUser() builds the request and its body from an account, a
 * group ID and a catalog ID, then calls doRequest() to send it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.QryHiddenCataAccessUser;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.QryHiddenCataAccessUserReq;

public class QryHiddenCataAccessUserOperator  extends BaseFileOperation{

    private QryHiddenCataAccessUser qryHiddenCataAccessUser;

    public QryHiddenCataAccessUserOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

    @Override
    public void doRequest() {

        // Guard for a doRequest() call made before qryHiddenCataAccessUser(); in that case nothing
        // is sent.
        if (qryHiddenCataAccessUser != null) {
            qryHiddenCataAccessUser.send();
        }

    }

    public void qryHiddenCataAccessUser(@NonNull AccountInfo accountInfo, @NonNull String groupID, @NonNull String catalogID) {
        // Each query replaces the previous request object, and this operator is passed in as the
        // second argument.
        qryHiddenCataAccessUser = new QryHiddenCataAccessUser("", this);
        QryHiddenCataAccessUserReq input = new QryHiddenCataAccessUserReq();
        input.accountInfo = accountInfo;
        input.groupID = groupID;
        input.catalogID = catalogID;
        qryHiddenCataAccessUser.input = input;
        // The body is attached first, so the guard in doRequest() passes and the request is sent.
        doRequest();
    }

}
