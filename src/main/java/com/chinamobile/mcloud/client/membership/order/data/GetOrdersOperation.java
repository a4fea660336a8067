/*
 * Wraps a QueryOrders request as a BaseFileOperation: the constructor fills in the request's input
 * and keeps the callback, and doRequest sends it. The request is given this operation when the
 * field is initialised, which happens before the constructor body runs.
 */
package com.chinamobile.mcloud.client.membership.order.data;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.custom.membership.data.QueryOrdersInput;
import com.huawei.mcs.custom.membership.request.QueryOrders;

public class GetOrdersOperation extends BaseFileOperation {
    private QueryOrders queryOrders = new QueryOrders("", this);
    public GetOrdersOperation(Context context, QueryOrdersInput input, BaseFileCallBack callback) {
        super(context);
        queryOrders.input = input;
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        queryOrders.send();
    }
}
