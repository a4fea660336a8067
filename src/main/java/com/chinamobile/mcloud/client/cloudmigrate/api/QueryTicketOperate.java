/*
 * Sends a ticket query: verify packs task id, task source, token, instance id and account id into
 * a QueryTicketReq, attaches it to a new QueryTicket created with this operation as its second
 * argument, and sends it through doRequest.
 */
package com.chinamobile.mcloud.client.cloudmigrate.api;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.migrate.query.QueryTicket;
import com.huawei.mcs.cloud.migrate.query.QueryTicketReq;

public class QueryTicketOperate extends BaseFileOperation {


    private QueryTicket verifyTempTicket;


    public QueryTicketOperate(Context context, BaseFileCallBack baseFileCallBack) {
        super(context);
        this.callback = baseFileCallBack;
    }

    /**
     * Only valid after verify, which is what creates verifyTempTicket.
     */
    @Override
    public void doRequest() {
        verifyTempTicket.send();
    }




    public void verify(String taskId, String taskSource, String token,String instanceId,String accountId){
        verifyTempTicket = new QueryTicket("",this);
        QueryTicketReq req = new QueryTicketReq(taskId,taskSource,token,instanceId,accountId);
        verifyTempTicket.input=req;
        doRequest();
    }


}
