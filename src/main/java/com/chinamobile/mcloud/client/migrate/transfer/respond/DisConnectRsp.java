/*
 * Reply to a disconnect request: it fixes the message type at 1101 and hands the response code and
 * message number to TRespond, adding no fields or parsing of its own.
 */
package com.chinamobile.mcloud.client.migrate.transfer.respond;

import com.chinamobile.mcloud.client.migrate.transfer.TRespond;

/**
 * 断开连接的应答
 */
public class DisConnectRsp extends TRespond
{
    private static final long serialVersionUID = 646149167461428243L;

    public DisConnectRsp()
    {
        super();
    }
    
    public DisConnectRsp(int respondCode, int messageNumber)
    {
        super(respondCode, messageNumber);
    }
    
    @Override
    public int getMessageType()
    {
        return 1101;
    }
}
