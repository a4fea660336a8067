/*
 * Asks the group-share service to grant a list of member accounts access to a hidden catalog in a
 * group. The public method fills a fresh AddHiddenCataAccessUser request from its arguments and
 * sends it at once through doRequest. The callback given to the constructor is kept in the
 * inherited callback field.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.AddHiddenCataAccessUser;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.AddHiddenCataAccessUserReq;

import java.util.List;

public class AddHiddenCataAccessUserOperator extends BaseFileOperation {
    /**
     * Holds the request built by the most recent addHiddenCataAccessUser call and stays null until
     * that call.
     */
    private AddHiddenCataAccessUser addHiddenCataAccessUser;

    public AddHiddenCataAccessUserOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }

    public void addHiddenCataAccessUser(@NonNull AccountInfo ownerAccountInfo, @NonNull String groupID,
                                        @NonNull String catalogID, @NonNull List<AccountInfo> memberList) {
    	addHiddenCataAccessUser = new AddHiddenCataAccessUser("",this);
    	addHiddenCataAccessUser.input = new AddHiddenCataAccessUserReq();
    	addHiddenCataAccessUser.input.accountInfo = ownerAccountInfo;
    	addHiddenCataAccessUser.input.groupID = groupID;
    	addHiddenCataAccessUser.input.catalogID = catalogID;
    	addHiddenCataAccessUser.input.accountInfoList = memberList;
        doRequest();
    }

    @Override
    public void doRequest() {
    	// With this check, a doRequest call made before any request was built does nothing instead
    	// of throwing.
    	if (addHiddenCataAccessUser != null) {
    		addHiddenCataAccessUser.send();
    	}
    }
}
