/*
 * Requests the first page of a group's members through a QueryMembers request. The constructor
 * keeps the caller's callback in the inherited callback field. It works in two steps:
 * setGroupData() creates the request and stores the group, account and page size, then doRequest()
 * builds the body with a fixed page number and sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembers;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersReq;

public class QueryMembersOperator extends BaseFileOperation {

    private QueryMembers queryMembers;
    private Group group;
    private AccountInfo accountInfo;
    /**
     * Every query asks for page 1, since no method lets the caller pick another page.
     */
    private final static int DEFAULT_PAGE_NUM = 1;
    private final static int DEFAULT_PAGE_SIZE = 200;
    /**
     * Goes into isReturnTotal on every request.
     */
    private final static String RETURN_TOTAL = "1";
    /**
     * Taken from setGroupData() as given, with no bounds check.
     */
    private int pageSize;

    public QueryMembersOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

        @Override
    public void doRequest() {

        QueryMembersReq input = new QueryMembersReq();
        // The body is attached before its fields are filled; because it is the same object, the
        // later writes still reach the request.
        queryMembers.input = input;
        // The group ID is read from the stored Group only now, at send time.
        input.groupID = group.groupID;
        input.accountInfo = accountInfo;
        PageParameter pageParameter = new PageParameter();
        pageParameter.isReturnTotal = RETURN_TOTAL;
        pageParameter.pageNum = DEFAULT_PAGE_NUM;
        // For example, setGroupData(group, account, 50) produces a request for page 1 with page
        // size 50 and isReturnTotal "1".
        pageParameter.pageSize = pageSize;

        // Same object as input, so this sets the page parameter on the body built above.
        queryMembers.input.pageParameter = pageParameter;
        queryMembers.send();
    }

    /**
     * Sends nothing; doRequest() must follow, as it uses the request object created here.
     */
    public void setGroupData(@NonNull Group group, @NonNull AccountInfo accountInfo, int pageSize) {
        queryMembers = new QueryMembers("",this);
        this.group = group;
        this.accountInfo = accountInfo;
        this.pageSize = pageSize;

    }

}
