/*
 * Queries cluster VIP status for a phone number with one request. query builds the request with
 * only msisdn set, keeps it in a field and calls doRequest, which sends that field and so needs
 * query to have run first.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.operation;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIP;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIPReq;

public class QryClusterVIPOpr extends BaseFileOperation {
    public static final int CLUSTER_VIP = 1;
    private QryClusterVIP qryClusterVIP;

    public QryClusterVIPOpr(Context context, BaseFileOperation.BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
    }

    public void query(String phone) {
        QryClusterVIPReq req = new QryClusterVIPReq();
        req.msisdn = phone;

        qryClusterVIP = new QryClusterVIP("", this);
        qryClusterVIP.input = req;
        doRequest();
    }

    @Override
    public void doRequest() {
        qryClusterVIP.send();
    }
}
