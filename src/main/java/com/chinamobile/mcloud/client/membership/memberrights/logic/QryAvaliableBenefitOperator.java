/*
 * Sends a query for the benefits available to the current user's phone-number account, optionally
 * scoped to a group ID. It passes itself as the request's listener and stores the BaseFileCallBack
 * in the base class's callback field.
 */
package com.chinamobile.mcloud.client.membership.memberrights.logic;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.membership.QueryAvailableBenefit;
import com.huawei.mcs.cloud.membership.QueryAvailableBenefitInput;
import com.huawei.mcs.custom.membership.data.Account;

public class QryAvaliableBenefitOperator extends BaseFileOperation {
    private QueryAvailableBenefit request;
    private String groupId;

    public QryAvaliableBenefitOperator(Context context, String groupId, BaseFileCallBack callBack) {
        super(context);
        this.groupId = groupId;
        callback = callBack;
    }

    /**
     * Only valid after doRequest, which is where request is first created.
     */
    public void cancel() {
        request.cancel();
    }

    @Override
    public void doRequest() {
        // The request object is reused across calls, but a fresh input is built every time so
        // earlier values do not carry over.
        if (request == null) {
            request = new QueryAvailableBenefit(null, this);
        }
        request.input = new QueryAvailableBenefitInput();
        Account account = new Account();
        account.accountName = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        account.accountType = 1;
        request.input.setAccount(account);
        //非纯数字的groupId才上送
        if(!TextUtils.isDigitsOnly(groupId)){
            request.input.setGroupID(groupId);
        }
        request.send();
    }

}
