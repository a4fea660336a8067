/*
 * Prepares a QueryFlowPrecondition request for an account and goods ID, and sends it when
 * doRequest is called. The request is built once in the constructor with this operator as its
 * callback, so the BaseFileOperation base class receives the responses. It then forwards them to
 * the stored BaseFileCallBack.
 */
package com.chinamobile.mcloud.client.common.infinitecloud;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.custom.membership.data.FlowPreconditionInput;
import com.huawei.mcs.custom.membership.request.QueryFlowPrecondition;

public class QueryFlowPreconditionOperator extends BaseFileOperation{

    private QueryFlowPrecondition queryFlowPrecondition;
    public QueryFlowPreconditionOperator(Context context, Account accounts, String goodsID,BaseFileCallBack callback) {
        super(context);
        this.callback = callback;
        queryFlowPrecondition = new QueryFlowPrecondition("",this);
        queryFlowPrecondition.input = new FlowPreconditionInput();
        // The caller's Account object is assigned directly, so changes the caller makes to it
        // before doRequest show up in the request.
        queryFlowPrecondition.input.account = accounts;
        queryFlowPrecondition.input.goodsID = goodsID;
    }

    @Override
    public void doRequest() {
        queryFlowPrecondition.send();
    }
}
