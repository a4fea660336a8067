/*
 * Reply ending a transfer sub-task, message type 1002; it adds no fields and passes the response
 * code and message number straight to TRespond.
 */
package com.chinamobile.mcloud.client.migrate.transfer.respond;

import com.chinamobile.mcloud.client.migrate.transfer.TRespond;

/**
 * 文件传子任务的应答
 */
public class TransferTaskEndRsp extends TRespond
{
    
    private static final long serialVersionUID = 5037733663294629908L;
    
    @Override
    public int getMessageType()
    {
        return 1002;
    }

    public TransferTaskEndRsp()
    {
        super();
    }

    public TransferTaskEndRsp(int respondCode, int messageNumber)
    {
        super(respondCode, messageNumber);
    }
}
