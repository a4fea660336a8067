/*
 * Deletes catalogs and contents from a group in one request. delete builds a
 * DeleteGroupCatalogContent request from the owner account, the group ID and the two ID lists. It
 * then sends the request at once through doRequest.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContent;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContentReq;

import java.util.List;

public class DeleteGroupCatalogContentOperator extends BaseFileOperation {

    private DeleteGroupCatalogContent deleteGroupCatalogContent;

    public DeleteGroupCatalogContentOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }

    /**
     * The two ID lists are not marked NonNull and are passed on as given, with no null or empty
     * checks.
     */
    public void delete(@NonNull AccountInfo ownerAccountInfo, @NonNull String groupID, List<String> deleteCatalogIDList, List<String> deleteContentIDList) {
    	deleteGroupCatalogContent =  new DeleteGroupCatalogContent("",this);
    	deleteGroupCatalogContent.input = new DeleteGroupCatalogContentReq();
    	deleteGroupCatalogContent.input.accountInfo = ownerAccountInfo;
    	deleteGroupCatalogContent.input.groupID = groupID;
    	deleteGroupCatalogContent.input.deleteCatalogIDList = deleteCatalogIDList;
    	deleteGroupCatalogContent.input.deleteContentIDList = deleteContentIDList;
        doRequest();
    }

    @Override
    public void doRequest() {
    	// Relies on delete having built the request, because the field is null before that.
    	deleteGroupCatalogContent.send();
    }
}
