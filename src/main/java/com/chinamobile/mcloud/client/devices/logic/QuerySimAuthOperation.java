/*
 * Queries the result of a send task, identified by its task ID, through
 * `QuerySendSingleMsgResult`. `setQueryParams` creates the request and fills its whole input, and
 * `doRequest` only sends it, so the two must be called in that order.
 */
package com.chinamobile.mcloud.client.devices.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;
import com.huawei.mcs.custom.mCloudAuth.data.QuerySendSingleMsgResultInput;
import com.huawei.mcs.custom.mCloudAuth.request.QuerySendSingleMsgResult;

import java.util.ArrayList;

public class QuerySimAuthOperation extends BaseFileOperation{

    private QuerySendSingleMsgResult querySendSingleMsgResult;

    public QuerySimAuthOperation(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

    @Override
    public void doRequest() {

        // This throws a `NullPointerException` if `setQueryParams` has not been called first.
        this.querySendSingleMsgResult.send();
    }

    /**
     * Each call replaces the request object, so the last task ID set before `doRequest` is the one
     * queried.
     */
    public void setQueryParams(String taskID){

        this.querySendSingleMsgResult = new QuerySendSingleMsgResult("",this);
        QuerySendSingleMsgResultInput querySendSingleMsgResultInput = new QuerySendSingleMsgResultInput();
        // The account is the phone number `ConfigUtil` holds for this operation's context, not a
        // value the caller passes in.
        String accountStr = ConfigUtil.getPhoneNumber(mContext);
        querySendSingleMsgResultInput.account = accountStr;
        // Every query carries exactly one extension parameter, with the key "requestType" and the
        // value "2".
        ExtParam extParam = new ExtParam();
        extParam.key = "requestType";
        extParam.value = "2";
        ArrayList<ExtParam> extParams = new ArrayList<ExtParam>();
        extParams.add(extParam);
        querySendSingleMsgResultInput.extInfo = extParams;
        querySendSingleMsgResultInput.taskID = taskID;
        querySendSingleMsgResult.input = querySendSingleMsgResultInput;
    }
}
