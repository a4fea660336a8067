/*
 * Queries whether the current phone-number account holds one fixed right, the KEY code, reusing
 * one request object across doRequest calls.
 */
package com.chinamobile.mcloud.client.membership.memberrights.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.custom.membership.data.QueryRightsInput;
import com.huawei.mcs.custom.membership.request.QueryRights;

import java.util.ArrayList;
import java.util.List;

public class QueryRightsOperator extends BaseFileOperation {
    private QueryRights request;

    public QueryRightsOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        callback = callBack;
    }

    /**
     * The only right code put into each query's rightIDs list.
     */
    public static final String KEY = "gotone.directed.data.traffic.suscribed"; //权益标识

    @Override
    public void doRequest() {
        if (request == null) {
            request = new QueryRights(null, this);
        }
        request.input = new QueryRightsInput();
        // A new single-element list is built per call, so the request never carries more than KEY.
        List<String> list = new ArrayList<String>();//保存权益code的List
        list.add(KEY);
        Account account = new Account();
        // The phone number is read through the base class's mContext at request time, not in the
        // constructor.
        account.accountName = ConfigUtil.getPhoneNumber(mContext);
        account.accountType = 1;
        request.input.rightIDs = list;
        request.input.account = account;//为account赋值
        request.send();
    }

}
