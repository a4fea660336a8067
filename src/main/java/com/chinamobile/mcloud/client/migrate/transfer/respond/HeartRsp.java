/*
 * Heartbeat reply, message type 1102; it adds no fields and passes the response code and message
 * number to TRespond.
 */
package com.chinamobile.mcloud.client.migrate.transfer.respond;

import com.chinamobile.mcloud.client.migrate.transfer.TRespond;

/**
 * 心跳消息应答
 */
public class HeartRsp extends TRespond
{

    private static final long serialVersionUID = 1L;
    
    public HeartRsp()
    {
        super();
    }
    
    public HeartRsp(int respondCode, int messageNumber)
    {
        super(respondCode, messageNumber);
    }

    @Override
    public int getMessageType()
    {
        return 1102;
    }

}
