/*
 * Queries a group or groups for an account, one page at a time, through a QueryGroup request. The
 * constructor keeps the caller's callback in the inherited callback field. Setting up and sending
 * are two steps: setQueryParam() creates the request and stores the parameters, and the caller
 * then calls doRequest(), which builds the body from those fields and sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroup;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupReq;

public class QueryGroupOperator extends BaseFileOperation {

    private QueryGroup queryGroup;
    private AccountInfo accountInfo;
    private String groupID;
    /**
     * Stored as given and later passed into the request body by reference.
     */
    private PageParameter pageParameter;

    public QueryGroupOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

        @Override
    public void doRequest() {

        // The body is built at send time from the fields, so repeated doRequest() calls resend the
        // same parameters on the same request object.
        QueryGroupReq reqInput = new QueryGroupReq();
        reqInput.accountInfo = accountInfo;
        reqInput.groupID = groupID;
        reqInput.pageParameter = pageParameter;
        queryGroup.input = reqInput;
        queryGroup.send();

    }

    /**
     * Sends nothing by itself; it returns this so a caller can chain
     * setQueryParam(...).doRequest(). groupID may be null, and it is forwarded as null.
     */
    public QueryGroupOperator setQueryParam(@NonNull AccountInfo accountInfo,@Nullable String groupID,@NonNull PageParameter pageParameter) {
        // Each call replaces the request object, so the next doRequest() uses the new one.
        queryGroup = new QueryGroup("",this);
        this.accountInfo = accountInfo;
        this.groupID = groupID;
        this.pageParameter = pageParameter;

        return this;
    }

}
