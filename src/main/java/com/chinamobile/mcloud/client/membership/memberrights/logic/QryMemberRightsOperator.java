/*
 * Sends a member-rights query for the given list of right identifiers, reusing one request object
 * and building fresh input on each doRequest.
 */
package com.chinamobile.mcloud.client.membership.memberrights.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.setting.data.memberRights.QryMemberRightsReq;
import com.huawei.mcs.cloud.setting.request.QryMemberRights;

import java.util.List;

public class QryMemberRightsOperator extends BaseFileOperation {
    private QryMemberRights request;

    private List<String> list;

    /**
     * The list is kept by reference and only read when doRequest runs, so its contents at that
     * moment are what goes into the request.
     */
    public QryMemberRightsOperator(Context context, List<String> list, BaseFileCallBack callBack) {
        super(context);
        this.list = list;
        callback = callBack;
    }

    @Override
    public void doRequest() {
        // Created once with itself as listener, and later calls reuse it.
        if (request == null) {
            request = new QryMemberRights(null, this);
        }
        request.input = new QryMemberRightsReq();
        request.input.memberRightsList = list;
        request.send();
    }

}
