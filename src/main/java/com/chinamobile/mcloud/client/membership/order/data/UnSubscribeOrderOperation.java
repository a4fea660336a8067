/*
 * Wraps one unsubscribe request as a BaseFileOperation: the constructor fills the request's input
 * and callback, and doRequest sends it.
 */
package com.chinamobile.mcloud.client.membership.order.data;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.custom.membership.data.UnSubscribeInput;
import com.huawei.mcs.custom.membership.request.UnSubscribe;

public class UnSubscribeOrderOperation extends BaseFileOperation {
    /**
     * The request is given this operation as its listener.
     */
    private UnSubscribe subscribe = new UnSubscribe("", this);

    public UnSubscribeOrderOperation(Context mContext, UnSubscribeInput input, BaseFileCallBack callBack) {
        super(mContext);
        subscribe.input = input;
        this.callback = callBack;
    }
    @Override
    public void doRequest() {
        subscribe.send();
    }

}
