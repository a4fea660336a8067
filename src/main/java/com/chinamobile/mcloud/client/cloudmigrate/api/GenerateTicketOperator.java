/*
 * Sends a ticket-generation request: generate wraps the four strings in a GenerateTicketReq, sets
 * it as the input of a new GenerateTicket built with this operation as its second argument, then
 * calls doRequest to send it.
 */
package com.chinamobile.mcloud.client.cloudmigrate.api;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.migrate.generate.GenerateTicket;
import com.huawei.mcs.cloud.migrate.generate.GenerateTicketReq;

public class GenerateTicketOperator extends BaseFileOperation {

    private GenerateTicket generateTicket;


    public GenerateTicketOperator(Context context, BaseFileCallBack baseFileCallBack) {
        super(context);
        this.callback = baseFileCallBack;
    }

    /**
     * Precondition: generate must have run first, since generateTicket stays null until then.
     */
    @Override
    public void doRequest() {
        generateTicket.send();

    }



    public void generate(String accountId, String expiresTime, String ticketType, String tpUserId){
        generateTicket = new GenerateTicket("",this);
        GenerateTicketReq req=new GenerateTicketReq(accountId,expiresTime,ticketType,tpUserId);
        generateTicket.input = req;
        doRequest();
    }
}
