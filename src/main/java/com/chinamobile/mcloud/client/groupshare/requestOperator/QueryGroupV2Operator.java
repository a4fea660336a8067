/*
 * Queries groups for an account, optionally narrowed by a list of group IDs, one page at a time,
 * through a QueryGroupV2 request. The constructor keeps the caller's callback in the inherited
 * callback field. It works in two steps: setQueryParam() creates the request and stores the
 * parameters, and doRequest() builds the body from those fields and sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2Req;

import java.util.List;

public class QueryGroupV2Operator extends BaseFileOperation {

    private QueryGroupV2 queryGroupV2;
    private AccountInfo accountInfo;
    /**
     * Nullable; it is stored and sent as given, with no copying.
     */
    private List<String> groupIDList;
    private PageParameter pageParameter;

    public QueryGroupV2Operator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

        @Override
    public void doRequest() {

        // The body is assembled at send time, so a later setQueryParam() followed by doRequest()
        // sends new values.
        QueryGroupV2Req reqInput = new QueryGroupV2Req();
        reqInput.accountInfo = accountInfo;
        reqInput.groupIDList = groupIDList;
        reqInput.pageParameter = pageParameter;
        queryGroupV2.input = reqInput;
        queryGroupV2.send();

    }

    /**
     * Returns this so a caller can chain setQueryParam(...).doRequest(). A null groupIDList is
     * forwarded unchanged, with no empty-list substitution.
     */
    public QueryGroupV2Operator setQueryParam(@NonNull AccountInfo accountInfo,@Nullable List<String> groupIDList,@NonNull PageParameter pageParameter) {
        // Replaces any earlier request, so only the latest one is sent.
        queryGroupV2 = new QueryGroupV2("",this);
        this.accountInfo = accountInfo;
        this.groupIDList = groupIDList;
        this.pageParameter = pageParameter;

        return this;
    }

}
