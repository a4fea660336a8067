/*
 * Moves catalogs and content items within a group to a destination catalog through one
 * MoveGroupContentCatalog request. The constructor keeps the caller's callback in the inherited
 * callback field. move() takes two separate ID lists, one for catalogs and one for contents, puts
 * them with the destination into a request body, and then calls doRequest() to send it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.MoveGroupContentCatalog;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.MoveGroupContentCatalogReq;

import java.util.List;

public class MoveGroupContentCatalogOperator extends BaseFileOperation {
    private MoveGroupContentCatalog moveGroupContentCatalog;
    public MoveGroupContentCatalogOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

    @Override
    public void doRequest() {

        // Sends only what move() prepared; it builds no body itself.
        moveGroupContentCatalog.send();

    }

    /**
     * The catalog and content ID lists are stored by reference, with no copying or checks, so a
     * caller may pass one list for catalogs and another for contents to move both kinds in one
     * request.
     */
    public void move(AccountInfo accountInfo,String groupID, List<String> moveSrcCatalogIDList,List<String> moveSrcContentIDList,String moveDestCatalogID){
        // A new request per call, with this operator as its second argument.
        moveGroupContentCatalog = new MoveGroupContentCatalog("",this);
        MoveGroupContentCatalogReq input = new MoveGroupContentCatalogReq();
        input.accountInfo = accountInfo;
        input.groupID = groupID;
        input.moveSrcCatalogIDList = moveSrcCatalogIDList;
        input.moveSrcContentIDList = moveSrcContentIDList;
        input.moveDestCatalogID = moveDestCatalogID;
        moveGroupContentCatalog.input = input;
        doRequest();
    }
}
