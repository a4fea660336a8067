/*
 * Requests the first page of a group's members by group ID through a QueryMembersV2 request. The
 * constructor keeps the caller's callback in the inherited callback field. It works in two steps:
 * setData() creates the request and stores the account, group ID and page size, then doRequest()
 * builds the body with a fixed page number and sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2Req;

public class QueryMembersV2Operator  extends BaseFileOperation {

    private QueryMembersV2 queryMembersV2;
    private Group group;
    private AccountInfo accountInfo;
    private String groupID;
    /**
     * Page 1 is always requested, since no method sets another page.
     */
    private final static int DEFAULT_PAGE_NUM = 1;
    private final static String RETURN_TOTAL = "1";
    /**
     * Stored from setData() unchecked and copied into the page parameter on each send.
     */
    private int pageSize;

    public QueryMembersV2Operator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

        @Override
    public void doRequest() {

        QueryMembersV2Req input = new QueryMembersV2Req();
        // Attached before being filled; later writes to input still reach the request because it
        // is the same object.
        queryMembersV2.input = input;
        input.accountInfo = accountInfo;
        // Comes from the stored string groupID, not from the group field.
        input.groupID = groupID;
        PageParameter pageParameter = new PageParameter();
        pageParameter.isReturnTotal = RETURN_TOTAL;
        pageParameter.pageNum = DEFAULT_PAGE_NUM;
        // For example, setData(account, "g", 100) sends page 1 with page size 100 and
        // isReturnTotal "1".
        pageParameter.pageSize = pageSize;
        queryMembersV2.input.pageParameter = pageParameter;
        queryMembersV2.send();
    }


    /**
     * Sends nothing; a later doRequest() call needs the request object created here.
     */
    public void setData(AccountInfo accountInfo, String groupID,int pageSize) {
        queryMembersV2 = new QueryMembersV2("",this);
        this.accountInfo = accountInfo;
        this.groupID = groupID;
        this.pageSize = pageSize;
    }

}
