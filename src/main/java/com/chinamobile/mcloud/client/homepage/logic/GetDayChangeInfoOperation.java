/*
 * Wraps one recent-change query as a BaseFileOperation. The constructor stores the account, start
 * date, day count, item count and callback, and doRequest copies them into a QryResentChangeReq
 * and sends it.
 */
package com.chinamobile.mcloud.client.homepage.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.transfer.file.data.change.QryResentChangeReq;
import com.huawei.mcs.transfer.file.request.QryResentChange;

class GetDayChangeInfoOperation extends BaseFileOperation
{
    int dayNum;

    int itemNum;

    String startDate;

    String account;

    GetDayChangeInfoOperation(Context context, String account, String startDate, int dayNum, int itemNum, BaseFileCallBack callBack)
    {
        super(context);
        this.account = account;
        this.startDate = startDate;
        this.dayNum = dayNum;
        this.itemNum = itemNum;
        this.callback = callBack;
    }

    @Override
    public void doRequest()
    {
        // The operation itself is passed as the request's listener, so responses come back through
        // BaseFileOperation and on to the callback set in the constructor.
        QryResentChange request = new QryResentChange("", GetDayChangeInfoOperation.this);
        request.input = new QryResentChangeReq();
        request.input.account = account;
        request.input.startDate = startDate;
        request.input.dayNum = dayNum;
        request.input.itemNum = itemNum;
        request.send();
    }
}
