/*
 * Renames a catalog inside a group through a ModifyGroupCatalog request. The constructor stores
 * the caller's callback in the inherited callback field. modifyGroupCatalog() builds the whole
 * request, including its body, and then calls doRequest(), which only sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.ModifyGroupCatalog;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.ModifyGroupCatalogReq;

public class ModifyGroupCatalogOperator extends BaseFileOperation {

    private ModifyGroupCatalog modifyGroupCatalog;
    public ModifyGroupCatalogOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

        @Override
    public void doRequest() {

        // Builds nothing itself; it sends whatever request modifyGroupCatalog() last prepared.
        modifyGroupCatalog.send();

    }

    public void modifyGroupCatalog(AccountInfo accountInfo,String groupID, String modifyCatalogID,String modifyCatalogName,String path){
        // A fresh request on each call, with this operator passed as its second argument, so
        // earlier requests are no longer held here.
        modifyGroupCatalog = new ModifyGroupCatalog("",this);
        ModifyGroupCatalogReq input = new ModifyGroupCatalogReq();
        input.accountInfo = accountInfo;
        input.groupID = groupID;
        input.modifyCatalogID = modifyCatalogID;
        input.modifyCatalogName = modifyCatalogName;
        input.path = path;
        // Always sent as 0; callers have no parameter to change it.
        input.manualRename = 0;
        modifyGroupCatalog.input = input;
        doRequest();
    }


}
