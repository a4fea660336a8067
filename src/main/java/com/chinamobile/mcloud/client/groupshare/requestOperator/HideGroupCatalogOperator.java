/*
 * Sends a HideGroupCatalog request for a list of catalogs in a group, passing the actionType code
 * through unchanged. hideGroupCatalog builds the request from the owner account, group ID, action
 * type and catalog ID list, then sends it at once. On its own, doRequest does nothing until a
 * request has been built.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalog;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalogReq;

import java.util.List;

public class HideGroupCatalogOperator extends BaseFileOperation {
    private HideGroupCatalog hideGroupCatalog;

    public HideGroupCatalogOperator(Context context, BaseFileCallBack callBack) {
    	super(context);
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
    	// This check makes a doRequest call made before hideGroupCatalog do nothing instead of
    	// throwing.
    	if(hideGroupCatalog != null) {
    		hideGroupCatalog.send();
    	}
    }

    public void hideGroupCatalog(@NonNull AccountInfo ownerAccountInfo, @NonNull String groupID,
                                 @NonNull Integer actionType, @NonNull List<String> catalogIDList) {
        hideGroupCatalog = new HideGroupCatalog("", this);
    	hideGroupCatalog.input = new HideGroupCatalogReq();
        hideGroupCatalog.input.accountInfo = ownerAccountInfo;
        hideGroupCatalog.input.groupID = groupID;
        hideGroupCatalog.input.actionType = actionType;
        hideGroupCatalog.input.catalogIDList = catalogIDList;
        doRequest();
    }
}
